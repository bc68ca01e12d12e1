package com.eltetor.ui;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new application for each test and uses this class (Test + the manifest's application) when it
 * exists: MApplication.get() caches the first one in a static, so each new one clears it before starting.
 */
public class TestMApplication extends MApplication {

	@Override
	public void onCreate() {
		try {
			Field instance = MApplication.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}

package com.eltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;
import com.ZalvoLix.util.LSharePreference;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;
import stubserver.StubServer;

/** Shared by the tests: the server replacement on loopback, and idling the main looper until a reply has arrived. */
public final class TestSupport {

	private TestSupport() {
	}

	public static StubServer server() {
		return StubServer.start();
	}

	/** Runs the main looper until the condition holds, within thirty seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting on the main looper");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** A copy of a table's rows, taken while no request is being answered. */
	public static List<JsonObject> rows(String table) {
		Store store = server().store();
		synchronized (store) {
			return new ArrayList<JsonObject>(store.rows(table));
		}
	}

	public static LSharePreference sp() {
		return LSharePreference.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Stores a user the way a login does. */
	public static void login(String uid) {
		sp().setString("user_id", uid);
		sp().setString("user_name", "用户" + uid);
		sp().setString("user_head_url", "");
	}

	/** Builds the screen that from started, checking it is the expected one. */
	public static <A extends Activity> ActivityController<A> controller(Activity from, Class<A> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail(from.getClass().getSimpleName() + " started nothing");
		}
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	public static <A extends Activity> A open(Activity from, Class<A> expected) {
		return controller(from, expected).get();
	}

	/** An owner for handlers that records what reaches it. */
	public static class OwnerActivity extends LActivity {
		public final List<LMessage> results = new ArrayList<LMessage>();

		@Override
		protected void onLCreate(Bundle savedInstanceState) {
		}

		@Override
		public void onResultHandler(LMessage msg, int requestId) {
			results.add(msg);
		}
	}
}

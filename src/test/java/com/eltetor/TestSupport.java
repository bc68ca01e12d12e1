package com.eltetor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.ZalvoLix.activity.LActivity;
import com.ZalvoLix.entity.LMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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

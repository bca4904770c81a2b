package com.tormetix.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.site.SiteServer;

/** The site stand-in, and waiting for the app's requests to come back. */
public final class Sites {
	public static SiteServer server() throws Exception {
		return SiteServer.get();
	}

	public static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		fail("timed out");
	}
}

package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the crash-reporting library, which no registry serves: it writes to the log
 * instead of a report server.
 */
public class Crashlytics {
	private static final String TAG = "Crashlytics";

	public static void start(Context context) {
		Log.d(TAG, "start " + context.getClass().getSimpleName());
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}

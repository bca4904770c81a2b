package com.tormetix.android.utils;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: it only logs the screen that
 * starts or stops.
 */
public class GA {
	private static final String TAG = "GA";

	public static void start(Context context) {
		Log.d(TAG, "start " + context.getClass().getSimpleName());
	}

	public static void stop(Context context) {
		Log.d(TAG, "stop " + context.getClass().getSimpleName());
	}
}

/*
 * Logs an exception with its stack trace to logcat, with a null message shown as "null", and adds
 * its text to the Crashlytics log.
 */
package com.tormetix.android.exception;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class ExceptionHandler {
	private static final String TAG = "ExceptionHandler";

	public static void handleException(Exception e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
		Crashlytics.log(e.toString());
	}
}

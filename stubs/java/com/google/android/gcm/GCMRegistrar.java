package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push registration library, which no registry serves and whose service can't
 * be had: register makes a local id and keeps it, so a later start reads it back.
 */
public final class GCMRegistrar {
	private static final String PREFS = "gcm_stand_in";
	private static final String REG_ID = "regId";

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(REG_ID, "stand-in-" + UUID.randomUUID()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

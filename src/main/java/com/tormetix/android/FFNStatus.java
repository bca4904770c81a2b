package com.tormetix.android;

/**
 * What the main screen opens next, set by the cover page before it starts FFNFragActivity.
 */
public class FFNStatus {
	public static boolean GOTOFORGOT = false;
	public static boolean GOTOREG = false;
}

package com.tormetix.android.http;

/**
 * Tags that a request hands back to its listener with the result.
 */
public class FROM {
	// The shared media's tag: "PHOTO" or "VIDEO", set by HandleSharing
	public static String MEDIA = "MEDIA";
	// Counter requests wait 10 seconds instead of 60
	public static final String[] ISCOUNTER = { "NOTICOUNTER", "EMAILCOUNTER", "FRDREQUESTCOUNTER" };
}

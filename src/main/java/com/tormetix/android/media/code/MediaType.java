package com.tormetix.android.media.code;

/**
 * The kind of the media being shared.
 */
public class MediaType {
	public static final int PHOTO = 1;
	public static final int VIDEO = 2;

	private static int type = 0;

	public static void setType(int mediaType) {
		type = mediaType;
	}

	public static int getType() {
		return type;
	}
}

package com.tormetix.android.media.code;

/**
 * Where the media being handled comes from; storage is a file shared from the device.
 */
public class MediaAction {
	public enum MediaActions {
		storage
	}

	public static MediaActions action = null;
}

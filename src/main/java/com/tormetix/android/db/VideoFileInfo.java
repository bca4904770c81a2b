/*
 * One shared instance holds the path and size of the shared video; each setVideoInfo call
 * overwrites them from its Uri.
 */
package com.tormetix.android.db;

import android.content.Context;
import android.net.Uri;

public class VideoFileInfo extends SharedFileInfo {
	private static final VideoFileInfo instance = new VideoFileInfo();

	public static VideoFileInfo getInstance() {
		return instance;
	}

	public void setVideoInfo(Uri uri, Context context) {
		setInfo(uri, context);
	}
}

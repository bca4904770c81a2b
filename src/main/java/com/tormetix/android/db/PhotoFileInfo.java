/*
 * One shared instance holds the path and size of the shared photo; each setPhotoInfo call
 * overwrites them from its Uri.
 */
package com.tormetix.android.db;

import android.content.Context;
import android.net.Uri;

public class PhotoFileInfo extends SharedFileInfo {
	private static final PhotoFileInfo instance = new PhotoFileInfo();

	public static PhotoFileInfo getInstance() {
		return instance;
	}

	public void setPhotoInfo(Uri uri, Context context) {
		setInfo(uri, context);
	}
}

package com.tormetix.android.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * The path and size in bytes of a file shared into the app, from its content or file Uri.
 */
public abstract class SharedFileInfo {
	private boolean fromShare = false;
	private String path = null;
	private int size = 0;

	public void setFromShare(boolean fromShare) {
		this.fromShare = fromShare;
	}

	protected void setInfo(Uri uri, Context context) {
		path = uri.getPath();
		if ("content".equals(uri.getScheme())) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					path = cursor.getString(0);
				cursor.close();
			}
		}
		size = (int) new File(path).length();
	}

	public String getPath() {
		return path;
	}

	public int getSize() {
		return size;
	}
}

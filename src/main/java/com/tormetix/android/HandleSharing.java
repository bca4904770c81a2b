/*
 * Receives ACTION_SEND share intents and hands shared media to the in-app sharing screen. For an
 * image or video MIME type, it stores the stream Uri in the PhotoFileInfo or VideoFileInfo
 * singleton and sets the static MediaType and FROM.MEDIA. It then starts MediaSharing with action
 * MEDIA_DIALOG and finishes. The new intent carries no extras, so these static fields and
 * singletons are the only way the shared data reaches MediaSharing.
 */
package com.tormetix.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tormetix.android.db.PhotoFileInfo;
import com.tormetix.android.db.VideoFileInfo;
import com.tormetix.android.http.FROM;
import com.tormetix.android.media.code.MediaAction;
import com.tormetix.android.media.code.MediaType;
import com.tormetix.android.pages.mediasharing.MediaSharing;

public class HandleSharing extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Config.isPg)
			handleSharing();
	}
	
	public void handleSharing() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// The null check on type must come first because startsWith is called on it below.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			// This is set before the MIME branch, so a type such as text/plain still marks storage
			// and opens MediaSharing with no Uri recorded.
			MediaAction.action = MediaAction.MediaActions.storage;
			if (type.startsWith("image/")) {
				// The from-share flag is set before the Uri is checked, so it stays true even when
				// EXTRA_STREAM is missing.
				PhotoFileInfo.getInstance().setFromShare(true);
				Uri imageUri = intent
						.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri != null) {
					PhotoFileInfo.getInstance().setPhotoInfo(imageUri, this);
					MediaType.setType(MediaType.PHOTO);
					FROM.MEDIA = "PHOTO";
				}
			} else if (type.startsWith("video/")) {
				VideoFileInfo.getInstance().setFromShare(true);
				Uri videoUri = intent
						.getParcelableExtra(Intent.EXTRA_STREAM);
				if (videoUri != null) {
					VideoFileInfo.getInstance().setVideoInfo(videoUri, this);
					MediaType.setType(MediaType.VIDEO);
					FROM.MEDIA = "VIDEO";
				}
			}
			Intent i = new Intent(this, MediaSharing.class);
			i.setAction("MEDIA_DIALOG");
			this.startActivity(i);
			// Finishing removes this activity, which has no layout, so Back does not return to it.
			finish();
		}
	}
}

/*
 * Receives the WebView's download requests and picks a screen from the mimetype prefix. For
 * example, "video/mp4" starts MediaVideoPlayer with the address as a Uri extra "uri", and
 * "image/png" starts MediaImageView with it as a String extra "url".
 */
package com.tormetix.android.pages.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.tormetix.android.media.MediaImageView;
import com.tormetix.android.media.MediaVideoPlayer;

/**
 * A video download plays in MediaVideoPlayer, an image opens in MediaImageView; anything else
 * goes to the system's viewer.
 */
public class FFNDownloadListener implements DownloadListener {
	Activity activity;

	public FFNDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent;
		// A null mimetype fails both checks and falls to the system viewer, so the null tests come
		// before startsWith.
		if (mimetype != null && mimetype.startsWith("video/")) {
			intent = new Intent(activity, MediaVideoPlayer.class);
			intent.putExtra("uri", Uri.parse(url));
		} else if (mimetype != null && mimetype.startsWith("image/")) {
			intent = new Intent(activity, MediaImageView.class);
			intent.putExtra("url", url);
		} else {
			// An implicit intent: whatever installed app handles the url's scheme opens it,
			// outside this app.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		activity.startActivity(intent);
	}
}

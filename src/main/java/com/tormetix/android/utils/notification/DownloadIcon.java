/*
 * Fetches a picture on AsyncTask's background thread, so the network read stays off the main
 * thread; callers take the Bitmap from the task's result.
 */
package com.tormetix.android.utils.notification;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tormetix.android.exception.ExceptionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at url; the result is its Bitmap, or null.
 */
public class DownloadIcon extends AsyncTask<Void, Void, Bitmap> {
	private final String url;

	public DownloadIcon(String url) {
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream gives null for data that is not an image, so the result can be null
				// without an error.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closes the stream even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			// A malformed url is also an IOException, so a bad address logs and yields null too.
			ExceptionHandler.handleException(e);
			return null;
		}
	}
}

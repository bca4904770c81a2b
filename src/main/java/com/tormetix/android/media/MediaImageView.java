/*
 * Full-screen activity that shows one image whose address arrives as the "url" string extra.
 * onCreate binds the views and reads the extra; only when it is present does it keep the screen on
 * and hand the address to the shared ImageLoader, and onNewIntent repeats the read-and-show when
 * the activity is reused.
 */
package com.tormetix.android.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.tormetix.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MediaImageView extends Activity {

	String imgUrl;

	private ImageView ivImage;
	ProgressBar pbLoadingImage;

	MediaController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview);

		findViews();

		Intent intentOfTheMedia = getIntent();

		if (intentOfTheMedia != null) {
			getUrl(intentOfTheMedia);
		}

		if (imgUrl != null) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			showImage();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getUrl(intent);
		// An intent without "url" sets imgUrl to null and skips showImage, so the image already on
		// screen stays.
		if (imgUrl != null)
			showImage();
	}

	private void getUrl(Intent intentOfTheMedia) {
		imgUrl = intentOfTheMedia.getStringExtra("url");
	}

	private void findViews() {
		ivImage = (ImageView) findViewById(R.id.ivMediaImageView);
		pbLoadingImage = (ProgressBar) findViewById(R.id.pbLoadingImage);
	}

	private void showImage() {
		// The bitmap is cached in memory only, and ImageLoader.getInstance() must already be
		// initialized or displayImage throws.
		DisplayImageOptions dio = new DisplayImageOptions.Builder().cacheInMemory(true).build();
		ImageLoader.getInstance().displayImage(imgUrl, ivImage, dio);
	}
}

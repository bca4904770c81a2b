/*
 * Runs when the app process starts, before any activity, so the ImageLoader singleton is set up
 * before any screen loads images.
 */
package com.tormetix.android;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FFNApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// MediaImageView needs the ImageLoader singleton configured
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}

/*
 * Initializes the ImageLoader singleton with default settings in Application.onCreate. That runs
 * before any activity's onCreate, so every later displayImage call finds the loader ready.
 */
package com.taltaria.hongbaogou;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader before any screen asks ImageLoader.getInstance() for a picture.
 */
public class HongbaoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}

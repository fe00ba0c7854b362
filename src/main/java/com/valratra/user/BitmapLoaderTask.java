/*
 * Loads a bitmap from a URL through ImageUtils, with or without its cache, and posts it to a
 * Handler so the result is handled on that handler's thread.
 */
package com.valratra.user;

import android.graphics.Bitmap;
import android.os.Handler;

import com.valratra.main.common.ImageUtils;

class BitmapLoaderTask implements Runnable {
	private final String url;
	private final boolean useCache;
	private final Handler handler;
	final MeManagerActivity activity;

	BitmapLoaderTask(MeManagerActivity activity, String url, boolean useCache,
			Handler handler) {
		this.activity = activity;
		this.url = url;
		this.useCache = useCache;
		this.handler = handler;
	}

	@Override
	public void run() {
		Bitmap bitmap = ImageUtils.loadBitmap(url, useCache);
		// The bitmap travels as obj with what 1, so a null result is still delivered.
		handler.obtainMessage(1, bitmap).sendToTarget();
	}

}

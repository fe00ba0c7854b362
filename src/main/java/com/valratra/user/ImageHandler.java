/*
 * Shows bitmaps posted by BitmapLoaderTask in one ImageView, on the handler's thread.
 */
package com.valratra.user;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
	private final ImageView imageView;
	final MeManagerActivity activity;

	ImageHandler(MeManagerActivity activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message is treated as a bitmap result; the what code is not checked.
		imageView.setImageBitmap((Bitmap) msg.obj);
	}
}

package com.valratra.view.photo;

import android.graphics.Bitmap;

/**
 * UI part of CropImageRotator.rotate: shows the turned bitmap.
 */
class ShowRotatedRunnable implements Runnable {
	final CropImageRotator rotator;
	private final Bitmap rotated;
	private final int angle;

	ShowRotatedRunnable(CropImageRotator rotator, Bitmap rotated, int angle) {
		this.rotator = rotator;
		this.rotated = rotated;
		this.angle = angle;
	}

	@Override
	public void run() {
		rotator.showRotated(rotated, angle);
	}
}

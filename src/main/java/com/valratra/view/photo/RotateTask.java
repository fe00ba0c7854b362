package com.valratra.view.photo;

import android.graphics.Bitmap;

/**
 * Worker part of CropImageRotator.rotate: turns the original and hands the result to the UI
 * thread. Out of memory gives a null result, which only ends the progress.
 */
class RotateTask implements Runnable {
	final CropImageRotator rotator;
	private final Bitmap source;
	private final int angle;

	RotateTask(CropImageRotator rotator, Bitmap source, int angle) {
		this.rotator = rotator;
		this.source = source;
		this.angle = angle;
	}

	@Override
	public void run() {
		Bitmap rotated = null;
		try {
			rotated = CropImageRotator.rotateBitmap(source, angle);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		rotator.handler.post(new ShowRotatedRunnable(rotator, rotated, angle));
	}
}

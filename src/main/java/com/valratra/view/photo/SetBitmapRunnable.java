package com.valratra.view.photo;

/**
 * Wraps setImageRotateBitmapResetBase so the call can be posted and run later.
 */
class SetBitmapRunnable implements Runnable {

    final ImageViewTouchBase view;

    private final RotateBitmap      bitmap;
    private final boolean    shouldAnimate;

    SetBitmapRunnable(ImageViewTouchBase view, RotateBitmap bitmap, boolean shouldAnimate) {
	this.view = view;
	this.bitmap = bitmap;
	this.shouldAnimate = shouldAnimate;
    }

    @Override
    public void run() {
	view.setImageRotateBitmapResetBase(bitmap, shouldAnimate);
    }
}

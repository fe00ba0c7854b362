/*
 * Holds a view, a RotateBitmap and a reset flag, and calls setImageRotateBitmapResetBase with them
 * when run, so the call can be posted as a Runnable.
 */
package com.valratra.view.photo;

class SetBitmapRunnable implements Runnable {

    final ImageViewTouchBase view;

    private final RotateBitmap      bitmap;
    private final boolean    resetSupp;

    SetBitmapRunnable(ImageViewTouchBase view, RotateBitmap bitmap, boolean resetSupp) {
	this.view = view;
	this.bitmap = bitmap;
	this.resetSupp = resetSupp;
    }

    @Override
    public void run() {
	view.setImageRotateBitmapResetBase(bitmap, resetSupp);
    }
}

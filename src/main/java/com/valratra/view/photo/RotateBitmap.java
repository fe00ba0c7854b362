package com.valratra.view.photo;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateBitmap {

    public static final String TAG = "RotateBitmap";
    private Bitmap             bitmap;
    private int                rotation;

    public RotateBitmap(Bitmap bitmap) {
	this.bitmap = bitmap;
	rotation = 0;
    }

    public RotateBitmap(Bitmap bitmap, int rotation) {
	this.bitmap = bitmap;

	// Only this constructor reduces modulo 360; setRotation keeps any value. Negative input stays
	// negative: -450 becomes -90.
	this.rotation = rotation % 360;
    }

    public void setRotation(int rotation) {
	this.rotation = rotation;
    }

    public int getRotation() {
	return rotation;
    }

    public Bitmap getBitmap() {
			return bitmap;
    }
    public void setBitmap(Bitmap b) {
		bitmap=b;
    }

    public Matrix getRotateMatrix() {
	// By default this is an identity matrix.
	Matrix matrix = new Matrix();
	// Moves the bitmap centre to the origin, rotates, then moves to the centre of the rotated
	// bounds. For 100x50 at 90 degrees: shift (-50, -25), rotate, shift (25, 50).
	if (rotation != 0) {
	    // We want to do the rotation at origin, but since the bounding

	    // rectangle will be changed after rotation, so the delta values

	    // are based on old & new width/height respectively.

	    // 旋转时候的基点 转到指定 X,Y
	    matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
	    matrix.postRotate(rotation);
	    // 再从基点转到中心
	    matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
	}
	return matrix;
    }

    public boolean isSideways() {
	// Odd multiples of 90 swap width and height: 90, 270 and -90 do, 45 does not.
	return ((rotation / 90) % 2 != 0);
    }

    public int getRotatedHeight() {
	return isSideways() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public int getRotatedWidth() {
	return isSideways() ? bitmap.getHeight() : bitmap.getWidth();
    }

    /**
     * Clears the reference so the bitmap is recycled at most once.
     */
    public void recycle() {
	if (bitmap != null) {
	    bitmap.recycle();
	    bitmap = null;
	}
    }
}

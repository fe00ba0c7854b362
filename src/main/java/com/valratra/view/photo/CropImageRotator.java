/*
 * Tracks the original bitmap, the bitmap currently shown and the total turn. rotate starts a
 * worker that builds the turned picture from the original. showRotated accepts only the result for
 * the latest angle. makeHighlight puts a new default crop frame on the shown bitmap, and
 * getCropBitmap cuts that bitmap to the frame. setBitmap must run first, because rotate does
 * nothing while there is no original bitmap.
 */
package com.valratra.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.valratra.view.photo.imagefactory.CropPart;

/**
 * 旋转与裁切: keeps the picture shown in a CropImageView with its crop frame, turns it by a
 * number of degrees per call (turns add up) and cuts the current picture to the frame.
 * The turned bitmap is built on a worker thread from the original; the handler gets
 * CropPart.MSG_SHOW_PROGRESS (delayed, so a quick turn shows no bar) and MSG_HIDE_PROGRESS.
 */
public class CropImageRotator {
	/** Delay before the progress bar shows. */
	private static final long PROGRESS_DELAY_MS = 300;

	final Context context;
	final CropImageView view;
	final Handler handler;
	/** 原图 */
	private Bitmap source;
	/** 当前显示的(旋转后的)图 */
	private Bitmap bitmap;
	/** Sum of all turns asked for, 0..359. */
	private int degrees;
	/**
	 * The current crop frame, or null when there is no bitmap.
	 */
	private HighlightView highlightView;

	public CropImageRotator(Context context, CropImageView view, Handler handler) {
		this.context = context;
		this.view = view;
		this.handler = handler;
	}

	/**
	 * Takes bm as the picture shown (unturned) and puts a new crop frame on it.
	 */
	public void setBitmap(Bitmap bm) {
		this.source = bm;
		this.bitmap = bm;
		this.degrees = 0;
		makeHighlight();
	}

	/**
	 * Turns the picture by degrees (clockwise for positive values) on top of earlier turns.
	 */
	public void rotate(float degrees) {
		if (source == null) {
			return;
		}
		// Keeps the angle in 0..359 even for negative turns; e.g. 270 plus 180 gives 90, and 0
		// minus 90 gives (-90 + 360) % 360 = 270. Fractional degrees are rounded first.
		this.degrees = ((this.degrees + Math.round(degrees)) % 360 + 360) % 360;
		handler.sendEmptyMessageDelayed(CropPart.MSG_SHOW_PROGRESS, PROGRESS_DELAY_MS);
		// Every task turns the original by the absolute angle, so a result does not depend on
		// earlier turned bitmaps.
		new Thread(new RotateTask(this, source, this.degrees)).start();
	}

	/**
	 * Called on the UI thread with a turned picture. A result for an angle that is no longer the
	 * latest one asked for is dropped; the latest one also ends the progress.
	 */
	void showRotated(Bitmap rotated, int angle) {
		// Example: two quick 90-degree turns set degrees to 180, so the first task's result for 90
		// arrives stale and is dropped.
		if (angle != degrees) {
			return;
		}
		// A null result keeps the old picture and frame, but progress is still hidden.
		if (rotated != null) {
			bitmap = rotated;
			view.setImageBitmapResetBase(rotated, true);
			// The frame is rebuilt after the picture changes, because a 90-degree turn swaps the
			// bitmap's width and height.
			makeHighlight();
		}
		handler.sendEmptyMessage(CropPart.MSG_HIDE_PROGRESS);
	}

	/**
	 * The current (turned) picture cut to the crop frame; the whole picture when there is no
	 * frame. Never null once a bitmap is set.
	 */
	public Bitmap getCropBitmap() {
		if (highlightView == null) {
			return bitmap;
		}
		Rect r = highlightView.getCropRect();
		// The crop rectangle is in bitmap pixels, so it can be passed straight to createBitmap.
		return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
	}

	/**
	 * Default frame: a centred square of 4/5 of the shorter side, kept square, focused so it is
	 * drawn with its shade and handles.
	 */
	private void makeHighlight() {
		// Clears the old frame first, so at most one frame is attached to the view.
		view.clearHighlightViews();
		highlightView = null;
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Rect imageRect = new Rect(0, 0, width, height);
		// Example: a 400 by 300 bitmap gives side 240, left 80 and top 30.
		int side = Math.min(width, height) * 4 / 5;
		float left = (width - side) / 2F;
		float top = (height - side) / 2F;
		RectF cropRect = new RectF(left, top, left + side, top + side);

		HighlightView hv = new HighlightView(view);
		hv.initialize(view.getImageViewMatrix(), imageRect, cropRect, false, true);
		hv.setFocused(true);
		view.add(hv);
		highlightView = hv;
	}

	/**
	 * Builds the turned bitmap from the original.
	 */
	static Bitmap rotateBitmap(Bitmap src, int angle) {
		if (angle == 0) {
			// No turn returns the same bitmap instance without copying it.
			return src;
		}
		Matrix m = new Matrix();
		m.setRotate(angle);
		// The result is sized to the rotated bounds, and filtering smooths angles other than
		// multiples of 90.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}
}

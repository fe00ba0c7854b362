/*
 * ImageView that keeps its own reference to the current bitmap, set directly or decoded from a
 * resource. rotate uses it to build a rotated copy through a Matrix and display it.
 */
package com.valratra.view.photo.imagefactory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateImageView extends ImageView {

	public enum Direction {
		DEFAULT, LEFT, RIGHT
	}

	private Bitmap bitmap;

	public RotateImageView(Context context) {
		super(context);
	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotateImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		super.setImageBitmap(bitmap);
	}

	@Override
	public void setImageResource(int resId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resId);
		super.setImageResource(resId);
	}

	public Bitmap rotate(Direction direction, float degrees) {
		Matrix matrix = new Matrix();
		// LEFT negates the angle, while DEFAULT and RIGHT use it as given. A bitmap must be set
		// first.
		if (direction.equals(Direction.LEFT)) {
			matrix.setRotate(degrees * -1);
		} else {
			matrix.setRotate(degrees);
		}

		Bitmap rotateImg = Bitmap.createBitmap(bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
		// Setting the result also replaces the stored bitmap, so rotations accumulate: two
		// 90-degree RIGHT calls give 180.
		this.setImageBitmap(rotateImg);
		return rotateImg;
	}

	public Bitmap getImageViewBitmap() {
		return bitmap;
	}

}

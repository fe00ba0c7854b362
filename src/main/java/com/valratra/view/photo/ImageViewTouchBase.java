package com.valratra.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放平移的图片控件基类.
 * The shown matrix is baseMatrix (fits the rotated bitmap into the view, centred) followed by
 * suppMatrix (the user's zoom and pan). A bitmap set before the view is laid out is kept as one
 * pending SetBitmapRunnable and shown in onLayout. Bitmaps are never recycled here: callers keep
 * their references.
 */
public class ImageViewTouchBase extends ImageView {

	/** 适配控件大小的基础矩阵 */
	protected Matrix baseMatrix = new Matrix();
	/** 用户缩放、平移的附加矩阵 */
	protected Matrix suppMatrix = new Matrix();
	/** baseMatrix x suppMatrix */
	private final Matrix displayMatrix = new Matrix();
	private final float[] matrixValues = new float[9];

	/** 当前显示的图片 */
	protected final RotateBitmap bitmapDisplayed = new RotateBitmap(null);

	int thisWidth = -1;
	int thisHeight = -1;
	float maxZoom;

	final Handler handler = new Handler();

	private Runnable onLayoutRunnable = null;

	public ImageViewTouchBase(Context context) {
		super(context);
		init();
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		thisWidth = right - left;
		thisHeight = bottom - top;
		Runnable r = onLayoutRunnable;
		if (r != null) {
			onLayoutRunnable = null;
			r.run();
		}
		if (bitmapDisplayed.getBitmap() != null) {
			getProperBaseMatrix(bitmapDisplayed, baseMatrix);
			setImageMatrix(getImageViewMatrix());
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmap(bitmap, 0);
	}

	private void setImageBitmap(Bitmap bitmap, int rotation) {
		super.setImageBitmap(bitmap);
		Drawable d = getDrawable();
		if (d != null) {
			d.setDither(true);
		}
		bitmapDisplayed.setBitmap(bitmap);
		bitmapDisplayed.setRotation(rotation);
	}

	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	/**
	 * Shows the bitmap fitted to the view; resetSupp drops the user's zoom and pan.
	 */
	public void setImageBitmapResetBase(final Bitmap bitmap, final boolean resetSupp) {
		setImageRotateBitmapResetBase(new RotateBitmap(bitmap), resetSupp);
	}

	public void setImageRotateBitmapResetBase(final RotateBitmap bitmap, final boolean resetSupp) {
		final int viewWidth = getWidth();
		if (viewWidth <= 0) {
			// Not laid out yet: only the last call is kept and run from onLayout.
			onLayoutRunnable = new SetBitmapRunnable(this, bitmap, resetSupp);
			return;
		}

		if (bitmap.getBitmap() != null) {
			getProperBaseMatrix(bitmap, baseMatrix);
			setImageBitmap(bitmap.getBitmap(), bitmap.getRotation());
		} else {
			baseMatrix.reset();
			setImageBitmap(null);
		}

		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
		maxZoom = maxZoom();
	}

	/**
	 * Centres the image: an axis smaller than the view is centred on it, a larger one is moved so
	 * that no empty band shows at its edges.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed.getBitmap() == null) {
			return;
		}

		Matrix m = getImageViewMatrix();
		RectF rect = new RectF(0, 0, bitmapDisplayed.getBitmap().getWidth(), bitmapDisplayed.getBitmap().getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();
		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int viewHeight = getHeight();
			if (height < viewHeight) {
				deltaY = (viewHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}

		if (horizontal) {
			int viewWidth = getWidth();
			if (width < viewWidth) {
				deltaX = (viewWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
		}

		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(matrixValues);
		return matrixValues[whichValue];
	}

	/**
	 * Scale to fit, at most 3x, centred; the bitmap's rotation is applied first.
	 */
	private void getProperBaseMatrix(RotateBitmap bitmap, Matrix matrix) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();

		float w = bitmap.getRotatedWidth();
		float h = bitmap.getRotatedHeight();
		matrix.reset();

		float widthScale = Math.min(viewWidth / w, 3.0F);
		float heightScale = Math.min(viewHeight / h, 3.0F);
		float scale = Math.min(widthScale, heightScale);

		matrix.postConcat(bitmap.getRotateMatrix());
		matrix.postScale(scale, scale);
		matrix.postTranslate((viewWidth - w * scale) / 2F, (viewHeight - h * scale) / 2F);
	}

	/**
	 * The matrix that maps bitmap coordinates to view coordinates. The returned object is reused
	 * by the next call.
	 */
	public Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Zoom is limited to 4x the bitmap's size relative to the view, and never below 1.
	 */
	protected float maxZoom() {
		if (bitmapDisplayed.getBitmap() == null) {
			return 1F;
		}
		float fw = (float) bitmapDisplayed.getRotatedWidth() / (float) thisWidth;
		float fh = (float) bitmapDisplayed.getRotatedHeight() / (float) thisHeight;
		float max = Math.max(fw, fh) * 4;
		return Math.max(max, 1F);
	}

	/** 当前附加缩放比例 */
	protected float getScale() {
		return getValue(suppMatrix, Matrix.MSCALE_X);
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom) {
			scale = maxZoom;
		}
		float oldScale = getScale();
		float deltaScale = scale / oldScale;

		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	/**
	 * Animated zoom: ZoomAnimator steps the scale on the handler over durationMs.
	 */
	protected void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
		final float incrementPerMs = (scale - getScale()) / durationMs;
		final float oldScale = getScale();
		final long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimator(this, durationMs, startTime, oldScale, incrementPerMs, centerX, centerY));
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}
}

/*
 * Each onDraw reads the framing rectangle from CameraManager and draws nothing while there is
 * none. The decode thread adds points through addPossibleResultPoint, and onDraw swaps that list
 * out under the view's lock. Points found since the last draw are drawn large and opaque, and
 * those from the previous draw small and half transparent. Each draw then posts a redraw of the
 * window 100 ms later, which keeps the laser blinking and lets old points fade.
 */
package com.valratra.main.Zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.valratra.main.R;
import com.valratra.main.Zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: darkens everything outside the scan window, frames the window,
 * sweeps a blinking laser line across it and marks the points the reader is finding.
 */
public final class ViewfinderView extends View {

	/**
	 * One alpha per draw; at a 100 ms redraw the laser completes one fade cycle every 800 ms.
	 */
	private static final int[] SCANNER_ALPHA = { 0, 64, 128, 192, 255, 192, 128, 64 };
	private static final long ANIMATION_DELAY = 100L;
	private static final int OPAQUE = 0xFF;
	/**
	 * Cap on the points kept between two draws.
	 */
	private static final int MAX_RESULT_POINTS = 20;

	private final Paint paint;
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private final int possibleResultPointColor;
	private int scannerAlpha;
	/**
	 * Points added since the last draw; onDraw swaps it for a fresh list.
	 */
	private List<ResultPoint> possibleResultPoints;
	/**
	 * The points drawn new in the previous frame, drawn faded once more; null when that frame had
	 * none.
	 */
	private List<ResultPoint> lastPossibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
		resultPointColor = getResources().getColor(R.color.result_points);
		possibleResultPointColor = getResources().getColor(R.color.possible_result_points);
		scannerAlpha = 0;
		possibleResultPoints = new ArrayList<ResultPoint>(5);
	}

	@Override
	public void onDraw(Canvas canvas) {
		CameraManager cameraManager = CameraManager.get();
		Rect frame = cameraManager == null ? null : cameraManager.getFramingRect();
		// With no framing rect nothing is drawn and no redraw is posted, so the animation restarts
		// only when something invalidates the view, such as drawViewfinder.
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		// the dark mask outside the scan window
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		// The window includes its right and bottom edge pixels, so the side and lower masks start
		// one pixel past them.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// a two pixel frame around the window
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
		canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
		canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
		canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);

		// a blinking laser line through the middle
		paint.setColor(laserColor);
		paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
		// Steps through the eight alphas, wrapping from index 7 back to 0.
		scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
		// For example, top 100 and height 200 give middle 200, so the laser covers rows 199 to
		// 201.
		int middle = frame.height() / 2 + frame.top;
		canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);

		// the points the reader found, scaled from the decoded window to the screen
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		// Points are in the cropped preview's pixels, so the scale maps them onto the screen
		// window; a 300-pixel-wide preview window shown 600 wide gives scaleX 2, and x 50 is drawn
		// 100 past frame.left.
		float scaleX = previewFrame == null ? 1f : frame.width() / (float) previewFrame.width();
		float scaleY = previewFrame == null ? 1f : frame.height() / (float) previewFrame.height();
		List<ResultPoint> currentPossible;
		List<ResultPoint> currentLast;
		// Swapping under the lock means the decode thread always adds to a list that onDraw is not
		// iterating.
		synchronized (this) {
			currentPossible = possibleResultPoints;
			currentLast = lastPossibleResultPoints;
			// With no new points, the previous set is drawn once more and then dropped, so points
			// vanish one frame after finding stops.
			if (currentPossible.isEmpty()) {
				lastPossibleResultPoints = null;
			} else {
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
			}
		}
		if (!currentPossible.isEmpty()) {
			paint.setColor(possibleResultPointColor);
			paint.setAlpha(OPAQUE);
			for (ResultPoint point : currentPossible) {
				canvas.drawCircle(frame.left + point.getX() * scaleX,
						frame.top + point.getY() * scaleY, 6.0f, paint);
			}
		}
		if (currentLast != null) {
			paint.setColor(resultPointColor);
			paint.setAlpha(OPAQUE / 2);
			for (ResultPoint point : currentLast) {
				canvas.drawCircle(frame.left + point.getX() * scaleX,
						frame.top + point.getY() * scaleY, 3.0f, paint);
			}
		}

		// redraw only the window, for the laser and the points
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * Draws the viewfinder again.
	 */
	public void drawViewfinder() {
		// invalidate must be called on the UI thread.
		invalidate();
	}

	/**
	 * Called from the decode thread for each point the reader finds.
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		synchronized (this) {
			possibleResultPoints.add(point);
			if (possibleResultPoints.size() > MAX_RESULT_POINTS) {
				// keep only the newest points while nothing draws them
				possibleResultPoints.subList(0, possibleResultPoints.size() - MAX_RESULT_POINTS).clear();
			}
		}
	}
}

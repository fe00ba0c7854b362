/*
 * Animates a zoom linearly. Each run takes the time elapsed since startTime, capped at durationMs,
 * and zooms to startScale + scaleRate × elapsed about the focus point. It reposts itself on the
 * view's handler until the duration is reached.
 */
package com.valratra.view.photo;

class ZoomAnimator implements Runnable {

    final ImageViewTouchBase view;

    private final float      durationMs;
    private final long       startTime;
    private final float      startScale;
    private final float      scaleRate;
    private final float      focusX;
    private final float      focusY;

    ZoomAnimator(ImageViewTouchBase view, float targetDurationMs, long startTime, float startScale, float incrementPerMs, float centerX, float centerY) {
	this.view = view;
	this.durationMs = targetDurationMs;
	this.startTime = startTime;
	this.startScale = startScale;
	this.scaleRate = incrementPerMs;
	this.focusX = centerX;
	this.focusY = centerY;
    }

    public void run() {
	long now = System.currentTimeMillis();
	// The cap makes the last step land exactly on the target even when a frame is late. For
	// example, start 1, rate 0.002 per ms and 500 ms end at scale 2.
	float currentMs = Math.min(durationMs, (float) (now - startTime));
	float newScale = startScale + (scaleRate * currentMs);
	view.zoomTo(newScale, focusX, focusY);
	if (currentMs < durationMs) {
	    view.handler.post(this);
	}
    }
}

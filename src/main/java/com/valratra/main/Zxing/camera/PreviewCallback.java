/*
 * Frame callback used by CameraManager. requestPreviewFrame stores a handler and a message code,
 * and the next preview frame is posted to that handler once. The handler is then dropped until the
 * next request.
 */
package com.valratra.main.Zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Passes one preview frame to the handler that asked for it.
 */
final class PreviewCallback implements Camera.PreviewCallback {

	/**
	 * Set at the first driver opening, before any preview can run, so frames always find it.
	 */
	private Point cameraResolution;
	private Handler previewHandler;
	private int previewMessage;

	void setCameraResolution(Point cameraResolution) {
		this.cameraResolution = cameraResolution;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			// arg1 and arg2 are the camera's own landscape width and height, whatever the screen
			// orientation.
			Message message = previewHandler.obtainMessage(previewMessage, cameraResolution.x,
					cameraResolution.y, data);
			message.sendToTarget();
			// Dropping the handler limits each request to one frame.
			previewHandler = null;
		}
	}
}

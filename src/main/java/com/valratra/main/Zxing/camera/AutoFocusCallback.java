/*
 * Focus callback used by CameraManager. requestAutoFocus stores a handler and a message code. When
 * focusing ends, the callback posts that code with the Boolean result after a delay, once per
 * request.
 */
package com.valratra.main.Zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * Tells the handler that asked for a focus, a moment later, so that focusing repeats.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

	/**
	 * A wait of 1.5 seconds between the end of one focus and the message that can start the next
	 * one.
	 */
	private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

	private Handler autoFocusHandler;
	private int autoFocusMessage;

	void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
		this.autoFocusHandler = autoFocusHandler;
		this.autoFocusMessage = autoFocusMessage;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (autoFocusHandler != null) {
			Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
			autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
			// Clearing the handler makes each request yield one message. A callback that arrives
			// after stopPreview has cleared the handler sends nothing.
			autoFocusHandler = null;
		}
	}
}

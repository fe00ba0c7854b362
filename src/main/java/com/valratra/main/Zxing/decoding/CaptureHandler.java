/*
 * Drives scanning with a three-state machine: PREVIEW while frames are being decoded, SUCCESS
 * after a barcode is found, DONE after quitSynchronously. Each requested frame ends in a
 * decode_succeeded or a decode_failed message. A failure asks for the next frame, and a success
 * ends the loop. CameraManager must be initialised and its driver opened before this handler is
 * built.
 */
package com.valratra.main.Zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valratra.main.R;
import com.valratra.main.ScanActivity;
import com.valratra.main.Zxing.camera.CameraManager;
import com.valratra.main.Zxing.view.ViewfinderResultPointCallback;

import java.util.Vector;

/**
 * Runs the scan on the UI thread: starts the preview and the decode thread, asks for frames until
 * one decodes, keeps the camera focusing, and hands the result to the scan screen.
 */
public final class CaptureHandler extends Handler {

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ScanActivity activity;
	private final DecodeThread decodeThread;
	private State state;

	/**
	 * @param decodeFormats the formats to look for; null for the usual product, industrial, QR
	 *            and Data Matrix codes
	 * @param characterSet the text encoding of 2D codes; null to let the reader guess
	 */
	public CaptureHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(activity.getViewfinderView()));
		decodeThread.start();
		// Starting in SUCCESS lets restartPreviewAndDecode pass its guard and ask for the first
		// frame and the first focus.
		state = State.SUCCESS;
		CameraManager.get().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.auto_focus) {
			// Focus again and again while scanning, not once the scan is over.
			if (state == State.PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
		} else if (message.what == R.id.decode_succeeded) {
			// Leaving PREVIEW stops both loops: no new frame is requested, and the next auto_focus
			// message is ignored.
			state = State.SUCCESS;
			Bundle bundle = message.getData();
			Bitmap barcode = bundle == null ? null
					: (Bitmap) bundle.getParcelable(DecodeThread.BARCODE_BITMAP);
			// The barcode bitmap is null when the message carries no bundle or no image.
			activity.handleDecode((Result) message.obj, barcode);
		} else if (message.what == R.id.decode_failed) {
			// No barcode in that frame: decode the next one.
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/**
	 * Stops the preview and the decode thread and waits for the thread to end; results still on
	 * the way are dropped.
	 */
	public void quitSynchronously() {
		state = State.DONE;
		// The preview stops before the thread is told to quit, so no new frame is sent to it.
		CameraManager.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
		quit.sendToTarget();
		try {
			// An interrupt ends the wait early, and the method goes on even though the thread may
			// not have ended.
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}
		// Results queued before the thread ended are removed, so the screen receives none after
		// quitting.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}

	private void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			// The viewfinder is redrawn each time decoding restarts.
			activity.drawViewfinder();
		}
	}
}

/*
 * Runs on the decode thread's looper. Each decode message carries one preview frame, with its
 * width in arg1 and height in arg2. The frame is rotated for portrait, cropped to the scan window
 * by CameraManager, and read by a MultiFormatReader that was set up once with the thread's hints.
 * The outcome goes to the handler ScanActivity returns: decode_succeeded carries the Result and a
 * thumbnail, and otherwise decode_failed is sent. A quit message ends the looper and with it the
 * thread.
 */
package com.valratra.main.Zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valratra.main.R;
import com.valratra.main.ScanActivity;
import com.valratra.main.Zxing.camera.CameraManager;

import java.util.Hashtable;

/**
 * Decodes the frames sent to the decode thread and reports each outcome to the scan screen's
 * handler.
 */
final class DecodeHandler extends Handler {

	private final ScanActivity activity;
	/**
	 * One reader per handler, reused for every frame and touched only from this thread.
	 */
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(ScanActivity activity, Hashtable<DecodeHintType, Object> hints) {
		this.activity = activity;
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// Lets Looper.loop in DecodeThread.run return, so the thread ends and later messages
			// are never handled.
			Looper.myLooper().quit();
		}
	}

	/**
	 * Looks for a barcode in the scan window of one NV21 frame of the given size.
	 */
	private void decode(byte[] data, int width, int height) {
		if (CameraManager.get().isPortrait()) {
			// The frame is landscape while the screen is portrait: turn its luminance plane a
			// quarter clockwise, as the preview is shown.
			byte[] rotatedData = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Pixel (x, y) of the width-wide frame lands at row x, column height - y - 1
					// of rows that are height wide; for a 4x2 frame, (0,0) goes to index 1 and
					// (3,1) to index 6. Only the width * height luminance bytes are copied.
					rotatedData[x * height + height - y - 1] = data[x + y * width];
				}
			}
			// The rotated frame is height wide and width tall, so the sizes swap before cropping.
			int tmp = width;
			width = height;
			height = tmp;
			data = rotatedData;
		}
		Result rawResult = null;
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width,
				height);
		// A null source is reported as decode_failed, like a frame without a barcode.
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// no barcode in this frame
			} finally {
				// Clears the reader's per-frame state whether or not decoding threw.
				multiFormatReader.reset();
			}
		}

		Handler handler = activity.getHandler();
		// With no handler on the activity the outcome is dropped and no message is sent.
		if (handler == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// source is non-null here, since a result exists only when a source was decoded.
			bundle.putParcelable(DecodeThread.BARCODE_BITMAP, toBitmap(source));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(handler, R.id.decode_failed).sendToTarget();
		}
	}

	/**
	 * A small greyscale picture of the decoded window.
	 */
	private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		int height = source.getThumbnailHeight();
		// The thumbnail width is passed as the stride too, because renderThumbnail fills rows of
		// exactly that width.
		return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}
}

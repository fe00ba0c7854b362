/*
 * Builds the reader hints from the caller's formats, character set and point callback. On start(),
 * run() creates a DecodeHandler on this thread's own Looper and runs the loop. Callers start the
 * thread and then call getHandler(), which blocks on a one-shot latch until run() has published
 * the handler. Messages sent to that handler are decoded on this thread until a quit message stops
 * the loop.
 */
package com.valratra.main.Zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.valratra.main.ScanActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so the UI thread never waits for the reader.
 */
final class DecodeThread extends Thread {

	/**
	 * Bundle key under which DecodeHandler attaches the thumbnail to a decode_succeeded message.
	 */
	static final String BARCODE_BITMAP = "barcode_bitmap";

	private final ScanActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	/**
	 * Counted down once in run(), after the handler is assigned, so a waiting getHandler sees the
	 * handler.
	 */
	private final CountDownLatch handlerInitLatch;
	private Handler handler;

	DecodeThread(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
			ResultPointCallback resultPointCallback) {
		this.activity = activity;
		handlerInitLatch = new CountDownLatch(1);
		hints = new Hashtable<DecodeHintType, Object>(3);
		// A null or empty list means every format added below.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			// product codes
			decodeFormats.add(BarcodeFormat.UPC_A);
			decodeFormats.add(BarcodeFormat.UPC_E);
			decodeFormats.add(BarcodeFormat.EAN_13);
			decodeFormats.add(BarcodeFormat.EAN_8);
			decodeFormats.add(BarcodeFormat.RSS_14);
			// industrial codes: waybill numbers are mostly Code 128
			decodeFormats.add(BarcodeFormat.CODE_39);
			decodeFormats.add(BarcodeFormat.CODE_93);
			decodeFormats.add(BarcodeFormat.CODE_128);
			decodeFormats.add(BarcodeFormat.ITF);
			decodeFormats.add(BarcodeFormat.CODABAR);
			decodeFormats.add(BarcodeFormat.QR_CODE);
			decodeFormats.add(BarcodeFormat.DATA_MATRIX);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// resultPointCallback must not be null, because Hashtable rejects null values.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * The decode handler; waits until the thread has made it.
	 */
	Handler getHandler() {
		try {
			// If interrupted while waiting, it goes on and returns whatever handler is set, which
			// may still be null.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
			// continue
		}
		return handler;
	}

	@Override
	public void run() {
		// Must come before the handler is made, since a Handler binds to the current thread's
		// looper.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		handlerInitLatch.countDown();
		// Blocks until DecodeHandler quits this looper.
		Looper.loop();
	}
}

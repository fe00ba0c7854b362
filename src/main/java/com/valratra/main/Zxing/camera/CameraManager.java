/*
 * CameraManager.init must run once before get returns anything. openDriver then opens the camera;
 * at the first opening it reads the screen size and picks the preview size, which later openings
 * reuse. startPreview sets the previewing flag that requestPreviewFrame and requestAutoFocus
 * require, and each request is served once by its own callback object. The usual order is
 * openDriver, startPreview, any requests, stopPreview, closeDriver; stopPreview clears both
 * callbacks and closeDriver releases the camera. The framing rectangles are worked out lazily from
 * the sizes read at the first opening and are then kept.
 */
package com.valratra.main.Zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * The one camera of the scan screen (android.hardware.Camera): opens and closes the driver, runs
 * the preview, hands single preview frames to the decode thread and drives auto focus. The camera
 * delivers landscape frames; when the screen is portrait the preview is shown turned by 90 degrees
 * and the decoder turns each frame the same way before it looks for a barcode, so a barcode that
 * lies across the screen lies across the decoded image too. Only the framing rectangle (the
 * window the viewfinder draws) is decoded.
 */
public final class CameraManager {

	/**
	 * Bounds for the scan window size in screen pixels. The window is still kept within the screen
	 * when the screen is smaller than the minimum.
	 */
	private static final int MIN_FRAME_WIDTH = 240;
	private static final int MIN_FRAME_HEIGHT = 240;
	private static final int MAX_FRAME_WIDTH = 720;
	private static final int MAX_FRAME_HEIGHT = 540;

	/**
	 * Single instance; the context passed to the first init is the one that is kept.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private final PreviewCallback previewCallback;
	private final AutoFocusCallback autoFocusCallback;
	private Camera camera;
	/** Screen size in pixels, in the screen's own orientation. */
	private Point screenResolution;
	/** Preview size in pixels, as the camera delivers it (landscape). */
	private Point cameraResolution;
	private Rect framingRect;
	private Rect framingRectInPreview;
	/**
	 * Set at the first opening, so the screen and preview sizes are read only once.
	 */
	private boolean initialized;
	/**
	 * True between startPreview and stopPreview; requests are ignored while it is false.
	 */
	private boolean previewing;

	/**
	 * Creates the process-wide camera manager once; later calls keep the first one.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	/**
	 * The camera manager made by init.
	 */
	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
		this.previewCallback = new PreviewCallback();
		this.autoFocusCallback = new AutoFocusCallback();
	}

	/**
	 * Opens the camera and shows its preview on the holder's surface. The first opening reads the
	 * screen and picks the preview size.
	 *
	 * @throws IOException when the camera cannot be opened or cannot draw on the surface
	 */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() opens the first back-facing camera and returns null when there is
			// none.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			// The surface is attached before the parameters are set and before any preview starts.
			camera.setPreviewDisplay(holder);
			if (!initialized) {
				initialized = true;
				initFromCameraParameters(camera);
			}
			// Parameters are applied at every opening because each newly opened camera starts from
			// its defaults.
			setDesiredCameraParameters(camera);
		}
	}

	/**
	 * Releases the camera; does nothing when it is not open.
	 */
	public void closeDriver() {
		if (camera != null) {
			// The preview is stopped first, so its callbacks are cleared before the camera is
			// released.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Starts drawing preview frames on the surface.
	 */
	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	/**
	 * Stops the preview and forgets the pending frame and focus requests; does nothing when the
	 * preview is not running.
	 */
	public void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback keeps a pending frame from arriving after the stop.
			// The handlers are cleared as well, so a late callback posts nothing.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			autoFocusCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/**
	 * Asks for the next preview frame: it is sent to the handler as a message with the given what,
	 * the frame's width and height as arg1 and arg2 and its NV21 bytes as obj.
	 */
	public void requestPreviewFrame(Handler handler, int message) {
		if (camera != null && previewing) {
			// The callback is one-shot, so a caller that wants more frames must ask again after
			// each one.
			previewCallback.setHandler(handler, message);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/**
	 * Asks the camera to focus; the handler gets the given what (obj: Boolean success) a moment
	 * after the focus ends.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				// A camera without auto focus refuses; the scan goes on with a fixed focus.
				autoFocusCallback.setHandler(null, 0);
			}
		}
	}

	/**
	 * The scan window in screen coordinates, centred on the screen; null until the camera has been
	 * opened once.
	 */
	public Rect getFramingRect() {
		if (framingRect == null) {
			if (screenResolution == null) {
				return null;
			}
			// On a 1080x1920 portrait screen, the width 1080*3/4=810 is cut to 720 and the height
			// 1920*3/8=720 is cut to 540. That gives offsets 180 and 690 and the rectangle (180,
			// 690, 900, 1230).
			int width = clamp(screenResolution.x * 3 / 4, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
			int height = clamp(screenResolution.y * 3 / 8, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);
			// On a screen narrower than 240 pixels, the clamp gives 240 and this line cuts it back
			// to the screen width, so the offset becomes 0.
			width = Math.min(width, screenResolution.x);
			height = Math.min(height, screenResolution.y);
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
		}
		return framingRect;
	}

	/**
	 * The scan window in the coordinates of a preview frame as the decoder sees it (turned to
	 * portrait when the screen is portrait).
	 */
	public Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect frame = getFramingRect();
			if (frame == null || cameraResolution == null) {
				return null;
			}
			// In portrait the camera's sides are swapped to match the turned frames. For a
			// 1280x720 preview on that screen, previewWidth is 720 and previewHeight is 1280.
			int previewWidth = isPortrait() ? cameraResolution.y : cameraResolution.x;
			int previewHeight = isPortrait() ? cameraResolution.x : cameraResolution.y;
			Rect rect = new Rect(frame);
			// Each edge is multiplied before it is divided, to keep precision: 180*720/1080=120,
			// 900*720/1080=600, 690*1280/1920=460, 1230*1280/1920=820.
			rect.left = rect.left * previewWidth / screenResolution.x;
			rect.right = rect.right * previewWidth / screenResolution.x;
			rect.top = rect.top * previewHeight / screenResolution.y;
			rect.bottom = rect.bottom * previewHeight / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/**
	 * True when the screen is taller than wide: frames are then turned before decoding.
	 */
	public boolean isPortrait() {
		// False before the first opening, because the screen size is not yet known.
		return screenResolution != null && screenResolution.x < screenResolution.y;
	}

	/**
	 * The luminance of the scan window of a frame (NV21: the luminance plane comes first).
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		// The window is clipped to the frame. width and height must be the frame's size in the
		// same orientation as getFramingRectInPreview, which means swapped after turning when the
		// screen is portrait.
		int left = Math.max(0, rect.left);
		int top = Math.max(0, rect.top);
		int right = Math.min(width, rect.right);
		int bottom = Math.min(height, rect.bottom);
		// No overlap, or no window yet, gives null, which callers must handle.
		if (right <= left || bottom <= top) {
			return null;
		}
		// The last argument asks for no horizontal mirroring.
		return new PlanarYUVLuminanceSource(data, width, height, left, top,
				right - left, bottom - top, false);
	}

	private void initFromCameraParameters(Camera camera) {
		// The orientation at the first opening decides isPortrait for the life of the instance,
		// because these sizes are never read again.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
		Camera.Parameters parameters = camera.getParameters();
		cameraResolution = findBestPreviewSize(parameters);
		// PreviewCallback reports this size with every frame.
		previewCallback.setCameraResolution(cameraResolution);
	}

	private void setDesiredCameraParameters(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Auto focus mode is set only where the camera lists it. Otherwise the default mode stays,
		// and requestAutoFocus may be refused.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(parameters);
		// A portrait screen turns the preview 90 degrees so that it appears upright.
		camera.setDisplayOrientation(isPortrait() ? 90 : 0);
	}

	/**
	 * The supported preview size closest in area to the screen (taken as landscape, the camera's
	 * own orientation); the current preview size when the camera lists none.
	 */
	private Point findBestPreviewSize(Camera.Parameters parameters) {
		// Closeness is the sum of the differences of the two sides. For a 1080x1920 screen, long
		// is 1920 and short is 1080. A 1280x720 size scores 640+360=1000 and 1920x1080 scores 0,
		// so 1920x1080 wins. Ties keep the earlier size because the test is strict.
		int screenLong = Math.max(screenResolution.x, screenResolution.y);
		int screenShort = Math.min(screenResolution.x, screenResolution.y);
		// The current preview size is the fallback when the camera lists no sizes.
		Camera.Size best = parameters.getPreviewSize();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : sizes) {
				int diff = Math.abs(size.width - screenLong) + Math.abs(size.height - screenShort);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = size;
				}
			}
		}
		return new Point(best.width, best.height);
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}
}

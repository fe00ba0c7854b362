/*
 * Barcode scanner screen. The camera opens only once the preview surface exists, either right away
 * in onResume or later in surfaceCreated. CaptureHandler then runs decoding and reports back
 * through handleDecode. That hands the decoded text to the caller and finishes. onPause stops the
 * handler and closes the camera driver, and onResume reopens them. The beep player is built in
 * onResume and released in onDestroy.
 */
package com.valratra.main;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.main.Zxing.camera.CameraManager;
import com.valratra.main.Zxing.decoding.CaptureHandler;
import com.valratra.main.Zxing.decoding.InactivityTimer;
import com.valratra.main.Zxing.view.ViewfinderView;
import com.valratra.main.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {
	
	AbTitleBar titleBar;
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed. onResume opens the camera directly
	 * only when this is true; otherwise it waits for the surface callback.
	 */
	private boolean  hasSurface;
	/**
	 * Both this and characterSet are only ever set to null in this class, so CaptureHandler always
	 * receives null for them.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * Applied to both channels in setVolume, where 1.0 is full volume.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds for a successful scan.
	 */
	private static final long VIBRATE_DURATION = 200L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		application = EkdApplication.getInstance();
 		// The window feature must be requested before super.onCreate sets up content. It is only
 		// requested below Honeycomb.
 		if ( application.getSdkVersion() < android.os.Build.VERSION_CODES.HONEYCOMB) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
 		setAbContentView(R.layout.layout_scan);
		this.setTitleBarOverlay(true);
		titleBar = this.getTitleBar();
		titleBar.setTitleText("扫一扫");
		titleBar.setLogo(R.drawable.button_selector_alaph_back);
		titleBar.setTitleBarBackground(R.drawable.top_black_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.setLogoLine(R.drawable.alaph_line);
		titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		addFlashButton();
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		// Must run before any CameraManager.get() call in onResume, initCamera or onPause.
		CameraManager.init(getApplication());
	}
	
	public void addFlashButton() {
		// Clearing first keeps the flash button the only right-hand view if this is called again.
		titleBar.clearRightView();
		ImageView mimageView = new ImageView(context);
		mimageView.setImageResource(R.drawable.button_selector_flash);
		titleBar.addRightView(mimageView);
		mimageView.setOnClickListener(new ScanStopClickListener(this));	
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces are required for camera preview on older Android versions;
			// newer ones ignore the setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode. Silent and vibrate modes suppress it, but
		// vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	public void onBackPressed() {
		// Back is routed through the title bar logo's click, so the back key and the logo button
		// behave the same.
		titleBar.getLogoView().performClick();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode handler is stopped before the camera driver closes. Nulling it lets the next
		// initCamera build a fresh one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The beep player is released here and not in onPause, so it survives pause and resume.
		inactivityTimer.shutdown();
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}
	
	/**
	 * If openDriver fails, this says so and returns without creating a handler, so no decoding
	 * starts.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			showToast("无法打开相机");
			return;
		} catch (RuntimeException e) {
			showToast("无法打开相机");
			return;
		}
		// An existing handler is kept, so repeated surface or resume callbacks do not start a
		// second decoder.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if the surface is created again before it is
		// destroyed.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	/**
	 * Returns null while decoding is not running, before the camera opens or after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Returns result code 1 with the decoded text in "nu" and "option" set to "scan", then
	 * finishes.
	 */
	public void handleDecode(Result obj, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		Intent intent=new Intent();
		intent.putExtra("nu", obj.getText()); 
		intent.putExtra("option","scan"); 
		this.setResult(1,intent);
		finish();
	}

	private void initBeepSound() {
		// Builds the player at most once, and only when beeping is allowed. A resume in silent
		// mode creates nothing, and a later resume in normal mode builds it.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
				// The descriptor may be closed once setDataSource returns.
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// If loading fails, mediaPlayer becomes null, so playBeepAndVibrate skips the
				// sound but still vibrates.
				mediaPlayer = null;
			}
		}
	}
	
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Field initialisers run at construction, so the listener exists before initBeepSound first
	 * uses it in onResume.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);
}

/*
 * Drives the barcode scanner end to end under Robolectric. The scanner is opened from the query
 * tab, and its preview surface is created by hand so the camera starts previewing. A synthetic
 * NV21 frame is then pushed through the camera's one-shot preview callback. The tests check either
 * a decoded result (vibration, beep, result intent, camera release, the query tab filling the
 * number) or, for a blank frame, that the scanner asks for another frame and stays open. Camera
 * state is read straight from the CameraManager singleton and the shadow camera by reflection, so
 * the private field names "camera" and "previewCallback" must stay as they are.
 */
package com.valratra.main;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.valratra.host.HostRunner;
import com.valratra.main.Zxing.camera.CameraManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the scanner decodes a barcode from the camera's preview and the query tab takes the number. */
@RunWith(HostRunner.class)
public class ScanBarcodeTest {
    /**
     * Every MediaPlayer shadow created during the test, in creation order; the last one is taken
     * to be the beep the scanner plays after a decode.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void hostMedia() {
        // The device plays any sound it is given: the beep is a short clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // MediaInfo(150, 0) gives every source a 150 ms duration and no preparation delay, so a
        // player can be prepared and started at once instead of failing on an unknown source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The scanner opened from the query tab's scan button, its surface created, the camera previewing. */
    private static ActivityController<ScanActivity> openScanner(QueryHost host) {
        // The scan button starts the scanner; the intent is read back from the host rather than
        // built here, so the test follows the real launch path.
        host.tab.findViewById(R.id.query_scan).performClick();
        Intent intent = nextStarted();
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        SurfaceView preview = scan.get().findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The holder does not fire surfaceCreated by itself, so each registered callback is called
        // directly; iterating over a copy avoids a concurrent modification if a callback adds or
        // removes itself while running.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // idle() runs the work posted by surface creation, after which the camera must already be
        // previewing.
        idle();
        assertTrue("previewing", shadowOf(camera()).isPreviewing());
        return scan;
    }

    private static Camera camera() {
        // Reflection on CameraManager's private "camera" field; it fails if the field is renamed.
        return ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    /** Whether the scanner has asked the camera for a preview frame. */
    private static boolean frameRequested() {
        // The slot is non-null only between the scanner requesting a frame and preview() consuming
        // it.
        return ReflectionHelpers.getField(shadowOf(camera()), "previewCallback") != null;
    }

    /** The camera hands one preview frame to the one-shot callback, which that frame uses up. */
    private static void preview(byte[] frame) {
        Camera camera = camera();
        ShadowCamera shadow = shadowOf(camera);
        Camera.PreviewCallback callback = ReflectionHelpers.getField(shadow, "previewCallback");
        assertTrue("a frame was asked for", callback != null);
        // Cleared before the callback runs, so a request for the next frame made during or after
        // decoding is what sets the slot again; clearing it afterwards would wipe that request and
        // frameRequested() would never turn true.
        ReflectionHelpers.setField(shadow, "previewCallback", null);
        callback.onPreviewFrame(frame, camera);
    }

    /**
     * An NV21 preview frame of the camera's size: grey paper, with a Code 128 barcode of the text (drawn by ZXing's
     * writer) across the middle of the portrait screen. The camera's sensor is landscape, so it sees what the screen
     * shows turned a quarter counter-clockwise.
     */
    private static byte[] frame(String text) {
        Camera.Size size = camera().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 is a w*h luminance plane followed by w*h/2 bytes of interleaved chroma; 128 chroma
        // is neutral, so the frame is grey with luminance 200 as the paper and 20 for the bars.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, 0, w * h, (byte) 200);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        if (text != null) {
            // the screen's picture is h wide and w high
            BitMatrix code = new Code128Writer().encode(text, BarcodeFormat.CODE_128, h / 2, w / 8);
            int left = (h - code.getWidth()) / 2, top = (w - code.getHeight()) / 2;
            for (int row = 0; row < code.getHeight(); row++) {
                for (int col = 0; col < code.getWidth(); col++) {
                    if (code.get(col, row)) {
                        // Rotates screen coordinates into sensor coordinates: screen y (top+row)
                        // becomes sensor x, and screen x (left+col) is reversed into sensor y. For
                        // example, the code's top-left module at screen (left, top) lands at
                        // sensor (top, h-1-left).
                        int x = top + row, y = h - 1 - (left + col);
                        // Only the luminance plane is written, in row-major order, so the index is
                        // x + y*w.
                        nv21[x + y * w] = (byte) 20;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void aCode128FrameReturnsTheNumberToTheQueryTab() {
        QueryHost host = QueryHost.open("13800000801");
        ActivityController<ScanActivity> scan = openScanner(host);
        preview(frame("880312345678"));
        // Decoding runs off the test thread, so the test waits for the activity to finish instead
        // of asserting at once.
        await("the decode", () -> scan.get().isFinishing());

        assertEquals(1, shadowOf(scan.get()).getResultCode());
        Intent result = shadowOf(scan.get()).getResultIntent();
        assertEquals("880312345678", result.getStringExtra("nu"));
        assertEquals("scan", result.getStringExtra("option"));
        Vibrator vibrator = (Vibrator) scan.get().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200L, shadowOf(vibrator).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
        // The Camera is captured before teardown, so the release check uses the same instance
        // whatever the manager holds afterwards.
        Camera camera = camera();
        scan.pause().stop().destroy();
        assertTrue("camera released", shadowOf(camera).isReleased());

        // The query tab fills the number and opens the company list.
        host.deliver(1, 1, result);
        assertEquals("880312345678", text(host.tab, R.id.query_nu));
        Intent picker = nextStarted();
        assertEquals(MyAddrBookActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void aFrameWithoutBarcodeReturnsNothingAndScanningGoesOn() {
        QueryHost host = QueryHost.open("13800000802");
        ActivityController<ScanActivity> scan = openScanner(host);
        preview(frame(null));
        // A frame without a barcode ends in the scanner asking the camera for another frame, which
        // is what frameRequested() detects.
        await("the next frame asked for", ScanBarcodeTest::frameRequested);
        assertFalse(scan.get().isFinishing());

        // Back leaves without a number.
        scan.get().onBackPressed();
        assertTrue(scan.get().isFinishing());
        // Back press leaves result code 0 and no result intent.
        assertEquals(0, shadowOf(scan.get()).getResultCode());
        assertNull(shadowOf(scan.get()).getResultIntent());
    }
}

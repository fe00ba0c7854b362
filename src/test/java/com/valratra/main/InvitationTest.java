/*
 * Checks the invitation screen's QR code for the server's download page, with native graphics so
 * bitmaps hold real pixels. The cached PNG, named from the MD5 of the URL, is deleted first. A
 * first screen must then generate the code, show it and save it, and both the shown image and the
 * file are decoded with ZXing. A second screen must load the saved PNG. Its share button must
 * start a chooser wrapping a send intent whose text is the share string, a space and the URL.
 */
package com.valratra.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.common.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: invite friends with a QR code of the download page, and share it. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationTest {
    /**
     * The URL is built from the running server's base URL, so the expected QR text and the cache
     * file name both follow that server.
     */
    private static final String DOWNLOAD = HostRunner.server().getBaseUrl() + "appdn.jsp";

    /** Reads the code as a generated, upright image (ZXing's pure-barcode mode). */
    private static String decode(Bitmap qr) throws Exception {
        // Copies the bitmap's ARGB pixels row by row, with the width as stride, into the array
        // RGBLuminanceSource expects.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // The PURE_BARCODE hint makes ZXing treat the image as the code alone, upright and
        // unrotated, which holds for a generated bitmap.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    private static String decode(Drawable shown) throws Exception {
        return decode(((BitmapDrawable) shown).getBitmap());
    }

    @Test
    public void qrCodeOfTheDownloadPageIsMadeCachedAndShared() throws Exception {
        File cached = new File(Environment.getExternalStorageDirectory() + "/ekd/pic/",
                "client_" + Md5Utils.md5Utf8(DOWNLOAD) + ".png");
        // Deleting ensures the first screen has to generate the code instead of reading a file
        // left by an earlier run. The result of delete is ignored, so a missing file is fine.
        cached.delete();

        InvitationActivity first = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        assertEquals(DOWNLOAD, decode(((ImageView) first.findViewById(R.id.zxing_img)).getDrawable()));
        assertTrue("kept as a PNG", cached.isFile());
        assertEquals(DOWNLOAD, decode(BitmapFactory.decodeFile(cached.getPath())));

        InvitationActivity next = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        ImageView shown = (ImageView) next.findViewById(R.id.zxing_img);
        // The second screen shows the code only once the PNG has been read back, so the test waits
        // until its drawable is a BitmapDrawable.
        Host.await("the PNG read back", () -> shown.getDrawable() instanceof BitmapDrawable);
        assertEquals("read back from the PNG", DOWNLOAD, decode(shown.getDrawable()));

        next.findViewById(R.id.btn_share).performClick();
        // The chooser is read from the application's shadow rather than the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(next.getString(R.string.share_zx_content) + " " + DOWNLOAD, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

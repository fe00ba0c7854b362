/*
 * Walks the avatar flow across four activities. A tap on the Me tab's head item starts
 * SelectPicPopupWindow for request code 1 with is_crop. The gallery pick is answered with a
 * generated JPEG's Uri, and the picker then starts ImageFactoryActivity with its path. Its confirm
 * returns RESULT_OK and a path, which the picker passes back as result code 1 to the Me tab. The
 * tab then shows a non-cancelable dialog whose positive button uploads to the shared BackendServer
 * and downloads the returned avatar. NATIVE graphics mode makes Canvas, JPEG encoding and decoding
 * produce real pixels, so crop geometry and rotation are checked by colour.
 */
package com.valratra.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.EkdApplication;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.R;
import com.valratra.main.SelectPicPopupWindow;
import com.valratra.server.BackendServer;
import com.valratra.view.photo.CropImageView;
import com.valratra.view.photo.imagefactory.ImageFactoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new avatar: picker, crop screen (frame, rotate, confirm), the confirm dialog and the upload. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarUploadTest {
    /**
     * One BackendServer shared through HostRunner, so counts and stored images are read per phone
     * number or relative to a count taken earlier.
     */
    private final BackendServer server = HostRunner.server();
    /**
     * Overwritten by every openPicker() call with the intent that started the latest picker.
     */
    private Intent pickerIntent;

    @Before
    public void mountStorage() {
        // The picture files live in the app's external files dir, and the flow can check the
        // storage state, so storage is reported as mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void pickedPictureIsCroppedRotatedAndUploadedAsTheAvatar() throws Exception {
        String phone = "13800001201";
        MeTab tab = MeTab.open(phone);
        // A 400x300 picture with the crop screen's rotate used once.
        AbAlertDialogFragment dialog = pickCropAndConfirm(tab, picture(400, 300), true);

        button(dialog, AlertDialog.BUTTON_POSITIVE).performClick();
        // Both conditions are needed: the upload lands on the server first, and the avatar view
        // only gets a 240-pixel-wide bitmap once the returned URL has been downloaded.
        Host.await("upload and avatar", () -> server.image(phone) != null && avatarWidth(tab.me) == 240);

        // the server holds a JPEG of the rotated crop: 4/5 of the short side, the left (red) half now on top
        byte[] jpeg = server.image(phone);
        // FF D8 is the JPEG start-of-image marker.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(240, uploaded.getWidth());
        assertEquals(240, uploaded.getHeight());
        // After the rotation the picture is 300 wide and 400 high, with red in rows below 200. The
        // centred 240 square spans rows 80 to 320, so crop row 40 is picture row 120 (red) and
        // crop row 200 is picture row 280 (blue).
        assertRed(uploaded.getPixel(120, 40));
        assertBlue(uploaded.getPixel(120, 200));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());

        // the avatar is downloaded from the returned URL, which the user info keeps
        String url = EkdApplication.getUserInfo().imgUrl;
        assertEquals(server.user(phone).get("imgUrl"), url);
        // A request ending in the URL's last path segment shows that the avatar was fetched from
        // the server.
        assertFalse(server.requests(url.substring(url.lastIndexOf('/'))).isEmpty());
        assertFalse(tab.me.progressDialog.isShowing());
    }

    @Test
    public void cancellingTheDialogUploadsNothing() throws Exception {
        String phone = "13800001202";
        MeTab tab = MeTab.open(phone);
        // Taken as a count rather than zero because the server is shared with the other tests.
        int uploads = server.requests("addImage.do").size();
        AbAlertDialogFragment dialog = pickCropAndConfirm(tab, picture(400, 300), false);

        button(dialog, AlertDialog.BUTTON_NEGATIVE).performClick();
        // The real sleep gives any background upload thread time to run; idling the main looper
        // then runs whatever it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(uploads, server.requests("addImage.do").size());
        assertNull(server.image(phone));
        // The user info keeps its empty imgUrl, so nothing was stored from a response.
        assertEquals("", EkdApplication.getUserInfo().imgUrl);
    }

    @Test
    public void smallPictureSkipsTheCropScreenAndBackLeavesIt() throws Exception {
        MeTab tab = MeTab.open("13800001203");
        // 60 px is not larger than the minimum: its own path comes back with result code 1
        File small = picture(60, 200);
        SelectPicPopupWindow picker = openPicker(tab);
        // A null here means the picker started nothing more; it answered at once instead.
        assertNull(deliverPick(picker, small));
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(small.getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));

        // a large one opens the crop screen; its back button returns nothing and the picker just closes
        picker = openPicker(tab);
        Intent crop = deliverPick(picker, picture(400, 300)).intent;
        ImageFactoryActivity factory = Host.start(ImageFactoryActivity.class, crop);
        factory.findViewById(R.id.imagefactory_btn_left).performClick();
        assertTrue(factory.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(factory).getResultCode());
        // The crop screen's result is fed to the picker by hand, as Robolectric does not route
        // results between separately started activities.
        shadowOf(picker).receiveResult(crop, shadowOf(factory).getResultCode(), shadowOf(factory).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());

        // a file that is no picture shows nothing; confirm still answers, with the file's own path
        File broken = new File(small.getParentFile(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("no picture".getBytes());
        }
        // A copy of the crop intent with only "path" replaced, so every other extra stays the
        // same.
        factory = Host.start(ImageFactoryActivity.class, new Intent(crop).putExtra("path", broken.getPath()));
        factory.findViewById(R.id.imagefactory_btn_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(factory).getResultCode());
        assertEquals(broken.getPath(), shadowOf(factory).getResultIntent().getStringExtra("path"));

        // a tap outside the panel closes the picker; the panel itself swallows taps
        picker = openPicker(tab);
        // The click on the panel is consumed without finishing the picker.
        picker.findViewById(R.id.pop_layout).performClick();
        assertFalse(picker.isFinishing());
        // A touch at (10,10) no view takes reaches the activity's onTouchEvent, which finishes the
        // picker.
        picker.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cropFrameMovesAndGrowsInsideThePictureAndCameraPhotoIsTurnedOnce() throws Exception {
        MeTab tab = MeTab.open("13800001204");
        SelectPicPopupWindow picker = openPicker(tab);
        ImageFactoryActivity factory = Host.start(ImageFactoryActivity.class, deliverPick(picker, picture(400, 300)).intent);
        CropImageView view = (CropImageView) factory.findViewById(R.id.imagefactory_crop_civ_display);
        assertEquals("裁切图片", ((TextView) factory.findViewById(R.id.title_text)).getText().toString());

        // the frame starts as the centred square (80,30)-(320,270); dragged from inside 150 px left and 100 down
        // (picture pixels) it stops at the picture's left and bottom edges: (0,60)-(240,300)
        drag(view, 200, 150, 50, 250);
        // dragging its right edge 10 px outwards grows it on both sides, square, pushed back inside: 260 wide
        drag(view, 240, 180, 250, 180);
        // A 260 square pushed inside starts at x = 0, so crop x 190 is still red (below 200) and x
        // 210 is blue.
        factory.findViewById(R.id.imagefactory_btn_right).performClick();
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(factory).getResultIntent().getStringExtra("path"));
        assertEquals(260, cropped.getWidth());
        assertEquals(260, cropped.getHeight());
        assertRed(cropped.getPixel(190, 130));
        assertBlue(cropped.getPixel(210, 130));

        // a camera photo comes with is_opera: the crop screen turns it once on opening
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), ImageFactoryActivity.class)
                .putExtra("is_opera", true).putExtra("path", picture(400, 300).getPath());
        ImageFactoryActivity turned = Host.start(ImageFactoryActivity.class, camera);
        CropImageView turnedView = (CropImageView) turned.findViewById(R.id.imagefactory_crop_civ_display);
        // The turn happens on opening and is awaited by the drawable's width becoming 300 (it was
        // 400).
        Host.await("rotation", () -> turnedView.getDrawable().getIntrinsicWidth() == 300);
        turned.findViewById(R.id.imagefactory_btn_right).performClick();
        Bitmap turnedCrop = BitmapFactory.decodeFile(shadowOf(turned).getResultIntent().getStringExtra("path"));
        // Red in the top fifth and blue in the bottom fifth mean the left half ended up on top
        // after one turn; a second turn would move it to the side.
        assertRed(turnedCrop.getPixel(turnedCrop.getWidth() / 2, turnedCrop.getHeight() / 5));
        assertBlue(turnedCrop.getPixel(turnedCrop.getWidth() / 2, turnedCrop.getHeight() * 4 / 5));
    }

    // ------------------------------------------------------------------ the path

    private AbAlertDialogFragment pickCropAndConfirm(MeTab tab, File file, boolean rotate) {
        SelectPicPopupWindow picker = openPicker(tab);
        Intent crop = deliverPick(picker, file).intent;
        assertEquals(ImageFactoryActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("path"));

        ImageFactoryActivity factory = Host.start(ImageFactoryActivity.class, crop);
        CropImageView view = (CropImageView) factory.findViewById(R.id.imagefactory_crop_civ_display);
        View progress = factory.findViewById(R.id.imagefactory_crop_pb_progressbar);
        if (rotate) {
            factory.findViewById(R.id.title_right_button).performClick();
            // The rotation finishes when the drawable is 300 wide and the progress bar is no
            // longer visible.
            Host.await("rotation", () -> view.getDrawable().getIntrinsicWidth() == 300
                    && progress.getVisibility() != View.VISIBLE);
        }
        factory.findViewById(R.id.imagefactory_btn_right).performClick();
        assertTrue(factory.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(factory).getResultCode());

        shadowOf(picker).receiveResult(crop, shadowOf(factory).getResultCode(), shadowOf(factory).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(1, shadowOf(picker).getResultCode());

        // the picker's result reaches the Me tab through the tab host; the dialog follows a second later
        tab.deliverResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The dialog is posted about a second after the result arrives; idling 1100 ms of looper
        // time makes it show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        AbAlertDialogFragment dialog = (AbAlertDialogFragment) tab.me.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(dialog);
        assertFalse(dialog.isCancelable());
        return dialog;
    }

    private SelectPicPopupWindow openPicker(MeTab tab) {
        tab.me.findViewById(R.id.list_item_user_head).performClick();
        // The start comes from tab.main because the Me tab's activities start others through the
        // hosting activity.
        IntentForResult started = MeTab.nextForResult(tab.main);
        assertEquals(1, started.requestCode);
        pickerIntent = started.intent;
        assertEquals(SelectPicPopupWindow.class.getName(), pickerIntent.getComponent().getClassName());
        assertTrue(pickerIntent.getBooleanExtra("is_crop", false));
        return Host.start(SelectPicPopupWindow.class, pickerIntent);
    }

    /** Taps "from the gallery" and answers the gallery with the file's Uri; returns what the picker starts next. */
    private static IntentForResult deliverPick(SelectPicPopupWindow picker, File file) {
        picker.findViewById(R.id.btn_select_photo).performClick();
        // Tapping "from the gallery" hides the popup panel before the gallery is started.
        assertEquals(View.GONE, picker.findViewById(R.id.pop_layout).getVisibility());
        Intent pick = MeTab.nextForResult(picker).intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The gallery's answer is a file Uri, not a content Uri, so the picker has to resolve a
        // plain path.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Null when the picker answered by itself without starting the crop screen.
        return MeTab.nextForResult(picker);
    }

    /** A JPEG in the app's external files dir: left half red, right half blue. */
    private static File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                "pick-" + width + "x" + height + "-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, so colours are checked with the thresholds in assertRed
            // and assertBlue rather than exactly.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** A drag on the crop view between two points given in picture pixels. */
    private static void drag(CropImageView view, float px0, float py0, float px1, float py1) {
        float[] p = {px0, py0, px1, py1};
        // The image matrix maps picture pixels to view coordinates, so the comments in the tests
        // can use picture coordinates.
        view.getImageViewMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, p[2], p[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, p[2], p[3], 0));
        // Half a second of looper time runs anything the view posted on touch-up before the frame
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View button(AbAlertDialogFragment dialog, int which) {
        return ((AlertDialog) dialog.getDialog()).getButton(which);
    }

    private static int avatarWidth(MeManagerActivity me) {
        // -1 when the avatar view still holds a drawable that is not a bitmap.
        return me.avatarView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) me.avatarView.getDrawable()).getBitmap().getWidth() : -1;
    }

    private static void assertRed(int pixel) {
        // The thresholds (above 200 and below 60) allow for JPEG colour bleed; the hex value of
        // the pixel is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.blue(pixel) < 60);
    }

    private static void assertBlue(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }
}

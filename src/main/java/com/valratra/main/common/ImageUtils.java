/*
 * Static helpers for images. They start the pick, capture, crop and filter screens with
 * startActivityForResult, decode and downscale image files, save bitmaps as JPEG under IMAGE_DIR,
 * and fetch bitmaps over HTTP through the CacheManager cache. They also compress a bitmap toward a
 * size budget and draw a view plus a WebView into one bitmap. The four request constants are the
 * codes these launchers pass, so the caller's onActivityResult can tell the results apart.
 * scaleBitmap builds on decodeSampled, and loadBitmap builds on downloadBytes, which builds on
 * readStream.
 */
package com.valratra.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.view.photo.imagefactory.ImageFactoryActivity;
import com.lidroid.xutils.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 图片操作
 * 
 */
public class ImageUtils {

	public static final int PICK_REQUEST = 0;

	public static final int CAPTURE_REQUEST = 1;

	public static final int CROP_REQUEST = 2;

	public static final int FILTER_REQUEST = 3;

	/**
	 * Computed once when the class loads, and it ends in a separator, so takePhoto and
	 * saveToImageDir append file names to it directly.
	 */
	public static final String IMAGE_DIR = Environment.getExternalStorageDirectory().toString() + File.separator + "ekd" + File.separator + "Images" + File.separator;

	/**
	 * 从相册选择图片
	 * 
	 * @param fa
	 *            父activity
	 */
	public static void pickImage(Activity fa) {

		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		fa.startActivityForResult(intent, PICK_REQUEST);
	}

	/**
	 * 拍摄照片 返回照片路径
	 * 
	 * @param fa
	 */
	public static String takePhoto(Activity fa) {

		// The directory has to exist before createFile can make the empty target file inside it.
		SdCardUtils.createDir(IMAGE_DIR);

		// 保存拍摄出来的照片
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		String s = IMAGE_DIR + UUID.randomUUID().toString() + ".jpg";

		File file = SdCardUtils.createFile(s);

		// If the file could not be created, the camera starts without an output target, and the
		// returned path still names that file.
		if (file != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		}

		fa.startActivityForResult(intent, CAPTURE_REQUEST);

		// The path is returned at once, before the camera has written anything there, so the
		// caller keeps it to find the photo when CAPTURE_REQUEST returns.
		return s;
	}

	/**
	 * 进入剪切界面
	 * 
	 * @param path
	 * @param context
	 * @param fa
	 *            父activity
	 */

	public static void cropImage(Context context, Activity fa, String path) {

		Intent intent = new Intent(context, ImageFactoryActivity.class);

		// With a null path the crop screen starts with neither "path" nor "type" set.
		if (path != null) {
			intent.putExtra("path", path);
			intent.putExtra("type", "crop");
		}

		fa.startActivityForResult(intent, CROP_REQUEST);
	}

	/**
	 * 进入滤镜界面
	 * 
	 * @param path
	 * @param context
	 * @param fa
	 */

	public static void filterImage(Context context, Activity fa, String path) {

		Intent intent = new Intent(context, ImageFactoryActivity.class);

		// Set even when path is null, unlike the extras below.
		intent.putExtra("is_opera", true);

		if (path != null) {
			intent.putExtra("path", path);
			intent.putExtra("type", "fliter");
		}

		fa.startActivityForResult(intent, FILTER_REQUEST);
	}

	public static void deleteImageDir() {
		File file = new File(IMAGE_DIR);
		if (file.exists()) {
			SdCardUtils.deleteDir(IMAGE_DIR);
		}

	}

	public static Bitmap decodeFile(String path) {

		return BitmapFactory.decodeFile(path);

	}

	/**
	 * 获取图片 form data
	 * 
	 * @param path
	 *            图片的路径
	 * @param width
	 *            图片压缩后最大宽
	 * @param height
	 *            图片压缩后最大高
	 * @throws Exception
	 */
	public static Bitmap decodeSampled(String path, int width, int height) throws Exception {

		Bitmap bm = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();

			// The first pass reads only the dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);

			int destHeight = o.outHeight;
			int destWidth = o.outWidth;

			double sampleSize = 0.0;
			// Sampling happens only when both sides reach the target. Example: a 1200x800 file
			// with a 300x300 target is wider than tall, so sampleSize is 4.0 and height becomes
			// 200. A 1200x250 file fails the test and is decoded at full size.
			if (destWidth >= width && destHeight >= height) {

				if (destWidth > destHeight) {
					sampleSize = (double) destWidth / width;
					height = (int) (destHeight / sampleSize);
				} else {
					sampleSize = (double) destHeight / height;
					width = (int) (destWidth / sampleSize);
				}
			} else {
				height = destHeight;
				width = destWidth;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Adding 1 keeps this at least 1 when sampleSize is 0. For 4.0 it gives 5, which the
			// decoder may round down to a power of two.
			options.inSampleSize = (int) sampleSize + 1;
			options.inJustDecodeBounds = false;
			options.outHeight = height;
			options.outWidth = width;
			bm = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {

		}
		return bm;
	}

	public static Bundle bitmapSizeBundle(Bitmap bit) {
		Bundle bund = null;
		if (bit != null) {
			bund = new Bundle();
			int bitmapOriginalWidth = bit.getWidth();
			int bitmapOriginalHeight = bit.getHeight();
			bund.putInt("width", bitmapOriginalWidth);
			bund.putInt("height", bitmapOriginalHeight);

		}

		return bund;

	}

	public static boolean isBitmapLargeEnough(Bitmap bit) {

		Bundle bitmapBnd = ImageUtils.bitmapSizeBundle(bit);
		int minBitmapSizeRequired = 60;
		if (bitmapBnd != null) {
			int originalWidth = bitmapBnd.getInt("width");
			int originalHeight = bitmapBnd.getInt("height");

			// Both sides must be strictly over 60 px, so 60x100 gives false, and a null bitmap
			// also gives false because its bundle is null.
			if (originalWidth > minBitmapSizeRequired && originalHeight > minBitmapSizeRequired) {
				return true;
			}
		}
		return false;

	}

	public static Bitmap scaleBitmap(float newWidth, String path, int orientation) throws Exception {

		Bitmap bm = null;

		// If the sampled decode gives null, the method falls back to a full decode, and that
		// bitmap is returned unscaled.
		bm = decodeSampled(path, 300, 300);

		if (bm == null) {

			bm = decodeFile(path);

		} else {

			// Both sides are divided into newWidth. Example: newWidth 150 with a 300x200 bitmap
			// and orientation 1 gives scales 0.5 and 0.75, so the result is 150x150.
			float bitmapOriginalWidth = bm.getWidth() * orientation;
			float bitmapOriginalHeight = bm.getHeight() * orientation;
			float scaleRatioWidth = newWidth / bitmapOriginalWidth;
			float scaleRatioHeight = newWidth / bitmapOriginalHeight;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleRatioWidth, scaleRatioHeight);
			try {
				// If createBitmap throws, the sampled but unscaled bitmap is returned.
				bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
			} catch (Exception e) {

			}

		}

		return bm;
	}

	public static String saveToImageDir(Bitmap mBitmap) {

		// 当外部存储可用的时候
		if (!SdCardUtils.isSdCardAvailable()) {
			// null here means external storage is unavailable and nothing was written.
			return null;
		}

		return saveBitmap(IMAGE_DIR, mBitmap);

	}

	/**
	 * path must end with a separator, because the random file name is appended to it directly. The
	 * image is written as JPEG at quality 100.
	 */
	public static String saveBitmap(String path, Bitmap mBitmap) {

		SdCardUtils.createDir(path);  //创建文件夹

		String destFileName = UUID.randomUUID().toString() + ".jpg";

		String jpgName = path + destFileName;

		File file = SdCardUtils.createFile(jpgName);

		if (file != null) {

			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(jpgName);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			} catch (FileNotFoundException e) {
				file = null;
			} finally {
				try {
					if (fOut != null) {
						fOut.flush();
						fOut.close();
					}
				} catch (IOException e) {
					file = null;
				}
			}
		}

		// null when createFile failed or the stream could not be opened or closed. Otherwise the
		// method returns the full path of the saved file.
		return file != null ? jpgName : null;

	}

	/**
	 * Steps run in this order: optional eviction, cache lookup, download, decode, then cache put.
	 * On any exception or null result the method returns the bundled tab_home_head image instead.
	 */
	public static Bitmap loadBitmap(String url, boolean isForce) {

		Bitmap bitmap = null;

		try {

			// Evicting first makes the lookup below miss, which forces a fresh download.
			if (isForce) {
				CacheManager.getInstance(EkdApplication.getInstance()).removeBitmap(url);
			}

			bitmap = CacheManager.getInstance(EkdApplication.getInstance()).getBitmap(url);

			LogUtils.e("------bitmap-------" + url + "---->" + bitmap);

			if (bitmap != null) {
				return bitmap;
			}

			byte[] bts = downloadBytes(url);
			if (bts != null) {

				bitmap = BitmapFactory.decodeByteArray(bts, 0, bts.length);

				// Only a bitmap that decoded successfully is cached, so a bad download never
				// replaces the default image in the cache.
				if (bitmap != null) {

					// 如果报错 ，不添加缓存
					CacheManager.getInstance(EkdApplication.getInstance()).putBitmap(url, bitmap);
					return bitmap;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("-----1234-------------------" + e.getMessage());
		}

		// 默认图片
		bitmap = BitmapFactory.decodeResource(EkdApplication.getInstance().getResources(), R.drawable.tab_home_head);

		return bitmap;

	}

	public static byte[] downloadBytes(String path) throws IOException {

		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// 设置请求方式和读取超时时间
		conn.setRequestMethod("GET");
		// Only the read timeout is 5 s. For error status codes getInputStream throws, and the
		// IOException reaches the caller.
		conn.setReadTimeout(5000);

		InputStream inStream = conn.getInputStream();

		// 将网络流转换成字节数组
		try {
			// The finally block closes the stream and disconnects only after readStream has
			// drained the whole body.
			return readStream(inStream);
		} finally {
			inStream.close();
			conn.disconnect();
		}
	}

	public static byte[] readStream(InputStream inputStream) throws IOException {

		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bops = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks until end of stream. The input stream is left open for the
		// caller to close.
		while ((len = inputStream.read(buffer)) != -1) {
			bops.write(buffer, 0, len);
		}
		bops.close();

		return bops.toByteArray();
	}

	/**
	 * 压缩到对应图片大小 默认80
	 * 
	 * @param midmap
	 * @param kb
	 * @return
	 */

	public static ByteArrayOutputStream compressToSize(Bitmap midmap, int kb) {

		// Size is measured in whole KB by integer division, so with kb 1 anything up to 2047 bytes
		// is accepted. The loop tries qualities 80, 70 and so on down to 0, nine passes at most,
		// then stops. The result can still exceed kb.
		int quality = 80; // 默认

		// 初始化
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		midmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

		// 质量不能低于0
		while ((baos.toByteArray().length / 1024) > kb && quality >= 0) {

			baos.reset();
			midmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality -= 10;

		}

		return baos;

	}

	/**
	 * Draws view with the whole content of webView below it into one bitmap.
	 */
	public static Bitmap captureView(View view, WebView webView) {
		// With no header view the WebView is drawn from the top of the bitmap.
		int top = view != null ? view.getHeight() : 0;
		int width = Math.max(1, webView.getWidth());
		// Content height is in page units, so it is multiplied by the scale. For example, 2000 at
		// scale 1.5 gives 3000 px, and the visible height is the minimum.
		int webHeight = Math.max(webView.getHeight(), (int) (webView.getContentHeight() * webView.getScale()));
		// Math.max(1, ...) keeps the dimensions above zero, which createBitmap requires.
		Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, top + webHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (view != null) {
			view.draw(canvas);
		}
		// Shifting the canvas after the header is drawn places the WebView directly below it.
		canvas.translate(0, top);
		webView.draw(canvas);
		return bitmap;
	}

	/**
	 * The bitmap as JPEG of the given quality, Base64-encoded.
	 */
	public static String bitmapToBase64(Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// NO_WRAP leaves out line breaks, so the result is one continuous string.
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

}

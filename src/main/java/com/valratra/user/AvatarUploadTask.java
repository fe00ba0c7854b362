/*
 * Runs on the app thread pool. It compresses the chosen bitmap, decodes it back and saves it under
 * the cache directory. It then posts the saved path to the handler, which starts the upload.
 */
package com.valratra.user;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.valratra.main.common.ImageUtils;

import java.io.ByteArrayOutputStream;

class AvatarUploadTask implements Runnable {

	final MeManagerActivity activity;
	private final Handler resultHandler;
	private final Bitmap bitmap;

	AvatarUploadTask(MeManagerActivity activity, Bitmap bitmap, Handler resultHandler) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		ByteArrayOutputStream bos = ImageUtils.compressToSize(bitmap, 100);
		Bitmap newBm = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, bos.toByteArray().length);
		String filePath = activity.getCacheDir().getPath() + "/ekd/imgs/";
		filePath = ImageUtils.saveBitmap(filePath, newBm);
		// An empty path means the save failed. The progress is hidden and an error toast is shown
		// here, and nothing is posted.
		if (TextUtils.isEmpty(filePath)) {
			activity.hideProgress();
			activity.showToastInThread("上传图片出错！");
		} else {
			if (newBm != null) {
				newBm.recycle();
			}
			resultHandler.obtainMessage(1, filePath).sendToTarget();
		}
	}

}

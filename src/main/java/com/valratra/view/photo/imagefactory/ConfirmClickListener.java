/*
 * On confirm, saves the rotated crop to the image directory when a bitmap exists. It returns
 * resultPath under the "path" extra with RESULT_OK, then finishes the editor.
 */
package com.valratra.view.photo.imagefactory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.valratra.main.common.ImageUtils;

class ConfirmClickListener implements View.OnClickListener {
	final ImageFactoryActivity activity;

	ConfirmClickListener(ImageFactoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//转化成图片地址存储; with no image loaded the source path is returned
		Bitmap bitmap = activity.cropPart.getRotatedBitmap();
		if (null != bitmap) {
			activity.resultPath = ImageUtils.saveToImageDir(bitmap);
		}
		Intent data = new Intent();
		// The same "path" key the activity reads its source image from.
		data.putExtra("path", activity.resultPath);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}

/*
 * Crop-and-rotate step of the editor. It decodes a sampled bitmap from a file path into the
 * CropImageView, then creates a CropImageRotator bound to that view and a progress handler, and
 * rotation and the final bitmap both go through that rotator. rotator stays null until a bitmap
 * decodes, so until then rotate90 does nothing and getRotatedBitmap returns null.
 */
package com.valratra.view.photo.imagefactory;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.valratra.main.R;
import com.valratra.main.common.ImageUtils;
import com.valratra.view.photo.CropImageRotator;
import com.valratra.view.photo.CropImageView;

/**
 * 裁切功能.
 * 
 * 
 */
public class CropPart extends ImageFactoryPart {
	/** 裁切显示控件. */
	private CropImageView  cropView;


	private CropImageRotator rotator;
	/** 图片地址 */
	private String path;
	/** 图片bitmap */
	private Bitmap bitmap;
	
	/**
	 * Message codes handled by ProgressHandler.
	 */
	public static final int MSG_SHOW_PROGRESS = 0;
	public static final int MSG_HIDE_PROGRESS = 1;
	
	ProgressBar progressBar ;

	public CropPart(ImageFactoryActivity activity,View parentView) {
		super(activity,parentView);
		this.initViews();
	}

	public void initViews() {
		this.cropView = (CropImageView) this.findView(R.id.imagefactory_crop_civ_display);
		this.progressBar = (ProgressBar) this.findView(R.id.imagefactory_crop_pb_progressbar);
	}

	public void loadImage(String path, int w, int h) throws Exception {
		this.path = path;
		this.bitmap = ImageUtils.decodeSampled(this.path, w, h);
		if (null != bitmap) {
			this.showBitmap(bitmap);
		}
	}

	private void showBitmap(Bitmap bitmap) {
		this.cropView.clear();
		this.cropView.setImageBitmap(bitmap);
		this.cropView.setImageBitmapResetBase(bitmap, true);

		this.rotator = new CropImageRotator(context, cropView,handler);
		this.rotator.setBitmap(bitmap);
	}

	public void rotate90() {
		if (null != rotator) {
			rotator.rotate(90.0F);
		}
	}

	
	/**
	 * Get the image after rotate, or null when no image could be loaded.
	 */
	public Bitmap getRotatedBitmap(){
	    return null == rotator ? null : rotator.getCropBitmap();
	    
	}

	/**
	 * Field initializers run before the constructor body, so handler is already set when
	 * showBitmap passes it to the rotator. It binds to the looper of the thread that creates the
	 * CropPart.
	 */
	Handler handler = new ProgressHandler(this);
}

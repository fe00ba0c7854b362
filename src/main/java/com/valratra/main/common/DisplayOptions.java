/*
 * Each static method builds a new xUtils BitmapUtils image loader from the given Context for one
 * kind of image. Every loader decodes in RGB_565 and keeps memory and disk caching on. The banner
 * and loading loaders also fade each image in over 100 ms. No state is shared between the methods,
 * so the order of calls does not matter.
 */
package com.valratra.main.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;

import com.valratra.main.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * Factory methods that each build a new BitmapUtils for one kind of image. They differ only in the
 * default loading and load-failed drawables and in whether a fade-in is set.
 */
public class DisplayOptions {

	/**
	 * Unlike the factories below, this one uses empty BitmapDrawables as placeholders, so the view
	 * shows nothing while an image loads or after a load fails.
	 */
	public static BitmapUtils defaultOptions(Context mContext) {
		BitmapUtils options = new BitmapUtils(mContext);

		options.configDefaultLoadingImage(new BitmapDrawable()) ;
		options.configDefaultLoadFailedImage(new BitmapDrawable()) ;

		// RGB_565 stores 2 bytes per pixel and drops alpha, so a 1000x1000 image takes about 2 MB
		// instead of the 4 MB it would take as ARGB_8888.
		options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		options.configMemoryCacheEnabled(true);
		options.configDiskCacheEnabled(true);

		return options;

	}
	
	/**
	 * The same drawable resource serves as loading and load-failed image, here and in the factories
	 * below.
	 */
	public static BitmapUtils courierOptions(Context mContext) {
		
		BitmapUtils options = new BitmapUtils(mContext) ;
		options.configDefaultLoadingImage(R.drawable.bg_courie_defaule) ;
		options.configDefaultLoadFailedImage(R.drawable.bg_courie_defaule) ;
		options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		
		options.configMemoryCacheEnabled(true);
		options.configDiskCacheEnabled(true);
		
		return options ;
		
	}
	
	public static BitmapUtils homeHeadOptions(Context mContext) {
	        
	        BitmapUtils options = new BitmapUtils(mContext) ;
	        options.configDefaultLoadingImage(R.drawable.tab_home_head) ;
	        options.configDefaultLoadFailedImage(R.drawable.tab_home_head) ;
	        options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	        
	        options.configMemoryCacheEnabled(true);
	        options.configDiskCacheEnabled(true);
	        
	        return options ;
	        
    }
	
	public static BitmapUtils bannerOptions(Context mContext) {
        
        BitmapUtils options = new BitmapUtils(mContext) ;
        options.configDefaultLoadingImage(R.drawable.banner_img_load) ;
        options.configDefaultLoadFailedImage(R.drawable.banner_img_load) ;
        options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        
        // Alpha runs from fully transparent to fully opaque, and this is the default animation for
        // each image load.
        AlphaAnimation amination = new AlphaAnimation(0.0f, 1.0f) ;
        amination.setDuration(100) ;
        options.configDefaultImageLoadAnimation(amination);
        
        options.configMemoryCacheEnabled(true);
        options.configDiskCacheEnabled(true);
        
        return options ;
        
    }
	
	public static BitmapUtils loadingOptions(Context mContext) {
	        
	        BitmapUtils options = new BitmapUtils(mContext) ;
	        options.configDefaultLoadingImage(R.drawable.bg_loading) ;
	        options.configDefaultLoadFailedImage(R.drawable.bg_loading) ;
	        options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	        
	        AlphaAnimation amination = new AlphaAnimation(0.0f, 1.0f) ;
	        amination.setDuration(100) ;
	        options.configDefaultImageLoadAnimation(amination);
	        
	        options.configMemoryCacheEnabled(true);
	        options.configDiskCacheEnabled(true);
	        
	        return options ;
	        
    }

}

/*
 * Click handler that rotates the image 90 degrees, and does nothing before the crop part exists.
 */
package com.valratra.view.photo.imagefactory;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
	final ImageFactoryActivity activity;
	
	RotateClickListener(ImageFactoryActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.cropPart!=null) activity.cropPart.rotate90();
	}

}

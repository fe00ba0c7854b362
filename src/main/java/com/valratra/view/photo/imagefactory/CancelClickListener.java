/*
 * Click handler that finishes the editor without calling setResult, unlike the back listener.
 */
package com.valratra.view.photo.imagefactory;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final ImageFactoryActivity activity;
	
	CancelClickListener(ImageFactoryActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.finish();
	}

}

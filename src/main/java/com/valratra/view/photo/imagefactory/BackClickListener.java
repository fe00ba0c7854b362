/*
 * Click handler that finishes the editor with RESULT_CANCELED and no result data.
 */
package com.valratra.view.photo.imagefactory;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ImageFactoryActivity activity;
	
	BackClickListener(ImageFactoryActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}

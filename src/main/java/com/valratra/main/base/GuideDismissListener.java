/*
 * Click handler that removes the guide overlay from its frame and records that this screen's guide
 * has been shown.
 */
package com.valratra.main.base;

import android.view.View;
import android.widget.FrameLayout;

import com.valratra.main.common.PrefsUtils;

class GuideDismissListener implements View.OnClickListener {
	final BaseActivity activity;

	GuideDismissListener(BaseActivity baseActivity,
			FrameLayout frameLayout) {
		activity = baseActivity;
		layout = frameLayout;
	}

	private final FrameLayout layout;

	@Override
	public void onClick(View v) {
		layout.removeView(activity.overlayView);
		// The preference key is the class name of the activity's context, so each screen class
		// keeps its own flag.
		PrefsUtils.putBoolean(activity.application, activity.context.getClass().getName(), true);
	}
}

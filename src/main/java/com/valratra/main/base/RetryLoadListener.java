/*
 * Click handler that puts the activity's status view into its loading state and then submits a
 * LOAD_INIT request with an empty id to the activity's refreshHandler.
 */
package com.valratra.main.base;

import android.view.View;

class RetryLoadListener implements View.OnClickListener {
	final BasePullListViewActivity activity;
	
	RetryLoadListener(final BasePullListViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.statusView.showLoading();
		activity.submitRequest("", activity.refreshHandler, BasePullListViewActivity.LOAD_INIT);
	}
}

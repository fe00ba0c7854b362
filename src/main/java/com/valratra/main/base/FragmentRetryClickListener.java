/*
 * Click handler that puts the fragment's status view into its loading state and then submits a
 * LOAD_INIT request with an empty id to the fragment's refreshHandler.
 */
package com.valratra.main.base;

import android.view.View;

class FragmentRetryClickListener implements View.OnClickListener {
	final BasePullListViewFragment fragment;
	
	FragmentRetryClickListener(final BasePullListViewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View view) {
		fragment.statusView.showLoading();
		fragment.submitRequest("", fragment.refreshHandler, BasePullListViewFragment.LOAD_INIT);
	}
}

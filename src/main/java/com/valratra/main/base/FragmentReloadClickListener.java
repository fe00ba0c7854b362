/*
 * Click handler that puts the fragment's status view into its loading state and then submits a
 * LOAD_INIT request with an empty id to the fragment's refreshHandler.
 */
package com.valratra.main.base;

import android.view.View;

class FragmentReloadClickListener implements View.OnClickListener {
	final BasePullListViewFragment fragment;
	
	FragmentReloadClickListener(final BasePullListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		fragment.statusView.showLoading();
		fragment.submitRequest("", fragment.refreshHandler, BasePullListViewFragment.LOAD_INIT);
	}
}

/*
 * Reports the branch behind a newly selected pager page. onPageSelected looks up the same position
 * in the raw branch list, casts it to BranchLocation and passes it to the popup's
 * branchSelectedListener when one is set. Pages must be in list order, and scroll callbacks are
 * ignored.
 */
package com.valratra.main.view;

import android.support.v4.view.ViewPager;

import com.valratra.bean.BranchLocation;

import java.util.List;

class BranchPageChangeListener implements ViewPager.OnPageChangeListener {
	final BranchInfoPopupWindow popup;
	private final List branches;

	BranchPageChangeListener(BranchInfoPopupWindow popup, List branches) {
		this.popup = popup;
		this.branches = branches;
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int position) {
		if (this.popup.branchSelectedListener != null)
			this.popup.branchSelectedListener.onBranchSelected((BranchLocation) this.branches
					.get(position));
	}
}

/*
 * Keeps the guide's indicator dots in step with the pager. On each page selection it gives the
 * selected style to the dot at that position and the unselected style to every other dot; the
 * scroll callbacks do nothing.
 */
package com.valratra.view.introduce;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final GuidePagerHelper helper;

	PageChangeListener(GuidePagerHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < helper.indicators.length; i++) {
			if (i == position)
				helper.indicators[i].setBackgroundResource(helper.selectedRes);
			else
				helper.indicators[i].setBackgroundResource(helper.unselectedRes);
		}
	}
}

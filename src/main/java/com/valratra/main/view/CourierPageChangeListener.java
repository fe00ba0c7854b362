/*
 * Page change handler for a ViewPager of couriers. When page i is selected, it sends element i of
 * the list to the popup listener's onCourierSelected. Pages must line up with list indexes, and
 * the list is raw, so its elements must be CourierLocation.
 */
package com.valratra.main.view;

import android.support.v4.view.ViewPager;

import com.valratra.bean.CourierLocation;

import java.util.List;

//实现OnPageChangeListener接口
class CourierPageChangeListener implements ViewPager.OnPageChangeListener {
	private final List couriers;
	final CourierInfoPopupWindow popup;

	CourierPageChangeListener(CourierInfoPopupWindow courierpopupwindow, List list) {
		popup = courierpopupwindow;
		couriers = list;
	}

	@Override
	public void onPageSelected(int i) {

		// 选中

		if (popup.listener != null) {

			popup.listener.onCourierSelected((CourierLocation) couriers.get(i));
		}

	}

	@Override
	public void onPageScrolled(int i, float f, int j) {

	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

}

/*
 * Serves a fixed list of views as pager pages. It adds a view when its page is needed and removes
 * it when the page goes out of range. A null list counts as zero pages.
 */
package com.valratra.view.introduce;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页面的PagerAdapter，每页是列表中固定的一个View
 */
public class GuideAdapter extends PagerAdapter {
	private List<View> pageViews;

	public GuideAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity check matches
		// them.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		// A view can have one parent only; a page seen again is added back after destroyItem.
		if (view.getParent() != container) {
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the list keeps it, and instantiateItem reattaches it.
		container.removeView((View) object);
	}
}

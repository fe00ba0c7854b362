/*
 * Keeps the pinned title showing the section of the first visible row. As the next section's first
 * row nears the top, it pushes the title up. lastScrollPosition on the activity lets the title
 * reset only when the first visible row changes.
 */
package com.valratra.express;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class SectionScrollListener implements AbsListView.OnScrollListener {

	SectionScrollListener(final ContactActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		
	}

	private final ContactActivity activity;
	
	@Override
	public void onScroll(AbsListView lv, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int section = activity.indexer.getSectionForPosition(firstVisibleItem);
		// Start of the following section. For example, if C starts at 12 and the first visible row
		// is 11, the check below applies.
		int sectionsPosition = 
			activity.indexer.getPositionForSection(section + 1);
		if (firstVisibleItem != this.activity.lastScrollPosition) {
			final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.titleLayout
				.getLayoutParams();
			layoutParams.topMargin = 0;
			this.activity.titleLayout.setLayoutParams(layoutParams);
			this.activity.titleView.setText(String.valueOf(this.activity.alphabet
				.charAt(section)));
		}
		if (sectionsPosition == firstVisibleItem + 1) {
			final View firstChild = lv.getChildAt(0);
			if (firstChild != null) {
				final int sectionHeaderHeight = activity.titleLayout.getHeight();
				final int bottom = firstChild.getBottom();
				final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) activity.titleLayout
						.getLayoutParams();
				// While the first child's bottom is above the title's height, a negative margin
				// slides the title up by the overlap. For example, bottom 30 and height 50 give
				// -20.
				if (bottom < sectionHeaderHeight) {
					layoutParams.topMargin = bottom - sectionHeaderHeight;
					activity.titleLayout.setLayoutParams(layoutParams);
				}
				else {
					if (layoutParams.topMargin != 0) {
						layoutParams.topMargin = 0;
						activity.titleLayout.setLayoutParams(layoutParams);
					}
				}
			}
		}
		this.activity.lastScrollPosition = firstVisibleItem;
	}

}

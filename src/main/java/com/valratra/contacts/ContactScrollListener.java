/*
 * Keeps the pinned title showing the section of the first visible row. As the next section's first
 * row scrolls up beneath the title, it pushes the title up and out.
 */
package com.valratra.contacts;

import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ContactScrollListener implements OnScrollListener {

	final ContactActivity	activity;

	ContactScrollListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Looks up the current section and the row where the next section starts.
		int section = activity.indexer.getSectionForPosition(firstVisibleItem);
		int nextSecPosition = activity.indexer.getPositionForSection(section + 1);
		// The title text and margin are reset only when the first visible row has changed since
		// the last callback.
		if (firstVisibleItem != activity.lastScrollPosition) {

			MarginLayoutParams params = (MarginLayoutParams) activity.titleLayout
					.getLayoutParams();
			params.topMargin = 0;
			activity.titleLayout.setLayoutParams(params);
			// Section numbers come from an indexer built on sectionLetters, so they index that
			// string directly.
			activity.titleText.setText(String.valueOf(activity.sectionLetters
					.charAt(section)));
		}

		// Only when the next section begins at the second visible row does the title need to move.
		if (nextSecPosition == firstVisibleItem + 1) {
			View childView = view.getChildAt(0);
			if (childView != null) {
				int titleHeight = activity.titleLayout.getHeight();
				int bottom = childView.getBottom();
				MarginLayoutParams layoutParams = (MarginLayoutParams) activity.titleLayout
						.getLayoutParams();
				if (bottom < titleHeight) {
					// With a 40 px title and the first child ending at 25 px, topMargin becomes
					// -15, so the title slides up by 15 px.
					float pushedDistance = bottom - titleHeight;
					layoutParams.topMargin = (int) pushedDistance;
					activity.titleLayout.setLayoutParams(layoutParams);
				} else {
					// The margin is reset only when it is not already zero, which avoids needless
					// layout passes.
					if (layoutParams.topMargin != 0) {
						layoutParams.topMargin = 0;
						activity.titleLayout.setLayoutParams(layoutParams);
					}
				}
			}
		}

		// Updated after the checks above so the next call can compare against this one.
		activity.lastScrollPosition = firstVisibleItem;
	}

}

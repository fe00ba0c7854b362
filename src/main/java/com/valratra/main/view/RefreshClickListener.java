package com.valratra.main.view;

import android.view.View;

class RefreshClickListener implements android.view.View.OnClickListener {

	final PullToRefreshListView listView;
	
	RefreshClickListener(PullToRefreshListView pulltorefreshlistview)
	{
		listView = pulltorefreshlistview;
	}

	@Override
	public void onClick(View view) {
		// Load-more starts only when pull loading is on and footerState is neither 1 nor 4. With
		// pull refresh also on, headState must not be 2 either.
		if (listView.pullLoadEnable){
			if (listView.pullRefreshEnable){
				if (listView.footerState != 1
						&& listView.footerState != 4
						&& listView.headState != 2){
					// Set before startLoadMore, so further taps are ignored while it stays 1.
					listView.footerState = 1;
					listView.startLoadMore();
				}
			} else {
				if (listView.footerState != 1
						&& listView.footerState != 4){
					listView.footerState = 1;
					listView.startLoadMore();
				}
			}
		}
	}
}

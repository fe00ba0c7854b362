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
		// Load-more starts only when pull loading is on and footerState is neither FOOTER_LOADING
		// nor FOOTER_FULL_ENDED. With pull refresh also on, headState must not be HEAD_REFRESHING
		// either.
		if (listView.pullLoadEnable){
			if (listView.pullRefreshEnable){
				if (listView.footerState != PullToRefreshListView.FOOTER_LOADING
						&& listView.footerState != PullToRefreshListView.FOOTER_FULL_ENDED
						&& listView.headState != PullToRefreshListView.HEAD_REFRESHING){
					// Set before startLoadMore, so further taps are ignored while it stays
					// FOOTER_LOADING.
					listView.footerState = PullToRefreshListView.FOOTER_LOADING;
					listView.startLoadMore();
				}
			} else {
				if (listView.footerState != PullToRefreshListView.FOOTER_LOADING
						&& listView.footerState != PullToRefreshListView.FOOTER_FULL_ENDED){
					listView.footerState = PullToRefreshListView.FOOTER_LOADING;
					listView.startLoadMore();
				}
			}
		}
	}
}

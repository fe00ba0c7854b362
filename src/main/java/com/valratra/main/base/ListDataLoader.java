/*
 * Adapts BasePullListViewActivity to its LoadDataListener interface. Each callback logs its
 * arguments and calls the activity's loadData with a fixed action: loadRefresh always passes
 * LOAD_PULL_DOWN and loadMore always LOAD_PULL_UP, so the action received is only logged.
 */
package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

class ListDataLoader implements BasePullListViewActivity.LoadDataListener {
	final BasePullListViewActivity activity;
	
    ListDataLoader(final BasePullListViewActivity activity) {
    	this.activity = activity;
    }

	@Override
	public List<ContentItem> loadRefresh(String topId, int action) throws Exception {
		LogUtils.e("topId=========" + topId + " action=" + action);
		return activity.loadData(topId, BasePullListViewActivity.LOAD_PULL_DOWN);
	}
	
	@Override
	public List<ContentItem> loadMore(final String lastId, final int action) throws Exception {
		LogUtils.e("lastId=========" + lastId + " action=" + action);
		// A LOAD_INIT request from the load task arrives here too and is fetched as LOAD_PULL_UP.
		return activity.loadData(lastId, BasePullListViewActivity.LOAD_PULL_UP);
	}
}

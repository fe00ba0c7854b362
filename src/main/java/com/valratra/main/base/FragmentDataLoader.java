/*
 * Adapts BasePullListViewFragment to its LoadDataListener interface. Both callbacks log their
 * arguments and delegate to the fragment's loadData, passing the id and the action through
 * unchanged, so any exception thrown by loadData reaches whoever called the listener.
 */
package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

class FragmentDataLoader implements BasePullListViewFragment.LoadDataListener {
	final BasePullListViewFragment fragment;
	
    FragmentDataLoader(final BasePullListViewFragment fragment) {
    	this.fragment = fragment;
    }

	@Override
	public List<ContentItem> loadRefresh(final String topId, final int action) throws Exception {
		LogUtils.e("topId=========" + topId + " action=" + action);
		return fragment.loadData(topId, action);
	}
	
	@Override
	public List<ContentItem> loadMore(final String lastId, final int action) throws Exception {
		LogUtils.e("lastId=========" + lastId + " action=" + action);
		return fragment.loadData(lastId, action);
	}
}

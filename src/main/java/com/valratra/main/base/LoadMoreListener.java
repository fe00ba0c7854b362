/*
 * Handles the list's load-more gesture for an activity by asking for the items after the last one
 * shown. It reads the id of the adapter's last item and submits a LOAD_PULL_UP request whose
 * result goes to the activity's refreshHandler.
 */
package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.view.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

class LoadMoreListener implements PullToRefreshListView.OnLoadListener {
	final BasePullListViewActivity activity;
    private final ContentListAdapter adapter;

    LoadMoreListener(final BasePullListViewActivity activity, final ContentListAdapter adapter) {
    	this.activity = activity;
    	this.adapter = adapter;
    }

    @Override
    public void onLoad() {
        // With an empty adapter there is no last id, so nothing is requested.
        if (adapter.getCount() >= 1) {
            LogUtils.e("onLoad!!!!!!!!!!!!!!!!!!!!");
            final String lastId = ((ContentItem) adapter.getItem(adapter.getCount() - 1)).getId();
            this.activity.submitRequest(lastId, activity.refreshHandler, BasePullListViewActivity.LOAD_PULL_UP);
        }
    }
}

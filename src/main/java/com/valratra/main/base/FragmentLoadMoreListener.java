/*
 * Handles the list's load-more gesture for a fragment by asking for the items after the last one
 * shown. It reads the id of the adapter's last item and submits a LOAD_PULL_UP request whose
 * result goes to the fragment's refreshHandler.
 */
package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.view.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

class FragmentLoadMoreListener implements PullToRefreshListView.OnLoadListener {
	final BasePullListViewFragment fragment;
    private final ContentListAdapter adapter;

    FragmentLoadMoreListener(final BasePullListViewFragment fragment, final ContentListAdapter adapter) {
    	this.fragment = fragment;
    	this.adapter = adapter;
    }

    @Override
    public void onLoad() {
        // With an empty adapter there is no last id, so nothing is requested.
        if (adapter.getCount() >= 1) {
            LogUtils.e("onLoad!!!!!!!!!!!!!!!!!!!!");
            final String lastId = ((ContentItem) adapter.getItem(adapter.getCount() - 1)).getId();
            fragment.submitRequest(lastId, fragment.refreshHandler, BasePullListViewFragment.LOAD_PULL_UP);
        }
    }
}

/*
 * Handles pull-to-refresh for a fragment by submitting a LOAD_PULL_DOWN request to the fragment's
 * refreshHandler. In PULLTOREFRESH mode the request carries the id of the item at the top of the
 * list; in PULLTOREFRESHCLEAR mode it carries an empty id, and the result handler replaces the
 * whole list in that mode. Any other mode submits nothing.
 */
package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.view.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

class FragmentRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final BasePullListViewFragment fragment;
    private final ContentListAdapter adapter;

    FragmentRefreshListener(final BasePullListViewFragment fragment, final ContentListAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        LogUtils.e("onRefresh!!!!!!!!!!!!!!!!!!!!");
        switch (fragment.refreshMode) {
            case PULLTOREFRESH:
                final ContentItem mContentItem = (ContentItem) adapter.getItem(0);
                if (mContentItem != null) {
                	fragment.submitRequest(mContentItem.getId(), fragment.refreshHandler, BasePullListViewFragment.LOAD_PULL_DOWN);
                } else {
                	// A null first item falls back to the same empty id that PULLTOREFRESHCLEAR
                	// sends.
                	fragment.submitRequest("", fragment.refreshHandler, BasePullListViewFragment.LOAD_PULL_DOWN);
                }
                break;
            case PULLTOREFRESHCLEAR:
            	fragment.submitRequest("", fragment.refreshHandler, BasePullListViewFragment.LOAD_PULL_DOWN);
                break;
            default:
                break;
        }
    }
}

package com.valratra.main.base;

import com.valratra.bean.ContentItem;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.view.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final BasePullListViewActivity activity;
    private final ContentListAdapter adapter;

    PullRefreshListener(final BasePullListViewActivity activity, final ContentListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        LogUtils.e("onRefresh!!!!!!!!!!!!!!!!!!!!");
        // Refresh always submits mode 1.
        switch (activity.refreshMode) {
            case PULLTOREFRESH:
                // PULLTOREFRESH sends the first item's id so the loader can fetch from there. With
                // no first item, an empty id is sent.
                final ContentItem mContentItem = (ContentItem) adapter.getItem(0);
                if (mContentItem != null) {
                    activity.submitRequest(mContentItem.getId(), activity.refreshHandler, BasePullListViewActivity.LOAD_PULL_DOWN);
                } else {
                    activity.submitRequest("", activity.refreshHandler, BasePullListViewActivity.LOAD_PULL_DOWN);
                }
                break;
            case PULLTOREFRESHCLEAR:
                // The list is cleared when the result arrives, so no id is needed.
                activity.submitRequest("", activity.refreshHandler, BasePullListViewActivity.LOAD_PULL_DOWN);
                break;
            default:
                break;
        }
    }
}

/*
 * Applies the outcome of a list load to a fragment's adapter, status view and list footer. A
 * message with what >= 0 carries the items in obj and their count in what; arg1 names the load
 * mode, which decides whether the items replace the list, go on top, or are appended with
 * already-listed ids skipped. A message with what == -1 carries an exception, shown as the status
 * view's error state or as a toast. Every message then updates the list's refresh and load-more
 * state and ends with fragment.onRequestFinished().
 */
package com.valratra.main.base;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbToastUtil;
import com.valratra.bean.ContentItem;
import com.valratra.main.R;
import com.valratra.main.adapter.ContentListAdapter;

import java.util.ArrayList;

class FragmentResultHandler extends Handler {
	final BasePullListViewFragment fragment;
	private final ContentListAdapter<ContentItem> adapter;
	
	FragmentResultHandler(final BasePullListViewFragment fragment, final ContentListAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}
	
    @SuppressWarnings("unchecked")
	@Override
    public void handleMessage(Message msg) {
        // what is the list size, 0 or more; -1 marks a failed load.
        if (msg.what >= 0) {
            ArrayList<ContentItem> array = (ArrayList<ContentItem>) msg.obj;
            switch (msg.arg1) {
                case BasePullListViewFragment.LOAD_PULL_DOWN:
                case BasePullListViewFragment.LOAD_MORE:
                    // An empty top-of-list result stops here: in PULLTOREFRESHCLEAR mode the list
                    // and its cache are emptied, and for LOAD_MORE the status view shows the
                    // no-data message.
                    if (msg.what == 0) {
                        if (fragment.refreshMode == BasePullListViewFragment.RefreshMode.PULLTOREFRESHCLEAR) {
                            adapter.clear();
                            //清空缓存
                            fragment.removeCache();
                        }
                        // fragment.getString needs the fragment to be attached, so the empty
                        // message is set only while getActivity() returns an activity.
                        if (fragment.getActivity() != null) {
                            if (msg.arg1 == BasePullListViewFragment.LOAD_MORE) {
                                fragment.statusView.setEmptyMessage(fragment.getString(R.string.search_data_toast_none));
                                fragment.statusView.showEmpty();
                            }
                        }
                        break;
                    }
                    //隐藏状态View
                    fragment.statusView.showContent();
                    switch (fragment.refreshMode) {
                        case PULLTOREFRESH:
                            // A full page replaces the list: with pageSize 20 and 20 items back,
                            // the old items are dropped. A shorter result is merged at the top
                            // instead.
                            if (msg.what == fragment.pageSize) {
                                adapter.clear();
                                adapter.addItems(array);
                            } else {
                            	// New ids are inserted at the top in the order they came.
                            	int position = 0;
                            	// Example: list [c, d] with result [a, c, b]: a goes in at 0, c is
                            	// skipped, b goes in at 1, giving [a, b, c, d].
                            	for (final ContentItem object : array) {
                                    boolean isadd = false;
                                    // Ids match by compareTo equality. The inner scan sees items
                                    // inserted earlier in this loop, so an id repeated inside the
                                    // result is inserted once.
                                    for (final ContentItem obj : adapter.getItems()) {
                                        if (object.getId().compareTo(obj.getId()) == 0) {
                                            isadd = true;
                                        }
                                    }
                                    if (!isadd) {
                                        adapter.insertItem(position++, object);
                                    }
                                }
                            }
                            break;
                        case PULLTOREFRESHCLEAR:
                            adapter.clear();
                            adapter.addItems(array);
                            break;
                        default:
                            break;
                    }
                    break;
                case BasePullListViewFragment.LOAD_INIT:
                    // The check runs before this result is appended below.
                    if (fragment.adapter.isEmpty()) {
                    	fragment.statusView.showEmpty();
                    }
                    // falls through to append the items
                case BasePullListViewFragment.LOAD_PULL_UP:
                    // Appending skips any item whose id is already listed: list [a, b] with result
                    // [b, c] becomes [a, b, c]. An empty list takes the whole result without
                    // checks.
                    if (adapter.getCount() > 0) {
                        for (ContentItem object : array) {
                            boolean isadd = false;
                            for (ContentItem obj : adapter.getItems()) {
                                if (object.getId().compareTo(obj.getId()) == 0) {
                                    isadd = true;
                                }
                            }
                            if (!isadd) {
                                adapter.addItem(object);
                            }
                        }
                    } else {
                        adapter.addItems(array);
                    }
                    break;
                default:
                    break;
            }
            //保存到缓存
            if (msg.what > 0 && !adapter.isEmpty()) {
                // Only a non-empty result that leaves items in the list is cached, and LOAD_MORE
                // results never are.
                if (msg.arg1 != BasePullListViewFragment.LOAD_MORE) {
                	fragment.saveCache();
                	fragment.setCacheEnabled(fragment.isCacheEnabled());
                }
            }
        } else if (msg.what == -1) {
            // A failed load carries its exception in obj.
            Exception e = (Exception)msg.obj;
            if (fragment.getActivity() != null) {
            	final String errMsg = fragment.getErrorMessage(e);
                // Only a failed initial load uses the full-screen error state; a failed refresh or
                // page load keeps the current list and shows a toast.
                if (msg.arg1 == BasePullListViewFragment.LOAD_INIT) {
                    fragment.statusView.setErrorMessage(errMsg);
                    //显示状态View 网络错误
                    fragment.statusView.showError();
                } else {
                    AbToastUtil.showToast(fragment.getActivity(), errMsg);
                }
            }
        }
        // Footer state: a result shorter than pageSize, e.g. 7 of 20 or 0, marks the list as fully
        // loaded; a full page or a failure (-1) leaves load-more available.
        if (msg.arg1 == BasePullListViewFragment.LOAD_PULL_DOWN || msg.arg1 == BasePullListViewFragment.LOAD_MORE) {
            //更新完成
        	fragment.listView.refreshComplete();
            if (msg.what < fragment.pageSize &&
                    (msg.what > -1)) {
            	fragment.listView.setLoadFull();
            } else {
                //更新完成
            	fragment.listView.loadComplete();
            }
        } else if (msg.arg1 == BasePullListViewFragment.LOAD_PULL_UP || msg.arg1 == BasePullListViewFragment.LOAD_INIT) {
            if (msg.what < fragment.pageSize &&
                    (msg.what > -1)) {
            	fragment.listView.setLoadFull();
            } else {
                //更新完成
            	fragment.listView.loadComplete();
            }
        }
        //获取请求之后
        fragment.onRequestFinished();
    }
}

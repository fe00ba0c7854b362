/*
 * Loads one batch of list items on a worker thread and hands the outcome to a Handler as a
 * Message. It first requires a network connection and a non-null loadDataListener on the activity,
 * then calls loadRefresh or loadMore according to mode. Success sends what = item count with the
 * list in obj; any exception sends what = -1 with the exception in obj. In both cases arg1 holds
 * the mode, so the handler knows which load finished.
 */
package com.valratra.main.base;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Message;

import com.ab.util.AbAppUtil;
import com.valratra.bean.ContentItem;

import java.util.ArrayList;
import java.util.List;

class DataLoadTask implements Runnable {
	final BasePullListViewActivity activity;
	private final Handler handler;
    private final int mode;
    private final String pageId;

    DataLoadTask(final BasePullListViewActivity activity, final int mode, final String pageId, final Handler handler) {
    	this.activity = activity;
    	this.mode = mode;
    	this.pageId = pageId;
    	this.handler = handler;
    }

    @Override
    public void run() {
        List<ContentItem> array = null;
        Message msg = new Message();
        try {
            if (!AbAppUtil.isNetworkAvailable(activity.context)) {
                throw new NetworkErrorException("networkConnected  is false...");
            }
            if (activity.loadDataListener == null) {
                throw new Exception("OnLoadDataLinster  is Null...");
            }
            switch (mode) {
                case BasePullListViewActivity.LOAD_PULL_DOWN:
                case BasePullListViewActivity.LOAD_MORE:
                    // LOAD_PULL_DOWN and LOAD_MORE both fetch through loadRefresh, and the action
                    // passed is always LOAD_PULL_DOWN whatever the mode was.
                    array = activity.loadDataListener.loadRefresh(pageId, BasePullListViewActivity.LOAD_PULL_DOWN);
                    break;
                case BasePullListViewActivity.LOAD_PULL_UP:
                case BasePullListViewActivity.LOAD_INIT:
                	array = activity.loadDataListener.loadMore(pageId, mode);
                    break;
                default:
                    break;
            }
            if (array == null) {
                array = new ArrayList<ContentItem>();
            }
            // A null result, or a mode matching no case, becomes an empty list, so what is 0
            // rather than negative; -1 stays reserved for failures.
            msg.what = array.size();
            msg.obj = array;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -1;
            msg.obj = e;
        }
        msg.arg1 = mode;
        handler.sendMessage(msg);
    }
}

/*
 * Background task for BasePullListViewFragment. It checks the network, fetches a page through the
 * fragment's dataListener, and posts the result to the given handler.
 */
package com.valratra.main.base;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.Message;

import com.ab.util.AbAppUtil;
import com.valratra.bean.ContentItem;

import java.util.ArrayList;
import java.util.List;

class LoadDataRunnable implements Runnable
{
	final BasePullListViewFragment fragment;
	private final int requestType;
	private final String q;
	private final Handler handler;

	LoadDataRunnable(BasePullListViewFragment pullListViewFragment,int page, String q,Handler handler)
	{
		this.fragment=pullListViewFragment;
		this.requestType=page;
		this.q=q;
		this.handler=handler;
	}

	@Override
	public void run()
	{
		List<ContentItem> results = null;
		Message msg = new Message();
		try
		{
			// A missing connection is raised as NetworkErrorException, which getErrorMessage turns
			// into the not-connected text.
			if (!AbAppUtil.isNetworkAvailable(fragment.getActivity()))
			{
				throw new NetworkErrorException("networkConnected  is false...");
			}
			if (fragment.dataListener == null)
			{
				throw new Exception("OnLoadDataLinster  is Null...");
			}
			switch (requestType)
			{
				// Both codes call loadRefresh, and the listener always receives LOAD_PULL_DOWN as
				// the mode.
				case BasePullListViewFragment.LOAD_PULL_DOWN:
				case BasePullListViewFragment.LOAD_MORE:
					results =  fragment.dataListener.loadRefresh(q,BasePullListViewFragment.LOAD_PULL_DOWN);
					break;
				// These codes call loadMore with the original mode. Any other code leaves results
				// null.
				case BasePullListViewFragment.LOAD_PULL_UP:
				case BasePullListViewFragment.LOAD_INIT:
					results = fragment.dataListener.loadMore(q, requestType);
					break;
			}
			if (results == null)
			{
				// A null result becomes an empty list, so what is 0, not -1.
				results = new ArrayList<ContentItem>();
			}
			// what carries the row count, for example 10 for a full page. -1 below marks an error,
			// with the exception in obj.
			msg.what = results.size();
			msg.obj = results;
		} catch (Exception e)
		{
			e.printStackTrace();
			msg.what = -1;
			msg.obj = e;
		}
		// arg1 is set on both paths, so the handler always knows which mode produced the message.
		msg.arg1 = requestType;
		handler.sendMessage(msg);
	}
}

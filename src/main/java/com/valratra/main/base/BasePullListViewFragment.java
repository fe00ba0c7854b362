/*
 * Fragment version of the pull-to-refresh list base. bindAdapter finds mListView in the fragment's
 * view, shows the loading state, installs the refresh and load-more listeners, and sends a
 * LOAD_INIT request. Each request runs on the application thread pool as a LoadDataRunnable, which
 * calls dataListener on that thread. It posts a Message to refreshHandler, with the row count or
 * -1 in what, the list or exception in obj, and the mode in arg1. The cache helpers always use the
 * application instance and skip the cacheEnabled check. dataListener is set in onActivityCreated
 * and refreshHandler in bindAdapter; a request whose runnable finds dataListener null reports an
 * error message.
 */
package com.valratra.main.base;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ab.util.AbAppUtil;
import com.ab.util.AbMd5;
import com.valratra.EkdApplication;
import com.valratra.bean.ContentItem;
import com.valratra.main.R;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.common.CacheManager;
import com.valratra.main.view.PullToRefreshListView;
import com.valratra.main.view.StateViewManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 存在下拉刷新,上拉加载更多的页面基类
 */
public class BasePullListViewFragment extends BaseFragment
{
	/**
	 * 每页的条数
	 */
	public int pageSize=10;
	
	/**
	 * Holds the MD5 digest from setCacheKey, or is empty until then.
	 */
	public String cacheKey="";
	
	/**
	 * 刷新模式，默认为下拉刷新
	 */
	public RefreshMode refreshMode=RefreshMode.PULLTOREFRESH;
	
	/**
	 * The fragment's own saveCache, removeCache and loadCache do not read this flag.
	 */
	public boolean cacheEnabled=false;
	
	Handler refreshHandler;
	ContentListAdapter<ContentItem> adapter;
	public PullToRefreshListView listView;
	public StateViewManager statusView;
	/**
	 * Read directly by LoadDataRunnable on a pool thread, so it must be set before any request
	 * runs.
	 */
	LoadDataListener dataListener;
	
	/**
	 * 是否启用缓存
	 */
	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * 设置是否启用缓存
	 * @param cacheEnabled
	 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * 设置刷新模式
	 * @param refreshMode
	 */
	public void setRefreshMode(RefreshMode refreshMode) {
		this.refreshMode = refreshMode;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The loader is installed here, so a bindAdapter call before this point gives a request
		// that reports an error.
		setLoadDataListener(new FragmentDataLoader(this));
	}
	
	/**
	 * 加载数据
	 */
	public List<ContentItem> loadData(String q,int loadMode) throws Exception
	{
		// Subclasses override this. The base version returns null.
		return null;
	}

	public void setCacheKey(String cacheKey)
	{
		// Same raw key in, same digest out, so equal keys share one cache entry.
		this.cacheKey=AbMd5.MD5(cacheKey);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	/**
	 * 保存 数据到缓存文件
	 */
	public void saveCache()
	{
		LogUtils.e("saveCommentCache:cacheKey="+cacheKey);
		// Writes even when cacheEnabled is false. Needs a bound adapter.
		CacheManager.get(EkdApplication.getInstance()).put(cacheKey, adapter.getItems());
		
	}
	
	/**
	 * 从缓存文件删除数据
	 */
	public void removeCache()
	{
		LogUtils.e("removeCommentCache="+cacheKey);
		CacheManager.get(EkdApplication.getInstance()).remove(cacheKey);
		
	}
	
	/**
	 * 从缓存文件获取数据
	 */
	public  List<ContentItem> loadCache()
	{
		// The stored object is cast to a list without a check.
		return (List<ContentItem>)CacheManager.get(EkdApplication.getInstance()).getAsObject(cacheKey);
	}
	
	/**
	 * 绑定列表数据适配器，并加载数据
	 * @param adapter
	 */
	public void bindAdapter(ContentListAdapter<ContentItem> adapter)
	{
		try
		{
			if(adapter == null)
			{
				throw new Exception("ArrayListAdapter  is null ...");
			}
			this.adapter=adapter;
			initListView(adapter);
			// The first load always sends an empty query with LOAD_INIT.
			requestData(adapter,LOAD_INIT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initListView(ContentListAdapter<ContentItem> adapter)
	{
		// getView() must be non-null, so this is only valid after the fragment's view exists.
		listView = (PullToRefreshListView) getView().findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		
		statusView=new StateViewManager(getActivity(), listView);
		statusView.setLoadingClickListener(loadingRetryListener);
		statusView.setEmptyClickListener(emptyRetryListener);
		statusView.setLoadingMessage(getString(R.string.loading));
		statusView.setEmptyMessage(getString(R.string.empty_message));
		statusView.setErrorMessage(getString(R.string.error_message));
		statusView.showLoading();
		
		// 设置下拉刷新监听器
		listView.setOnRefreshListener(new FragmentRefreshListener(this,adapter));
		// 设置加载更多监听器
		listView.setOnLoadListener(new FragmentLoadMoreListener(this,adapter));
	}
	
	/**
	 * 删除列表项
	 * @param position
	 */
	public void onItemsRemoved(int position)
	{
		// Throws before touching the list if no adapter has been bound.
		if(adapter == null)
		{
			throw new NullPointerException("pullAdapter is null...");
		}
		adapter.removeItem(position);
		
		if(adapter.isEmpty())
		{
			statusView.showEmpty();
		}
	}
	
	/**
	 * 刷新列表，并用当前列表重写缓存
	 */
	public void refreshList()
	{
		// After a redraw, the cache mirrors the list: an empty list deletes the entry, otherwise
		// the current items are written.
		adapter.notifyDataSetChanged();
		if(adapter.isEmpty())
			removeCache();
		else
			saveCache();
	}
	
	/**
	 * 请求数据
	 * @param adapter
	 * @param loadDataMode
	 * @throws Exception
	 */
	private void requestData(ContentListAdapter<ContentItem> adapter,int loadDataMode) throws Exception
	{
		// Replaces any earlier handler. Later requestPage calls post to this one.
		refreshHandler = new FragmentResultHandler(this,adapter);
		submitRequest("", refreshHandler,loadDataMode);
	}
	
	public void onRequestFinished()
	{
	}
	
	/**
	 * 请求指定页数的数据
	 */
	public void requestPage(int loadDataMode)
	{
		// Unlike the activity version, the keyboard is always closed when the fragment is
		// attached.
		if (getActivity()!=null)
			new AbAppUtil().closeSoftInput(getActivity());
		if((refreshHandler != null) && (adapter != null))
		{
			switch (refreshMode)
			{
				case PULLTOREFRESH:
					// Only LOAD_MORE sends the first row's id, so a first row with id "42" gives
					// query "42". Other modes send "".
					if (LOAD_MORE==loadDataMode)
					{
						ContentItem item=adapter.getItem(0);
						if (item!=null)
							submitRequest(item.getId(), refreshHandler,loadDataMode);
						else
							submitRequest("", refreshHandler,loadDataMode);
					}
					else
					{
						submitRequest("", refreshHandler, loadDataMode);
					}
					break;
				case PULLTOREFRESHCLEAR:
					submitRequest("", refreshHandler, loadDataMode);
					break;
			}
			
		}
	}
	
	/**
	 * page carries a LOAD_* code, which LoadDataRunnable copies into the message's arg1.
	 */
	final void submitRequest(String q, Handler handler, int page) 
	{
		EkdApplication.getThreadPool()
				.submit(new LoadDataRunnable(this, page, q, handler));
	}

	public void setLoadDataListener(LoadDataListener loadDataListener)
	{
		this.dataListener = loadDataListener;
	}
	
	
	/**
	 * 根据Exception获取错误信息
	 * @param exception
	 */
	public String getErrorMessage(Exception exception)
	{
		// Any exception type not matched here is formatted with request_data_err and its message.
		if (exception instanceof NetworkErrorException)
		{
			return getString(R.string.network_not_connected);
		} else if (exception instanceof NullPointerException)
		{
			return String.format(getString(R.string.read_data_err),
					exception.getMessage());
		} else if (exception instanceof HttpException) {
			return "网络异常";
		} else if (exception instanceof JSONException)
		{
			return getString(R.string.data_paser_err);
		} else
		{
			return String.format(getString(R.string.request_data_err),
					exception.getMessage());
		}
	}
	
	private View.OnClickListener loadingRetryListener =new FragmentRetryClickListener(this);
	private View.OnClickListener emptyRetryListener=new FragmentReloadClickListener(this);
	
	
	/**
	 * 获取数据的接口回调
	 */
	public interface LoadDataListener
	{
		List<ContentItem> loadRefresh(String q,int loadDataMode) throws Exception;
		List<ContentItem> loadMore(String q,int loadDataMode) throws Exception;
	}
	
	
	/**
	  列表刷新的类型<br/>
	  PULLTOREFRESH 下拉刷新时要保留上一页的数据
	  PULLTOREFRESHCLEAR 下拉刷新时不保留上一页的数据
	 */
	public enum RefreshMode
	{
		PULLTOREFRESH,
		PULLTOREFRESHCLEAR
	}
	
	/**
	 * Codes routed by LoadDataRunnable: 1 and 4 go to loadRefresh, 2 and 3 to loadMore.
	 */
	public static final int LOAD_PULL_DOWN =  1;
	public static final int LOAD_PULL_UP   =  2;
	public static final int LOAD_INIT      =  3;
	public static final int LOAD_MORE      =  4;
	
	public static final String SCAN_QUERY_CACHE_KEY="SCAN_QUERY_CACHE";
	
}

/*
 * Pull-to-refresh list of sender addresses with an add button and long-press deletion. It mirrors
 * the receiver list but queries with the value "1" and uses its own cache key and listener
 * classes. loadData is called by the base class. It returns a non-empty cache on a loadType 3 pass
 * when caching is on, and otherwise fetches from the server. Row taps are wired only when the
 * arguments say send_action. deleteAddress is reached through the helper classes, which receive
 * this fragment.
 */
package com.valratra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.valratra.EkdApplication;
import com.valratra.bean.AddFrequentAddr;
import com.valratra.bean.AddrListResult;
import com.valratra.bean.ContentItem;
import com.valratra.bean.DelfrequntAddr;
import com.valratra.main.R;
import com.valratra.main.adapter.AddressAdapter;
import com.valratra.main.base.BasePullListViewFragment;
import com.valratra.main.common.Constants;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.view.CustomButton;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class SendAddrFragment  extends  BasePullListViewFragment{
	AddressAdapter addressAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.layout_addr_list, null);
	}
	
    /**
     * It looks up the button through getView(), so it must run once the view exists.
     * onActivityCreated calls it and only prints a failure.
     */
    public void setupAddButton() throws Exception{
		CustomButton addButton = (CustomButton)getView().findViewById(R.id.add_addr_btn);
		addButton.setText("添加地址");
		addButton.setBackgroundResource(R.drawable.list_white_item_bg);
		addButton.setOnClickListener(new SendAddClickListener(this));
		addButton.setTextColor(getResources().getColor(R.color.sliding_black));;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			setupAddButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addressAdapter = new AddressAdapter(getActivity());
		setCacheEnabled(true);//设为true时，表示本地缓存生效
		setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
		// The key appends EkdApplication.getUuid(), keeping this list apart from the receiver
		// cache and from other values.
		setCacheKey("send_addr_cache_"+EkdApplication.getUuid());
		bindAdapter(addressAdapter);
		statusView.setEmptyMessage("还没有添加寄件地址！");
		listView.setPullLoadEnable(false);//禁止上拉更多
		listView.setPullRefreshEnable(true);//允许下拉
		listView.setAutoPullLoadEnable(false);//禁止自动更多
		listView.setOnItemLongClickListener(new SendItemLongClickListener(this));
		
		// A missing or empty action leaves rows without a click listener.
		if(getArguments()!=null){
			String action = getArguments().getString("send_action");
			if(TextUtils.isEmpty(action)){				
			}else if(action.equals("send_action")){
				listView.setOnItemClickListener(new SendItemClickListener(this));
			}
		}
	}
	
    @Override    
    public List<ContentItem> loadData(String pageToken_,int loadType) throws Exception {
    	//这里是从网络获取数据，你可以从网络或者其他地方获得pageToken时
    	List<ContentItem> items=null;
	     String url = Constants.GET_FREQUENT_ADDR_URL;
	     // Logs which load pass is running, so the cache-first case can be told apart in logs.
	     LogUtils.e("-----------action----------->"+loadType);
	 	 // Only loadType 3 with caching on tries the cache. An empty or null cache falls through
	 	 // to the network.
	 	 if(loadType==3&&isCacheEnabled()){
			 items=loadCache();//在刚刚开始，就需要去缓存中取
			 if(items!=null&&!items.isEmpty()){
				 LogUtils.e("getCommentLoadMore:cachelist="+items.size());
				 return items;//直接读取缓存中的数据
			 }
		 }
		  items=new ArrayList<ContentItem>();
		  pageSize=300;
	     // The query carries only the value "1", with no page token or size.
	     AddFrequentAddr getAddrs=new AddFrequentAddr("1");
	     ResponseStream rsp = RequestHelper.postCheckSession(getAddrs,url);
	     int status = rsp.getStatusCode();
	     if(status==HttpStatus.SC_OK){
	       String response=rsp.readString();
	       String result=StringUtils.decodeResponse(response);
	       AddrListResult addrResult= AbJsonUtil.fromJson(result, AddrListResult.class);
	       // Rows are built only when the status is numeric and equals "0". Another numeric status
	       // goes to handleError with the reason. A null result or non-numeric status returns an
	       // empty list.
	       if (addrResult!=null&&AbStrUtil.isNumber(addrResult.status)&&addrResult.status.equals("0")){
      			 ArrayList<AddFrequentAddr> addrList = addrResult.results;
      			 for (int i=0;i<addrList.size();i++) {
      				 AddFrequentAddr item=addrList.get(i);
      				items.add(new ContentItem(item.addrId, item));
      			 }
	       }else if (addrResult!=null&&AbStrUtil.isNumber(addrResult.status)){
	    	   app.handleError(Integer.parseInt(addrResult.status),addrResult.reason);
	       }
	     }else {
			app.handleError(status,"");
		}
	    return items;
	    
     }
    
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1006 answered with result code 1 reloads from the first page.
		if(requestCode==1006){
			if(resultCode==1){
				requestPage(1);
			}
		}
	}
    
   /**
    * Starts the target for a result with CLEAR_TOP and the slide-left transition, so replies reach
    * onActivityResult.
    */
   public void startActivityWithAnimation(Class<?> targetActivity, int requestCode, Bundle optionsBundle, Boolean finishCurrent) {
	   	 Intent intent = new Intent(activity, targetActivity);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 if(optionsBundle!=null) intent.putExtras(optionsBundle);
		 startActivityForResult(intent, requestCode);
		 activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
    

/**
	 * 删除个人地址
	 * @param addrId
	 * @param itemPosition
	 */
	public void deleteAddress(final String addrId,final int itemPosition){
		// A progress dialog shows before posting. SendDeleteCallback gets this fragment and the
		// row position.
		showProgress(getString(R.string.loading));
		DelfrequntAddr delAddress = new DelfrequntAddr(addrId);
		String url = Constants.DEL_FREQUENT_ADDR_URL;
		RequestHelper.postJson(delAddress, url, new SendDeleteCallback(this, itemPosition));
	}

  
}

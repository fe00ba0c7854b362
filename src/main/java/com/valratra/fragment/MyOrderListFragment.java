/*
 * Pull-to-refresh list of the user's orders, filtered by a state string from the fragment
 * arguments. loadData is called by the base class. It posts the state and page token to the orders
 * endpoint and wraps each UserOrder in a ContentItem keyed by order id. The click and long-click
 * listener classes read orderAdapter and state from here. A long press can end in deleteOrder,
 * which sends the removal request when the network is up.
 */
package com.valratra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.ContentItem;
import com.valratra.bean.OrderDetaileRequest;
import com.valratra.bean.SearchUserOrderResult;
import com.valratra.bean.UserOrder;
import com.valratra.main.R;
import com.valratra.main.adapter.SendOrderAdapter;
import com.valratra.main.base.BasePullListViewFragment;
import com.valratra.main.common.Constants;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class MyOrderListFragment extends  BasePullListViewFragment{
	
	SendOrderAdapter orderAdapter;
	String state="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments holding "state". It is sent with every load
		// and picks the empty message.
		state = getArguments().getString("state");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.common_pulltorefresh_listview, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		orderAdapter = new SendOrderAdapter(getActivity());
		setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
		bindAdapter(orderAdapter);
		// "1" and "3" each get their own empty-list message; every other state gets the third.
		if(state.equals("1")){
			statusView.setEmptyMessage(getString(R.string.not_found_receiveing));
		}else if(state.equals("3")){
			statusView.setEmptyMessage(getString(R.string.not_found_receiveed));
		}else{
			statusView.setEmptyMessage(getString(R.string.not_found_cancleed));
		}
		listView.setPullLoadEnable(false);//禁止上拉更多
		listView.setPullRefreshEnable(true);//允许下拉
		listView.setAutoPullLoadEnable(false);//禁止自动更多
		listView.setHeaderDividersEnabled(false);//禁止分割线
		// Both listeners read adapter items at position-1, so click positions are one ahead of
		// item indices.
		listView.setOnItemLongClickListener(new OrderLongClickListener(this));
		listView.setOnItemClickListener(new OrderClickListener(this));
	}
	
    @Override    
    public List<ContentItem> loadData(String pageToken_,int loadType) throws Exception {
    	//这里是从网络获取数据，你可以从网络或者其他地方获得pageToken时
    	List<ContentItem> items=new ArrayList<ContentItem>();
		 // loadType and pageSize are sent as strings along with the page token.
		 OrderDetaileRequest request=new OrderDetaileRequest(state,pageToken_,loadType+"",pageSize+"");
		 String url = Constants.GET_USER_ORDERS_URL;
	     ResponseStream rsp = RequestHelper.postCheckSession(request,url);
	     int status = rsp.getStatusCode();
	     // Only an OK response is parsed. A null result or a status other than "0" returns an
	     // empty list with no error call. A non-OK HTTP status goes to app.handleError.
	     if(status==HttpStatus.SC_OK){
	    	   String response=rsp.readString();
		       String result=StringUtils.decodeResponse(response);
		       LogUtils.e("---------result--------------"+result);
		       SearchUserOrderResult detailResult= AbJsonUtil.fromJson(result, SearchUserOrderResult.class);
		       if (detailResult!=null&&detailResult.status.equals("0")){
		    	    List<UserOrder> orderList = detailResult.getResults();
	      			for (int i=0;i<orderList.size();i++) {
	      				UserOrder item=orderList.get(i);
	      				items.add(new ContentItem(item.getOrderId(), item));
	      			}
		       }
	     }else {
			app.handleError(status, "");
		}
		 return items;		
	}
    
   /**
    * Starts the target for a result with CLEAR_TOP and the slide-left transition. The options,
    * when given, become its extras.
    */
   public void startActivityWithAnimation(Class<?> targetActivity, int requestCode, Bundle optionsBundle, Boolean finishCurrent) {
	   	 Intent intent = new Intent(activity, targetActivity);
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 if(optionsBundle!=null) intent.putExtras(optionsBundle);
		 startActivityForResult(intent, requestCode);
		 activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
    

/**
	 * 删除订单
	 * @param orderId
	 */
	public void deleteOrder(final String orderId){
		// Without a network only a dialog is shown and nothing is sent.
		if(isNetworkAvailable()){
			OrderDetaileRequest deleteOrder = new OrderDetaileRequest(orderId);
			String url = Constants.DELETE_ORDER_URL;
			RequestHelper.postWithParams(deleteOrder, url,true,new DeleteOrderCallback(this));
		}else{
			showNetworkDialog();
		}
	}

}

/*
 * Shows one order, passed in as a serialized UserOrder under the "userorder" extra, and lists its
 * tracking events in the pull list provided by BasePullListViewActivity. The "state" extra picks
 * the mode. "1" shows the cancel and call buttons, the waybill entry row and a guide overlay. "3"
 * enables pull-to-refresh and loads tracks from the courier tracking service. Any other value
 * loads the platform's own track records. Both loaders parse the same result type and pass it
 * through fillTracks, while the cancel and waybill updates post asynchronously through
 * RequestHelper with callback objects.
 */
package com.valratra.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbJsonUtil;
import com.ab.util.AbViewHolder;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.ContentItem;
import com.valratra.bean.OrderDetaileRequest;
import com.valratra.bean.QueryOrderRequest;
import com.valratra.bean.SearchUserOrderTrackResult;
import com.valratra.bean.UserOrder;
import com.valratra.bean.UserOrderTracker;
import com.valratra.main.adapter.ContentListAdapter;
import com.valratra.main.adapter.TrackingDetailAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.Constants;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.view.CustomButton;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderDetailActivity extends BasePullListViewActivity implements View.OnClickListener {

	/** The title bar. */
	AbTitleBar titleBar  ;
	
	ImageView courierLogo;
	
	ImageView goQueryButton;
	
	TextView courierNameText;
	
	TextView orderCodeText;
	
	TextView orderTimeText;

	TextView waybillNumText;

	TextView senderAddrText;

	TextView queryNumberText;
	
	TextView receiverAddrText;

    CustomButton cancelButton;
	
	CustomButton callButton;

	UserOrder userOrder;
	
	LinearLayout buttonLayout;

	RelativeLayout queryLayout;

	TrackingDetailAdapter trackAdapter;
	
	Bundle extras ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.my_layout_order_detial);
		/** 初始化  标题栏设置*/
		titleBar = getTitleBar();
		titleBar.setTitleText(getString(R.string.order_detail_title));
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);
		// Any exception during setup ends the activity, including one from showOrderInfo when no
		// order was passed and userOrder stayed null.
		try {
			extras = getIntent().getExtras();
			if (extras != null && extras.containsKey("userorder")) {
				userOrder = (UserOrder) extras.getSerializable("userorder");
			}
			// bindViews must run before showOrderInfo, because showOrderInfo writes into the
			// fields that bindViews looks up.
			bindViews();
			showOrderInfo();
			setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
			trackAdapter = new TrackingDetailAdapter(context);
			bindAdapter(trackAdapter);
			statusView.setEmptyMessage(getString(R.string.notfound_express_msg));
			
			listView.setPullLoadEnable(false);
			listView.setAutoPullLoadEnable(false);
			// Pull-to-refresh is offered only in state "3", the same case in which loadData
			// queries the courier tracking service.
			if(extras!=null && extras.getString("state").equals("3")){
				listView.setPullRefreshEnable(true);
			}else{
				listView.setPullRefreshEnable(false);
			}
			listView.setHeaderDividersEnabled(false);
			listView.setFooterDividersEnabled(false);
			listView.setDividerHeight(0);
		    // In state "1" a guide image is laid over the screen.
		    if(extras!=null && extras.getString("state").equals("1")){	   
				View view=mInflater.inflate(R.layout.fucation_guide_three, null);
				setOverlayView(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@SuppressWarnings("unchecked")
	private void bindViews(){
		courierLogo = (ImageView) findViewById(R.id.m_order_img);
		courierNameText = (TextView) findViewById(R.id.m_order_name);
		orderCodeText = (TextView) findViewById(R.id.m_order_code);
		orderTimeText = (TextView) findViewById(R.id.m_order_time);
		waybillNumText = (TextView) findViewById(R.id.m_order_waybillNum);
		senderAddrText = (TextView) findViewById(R.id.m_order_addr);
		receiverAddrText = (TextView) findViewById(R.id.m_r_order_addr);
		queryNumberText = (TextView) findViewById(R.id.m_order_query_nu);
		goQueryButton = (ImageView) findViewById(R.id.m_order_go_query);
		goQueryButton.setOnClickListener(this);
		cancelButton = (CustomButton) findViewById(R.id.m_order_cancle_btn);
		callButton = (CustomButton) findViewById(R.id.m_order_call_btn);
		buttonLayout = (LinearLayout) findViewById(R.id.m_order_btn_layout);
		queryLayout = (RelativeLayout) findViewById(R.id.m_order_query_layout);
		// The button row starts hidden; showOrderInfo makes it visible again only in state "1".
		buttonLayout.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		cancelButton.setText("取消订单");
		cancelButton.setBackgroundResource(R.drawable.btn_selector_bg);
		cancelButton.setDrawableLeft(R.drawable.cancle_btn);
		cancelButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		callButton.setText("拨打电话");
		callButton.setBackgroundResource(R.drawable.btn_selector_bg);
		callButton.setDrawableLeft(R.drawable.m_phone);
		callButton.setOnClickListener(this);
	}
	
	private void showOrderInfo() {
		if (userOrder.com != null) {
			int logoId = CompanyLogoResolver.getLogoResId(getResources(), userOrder.com);
			// A result of 0 is not a valid resource id, so the layout's default logo stays when
			// the company has no known logo.
			if (logoId != 0) {
				courierLogo.setImageResource(logoId);
			}
		}
		courierNameText.setText(userOrder.getCourierName());
		orderCodeText.setText("订 单 号：" + userOrder.getOrderId());
		orderTimeText.setText("下单时间：" + userOrder.time);
		senderAddrText.setText("寄件地址：" + userOrder.getJ_address());
		receiverAddrText.setText("收件地址：" + userOrder.getD_address());
		// The receiver row is hidden when the order carries no receiver address.
		if(TextUtils.isEmpty(userOrder.getD_address())){
			receiverAddrText.setVisibility(View.GONE);
		}else{
			receiverAddrText.setVisibility(View.VISIBLE);
		}
	
		// State "1" shows the buttons and the waybill entry row and hides the waybill text. Every
		// other state hides both rows.
		if(extras!=null){
		 if(extras.getString("state").equals("1")){
			buttonLayout.setVisibility(View.VISIBLE);
			waybillNumText.setVisibility(View.GONE);
			queryLayout.setVisibility(View.VISIBLE);
		 }else{
			buttonLayout.setVisibility(View.GONE);
			queryLayout.setVisibility(View.GONE);
		 }
		}
		// This runs after the state check, so an order that already has a non-blank waybill shows
		// the waybill row even in state "1".
		if (userOrder.getWaybillNum() == null || TextUtils.isEmpty(userOrder.getWaybillNum().trim())) {
			waybillNumText.setVisibility(View.GONE);
		} else {
			waybillNumText.setVisibility(View.VISIBLE);
			waybillNumText.setText("运 单 号："
					+ userOrder.getWaybillNum());
		}
		// Pressing the keyboard action in the waybill field is handled by
		// OrderNumberEditorListener, which is given this activity.
		queryNumberText.setOnEditorActionListener(new OrderNumberEditorListener(this));
	}
	
	
	@Override
	public List<ContentItem> loadData(String key, int curPage) throws Exception {
        List<ContentItem> items = new ArrayList<ContentItem>();
        this.pageSize = 300;
        
        try {
			if(extras!=null && extras.getString("state").equals("3")){
				return fetchExpressTracks(items);
			}else {
				return fetchOrderTracks(items);
			}
		} catch (Exception e) {
    	    throw e;
		}       
    }
	
	/**
	 * 快递追踪查询
	 * @param items
	 * @return
	 */
	public List<ContentItem> fetchExpressTracks (List<ContentItem> items) throws Exception {
		// The courier query sends the company code, the waybill number, an empty field and the
		// order id.
		ResponseStream rsp = RequestHelper.postCheckSession(new QueryOrderRequest(userOrder.com, userOrder.getWaybillNum(),"" ,userOrder.getOrderId()), 
				Constants.FIND_ORDER_TRACK_INFO_URL);
		int statusCode = rsp.getStatusCode();
		// A non-200 reply is passed to the application's error handler, and the list is returned
		// empty.
		if (statusCode == HttpStatus.SC_OK) {
			String result = StringUtils.decodeResponse(rsp.readString());
			LogUtils.e("------result-------mreceiveOrder-------------->" + result);
			SearchUserOrderTrackResult trackResponse = (SearchUserOrderTrackResult) AbJsonUtil.fromJson(result, SearchUserOrderTrackResult.class);
			// Only a parsed reply with status "0" fills the list; any other status leaves it
			// empty.
			if (trackResponse != null && trackResponse.status.equals("0")) {
				fillTracks(items, trackResponse.getResults());
			}
		} else {
			application.handleError(statusCode, "");
		}
		return items;
	}

	/**
	 * 平台内部轨迹查询
	 * @param items
	 * @return
	 * @throws Exception
     */
	private List<ContentItem> fetchOrderTracks(List<ContentItem> items) throws Exception {
		// The platform query sends only the order id and the string "300".
		ResponseStream rsp = RequestHelper.postCheckSession(new OrderDetaileRequest(userOrder.getOrderId(), "300"),					
				Constants.FIND_ORDERS_TRACK_URL);
		int statusCode = rsp.getStatusCode();
		if (statusCode == HttpStatus.SC_OK) {
			String result = StringUtils.decodeResponse(rsp.readString());
			LogUtils.e("------result-------receiveOrder-------------->" + result);
			SearchUserOrderTrackResult trackResponse = (SearchUserOrderTrackResult) AbJsonUtil.fromJson(result, SearchUserOrderTrackResult.class);
			if (trackResponse != null && trackResponse.status.equals("0")) {
				fillTracks(items, trackResponse.getResults());
			}
		} else {
			application.handleError(statusCode, "");
		}
		return items;
	}

	/**
	 * Sorts the events with TrackerTimeComparator and then reverses them, so they appear in the
	 * opposite order to the comparator's. It then copies each event into a fresh tracker whose
	 * date is filled by setDateTime. isContainsDate is true only for the first event of each date
	 * in that order. For example, two events on one day followed by one on the next give true,
	 * false, true, so the adapter can show each date once.
	 */
	private void fillTracks(List<ContentItem> items, List<UserOrderTracker> results) throws Exception {
		if (results != null && !results.isEmpty()) {
			Collections.sort(results, new TrackerTimeComparator(this));
			Collections.reverse(results);
			Set<String> datefinder = new HashSet<String>();
			for (int i = 0; i < results.size(); i++) {
				final UserOrderTracker v_tracker = new UserOrderTracker();
				v_tracker.setDateTime(results.get(i).time);
				v_tracker.context = results.get(i).context;
				v_tracker.trackId = results.get(i).trackId;
				if (datefinder.contains(v_tracker.date)) {
					v_tracker.isContainsDate = false;
				} else {
					datefinder.add(v_tracker.date);
					v_tracker.isContainsDate = true;
				}
			
				// Each list item is keyed by the event's trackId.
				items.add(new ContentItem(results.get(i).trackId, v_tracker));
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m_order_cancle_btn:
			showCancelDialog();
			break;
		case R.id.m_order_call_btn:
			// Dials the number returned by getCourierId through PhoneUtils.
			PhoneUtils.callPhone(activity, userOrder.getCourierId());
			break;
			
		case R.id.m_order_go_query:
			// An empty waybill field opens ScanActivity with request code 1 and the order id; the
			// scanned number comes back through onActivityResult. A typed number is posted
			// directly.
			if (TextUtils.isEmpty(queryNumberText.getText().toString())) {
				Intent intent =  new Intent(activity, ScanActivity.class);
				Bundle extras = new Bundle();
				extras.putString("orderId", userOrder.getOrderId());
				intent.putExtras(extras);
				startActivityForResult(intent, 1);
			} else {
				try {
					updateOrderInfo(queryNumberText.getText().toString());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	//取消订单
	void updateOrderStatus(UserOrder item, String reason) throws Exception {
		// Shows the progress dialog before the asynchronous post; the result is handled by
		// CancelOrderCallback.
		showProgress(getString(R.string.loading));
		// The cancel request carries the order id, the chosen reason and the courier UUID.
		RequestHelper.postWithParams(new QueryOrderRequest(item.getOrderId(), "1", "4", reason, item.courierUUID)
		, Constants.UPDATE_ORDER_STATUS_URL, true, new CancelOrderCallback(this));
	}
	
	//填写运单号
	void updateOrderInfo(String wayBillNum) throws Exception {
		// The same request shape, with the waybill number added, is posted to the order-info
		// endpoint and handled by CommentAfterOrderCallback.
		RequestHelper.postWithParams(new QueryOrderRequest(userOrder.getOrderId(), "1", "3", "", userOrder.courierUUID, wayBillNum)
				, Constants.UPDATE_ORDER_INFO_URL
				, true, new CommentAfterOrderCallback(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results whose "option" extra is "scan" are used, whatever the request code. A scan
		// without a number shows a failure toast.
		if (data != null && "scan".equals(data.getStringExtra("option"))){
			String wayBillNum = data.getStringExtra("nu");
			if (!TextUtils.isEmpty(wayBillNum)) {
				try {
					updateOrderInfo(wayBillNum);
				} catch (Exception ex){
					ex.printStackTrace();
				}
			} else {
				showToast("扫单失败！");
			}
		}
		
	}
	
	/**
	 * Builds the cancel-reason dialog from the cancle_cause string array. The click listener is
	 * attached after the dialog is shown and receives the adapter so it can read the chosen
	 * reason.
	 */
	private void showCancelDialog() {
		View dialogView = mInflater.inflate(R.layout.cancle_order_main, null);
		ListView cancle_list = (ListView) dialogView.findViewById(R.id.rejectListView);
        CancelCauseAdapter cancelCauseAdapter = new CancelCauseAdapter(context);
			
		String[] orderTypes = context
					.getResources().getStringArray(R.array.cancle_cause);
		ArrayList<String> s = new ArrayList<String>();
		for (int i = 0; i < orderTypes.length; i++) {
			s.add(orderTypes[i]);
		}
		cancelCauseAdapter.setItems(s);
		cancle_list.setAdapter(cancelCauseAdapter);
		AbDialogUtil.showAlertDialog("温馨提示",dialogView);
		cancle_list.setOnItemClickListener(new OrderTypeItemClickListener(this, cancelCauseAdapter));
	}
	
	/**
	 * Lists the cancel reasons as plain strings and reuses recycled rows. AbViewHolder.get caches
	 * the text view lookup on each row.
	 */
	class CancelCauseAdapter extends ContentListAdapter<String> {

		public CancelCauseAdapter(Context ctx) {
			super(ctx);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = OrderDetailActivity.this.mInflater.inflate(
						R.layout.cancle_item, parent, false);
			}
	
			TextView cancle_msg = AbViewHolder.get(convertView, R.id.reject_msg);
			cancle_msg.setText(getItem(position));
		
			return convertView;
		}
		
	}
}

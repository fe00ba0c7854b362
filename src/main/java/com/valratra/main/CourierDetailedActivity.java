/*
 * Shows one courier's profile, its first page of comments and per-speed comment counts, and lets
 * the user follow the courier or phone them. onCreate reads the CourierLocation extra, builds the
 * views in initViews and fills them in bindCourier. The base list machinery calls loadData, which
 * fetches three comments and stores totalResults and countItems. onRequestFinished then reads
 * those two fields to drop the more-footer and to label the speed counts. onClick either toggles
 * the follow flag and announces it through a permission-guarded broadcast, or reports the courier
 * and places a call.
 */
package com.valratra.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.CommentItem;
import com.valratra.bean.CommentListResult;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.KditemsQequest;
import com.valratra.main.adapter.CommentAdapter;
import com.valratra.main.base.BasePhoneActivity;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.common.Constants;
import com.valratra.main.common.DisplayOptions;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.StringUtils;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.view.CustomButton;
import com.valratra.main.view.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 
* 类说明:快递员详情
 */
public class CourierDetailedActivity extends BasePhoneActivity implements View.OnClickListener {

		BitmapUtils imageLoader;
		TextView nameView,distanceView,mobileView,
		receiveCountView,receiveTimeView,companyNameView,branchNameView,scopeView;
		TextView maxSpeedView,mediumSpeedView,smallSpeedView;
		RatingBar ratingBar;
		ImageView headImage;
		CustomButton addButton;
		View footerView;
		CommentAdapter adapter;
		
		LinearLayout advertLayout;
		TextView advertContentView,advertNameView;
		
		/**
		 * Per-speed comment counts from the last successful loadData; null until then.
		 */
		List<CommentListResult.CountItem> countItems;
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setAbContentView(R.layout.courier_detailed_main);
        
    	AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(getString(R.string.courier_detiale_title));

        mAbTitleBar.setLogo(R.drawable.button_selector_back);
        mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
        mAbTitleBar.getTitleTextButton().setTextColor(this.getResources().getColor(R.color.white));
        mAbTitleBar.setLogoLine(R.drawable.line);
        
    	imageLoader=DisplayOptions.courierOptions(context);
    	
    	Bundle bundle = getIntent().getExtras();
    	// Extras are optional here; with none, the views are still built but bindCourier is
    	// skipped.
    	if(bundle!=null){
    		courierLocation=(CourierLocation)bundle.getSerializable("courierLocation");
    	}
    	initViews();
    	
    	if(courierLocation!=null){
    		try {
    			bindCourier();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    public void initViews(){
    	headImage=(ImageView)this.findViewById(R.id.d_user_head);
    	nameView=(TextView)this.findViewById(R.id.d_user_name);
    	ratingBar=(RatingBar)this.findViewById(R.id.d_user_bar);
    	ratingBar.setMax(5);
    	
    	distanceView=(TextView)this.findViewById(R.id.d_distance);
    	mobileView=(TextView)this.findViewById(R.id.d_user_mobile);
    	receiveCountView=(TextView)this.findViewById(R.id.d_receive_count);
    	receiveTimeView=(TextView)this.findViewById(R.id.d_receive_time);
    	companyNameView=(TextView)this.findViewById(R.id.d_commany_name);
    	branchNameView=(TextView)this.findViewById(R.id.d_banch_name);
    	scopeView=(TextView)this.findViewById(R.id.d_scope);
    	
    	advertLayout=(LinearLayout)this.findViewById(R.id.d_advert_layout);
    	advertNameView=(TextView)this.findViewById(R.id.d_advert_name);
    	advertContentView=(TextView)this.findViewById(R.id.d_advert_content);
    	
    	maxSpeedView=(TextView)this.findViewById(R.id.d_max_speed);
    	mediumSpeedView=(TextView)this.findViewById(R.id.d_medile_speed);
    	smallSpeedView=(TextView)this.findViewById(R.id.d_smail_speed);
    	
    	addButton=(CustomButton)this.findViewById(R.id.d_add_courier);
    	addButton.setOnClickListener(this);
    	addButton.setText(getString(R.string.add_courier));
    	addButton.setBackgroundResource(R.drawable.btn_selector_bg);
    	addButton.setDrawableLeft(R.drawable.m_add);
    	
    	CustomButton phoneButton=(CustomButton)this.findViewById(R.id.d_phone);
    	phoneButton.setOnClickListener(this);
    	phoneButton.setText(getString(R.string.phone_order));
    	phoneButton.setBackgroundResource(R.drawable.btn_selector_bg);
    	phoneButton.setDrawableLeft(R.drawable.m_phone);
    	
    	// The comment list is embedded in this screen with pulling disabled, so it shows only the
    	// first page of three; the footer view's click listener handles the rest.
    	this.setRefreshMode(BasePullListViewActivity.RefreshMode.PULLTOREFRESHCLEAR);
    	adapter = new CommentAdapter(context);
    	listView = (PullToRefreshListView) this.findViewById(R.id.mListView);
    	
    	// The footer is added before bindAdapter so it is already in the list when the adapter is
    	// set; onRequestFinished removes it when there are fewer than three comments.
    	footerView = mInflater.inflate(R.layout.common_more_footer, null,false);
		listView.addFooterView(footerView);
    	
    	bindAdapter(adapter);
    	
    	listView.setPullLoadEnable(false);
    	listView.setPullRefreshEnable(false);
    	listView.setFooterDividersEnabled(false);
    	statusView.setEmptyMessage(getString(R.string.not_found_comment_more));
    	
    	footerView.setOnClickListener(new FooterClickListener(this));
    }
    
    public void bindCourier() throws Exception{
    	
    	// The advert block appears only when type, type value and content are all non-empty.
    	if(!StringUtils.isEmpty(courierLocation.infoType)
    			&&!StringUtils.isEmpty(courierLocation.infoTypeValue)
    			&&!StringUtils.isEmpty(courierLocation.content)){
    		advertLayout.setVisibility(View.VISIBLE);
    		advertNameView.setText(courierLocation.infoTypeValue);
    		advertContentView.setText(courierLocation.content);
    	}else{
    		advertLayout.setVisibility(View.GONE);
    	}
    	
    	imageLoader.display(headImage, courierLocation.imgUrl);
    	nameView.setText(courierLocation.getCourierName());
    	
    	// A distance of -1 marks it as unknown and hides the field. Otherwise meters are shown in
    	// km, e.g. 850 becomes 0.85 and is formatted as "0.85km".
    	if(courierLocation.getDistance()!=-1){
    		float dis = courierLocation.getDistance()/1000.0F;
    		
    		DecimalFormat df = new DecimalFormat("##0.00");
    		String disStr = df.format(dis);  
    		distanceView.setVisibility(View.VISIBLE);
    		distanceView.setText(disStr+"km");  		
    	}else{
    		distanceView.setVisibility(View.GONE);
    	}

    	// The courier id is shown as the mobile number and is also the number dialled in onClick.
    	mobileView.setText(courierLocation.getCourierId());
    	receiveCountView.setText(courierLocation.orderNu);
    	
    	// An empty accept time is written back as "0", so it reads "0min".
    	if(StringUtils.isEmpty(courierLocation.acceptTime)){
    		courierLocation.acceptTime="0";
    	}
    	receiveTimeView.setText(courierLocation.acceptTime+"min");
    	
    	
    	companyNameView.setText(courierLocation.getComName());
    	if(!StringUtils.isEmpty(courierLocation.branchName)){
    		branchNameView.setText(courierLocation.branchName);
    	}else{
    		branchNameView.setVisibility(View.GONE);
    	}
    	
    	String scope = courierLocation.getScopeofdelivery();
    	if(StringUtils.isEmpty(scope)){
    		scopeView.setVisibility(View.GONE);
    	}else{
    		scopeView.setVisibility(View.VISIBLE);
    		scopeView.setText(scope);
    	}
    	
		// Delicatedcourier "1" means the courier is already followed, shown with the filled add
		// icon.
		if ("1".equals(courierLocation.getDelicatedcourier())) {
			addButton.setDrawableLeft(R.drawable.m_add_f);
		} else {
			addButton.setDrawableLeft(R.drawable.m_add);
		}
		
		try {
			// An average whose integer part is 0 (e.g. "0.6") is shown as a full 5 stars, anything
			// above 5 is capped at 5, and a null or unparsable score leaves 0 stars.
			float ratingStar = Float.valueOf(courierLocation.averageScore);
			if((int)ratingStar==0){
				ratingStar=5;
			}
			if(ratingStar > 5){
				ratingStar=5;
			}
			ratingBar.setRating(ratingStar);
		} catch (Exception e) {
			ratingBar.setRating(0);
		}
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    	// Stops pending image loads for the head picture once the screen is gone.
    	imageLoader.cancel();
    }
    
    @Override
    public void onRequestFinished() {
		try {
			// With fewer than three comments in total, the first page already holds them all, so
			// the footer is dropped.
			if(totalResults<3){
				listView.removeFooterView(footerView);
			}
	    	
	    	//各类评价条数
	    	if(countItems != null) {
	    		for (CommentListResult.CountItem item : countItems) {
					// Types are matched by their last character: ending in "1" fills the fast
					// label and "2" the average one, and any other type goes to the slow label.
					// For example, a count of 12 is appended as "(12)".
					if (item.estimateType.endsWith("1")) {
						maxSpeedView.setText("速度飞快("+item.nu+")");
					} else if (item.estimateType.endsWith("2")){
						mediumSpeedView.setText("速度一般("+item.nu+")");
					} else {
						smallSpeedView.setText("慢如蜗牛("+item.nu+")");
					}
	    		}
	    	}
	    	
		} catch (Exception e) {
			 e.printStackTrace();
		}
    }

    /**
     * Total comment count reported by the server, set by loadData and read by onRequestFinished; 0
     * until a successful reply.
     */
    private int totalResults = 0;
	@Override
	public List<ContentItem> loadData(String order, int pageStartIndex)
			throws Exception {
		List<ContentItem> datas = new ArrayList<ContentItem>();
		KditemsQequest request = new KditemsQequest(order,
				String.valueOf(pageStartIndex), "3", courierLocation.getCourierId());
		request.courierUUID = courierLocation.UUID;
		ResponseStream response = RequestHelper.postCheckSession(request, Constants.FIND_USER_ESTIMATE_URL);
		int status = response.getStatusCode();
		if (status == HttpStatus.SC_OK) {
			String result = StringUtils.decodeResponse(response.readString());
			LogUtils.e("-------result-------------------"+result);
			
			CommentListResult query = (CommentListResult) AbJsonUtil.fromJson(result,
					CommentListResult.class);

			// Only status "0" stores the total and the counts; a non-numeric total_results makes
			// parseInt throw out of loadData.
			if (query != null && AbStrUtil.isNumber(query.status) && query.status.equals("0")) {
				totalResults = Integer.parseInt(query.total_results);
				
				//各类评价条数
				countItems = query.enu; 
				
				List<CommentItem> results = query.results;
				for (int i = 0; i < results.size(); i++) {
					CommentItem item = results.get(i);
					datas.add(new ContentItem(item.created, item));
				}
			} else {
				if(query != null && AbStrUtil.isNumber(query.status)){
					application.handleError(Integer.parseInt(query.status), query.reason);
				}
			}
		} else {

			application.handleError(status, "");
		}
		return datas;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.d_add_courier:{
				// While offline, neither the icon nor the follow flag changes.
				if(!this.isNetworkAvailable()){
					showToast(R.string.network_not_connected);
					break;
				}
				
				if(courierLocation!=null){
					String state="0";
					// Unfollowing also sets the shared RELOAD_SAVED_COURIERS_FLAG; following
					// leaves it untouched.
					if("1".equals(courierLocation.getDelicatedcourier())){	//已关注，取消
						addButton.setDrawableLeft(R.drawable.m_add);
						courierLocation.setDelicatedcourier("0");
						state="0";
						Constants.RELOAD_SAVED_COURIERS_FLAG = true;
					}else{	//未关注，添加
						addButton.setDrawableLeft(R.drawable.m_add_f);
						courierLocation.setDelicatedcourier("1");
						state="1";
					}
					// The updated courier and its new state ("1" follow, "0" unfollow) go out in a
					// broadcast that only receivers holding the named permission get; the icon and
					// flag have already changed locally.
					Intent intent = new Intent("com.valratra.main.action.add");		//发送广播
					intent.putExtra("courier", courierLocation);
					intent.putExtra("state", state);
					sendBroadcast(intent, "com.valratra.main.permission.BROADCAST");
				}
				break;
			}
			case R.id.d_phone:{
				//提交数据
				this.addReportCourier(courierLocation.getCourierId(),courierLocation.UUID);
				
				// The courier is reported whether or not a call follows; callPlaced is set only
				// when the SIM is ready and the dial goes ahead.
				if(PhoneUtils.isSimReady(context)){
					callPlaced = true;
					PhoneUtils.callPhone(activity, courierLocation.getCourierId());
				}else{
					showToast(getString(R.string.notfound_sim_info));
				}
				break;
			}
		}
	}
	
	

}

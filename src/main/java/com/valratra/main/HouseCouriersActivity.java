/*
 * Lists the user's saved couriers. It posts a request, maps each returned HouseBean to a
 * CourierLocation row, and offers deletion through an asynchronous request. The list is reloaded
 * on resume only when the shared static Constants.RELOAD_SAVED_COURIERS_FLAG is set, and the flag
 * is cleared first so each request triggers one reload.
 */
package com.valratra.main;

import android.os.Bundle;

import com.ab.util.AbJsonUtil;
import com.ab.util.AbStrUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.bean.BaseRequest;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.DeleteHouseCourier;
import com.valratra.bean.HouseBean;
import com.valratra.bean.SearchHouseCourierResult;
import com.valratra.main.adapter.CourierAdapter;
import com.valratra.main.base.BasePullListViewActivity;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.common.Constants;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.util.LogUtils;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

public class HouseCouriersActivity extends BasePullListViewActivity {

	CourierAdapter courierAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.common_pulltorefresh_listview);

		AbTitleBar mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.house_title));

		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);

		courierAdapter = new CourierAdapter(activity);
		// Both pull gestures are disabled below, so loads come only from requestPage, for example
		// in onResume.
		setRefreshMode(RefreshMode.PULLTOREFRESHCLEAR);
		

		bindAdapter(courierAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAutoPullLoadEnable(false);
		statusView.setEmptyMessage(getString(R.string.not_found_house_courier));
		listView.setOnItemClickListener(new HouseCourierItemClickListener(this));
		listView.setOnItemLongClickListener(new HouseCourierLongClickListener(this));

	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(Constants.RELOAD_SAVED_COURIERS_FLAG){
			Constants.RELOAD_SAVED_COURIERS_FLAG=false;
			// Asks the base class to load page 1, which calls loadData and replaces the list
			// contents.
			requestPage(1);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public List<ContentItem> loadData(String keyword, int type)
			throws Exception {
		List<ContentItem> list = new ArrayList<ContentItem>();
		// Large enough that all saved couriers come back as a single page.
		pageSize = 3000;
		
		BaseRequest baseRequest = new BaseRequest();
		ResponseStream response = RequestHelper.postCheckSession(
				baseRequest, Constants.SEARCH_COURIER_URL);
		int retState = response.getStatusCode();
		switch (retState) {
		case HttpStatus.SC_OK:
			String result = StringUtils.decodeResponse(response
					.readString());
			LogUtils.e("---------result----------------"+result);
			SearchHouseCourierResult courierResult = (SearchHouseCourierResult) AbJsonUtil
					.fromJson(result, SearchHouseCourierResult.class);
			// Only a numeric status equal to "0" counts as success. A numeric non-zero status is
			// passed to handleError with the server's reason; a missing or non-numeric status
			// returns an empty list without an error.
			if (courierResult != null && AbStrUtil.isNumber(courierResult.status)&& courierResult.status.equals("0")) {
				CourierLocation courier = null;
				for (HouseBean house : courierResult.results) {
					courier = new CourierLocation();
					courier.setDelicatedcourier(house.delicatedCourier);
					courier.setLocId(house.locId);
					courier.setCourierName(house.courierName);
					courier.setCom(house.com);
					courier.setComName(house.comName);
					courier.status=house.status;
					courier.UUID=house.courierUUID;
					courier.setCourierId(house.courierId);
					courier.imgUrl=house.imgUrl;
					courier.averageScore=house.averageScore;
					courier.orderNu=house.orderNu;
					// An empty accept time is normalised to "0" on the source bean before it is
					// copied, so the row never holds an empty value.
					if(StringUtils.isEmpty(house.acceptTime)){
						house.acceptTime="0";
					}
					courier.acceptTime=house.acceptTime;
					courier.setScopeofdelivery("");
					// A distance of -1 and an empty delivery scope are filled in because this
					// response does not supply them.
					courier.setDistance(-1f);
					// Rows are keyed by location id.
					list.add(new ContentItem(courier.getLocId(), courier));
				}
				return list;
			} else {
				if(courierResult != null && AbStrUtil.isNumber(courierResult.status)){
					application.handleError(Integer.parseInt(courierResult.status), courierResult.reason);
				}
			}
			break;
		default:
			application.handleError(retState, "");
			break;
		}
		return list;
	}
	
	//删除快递员
	public void deleteCourier(final CourierLocation courier,final int position){
		showProgress(getString(R.string.loading));
		DeleteHouseCourier deleteCourier=new DeleteHouseCourier(courier.UUID,courier.getCourierId());
    	RequestHelper.postJson(deleteCourier, Constants.DELETE_COURIER_URL,
    			new DeleteCourierCallback(this,courier,position));
	}
}

/*
 * Adds a post-call prompt to the pull-list base: a subclass sets callPlaced and courierLocation,
 * every onPause sets wasPaused, and the next onResume with both flags true shows a non-cancelable
 * alert naming that courier with a MakeOrderDialogListener.
 */
package com.valratra.main.base;

import android.os.Bundle;

import com.ab.util.AbDialogUtil;
import com.valratra.bean.AddReportCourier;
import com.valratra.bean.CourierLocation;
import com.valratra.main.R;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;

public class BasePhoneActivity extends BasePullListViewActivity{
	
	public boolean callPlaced = false;
	public boolean wasPaused = false;
	public CourierLocation courierLocation;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();
		
		// wasPaused is cleared before showing, so the alert appears once per pause; callPlaced is
		// not reset here, and courierLocation must be non-null whenever it is true.
		if(callPlaced && wasPaused){
			wasPaused = false;
			showCourierAlert(courierLocation);
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		wasPaused = true;
	}

	private void showCourierAlert(CourierLocation item){
		AbDialogUtil.showAlertDialog(context, item.getCourierName(), getString(R.string.make_success_msg) , 
				new MakeOrderDialogListener(this, item)).setCancelable(false);
	}
	
	/**
	 * 
	 * @param name
	 * @param tel
	 */
	public void addReportCourier(String name, String tel){
		// Posts the name and phone number to Constants.ADD_REPORT_COURIER_URL, and
		// ErrorLogCallback receives the response.
		AddReportCourier item = new AddReportCourier(name, tel);
		ErrorLogCallback callback = new ErrorLogCallback(this);
		RequestHelper.postJson(item, Constants.ADD_REPORT_COURIER_URL, callback);
	}
}

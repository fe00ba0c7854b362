/*
 * Click handler that opens CourierDetailedActivity for one courier, storing the courier in a
 * Bundle as a Serializable extra and starting from the popup's activity.
 */
package com.valratra.main.view;

import android.os.Bundle;
import android.view.View;

import com.valratra.bean.CourierLocation;
import com.valratra.main.CourierDetailedActivity;
import com.valratra.main.common.CommonUtils;

class DetailClickListener implements android.view.View.OnClickListener {

	private final CourierLocation courier;
		
	final com.valratra.main.view.CourierInfoPopupWindow.CourierItemView item;
	
	DetailClickListener(com.valratra.main.view.CourierInfoPopupWindow.CourierItemView itemView, CourierLocation courierLocation)
	{
		item = itemView;
		courier = courierLocation;
	}

	@Override
	public void onClick(View view) {
		
		Bundle bundle  = new Bundle();
		// The detail activity must read the courier back under this same "courierLocation" key.
		bundle.putSerializable("courierLocation", courier);
		CommonUtils.startActivityWithExtras(item.popup.activity, CourierDetailedActivity.class, bundle, false);

	}
}

/*
 * Click handler for one courier entry in CourierInfoPopupWindow that passes its courier to the
 * popup listener's onCourierClick, and does nothing when no listener is set.
 */
package com.valratra.main.view;

import android.view.View;

import com.valratra.bean.CourierLocation;

class CourierItemClickListener implements android.view.View.OnClickListener {

	private final CourierLocation courier;
		
	final com.valratra.main.view.CourierInfoPopupWindow.CourierItemView item;
	
	CourierItemClickListener(com.valratra.main.view.CourierInfoPopupWindow.CourierItemView itemView, CourierLocation courierLocation)
	{
		item = itemView;
		courier = courierLocation;
	}

	@Override
	public void onClick(View view) {
		if (item.popup.listener != null) {
			item.popup.listener.onCourierClick(courier);
		}
		
	}
}

/*
 * Click handler for a courier's star toggle. It reads getDelicatedcourier(), switches the star
 * view's background to the other drawable, and sends the opposite value, "0" or "1", to the popup
 * listener's onStarChanged. Without a listener, only the drawable changes.
 */
package com.valratra.main.view;

import android.view.View;
import android.widget.TextView;

import com.valratra.bean.CourierLocation;
import com.valratra.main.R;

class StarClickListener implements android.view.View.OnClickListener {

	private final CourierLocation courier;
		
	final com.valratra.main.view.CourierInfoPopupWindow.CourierItemView item;
	
	private final TextView starView;
	
	StarClickListener(com.valratra.main.view.CourierInfoPopupWindow.CourierItemView itemView, CourierLocation courierLocation, TextView textView)
	{
		item = itemView;
		courier = courierLocation;
		starView = textView;
	}

	@Override
	public void onClick(View view) {
		
		// Any value other than "1", including null, counts as unstarred and sends "1". This method
		// only reads the flag and never writes the new value back to the courier.
		if ("1".equals( courier.getDelicatedcourier() )) {
			starView.setBackgroundResource(R.drawable.m_add);

			if (item.popup.listener != null) {

				item.popup.listener.onStarChanged(courier,"0");
			}
		} else {
			starView.setBackgroundResource(R.drawable.m_add_f);

			if (item.popup.listener != null) {

				item.popup.listener.onStarChanged(courier,"1");
			}
		}
	}
}

/*
 * Forwards a tap on a courier's phone icon to the adapter's OnCourierActionListener, passing the
 * courier bound to that row. With no listener set, the tap does nothing.
 */
package com.valratra.main.adapter;

import android.view.View;

import com.valratra.bean.CourierLocation;

/** listener for courier */
class CourierCallListener implements View.OnClickListener {
    final LocationAdapter adapter;
	private final CourierLocation location;

	CourierCallListener(LocationAdapter locationAdapter,
			CourierLocation location) {
		this.adapter = locationAdapter;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			adapter.listener.onCourierClick(location);
		}
	}
}

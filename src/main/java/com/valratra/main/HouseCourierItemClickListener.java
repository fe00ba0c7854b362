/*
 * Item click handler of the saved-courier list. It maps the list position to the adapter row,
 * reads that row's CourierLocation and passes it to CourierDetailedActivity. Every row's content
 * must be a CourierLocation, or the cast throws.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valratra.bean.CourierLocation;
import com.valratra.main.common.CommonUtils;

/** A tap on a saved courier opens its detail screen. */
class HouseCourierItemClickListener implements AdapterView.OnItemClickListener {
  final HouseCouriersActivity activity;

  HouseCourierItemClickListener(HouseCouriersActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list position is one ahead of the adapter index (the pull-to-refresh header comes first).
    CourierLocation courier = (CourierLocation) activity.courierAdapter.getItem(position - 1).getContent();
    // The courier carries distance -1, which the detail screen takes as "no distance".
    Bundle bundle = new Bundle();
    // The detail screen reads the courier under the key "courierLocation".
    bundle.putSerializable("courierLocation", courier);
    CommonUtils.startActivityWithExtras(activity, CourierDetailedActivity.class, bundle, false);
  }
}

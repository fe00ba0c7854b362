/*
 * Click handler that starts CommontMoreListActivity with the detail screen's courier as its only
 * extra.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;

import com.valratra.main.common.CommonUtils;

/** The "more" footer under the detail screen's comments: opens the full comment list of the courier. */
class FooterClickListener implements View.OnClickListener {
  final CourierDetailedActivity activity;

  FooterClickListener(CourierDetailedActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // CommontMoreListActivity reads the courier under the same key the detail screen got it.
    Bundle bundle = new Bundle();
    // activity.courierLocation is read when the click happens, so the courier that is current at
    // the tap is sent.
    bundle.putSerializable("courierLocation", activity.courierLocation);
    CommonUtils.startActivityWithExtras(activity, CommontMoreListActivity.class, bundle, false);
  }
}

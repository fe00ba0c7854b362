/*
 * Opens a detail page for the tapped entry of NearActivity's list. A courier entry becomes
 * selectedCourier, gets its distance recomputed from the activity's current position, and is
 * passed to CourierDetailedActivity. Any other entry is cast to BranchLocation and passed to
 * BranchPhoneSelectPopuActivity.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.amap.api.maps2d.model.LatLng;
import com.valratra.bean.BranchLocation;
import com.valratra.bean.ContentItem;
import com.valratra.bean.CourierLocation;
import com.valratra.main.common.CommonUtils;

/** A callback when an item in main list was clicked. */
class NearItemClickListener implements OnItemClickListener {
  final NearActivity activity;

  NearItemClickListener(NearActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter index is one less than the list position, so list position 1 reads adapter item
    // 0.
    ContentItem contentItem = activity.adapter.getItem(position - 1);
    Object content = contentItem.getContent();
    if (content != null) {
      if (content instanceof CourierLocation) {
        activity.selectedCourier = (CourierLocation) content;

        LatLng curr = new LatLng(activity.latitude, activity.longitude);
        LatLng target = new LatLng(activity.selectedCourier.getLat(), activity.selectedCourier.getLng());
        float distance = activity.selectedCourier.calculateLineDistance(curr, target);
        // The distance is refreshed before bundling, so the detail page gets it relative to the
        // activity's latitude and longitude at the time of the tap.
        activity.selectedCourier.setDistance(distance);

        Bundle bundle = new Bundle();
        bundle.putSerializable("courierLocation", activity.selectedCourier);
        CommonUtils.startActivityWithExtras(activity.activity, CourierDetailedActivity.class, bundle, false);
      } else {
        BranchLocation branchLocation = (BranchLocation) content;
        Bundle bundle = new Bundle();
        bundle.putSerializable("branchlocation", branchLocation);
        CommonUtils.startActivityWithExtras(activity.activity, BranchPhoneSelectPopuActivity.class, bundle, false);
      }
    }
  }
}

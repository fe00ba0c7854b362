/*
 * Handles the reply to a courier search for NearActivity. On status "0" with couriers found, the
 * list becomes the activity's courierLocations. Each courier gets its straight-line distance from
 * the activity's position and has its marker added directly rather than through the thread pool.
 * Page 1 is then requested.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.amap.api.maps2d.model.LatLng;
import com.valratra.bean.CourierLocation;
import com.valratra.bean.SearchBoundCourierResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when querying couriers boundary success. */
class CourierSearchCallback extends RequestCallBack<String> {
  final NearActivity activity;

  CourierSearchCallback(NearActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.hideProgress();
    if (!TextUtils.isEmpty(responseInfo.result)) {
      SearchBoundCourierResult bbr = (SearchBoundCourierResult) AbJsonUtil.fromJson(responseInfo.result,
          SearchBoundCourierResult.class);
      if (bbr != null) {
        if ("0".equals(bbr.getStatus())) {
          activity.courierLocations = bbr.getResults();
          if (activity.courierLocations != null && !activity.courierLocations.isEmpty()) {
            for (CourierLocation courier : activity.courierLocations) {
              float distance = courier.calculateLineDistance(new LatLng(activity.latitude,
                  activity.longitude), new LatLng(courier.getLat(), courier.getLng()));
              courier.setDistance(distance);
              activity.addCourierMarker(courier);
            }

            activity.requestPage(1);
          } else {
            // With status "0" but no couriers, a click on the top_style view is simulated so that
            // view's own handler runs. A nonzero status or an empty body does nothing beyond
            // hiding progress.
            activity.findViewById(R.id.top_style).performClick();
          }
        }
      }
    }
  }
}

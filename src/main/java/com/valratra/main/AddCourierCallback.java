/*
 * Handles the server reply to adding a courier from NearActivity. On status "0" the courier is
 * marked with the order number through updateCourierState. If the courier popup is showing and the
 * activity's courierAdded flag is set, the popup's star display is refreshed for that courier.
 * Failures are ignored and show no message.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.AddCourierResult;
import com.valratra.bean.CourierLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when add a courier. */
class AddCourierCallback extends RequestCallBack<String> {
  final NearActivity activity;
  private final CourierLocation courierLocation;
  private final String orderNumber;

  AddCourierCallback(NearActivity activity, CourierLocation courierLocation, String orderNumber) {
    this.activity = activity;
    this.courierLocation = courierLocation;
    this.orderNumber = orderNumber;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    if (!TextUtils.isEmpty(responseInfo.result)) {
      AddCourierResult acr = (AddCourierResult) AbJsonUtil.fromJson(responseInfo.result,
          AddCourierResult.class);
      if ("0".equals(acr.getStatus())) {
        activity.updateCourierState(courierLocation.UUID, orderNumber);
        // courierAdded is cleared before the refresh, so a later reply does not refresh the popup
        // again until the flag is set once more.
        if (activity.courierPopup != null && activity.courierPopup.isShowing() && activity.courierAdded) {
          activity.courierAdded = false;
          // Errors from updateCurrentStar are logged and swallowed, so the state update above still
          // holds.
          try {
            activity.courierPopup.updateCurrentStar(courierLocation);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }
}

/*
 * Handles the reply to a delete request for one row of HouseCouriersActivity, holding the courier
 * and its adapter index. The progress indicator is hidden in every case. A failure, an empty body
 * or a status other than "0" changes nothing and shows no message.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.valratra.bean.CourierLocation;
import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when a saved courier is deleted; position is the adapter index of its row. */
class DeleteCourierCallback extends RequestCallBack<String> {
  final HouseCouriersActivity activity;
  private final CourierLocation courier;
  private final int position;

  DeleteCourierCallback(HouseCouriersActivity activity, CourierLocation courier, int position) {
    this.activity = activity;
    this.courier = courier;
    this.position = position;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.hideProgress();
    if (!TextUtils.isEmpty(responseInfo.result)) {
      String status = CommonUtils.getJsonValue(responseInfo.result, "status");
      // Only status "0" removes the row; anything else leaves the list as it was.
      if (!TextUtils.isEmpty(status) && status.equals("0")) {
        // The deleted courier is no longer a saved one.
        courier.setDelicatedcourier("0");
        // position was fixed when the long press happened, so it names the right row only if the
        // list has not changed since then.
        activity.onItemsRemoved(position);
        activity.showToast("删除成功！");
      }
    }
  }
}

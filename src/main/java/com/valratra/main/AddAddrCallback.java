/*
 * Handles the server reply to an add-address request made by AddAddrActivity, hiding its progress
 * indicator whenever a reply or a failure arrives.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when add an address. */
class AddAddrCallback extends RequestCallBack<String> {
  final AddAddrActivity activity;

  AddAddrCallback(AddAddrActivity activity) {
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
      String status = CommonUtils.getJsonValue(responseInfo.result, "status");
      // Only status "0" counts as success. Any other status, a missing status or an empty body
      // leaves the page open and shows no message.
      if (!TextUtils.isEmpty(status) && status.equals("0")) {
        activity.showToast(activity.getString(R.string.add_success));
  
        activity.setResult(activity.action);
        activity.finish();
      }
    }
  }

}

/*
 * Handles the reply to an order update from OrderDetailActivity. On a JSON status of "0" the
 * courier comment page opens with the current userOrder and the detail page closes. Any other
 * status shows a retry message and keeps the page, while an empty body does nothing.
 */
package com.valratra.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback for updating the order; on success the courier comment page is opened. */
class CommentAfterOrderCallback extends RequestCallBack<String> {
  final OrderDetailActivity activity;

  CommentAfterOrderCallback(OrderDetailActivity activity) {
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
      if (!TextUtils.isEmpty(status) && status.equals("0")) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userorder", activity.userOrder);
        CommonUtils.startActivityWithExtras(activity.activity,
            CommentCourierActivity.class, bundle, false);

        // The page returns result code 1 with flag "lanjian", the same code CancelOrderCallback
        // uses with "cancle", so the caller reads the flag to tell them apart.
        Intent it = new Intent();
        it.putExtra("flag","lanjian");
        activity.setResult(1,it);
        activity.finish();
      } else {
        activity.showToast("请稍后再试！");
      }
    }
  }

}

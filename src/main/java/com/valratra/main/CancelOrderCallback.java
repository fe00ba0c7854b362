/*
 * Handles the reply to an order cancellation from OrderDetailActivity. The progress indicator is
 * hidden in both outcomes, and a network failure shows a retry message.
 */
package com.valratra.main;

import android.content.Intent;
import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.UpdateOrderState;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when cancel an order. */
class CancelOrderCallback extends RequestCallBack<String> {
  final OrderDetailActivity activity;

  CancelOrderCallback(OrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
    activity.showToast("订单取消失败，请重新尝试！");
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.hideProgress();

    if (!TextUtils.isEmpty(responseInfo.result)) {
      UpdateOrderState uos = (UpdateOrderState) AbJsonUtil.fromJson(responseInfo.result, UpdateOrderState.class);
      // On status "0" the page returns result code 1 with flag "cancle". CommentAfterOrderCallback
      // uses the same code with a different flag, so the caller must read the flag to tell the two
      // apart.
      if(uos.getStatus().equals("0")) {
        activity.showToast("取消成功");
        Intent it = new Intent();
        it.putExtra("flag","cancle");
        activity.setResult(1,it);
        activity.finish();
      }
    }
  }
}

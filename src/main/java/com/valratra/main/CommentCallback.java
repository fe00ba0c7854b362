/*
 * Handles the reply to one comment request for a CommentCourierActivity. The progress indicator is
 * hidden in every case. On success the screen shows a toast and closes.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when a comment on a courier is sent; on success the comment page closes. */
class CommentCallback extends RequestCallBack<String> {
  final CommentCourierActivity activity;

  CommentCallback(CommentCourierActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    activity.hideProgress();
    // An empty body hides the progress indicator but shows no message and keeps the page open.
    if (!TextUtils.isEmpty(responseInfo.result)) {
      String status = CommonUtils.getJsonValue(responseInfo.result, "status");
      // Only the exact status "0" counts as success. A missing status or any other value shows the
      // retry toast instead.
      if (!TextUtils.isEmpty(status) && status.equals("0")) {
        activity.showToast("评论成功！");
        activity.finish();
      } else {
        activity.showToast("请稍后再试！");
      }
    }
  }
}

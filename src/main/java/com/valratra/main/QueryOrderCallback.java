/*
 * First step of an order lookup from QueryOrderTabActivity, in which the reply names the courier
 * company for the entered number. On status "0" a QueryOrderRequest with that company and the
 * activity's queryNumber is posted to Constants.KDXQ_URL. ExpressQueryCallback then handles the
 * second reply.
 */
package com.valratra.main;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.QueryOrderRequest;
import com.valratra.bean.SearchResult;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** A callback when search company for this order. */
class QueryOrderCallback extends RequestCallBack<String> {
  final QueryOrderTabActivity activity;

  QueryOrderCallback(QueryOrderTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    if(!TextUtils.isEmpty(responseInfo.result)) {
      SearchResult result = (SearchResult) AbJsonUtil.fromJson(responseInfo.result, SearchResult.class);
      if(result != null && "0".equals(result.getStatus())) {
        final QueryOrderRequest order = new QueryOrderRequest(result.getCom(), activity.queryNumber);
        // Progress stays visible on this path, and ExpressQueryCallback hides it when the second
        // reply arrives.
        RequestHelper.postJson(order, Constants.KDXQ_URL,
            new ExpressQueryCallback(this));
      } else {
        activity.showToast(activity.getString(R.string.check_order_msg));
        activity.hideProgress();
      }
    } else {
      // An empty body ends the lookup with no message.
      activity.hideProgress();
    }
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    activity.hideProgress();
    activity.showToast(activity.getString(R.string.query_server_err));
  }
}

/*
 * Second step of an order lookup begun by QueryOrderCallback, and it drives that callback's
 * activity. The tracking reply is parsed as Express, and on status "0" the callback builds
 * pendingIntent for ExpressDetialActivity. It then starts that intent for result with request code
 * 200 and clears the inputs. An empty body shows the check-order message, while a parsed reply
 * with another status only hides progress.
 */
package com.valratra.main;

import android.content.Intent;
import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.Express;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ExpressQueryCallback extends RequestCallBack<String> {
  final QueryOrderCallback parent;

  ExpressQueryCallback(QueryOrderCallback parent) {
    this.parent = parent;
  }

  @Override
  public void onFailure(HttpException error, String msg) {
    parent.activity.hideProgress();
    parent.activity.showToast(parent.activity.getString(R.string.query_server_err));
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo) {
    parent.activity.hideProgress();
    if (!TextUtils.isEmpty(responseInfo.result)) {
      Express er = (Express) AbJsonUtil.fromJson(responseInfo.result, Express.class);
      if (er != null && "0".equals(er.getStatus())) {
        if (er == null || er.getRoute() == null || er.getRoute().size() <= 0) {
          // The intent is built the same way whether or not the route has entries, so the detail
          // page opens even when there are no tracking steps.
          parent.activity.pendingIntent = new Intent();
          // This runs before requestParams are copied into the intent, so any change it makes is
          // carried along. The company is the one the server found for the number, so the detail
          // can query it again.
          parent.activity.prepareCompanyQuery(responseInfo.result, er.getCom());
          parent.activity.pendingIntent.putExtras(parent.activity.requestParams);
          parent.activity.pendingIntent.setClass(parent.activity.context, ExpressDetialActivity.class);
        } else {
          parent.activity.pendingIntent = new Intent();
          parent.activity.prepareCompanyQuery(responseInfo.result, er.getCom());
          parent.activity.pendingIntent.putExtras(parent.activity.requestParams);
          parent.activity.pendingIntent.setClass(parent.activity.context, ExpressDetialActivity.class);
        }

        parent.activity.startActivityForResult(parent.activity.pendingIntent, 200);
        // The inputs are cleared only after the intent is handed over, and by then requestParams
        // has already been copied into it through putExtras.
        parent.activity.clearInputs();
      }
    } else {
      parent.activity.showToast(parent.activity.getString(R.string.check_order_msg));
    }
  }
}

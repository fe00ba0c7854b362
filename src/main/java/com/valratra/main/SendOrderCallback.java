/*
 * Handles the reply to a send-order request for MakeOrderActivity. The progress indicator is
 * hidden on both success and failure. An empty body only hides it. Status "0" marks success and
 * starts the follow-up steps below. Any other status or an HTTP failure shows the failure toast.
 */
package com.valratra.main;

import android.content.Intent;
import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.ActivityStack;
import com.valratra.bean.SendOrderResult;
import com.valratra.main.common.CacheManager;
import com.valratra.main.common.Constants;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SendOrderCallback extends RequestCallBack<String> {
    final MakeOrderActivity activity;
    private final String addressKey;

    SendOrderCallback(MakeOrderActivity activity, String addressKey) {
        this.activity = activity;
        this.addressKey = addressKey;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        activity.hideProgress();
        if (!TextUtils.isEmpty(responseInfo.result)) {
            final SendOrderResult sendOrderResult = (SendOrderResult) AbJsonUtil.fromJson(responseInfo.result, SendOrderResult.class);
            // Status "0" means success. The pending-order list is flagged for reload, and the used
            // address key is cached as the default "def_sendaddr".
            if (sendOrderResult.getStatus().equals("0")) {
                try {
                    activity.showToast(activity.getString(R.string.send_order_success));
                    Constants.RELOAD_PENDING_ORDERS_FLAG = true;
                    CacheManager.getInstance(activity.context).put("def_sendaddr", addressKey);
                    Intent intent = new Intent("com.valratra.main.action.make");
                    // Receivers of the make-order broadcast must hold this permission.
                    activity.sendBroadcast(intent, "com.valratra.main.permission.BROADCAST");
                    MainActivity.refreshMine();
                    // The activity is popped from ActivityStack before finish, so the stack does
                    // not keep a finished screen.
                    ActivityStack.getInstance().popActivity();
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.showToast(activity.getString(R.string.send_order_faile));
            }
        }
    }

    @Override
    public void onFailure(HttpException e, String s) {
        activity.hideProgress();
        activity.showToast(activity.getString(R.string.send_order_faile));
    }
}

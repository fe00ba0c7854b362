/*
 * Handles the response to a user info update request. Both outcomes first hide the activity's
 * progress indicator. On success the JSON body is parsed into UserInfo and, when its status is
 * "0", the new UUID and session token are stored in EkdApplication and a toast panel is shown
 * whose dismissal logs the user out.
 */
package com.valratra.main.base;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class UpdateInfoCallback extends RequestCallBack<String> {
	final BaseLoginRegActivity activity;
	
    UpdateInfoCallback(final BaseLoginRegActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // A failure only hides the progress indicator; nothing is reported to the user.
        activity.hideProgress();
    }
    
    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
        activity.hideProgress();
        UserInfo user = (UserInfo) AbJsonUtil.fromJson(responseInfo.result, UserInfo.class);
        if (user != null) {
        	LogUtils.e("-----------------form---" + user);
            // A null parse result, an empty status or any status other than "0" leaves the stored
            // session unchanged and shows nothing.
            if (!TextUtils.isEmpty(user.status) && user.status.equals("0")) {
            	EkdApplication.setUuid(user.UUID);
                EkdApplication.setSessionToken(user.session_token);
            	// Storing the new UUID and token before showing the panel means they are already
            	// saved by the time dismissing the panel logs the user out.
            	activity.showToastPanel("修改完成！", new ModifyDismissListener(this));
            }
        }
    }
}

/*
 * Handles the login reply for BaseLoginRegActivity. The progress indicator is hidden on both
 * failure and success. When the parsed UserInfo has status "0", the phone number, UUID, session
 * token and user info are stored in EkdApplication before MainActivity is started.
 */
package com.valratra.main.base;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.valratra.main.MainActivity;
import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class LoginRequestCallback extends RequestCallBack<String> {
	final BaseLoginRegActivity activity;
	private final String userName;

	LoginRequestCallback(BaseLoginRegActivity baseLoginRegActivity,
			String phone) {
		super();
		activity = baseLoginRegActivity;
		userName = phone;
	}

	@Override
	public void onFailure(HttpException exception, String errMsg)
	{
		activity.hideProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideProgress();
		// Unlike the code callbacks, there is no try block around parsing here.
		UserInfo uinfo = (UserInfo) AbJsonUtil.fromJson(
				responseInfo.result, UserInfo.class);
		if (uinfo!=null) {
			LogUtils.e("-----------------form---"+uinfo);
			// Any status other than "0", or a null parse result, leaves the user on the login
			// screen with no message.
			if (!TextUtils.isEmpty(uinfo.status) && uinfo.status.equals("0")) {
				EkdApplication.setUserId(userName);
				EkdApplication.setUuid(uinfo.UUID);
				EkdApplication.setSessionToken(uinfo.session_token);
				EkdApplication.setUserInfo(uinfo);
				CommonUtils.startActivity(activity, MainActivity.class, true);
			}
		}
	}
}

/*
 * Handles the HTTP reply to a verification-code request for BaseLoginRegActivity. Both outcomes
 * hide the progress indicator first; on success, the JSON body is parsed into a VerCodeResult and
 * a toast is chosen from its status.
 */
package com.valratra.main.base;

import android.text.TextUtils;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.VerCodeResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class CheckCodeCallback extends RequestCallBack<String> {
	
	final BaseLoginRegActivity activity;

	CheckCodeCallback(BaseLoginRegActivity baseLoginRegActivity) {
		super();
		activity = baseLoginRegActivity;
	}

	@Override
	public void onFailure(HttpException exception, String errMsg) {
		// Both paths dismiss the progress indicator.
		activity.hideProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideProgress();
		try {
			// An empty body shows no toast at all.
			if (!TextUtils.isEmpty(responseInfo.result))
			{
				VerCodeResult uinfo = (VerCodeResult) AbJsonUtil.fromJson(responseInfo.result, VerCodeResult.class);
				if (uinfo!=null) {
					LogUtils.e("-----------------form---"+uinfo);
					
					// Status "0" means sent, "3" means a second request within one minute, and any
					// other status, including null, shows the failure toast.
					if (!TextUtils.isEmpty(uinfo.status) && uinfo.status.equals("0"))
					{
						activity.showToast("验证码已发送，请注意查收！");
					} else if ("3".equals(uinfo.status))
					{
						activity.showToast("1分钟之内，只能获取一次验证码！");
					} else
					{
						activity.showToast("验证码发送失败，请稍后再试！");
					}
				}
			}
		} catch (Exception e) {
			// Parse errors are printed and otherwise ignored.
			e.printStackTrace();
		}
	}
}

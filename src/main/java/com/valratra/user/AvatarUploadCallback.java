/*
 * Handles the server reply to the avatar upload as a String. Success needs a "status" of "0" and a
 * non-empty "path". On success it shows the new avatar, writes the path into the activity's
 * userInfo and stores that app-wide. Any other reply shows an error toast.
 */
package com.valratra.user;

import android.text.TextUtils;

import com.valratra.EkdApplication;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AvatarUploadCallback extends RequestCallBack<String> {
	
	final MeManagerActivity activity;

	AvatarUploadCallback(MeManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.hideProgress();
		activity.showToast("上传图片出错！");
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.hideProgress();
		// An empty response body only hides the progress and shows no toast at all.
		if (!TextUtils.isEmpty(responseInfo.result)) {
			String json = responseInfo.result;
			String status = CommonUtils.getJsonValue(json, "status");
			// Only the exact status "0" counts as success. A missing, non-numeric or any other
			// numeric status is treated as an error.
			if (TextUtils.isEmpty(status) || !StringUtils.isNumeric(status) || !"0".equals(status)) {
				activity.showToast("上传图片出错！");
				return;
			}
			activity.showToast("上传成功！");
			String path = CommonUtils.getJsonValue(json, "path");
			if (!TextUtils.isEmpty(path)) {
				activity.loadAvatar(activity.avatarView, path, true);
				activity.userInfo.imgUrl = path;
				EkdApplication.setUserInfo(activity.userInfo);
			} else {
				activity.showToastInThread("上传图片出错！");
			}
		}
	}

}

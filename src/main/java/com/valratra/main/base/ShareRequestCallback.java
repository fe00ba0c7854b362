/*
 * Wraps a share request callback, treating an HTTP success as a failure unless the JSON field
 * status equals "0".
 */
package com.valratra.main.base;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ShareRequestCallback extends RequestCallBack<String> {
	final BaseExpressActivity activity;
	private final RequestCallBack callback;

	ShareRequestCallback(BaseExpressActivity baseExpressActivity,
			RequestCallBack requestCallback) {
		activity = baseExpressActivity;
		callback = requestCallback;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if (callback != null)
			callback.onFailure(error, msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A status other than "0" becomes onFailure with a null exception and a fixed message. A
		// null wrapped callback is skipped on every path.
		if ("0".equals(CommonUtils.getJsonValue(
				responseInfo.result, "status")))
		{
			if (callback != null)
				callback.onSuccess(responseInfo);
		}
		else
		{
			if (callback != null)
				callback.onFailure(null, "share err!!!");
		}
		
	}
}

package com.valratra.main.base;

import com.valratra.main.common.CommonUtils;

class ShareRequestCallback extends com.lidroid.xutils.d.a.d<String> {
	final BaseExpressActivity activity;
	private final com.lidroid.xutils.d.a.d callback;

	ShareRequestCallback(BaseExpressActivity baseExpressActivity,
			com.lidroid.xutils.d.a.d requestCallback) {
		activity = baseExpressActivity;
		callback = requestCallback;
	}

	@Override
	public void a(com.lidroid.xutils.c.c error, String msg) {
		if (callback != null)
			callback.a(error, msg);
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		// Only status "0" counts as success. Any other status is forwarded as a failure with a
		// null error, so the receiver must handle null.
		if ("0".equals(CommonUtils.getJsonValue(
				responseInfo.a, "status")))
		{
			if (callback != null)
				callback.a(responseInfo);
		}
		else
		{
			if (callback != null)
				callback.a(null, "share err!!!");
		}
		
	}
}

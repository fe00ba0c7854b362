package com.valratra.main.base;

import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * Wraps another callback. With showErrors off it skips logging, toasts and handleError, but still
 * forwards every call to the wrapped callback when one is set.
 */
public class BaseRequestCallback extends com.lidroid.xutils.d.a.d <String> {
	
	com.lidroid.xutils.d.a.d<String> callback=null;
	boolean showErrors=true;
	EkdApplication appContext=EkdApplication.getInstance();

	public BaseRequestCallback(com.lidroid.xutils.d.a.d<String> callback) {
		super();
		this.callback = callback;
	}
	
	public BaseRequestCallback(com.lidroid.xutils.d.a.d<String> callback, boolean showErrors) {
		super();
		this.callback = callback;
		this.showErrors=showErrors;
	}

	@Override
	public void a() {
		if (callback != null) {
			callback.a();
		}
	}

	
	@Override
	public void a(com.lidroid.xutils.c.c error, String responseInfo) {
		int exectionCode=error.a();
		if (showErrors) {
			LogUtils.e("----------------------exectionCode:"+exectionCode+"---------errMsg:"+responseInfo);
		}
		
		// A toast is shown only for code 0, and only when errors are shown.
		if (exectionCode==0 && showErrors) {
			AbToastUtil.showToast(appContext, "访问失败");
		}
		
		if (showErrors) {
			appContext.handleError(exectionCode, responseInfo);
		}
		
		if (callback != null) {
			callback.a(error, responseInfo);
		}
	}

	@Override
	public void a(com.lidroid.xutils.d.e<String> responseInfo) {
		try {
			// The formatted text replaces the response body, so the wrapped callback receives the
			// formatted text.
			responseInfo.a = StringUtils.formatResponse(responseInfo.a);
			if(showErrors){
				LogUtils.e("-----BaseRequestCallBack-------info.result--------"+(String)responseInfo.a);
			}
			
			String status=CommonUtils.getJsonValue(responseInfo.a, "status");
			String reason=CommonUtils.getJsonValue(responseInfo.a, "reason");
			
			// Any numeric status goes to handleError, whatever its value. A status too long for an
			// int throws and ends up as handleError(-1, "").
			if ( !TextUtils.isEmpty(status) && StringUtils.isNumber(status)&& showErrors ) {//处理错误
				appContext.handleError(Integer.parseInt(status), reason);
			}
			// A body containing this marker logs the user out and returns without forwarding the
			// response.
			if (!TextUtils.isEmpty(responseInfo.a) && responseInfo.a.contains("ekd201412152001")) {//处理session过期
				appContext.showToastMessage(appContext.getString(R.string.session_timeout));
				EkdApplication.logout();
				return;
			}
		} catch (Exception e) {
			// After a failure here, the response is still forwarded.
			e.printStackTrace();
			if (showErrors) {
				appContext.handleError(-1,"");
			}
		}
		
		if (callback != null) {
			callback.a(responseInfo);
		}
	}

	@Override
	public void b() {
		if (callback != null) {
			callback.b();
		}
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		if (callback != null) {
			callback.a(total, current, isUploading);
		}
		
	}
	
	
}

/*
 * Sits between xUtils and a screen's callback. onStart, onLoading and onCancelled pass straight
 * through. onFailure logs, toasts and reports to EkdApplication.handleError before forwarding.
 * onSuccess passes the body through StringUtils.decodeResponse, reports any numeric status, and
 * checks for the session marker before forwarding.
 */
package com.valratra.main.base;

import android.text.TextUtils;

import com.ab.util.AbToastUtil;
import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.StringUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

/**
 * Wraps another callback. With showErrors off it skips logging, toasts and handleError, but still
 * forwards every call to the wrapped callback when one is set.
 */
public class RequestCallBackWrapper extends RequestCallBack<String> {
	
	/**
	 * May be null, in which case every call ends in this wrapper.
	 */
	RequestCallBack<String> callback=null;
	/**
	 * Stays true with the one-argument constructor.
	 */
	boolean showErrors=true;
	/**
	 * Taken once, when the wrapper is made.
	 */
	EkdApplication appContext=EkdApplication.getInstance();

	public RequestCallBackWrapper(RequestCallBack<String> callback) {
		super();
		this.callback = callback;
	}
	
	public RequestCallBackWrapper(RequestCallBack<String> callback, boolean showErrors) {
		super();
		this.callback = callback;
		this.showErrors=showErrors;
	}

	@Override
	public void onStart() {
		if (callback != null) {
			callback.onStart();
		}
	}

	
	@Override
	public void onFailure(HttpException error, String responseInfo) {
		// error must not be null, since its code is read first.
		int exectionCode=error.getExceptionCode();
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
			callback.onFailure(error, responseInfo);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// Any exception from formatting, JSON reading or status parsing lands in the catch below.
		try {
			// The formatted text replaces the response body, so the wrapped callback receives the
			// formatted text.
			responseInfo.result = StringUtils.decodeResponse(responseInfo.result);
			if(showErrors){
				LogUtils.e("-----BaseRequestCallBack-------info.result--------"+responseInfo.result);
			}
			
			String status=CommonUtils.getJsonValue(responseInfo.result, "status");
			String reason=CommonUtils.getJsonValue(responseInfo.result, "reason");
			
			// Any numeric status goes to handleError, whatever its value. A status too long for an
			// int throws and ends up as handleError(-1, "").
			if ( !TextUtils.isEmpty(status) && StringUtils.isNumeric(status)&& showErrors ) {//处理错误
				appContext.handleError(Integer.parseInt(status), reason);
			}
			// A body containing this marker logs the user out and returns without forwarding the
			// response.
			if (!TextUtils.isEmpty(responseInfo.result) && responseInfo.result.contains("ekd201412152001")) {//处理session过期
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
		
		// Reached after a normal pass or a caught exception; only the session marker skips it.
		if (callback != null) {
			callback.onSuccess(responseInfo);
		}
	}

	@Override
	public void onCancelled() {
		if (callback != null) {
			callback.onCancelled();
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		if (callback != null) {
			callback.onLoading(total, current, isUploading);
		}
		
	}
	
	
}

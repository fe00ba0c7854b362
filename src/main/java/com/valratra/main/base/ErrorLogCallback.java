/*
 * HTTP string callback whose only effect is logging the failure message at error level; a
 * successful response is received and left unhandled.
 */
package com.valratra.main.base;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

class ErrorLogCallback extends RequestCallBack<String> {
	final BasePhoneActivity activity;
	
    ErrorLogCallback(final BasePhoneActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Only msg is logged; the HttpException itself is not.
        LogUtils.e("err msg=" + msg);
    }
    
    @Override
    public void onSuccess(final ResponseInfo<String> responseInfo) {
    }
}

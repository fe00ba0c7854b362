/*
 * WebView client for BaseExpressActivity that logs when a page finishes loading and otherwise
 * keeps the default behavior.
 */
package com.valratra.main.base;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.util.LogUtils;

class ExpressWebViewClient extends WebViewClient {
	final BaseExpressActivity activity;

	ExpressWebViewClient(BaseExpressActivity baseExpressActivity) {
		activity = baseExpressActivity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		LogUtils.e("-------------onPageFinished------------");
		super.onPageFinished(view, url);
	}
	
	
}

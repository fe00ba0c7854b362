/*
 * In-app browser. It loads the "url" extra into a WebView set up by the base class, with a
 * TitleChromeClient attached. With no usable url, it shows the error page text as HTML instead.
 */
package com.valratra.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.main.base.BaseExpressActivity;
import com.lidroid.xutils.util.LogUtils;

/**
 * Web浏览器
 * 
 */
public class WebBrowserActivity extends BaseExpressActivity {

	WebView webView;

	AbTitleBar titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.layout_web_browser);
		titleBar = this.getTitleBar();
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);
		loadPage();
	}

	private void loadPage() {
		webView = (WebView) findViewById(R.id.webbrowser);
		configureWebView(webView);
		setupWebViewClient(webView, webView);
		webView.setWebChromeClient(new TitleChromeClient(this));
		Bundle bundle = getIntent().getExtras();
		// Logs the requested url at error level, null when there are no extras.
		LogUtils.e("--------------------="+(bundle != null ? bundle.getString("url") : null));
		// A missing bundle or an empty url falls through to the error page.
		if (bundle != null
				&& !TextUtils.isEmpty(bundle.getString("url"))) {
			String url=bundle.getString("url");
			webView.loadUrl(url);
		} else {
			// The error string is wrapped as HTML and loaded with a null base URL, so no network
			// request is made.
			webView.loadDataWithBaseURL(null,
					wrapHtml(getString(R.string.err_page)),
					"text/html", "utf-8", null);
		}
	}

}

/*
 * Help screen with a feedback button in the title bar and a WebView showing Constants.HELP_URL.
 * onCreate creates and syncs the Umeng FeedbackAgent, styles the title bar and adds the button
 * through initTitleBar. Only after the WebView is bound does loadHelpPage configure it and load
 * the page.
 */
package com.valratra.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.Constants;
import com.umeng.fb.FeedbackAgent;

public class UserHelpActivity extends BaseActivity {
	AbTitleBar titleBar;
	WebView webView;
	FeedbackAgent feedbackAgent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.layout_userhelp);

		feedbackAgent = new FeedbackAgent(context);
		feedbackAgent.sync();

		titleBar = this.getTitleBar();
		titleBar.setTitleText(this.getString(R.string.help_msg));
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.setLogoLine(R.drawable.line);
		titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));

		initTitleBar();

		webView = (WebView) findViewById(R.id.msg_web);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Colour 0 is fully transparent, so the layout background shows through the page.
		webView.setBackgroundColor(0);
		loadHelpPage();
	}

	/*加载帮助页面。*/
	@SuppressLint("SetJavaScriptEnabled")
	public void loadHelpPage() {
		// SINGLE_COLUMN lays the page content out in one column that fits the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置支持JS
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// LOAD_DEFAULT uses cached pages while they are valid and the network otherwise.
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// DOM storage lets the page's scripts use web storage; it works together with JavaScript
		// being enabled.
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setVerticalScrollbarOverlay(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.loadUrl(Constants.HELP_URL);
	}

	public void initTitleBar() {
		// The right side is cleared first so repeated calls do not stack up several feedback
		// buttons.
		titleBar.clearRightView();

		TextView titleBtn = new TextView(context);
		titleBtn.setBackgroundResource(R.drawable.button_selector_bg);
		titleBtn.setId(1007);
		titleBtn.setGravity(Gravity.CENTER);
		titleBtn.setTextSize(18);
		titleBtn.setTextColor(getResources().getColor(R.color.white));
		titleBtn.setText("意见反馈");
		titleBtn.setPadding(20, 0, 20, 0);
		titleBar.addRightView(titleBtn);

		titleBtn.setOnClickListener(new FeedbackClickListener(this));
	}

}

/*
 * Copies each page title the WebView reports into WebBrowserActivity's title bar, after the base
 * class has handled the title.
 */
package com.valratra.main;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleChromeClient extends WebChromeClient {
  final WebBrowserActivity activity;

  TitleChromeClient(WebBrowserActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    activity.titleBar.setTitleText(title);
  }
}

// Stand-in for Umeng social UMWXHandler: the WeChat platform's titles; the chooser shares the text only, so they are not used.
package com.umeng.socialize.weixin.controller;

public class UMWXHandler {

    public void setWXTitle(String title) {
    }

    public void setCircleTitle(String title) {
    }
}

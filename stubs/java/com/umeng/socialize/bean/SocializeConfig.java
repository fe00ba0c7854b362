// Stand-in for Umeng social SocializeConfig: the platform panel settings. The share goes through Android's chooser,
// which lists the apps itself, so the settings change nothing and no SSO sign-in is ever started.
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SocializeConfig {

    public void supportQQPlatform(Activity activity, String targetUrl) {
    }

    public UMWXHandler supportWXPlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String contentUrl) {
        return new UMWXHandler();
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    // No SSO sign-in is started, so no request code belongs to a handler.
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
    }
}

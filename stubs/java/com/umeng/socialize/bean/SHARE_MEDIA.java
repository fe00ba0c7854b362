// Stand-in for Umeng social SHARE_MEDIA: the share platforms named by the app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SMS, EMAIL, WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA
}

// Stand-in for Umeng social TencentWBSsoHandler: the Tencent weibo sign-on; none runs here (see UMSsoHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class TencentWBSsoHandler extends UMSsoHandler {
}

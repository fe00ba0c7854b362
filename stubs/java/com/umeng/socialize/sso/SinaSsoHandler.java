// Stand-in for Umeng social SinaSsoHandler: the Sina weibo sign-on; none runs here (see UMSsoHandler).
package com.umeng.socialize.sso;

import com.umeng.socialize.controller.UMSsoHandler;

public class SinaSsoHandler extends UMSsoHandler {
}

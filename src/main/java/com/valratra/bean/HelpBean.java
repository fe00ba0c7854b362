/*
 * Request that adds the app's channel, read from the application instance at construction, to the
 * inherited UUID and session token.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

public class HelpBean  extends BaseRequest {
	
	public String channel=EkdApplication.getInstance().getChannel();

}

/*
 * Holds a user's id, status, reason, image URL and verification code.
 */
package com.valratra.bean;

public class UserInfo extends BaseRequest{
	  public String userId;
	  public String status;
	  public String reason;
	  public String imgUrl;
	  public String verCode;// 验证码
	
}

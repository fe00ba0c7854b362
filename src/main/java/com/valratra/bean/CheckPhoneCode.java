/*
 * Login request that also carries the verification code, alongside the inherited user ID, UUID and
 * session token.
 */
package com.valratra.bean;

public class CheckPhoneCode  extends LoginRequest{
	//verCode    varchar(10)  非空     检查手机号验证码
	public String verCode;
	
	public CheckPhoneCode(String verCode){
		super();
		this.verCode=verCode;
	}

}

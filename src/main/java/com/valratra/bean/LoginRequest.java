/*
 * Request for login-related calls, holding a user ID with the inherited UUID and session token.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

import java.io.Serializable;

public class LoginRequest  extends BaseRequest implements Serializable{
	public LoginRequest(){

		
	}
	/**
	 * The initialiser below runs first; this assignment then replaces its value.
	 */
	public LoginRequest(String userId){
		this.userId=userId;
	}
	
  public String userId=EkdApplication.getCurrentUserId();

}

/*
 * Base for the request classes: each instance captures the application's UUID and session token at
 * the moment it is constructed.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

import java.io.Serializable;

public class BaseRequest implements Serializable{
	public  String UUID= EkdApplication.getUuid();//uuid,
	public  String session_token= EkdApplication.getSessionToken();


	
}

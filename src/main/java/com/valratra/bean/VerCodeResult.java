/*
 * Pairs a user id with a verification code and adds status and reason fields.
 */
package com.valratra.bean;

public class VerCodeResult extends BaseRequest{
 public String userId;
  public String status;
  public String reason;
  public String verCode;
  
  public VerCodeResult(String userId,String verCode){
	  this.userId = userId;
	  this.verCode = verCode;
  }
}

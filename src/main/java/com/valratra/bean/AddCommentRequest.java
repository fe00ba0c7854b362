/*
 * Carries a request to add a review of a courier for an order; the user UUID and encrypted user ID
 * are filled in when the object is created, and the constructor sets the order, courier and review
 * values.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

public class AddCommentRequest  extends BaseRequest {
	
	/**
	 * Safe to read here because BaseRequest's field initialisers run before this class's own.
	 */
	public String userUUID=UUID;//用户UUID
	public String userId=EkdApplication.getCurrentUserId();//加密后的用户ID
	public String orderId;//运单号
	public String courierId;//加密后的快递员ID
//	estimateType	varchar(10)	非空	评价类型 1=好评，2=中评，3=差评 
	public String estimateType;
	public String context;//评论内容
	public String score;//星级
	public String courierUUID;//快递员UUID
	
	
	public AddCommentRequest(String orderId,String courierId,String estimateType,String context,String score,String courierUUID) {
		this.orderId=orderId;
		this.courierId=courierId;
		this.estimateType=estimateType;
		this.context=context;
		this.score=score;
		this.courierUUID=courierUUID;
		
		
	}
	
	
}

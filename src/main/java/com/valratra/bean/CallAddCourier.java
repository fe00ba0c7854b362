/*
 * Request that links a courier to the current user, identified by company code, a delicatedCourier
 * value and the courier's UUID and ID. The user UUID comes from the inherited UUID and the user ID
 * from the application. The short constructor leaves name, phone and company name null; the long
 * one also fills those and replaces the user ID with its argument.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

public class CallAddCourier extends BaseRequest {
	public String com_2;
	public String delicatedCourier;
	public String userId=EkdApplication.getCurrentUserId();   //加密后的用户
	public String userUUID=UUID;                   //用户UUID
	public String courierUUID;                 //快递员uuid
	public String courierId;                 //快递员id
	public String courierName;               //快递员名字
	public String courierTel;                 //快递员电话
	public String comName;                    //快递公司名字
	
	/**
	 * The parameter courierID is stored in the field courierId.
	 */
	public CallAddCourier(String com_2, String delicatedCourier,
			String courierUUID, String courierID) {
		this.com_2 = com_2;
		this.delicatedCourier = delicatedCourier;
		this.courierUUID = courierUUID;
		this.courierId = courierID;
	}
	
	/**
	 * Passing null for userId here clears the value read from the application, because this
	 * assignment runs after the field initialisers.
	 */
	public CallAddCourier(String com_2, String delicatedCourier,String userId,
			String courierUUID, String courierID,String courierName,String courierTel,String comName
			) {
		this.com_2 = com_2;                    //快递公司编码
		this.delicatedCourier = delicatedCourier;
		this.userId=userId;
		this.courierUUID = courierUUID;
		this.courierId = courierID;
		this.courierName=courierName;
		this.courierTel=courierTel;
		this.comName=comName;
	}
	

}

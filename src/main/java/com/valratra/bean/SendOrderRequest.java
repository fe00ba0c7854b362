/*
 * Carries an order sent to a chosen courier: the constructor fills the courier, contact, address
 * and branch fields, and the user fields are filled in automatically when the object is built.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

public class SendOrderRequest extends BaseRequest {
 /**
  * Field initializers run after the BaseRequest constructor, so this copies whatever UUID that
  * constructor left.
  */
 public String userUUID = this.UUID;// 用户标识
  public String courierUUID;// 接单员标识
  public String courierId;
  public String courierName;
  /**
   * No constructor argument sets this, so every new request starts in state "1".
   */
  public String orderState ="1";// 状态
  /**
   * Read once at construction; a later change of current user does not update an existing request.
   */
  public String userId =EkdApplication.getCurrentUserId();
  public String com_2;
  public String j_tel;
  public String j_address;
  public String d_address;
  public String branchId;
 
  public SendOrderRequest(
		  String courierUUID,
		  String courierId,
		   String courierName,
		   String com_2,
		   String j_tel,
		   String j_address,
		   String d_address,
		   String branchId){
	  this.courierUUID = courierUUID;
	  this.courierId = courierId;
	  this.courierName = courierName;
	  this.com_2 = com_2;
	  this.j_tel = j_tel;
	  this.j_address = j_address;
	  this.d_address = d_address;
	  this.branchId = branchId;
  }
}

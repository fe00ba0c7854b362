/*
 * Request naming a courier by ID and UUID, with the user UUID copied from the inherited UUID
 * field.
 */
package com.valratra.bean;

public class AddReportCourier  extends BaseRequest {
	
	public String userUUID=UUID;;//用户UUID
	public String courierId;//加密后的快递员ID
	public String courierUUID;//快递员UUID
	
	public AddReportCourier(String courierId,String courierUUID) {
		this.courierId=courierId;
		this.courierUUID=courierUUID;
	}
	
	

}

/*
 * Request carrying a courier's UUID and ID to delete, with the user UUID copied from the inherited
 * UUID.
 */
package com.valratra.bean;

public class DeleteHouseCourier extends BaseRequest {
	public String userUUID=UUID; //用户UUID
	public String courierUUID;   //快递员uuid
	public String courierId;     //快递员id
	
	public DeleteHouseCourier(String courierUUID, String courierId) {
		this.courierUUID = courierUUID;
		this.courierId = courierId;
	}
}

/*
 * Serializable order record. orderId, the courier's name and id, the two addresses and the waybill
 * number are read through getters. com, time and courierUUID are public fields with no getters.
 */
package com.valratra.bean;

import java.io.Serializable;

/**
 * One order of the user, as getUserOrders.do returns it in results.
 */
public class UserOrder implements Serializable {
	private String orderId;
	public String com;
	public String time;
	private String courierName;
	private String courierId;
	public String courierUUID;
	private String j_address;
	private String d_address;
	private String waybillNum;

	public String getOrderId() {
		return orderId;
	}

	public String getCourierName() {
		return courierName;
	}

	public String getCourierId() {
		return courierId;
	}

	public String getJ_address() {
		return j_address;
	}

	public String getD_address() {
		return d_address;
	}

	public String getWaybillNum() {
		return waybillNum;
	}
}

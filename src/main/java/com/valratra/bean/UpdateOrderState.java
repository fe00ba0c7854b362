/*
 * Carries the single status string of the order-state update reply.
 */
package com.valratra.bean;

/**
 * Reply of updateOrderStatus.do: status "0" on success.
 */
public class UpdateOrderState {
	private String status;

	public String getStatus() {
		return status;
	}
}

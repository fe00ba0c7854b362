/*
 * Carries the single status string of the send-order reply.
 */
package com.valratra.bean;

/**
 * Reply of sendOrder.do: status "0" on success.
 */
public class SendOrderResult {
	private String status;

	public String getStatus() {
		return status;
	}
}

/*
 * Carries the single status string of the add-courier reply.
 */
package com.valratra.bean;

/**
 * Reply of addcourier.do: status "0" on success.
 */
public class AddCourierResult {
	private String status;

	public String getStatus() {
		return status;
	}
}

/*
 * Read-only holder of a nearby-courier reply: the count, the status and the couriers found.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of searchBoundCourier.do: the couriers near a point.
 */
public class SearchBoundCourierResult {
	/**
	 * The count arrives as text, not as a number.
	 */
	private String total_results;
	private String status;
	/**
	 * Starts as an empty list, so a freshly built instance returns an empty list rather than null.
	 */
	private List<CourierLocation> results = new ArrayList<CourierLocation>();

	public String getTotal_results() {
		return total_results;
	}

	public String getStatus() {
		return status;
	}

	public List<CourierLocation> getResults() {
		return results;
	}
}

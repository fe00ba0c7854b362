/*
 * Holds the reply to an order-tracking search: a status and a reason, a total count kept as a
 * string, and the list of matching UserOrderTracker entries.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchUserOrderTrackResult {
	  public  String reason;
	  public  String status;
	  private String total_results;
	  /**
	   * Starts as an empty list, so getResults returns null only after setResults is given null.
	   */
	  private List<UserOrderTracker> results = new ArrayList<UserOrderTracker>();
	  
	public String getTotal_results() {
		return total_results;
	}
	public void setTotal_results(String total_results) {
		this.total_results = total_results;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<UserOrderTracker> getResults() {
		return results;
	}
	public void setResults(List<UserOrderTracker> results) {
		this.results = results;
	}
}

/*
 * Response holding a status, a total count kept as text and a list of UserOrder entries that
 * starts empty and is returned by reference.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchUserOrderResult {
	private String total_results;
	/**
	 * Public as well as having accessors, so it can be read or set either way.
	 */
	public String status;
	private List<UserOrder> results = new ArrayList<UserOrder>();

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

	public List<UserOrder> getResults() {
		return results;
	}

	public void setResults(List<UserOrder> results) {
		this.results = results;
	}


}

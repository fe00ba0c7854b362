/*
 * Mutable holder of a search reply: the count text, the status, the company code and the courier
 * list, each with a getter and a setter.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Courier search result (kdgjcx.do: the company found for a number). The results list starts
 * empty rather than null.
 */
public class SearchResult {
	/**
	 * The count is kept as text and is never checked against the size of results.
	 */
	private String total_results;
	private String status;
	private String com; //快递公司
	private List<Courier> results = new ArrayList<Courier>();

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

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public List<Courier> getResults() {
		return results;
	}

	/**
	 * Stores the given list as is; passing null makes getResults return null.
	 */
	public void setResults(List<Courier> results) {
		this.results = results;
	}
}

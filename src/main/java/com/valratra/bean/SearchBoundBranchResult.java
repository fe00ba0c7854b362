/*
 * Response holding a status, a total count kept as text and a list of BranchLocation entries.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchBoundBranchResult {
	private String total_results;
	private String status;
	/**
	 * Starts as an empty list, so getResults returns non-null unless setResults is given null; the
	 * getter returns the list itself, not a copy.
	 */
	private List<BranchLocation> results = new ArrayList<BranchLocation>();;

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

	public List<BranchLocation> getResults() {
		return results;
	}

	public void setResults(List<BranchLocation> results) {
		this.results = results;
	}

	
}

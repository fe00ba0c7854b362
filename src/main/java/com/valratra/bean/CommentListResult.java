/*
 * Response for a comment list: status, reason, total, average score, comments, and per-type
 * counts.
 */
package com.valratra.bean;

import java.util.List;

public class CommentListResult {
	public String reason;
	public List<CountItem> enu;
	public String status;
	public String total_results;
	public String averageScore;
	public List<CommentItem> results;


	public class CountItem{
		public String nu;
		public String estimateType;
		
	}

}

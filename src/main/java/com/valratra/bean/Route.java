/*
 * Read-only holder of one event's time text and its description; it has no setters.
 */
package com.valratra.bean;

/**
 * One event of a kdxq.do reply: when ("yyyy-MM-dd[ HH:mm:ss]") and what happened.
 */
public class Route {
	private String time;
	private String context;

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}

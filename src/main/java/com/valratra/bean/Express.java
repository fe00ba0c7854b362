/*
 * Holds one tracking reply, and only state can be changed through a setter after it is filled.
 */
package com.valratra.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of kdxq.do: a parcel's company, number, state code ("0".."6"), URL-encoded remark and its
 * tracking events.
 */
public class Express {
	private String status;
	private String com;
	private String nu;
	private String state;
	private String remark;
	/**
	 * Starts as an empty list, so an instance built with no route data returns an empty list
	 * rather than null.
	 */
	private List<Route> route = new ArrayList<Route>();

	public String getStatus() {
		return status;
	}

	public String getCom() {
		return com;
	}

	public String getNu() {
		return nu;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemark() {
		return remark;
	}

	public List<Route> getRoute() {
		return route;
	}
}

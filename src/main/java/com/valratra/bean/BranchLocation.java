/*
 * Serializable holder of one branch's position, company, name, address and contact numbers, read
 * through getters. Only distance can be set. It does not come from the reply, and the caller
 * stores it with setDistance.
 */
package com.valratra.bean;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;

/**
 * A branch (agency point) near the user, as searchBoundBranch.do returns it; distance is
 * computed on the device.
 */
public class BranchLocation implements Serializable {
	private String locId;
	private double lat;
	private double lng;
	private String branchCom;
	private String branchName;
	private String address;
	private String linkman;
	private String mobilePhone;
	private String phone;
	/**
	 * complainPhone is public and has no getter, unlike the other fields.
	 */
	public String complainPhone;
	private float distance;

	public String getLocId() {
		return locId;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getBranchCom() {
		return branchCom;
	}

	public String getBranchName() {
		return branchName;
	}

	public String getAddress() {
		return address;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getPhone() {
		return phone;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	/**
	 * Straight-line distance between the two points in metres.
	 */
	public float calculateLineDistance(LatLng start, LatLng end) {
		// Uses only the two points passed in, not this branch's lat and lng. The caller supplies
		// both ends and stores the answer with setDistance if it wants it kept.
		return AMapUtils.calculateLineDistance(start, end);
	}
}

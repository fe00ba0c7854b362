/*
 * Serializable, mutable record of one past query. Every field has a setter except img, and every
 * field has a getter except userId.
 */
package com.valratra.bean;

import java.io.Serializable;

/**
 * One past query of the user (kditems.do): company, number, URL-encoded remark, state code, last
 * event, time and a Base64 delivery photo if any.
 */
public class DeliveryModel implements Serializable {
	/**
	 * userId has a setter but no getter, so it can only be written through this class.
	 */
	private String userId;
	private String com;
	private String nu;
	private String remark;
	private String state;
	private String context;
	private String time;
	/**
	 * img has no setter and is only filled from outside the setters.
	 */
	private String img;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}

	public String getNu() {
		return nu;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public String getImg() {
		return img;
	}
}

/*
 * Plain holder for one courier's details: company code, remark, name, phone, busy state, distance
 * and company name, all kept as strings and read or written only through getters and setters.
 */
package com.valratra.bean;

public class Courier {
	private String  com;
	private String  remark;
	private String  exName; //快递员姓名
	private String  exTel; //快递员电话

	private String  isBusy; //快递员状态
	/**
	 * Stored as text, unlike CourierLocation's float distance, so callers must parse it before
	 * comparing or sorting.
	 */
	private String  distance; //快递员距离
	private String  comName; // 公司名称

	public String getExName() {
		return exName;
	}
	public String getCom() {
		return com;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public void setExName(String exName) {
		this.exName = exName;
	}
	public String getExTel() {
		return exTel;
	}
	public void setExTel(String exTel) {
		this.exTel = exTel;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getIsBusy() {
		return isBusy;
	}
	public void setIsBusy(String isBusy) {
		this.isBusy = isBusy;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}


	
	

}

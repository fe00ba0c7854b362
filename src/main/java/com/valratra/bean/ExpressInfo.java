/*
 * Holds one tracked shipment: company code, tracking number, state, description, remark, deletion
 * flag, a list of ExpressDetial entries, a photo flag, a DeliveryModel and an image resource
 * number. All fields but imgsrc are private and pass through accessors.
 */
package com.valratra.bean;

import java.util.List;

public  class ExpressInfo {
	 private String remark;  
	 private String com;
	 private String desc;
	 private String nu;
	 private String state;
	 private String deleteflag;//是否被删除
	 /**
	  * Null until setDetial is called; getDetial returns the stored list itself, so changes made
	  * by callers affect this object.
	  */
	 private List<ExpressDetial> detial;
	 private boolean hasPhoto;
	 private DeliveryModel deliveryInfo;
	 /**
	  * Public int with no accessors; defaults to 0.
	  */
	 public int imgsrc;
	
	
	public DeliveryModel getDeliveryInfo() {
		return deliveryInfo;
	}

	public void setDeliveryInfo(DeliveryModel deliveryInfo) {
		this.deliveryInfo = deliveryInfo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}


	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getNu() {
		return nu;
	}

	public void setNu(String nu) {
		this.nu = nu;
	}

	public String getCom() {
		return com;
	}

	public void setCom(String com) {
		this.com = com;
	}


	public List<ExpressDetial> getDetial() {
		return detial;
	}

	public void setDetial(List<ExpressDetial> detial) {
		this.detial = detial;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean getHasPhoto() {
		return hasPhoto;
	}

	public void setHasPhoto(boolean hasPhoto) {
		this.hasPhoto = hasPhoto;
	}

	public String getDeleteflag() {
		return deleteflag;
	}

	public void setDeleteflag(String deleteflag) {
		this.deleteflag = deleteflag;
	}


	
}

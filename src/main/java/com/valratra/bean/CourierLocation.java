/*
 * Describes a courier's position and profile for map use: coordinates, address, company and
 * assignment fields, rating and order fields, plus start and end map points and a float distance.
 * calculateLineDistance hands two points to the AMap utility and returns its result; it neither
 * reads nor stores this object's fields, so a caller that wants the distance kept must pass it to
 * setDistance.
 */
package com.valratra.bean;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;

public class CourierLocation implements Serializable{
	/**
	 * Kept as primitives, so getLng/getLat box to Double and setLng/setLat unbox; passing a null
	 * Double to either setter throws NullPointerException.
	 */
	private double lng;
	private double lat;
	public String UUID;
	private String address;
	private String courierId;
	/**
	 * Read and written through getCom/setCom; comCode is a separate field with its own accessors.
	 */
	private String com_2;
	private String delicatedcourier;
	private String locId;//分配id
	private String isInstall;
	private String courierName;
	private String courierImg;
	private String comName;
	private String comCode;
	
	public String getCourierId() {
		return courierId;
	}
	public void setCourierId(String courierId) {
		this.courierId = courierId;
	}
	/**
	 * Null until their setters are called; nothing in the class ties them to lng/lat or to
	 * distance.
	 */
	private LatLng startLatlng;
	private LatLng endLatlng;
	private float distance;
	
	/**
	 * These accessors, spelled with a lowercase "of", read and write the public scopeOfDelivery
	 * field declared at the end of the class.
	 */
	public String getScopeofdelivery() {
		return scopeOfDelivery;
	}
	public void setScopeofdelivery(String scopeOfDelivery) {
		this.scopeOfDelivery = scopeOfDelivery;
	}
	public String getDelicatedcourier() {
		return delicatedcourier;
	}
	public void setDelicatedcourier(String delicatedcourier) {
		this.delicatedcourier = delicatedcourier;
	}
	public String getIsInstall() {
		return isInstall;
	}
	public void setIsInstall(String isInstall) {
		this.isInstall = isInstall;
	}
	
	public String getCourierName() {
		return courierName;
	}
	public void setCourierName(String courierName) {
		this.courierName = courierName;
	}
	public String getComName() {
		return comName;
	}
	public void setComName(String comName) {
		this.comName = comName;
	}
	
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCourierImg() {
		return courierImg;
	}
	public void setCourierImg(String courierImg) {
		this.courierImg = courierImg;
	}
	public String getLocId() {
		return locId;
	}
	public void setLocId(String locId) {
		this.locId = locId;
	}
	/**
	 * Starts at 0.0 and changes only through setDistance.
	 */
	public float getDistance() {
		return distance;
	}
	public String getComCode() {
		return comCode;
	}
	public void setComCode(String comCode) {
		this.comCode = comCode;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public LatLng getStartLatlng() {
		return startLatlng;
	}
	public void setStartLatlng(LatLng startLatlng) {
		this.startLatlng = startLatlng;
	}
	public LatLng getEndLatlng() {
		return endLatlng;
	}
	public void setEndLatlng(LatLng endLatlng) {
		this.endLatlng = endLatlng;
	}
	public String getCom() {
		return com_2;
	}
	public void setCom(String com_2) {
		this.com_2 = com_2;
	}
	
		
		/**
		 * Delegates straight to AMapUtils.calculateLineDistance with the given points;
		 * startLatlng, endLatlng and distance are not touched.
		 */
		public float calculateLineDistance(LatLng start ,LatLng end ){
			return  AMapUtils.calculateLineDistance(start, end);
			
		}
		
		 /**
		  * These public fields are read and set directly; of them only scopeOfDelivery also has
		  * getter and setter methods.
		  */
		 public String acceptTime;           //快递员接单时间
		 public String content;              //订单详情内容
		 public String averageScore;         //平均评分
		 public String imgUrl;               //快递员头像URL
		 public String infoType;             //消息类型
		 public String branchName;           //所属代理点名称
		 public String infoTypeValue;        //消息num
		 public String orderNu;              //运单号
		 public String status;               //运单状态
		 public String branchId;             //代理点id
		 public String scopeOfDelivery;      //配送范围
}

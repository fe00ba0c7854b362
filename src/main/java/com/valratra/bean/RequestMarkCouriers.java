/*
 * Request for couriers near a location, giving longitude and latitude as strings, a search radius,
 * paging values and an optional company and address.
 */
package com.valratra.bean;

public class RequestMarkCouriers extends BaseRequest {

	public String lng;//用户当前基站所在地理位置经度
	public String lat;//用户当前基站所在地理位置纬度
	/**
	 * Every constructor overwrites this default with its argument.
	 */
	public String radiusInMeters="500";//搜索半径（米）
	public String pageno="1";//从第1页起始

	/**
	 * Stays "1000" unless the four-argument constructor passes another size; pageno always starts
	 * at "1".
	 */
	public String pagesize="1000";//每页获取附近快递员数量
	public String address;
	public String com;


	public RequestMarkCouriers(String lng, String lat, String radiusInMeters) {
		this.lng = lng;
		this.lat = lat;
		this.radiusInMeters = radiusInMeters;
	}


	public RequestMarkCouriers(String lng, String lat, String radiusInMeters,String pagesize) {
		this.lng = lng;
		this.lat = lat;
		this.radiusInMeters = radiusInMeters;
		this.pagesize=pagesize;
	}

	public RequestMarkCouriers(String lng, String lat, String radiusInMeters,String com,String address) {
		this.lng = lng;
		this.lat = lat;
		this.radiusInMeters = radiusInMeters;
		this.com=com;
		this.address=address;
	}


}

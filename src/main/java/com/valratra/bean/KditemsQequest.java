/*
 * Query request for a paged item list with pull mode, timestamp and page size, carrying the
 * current user ID and user UUID from creation. One constructor targets a courier by ID and time;
 * the other targets a shipment by company code, number and remark.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

//快的查询接口
public class KditemsQequest extends BaseRequest{

	//	publlType    char(10)    publlType   非空   longblob     查询方式（0：按时间拉取，1：按页拉取）
	public String publlType;

	//	time     char(50)    N                时间戳，用于结果分页，传入上次返回的最后一组视频的时间戳
	public String time;
	
	//	pagesize      char(10)   非空   longblob     分页大小
	public String pageSize;

	//	加密後的User id 
	public String userId=EkdApplication.getCurrentUserId();;

	public String courierUUID;
	
	public String nu;
	
	public String remark;
	public String com_2;

	public String courierID;
	
	public String userUUID= UUID;
	
	public String deleteFlag;
	
	public String estimateType;
	
	/**
	 * Leaves com_2, nu, remark, courierUUID, deleteFlag and estimateType null.
	 */
	public KditemsQequest(String time,String publlType,String pageSize,String courierID){
		this.time=time;
		this.publlType=publlType;
		this.pageSize=pageSize;
		this.courierID=courierID;
	}

	/**
	 * time and courierID stay null with this constructor.
	 */
	public KditemsQequest(String com_2,String nu,String remark,String publlType,String pageSize){
      
		this.com_2=com_2;
		this.nu=nu;
		this.remark=remark;
		this.publlType=publlType;
		this.pageSize=pageSize;
		
	}


}

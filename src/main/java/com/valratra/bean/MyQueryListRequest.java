package com.valratra.bean;

import com.valratra.EkdApplication;

/**
 * Pages the current user's query list. userId is fixed at construction.
 */
public class MyQueryListRequest  extends BaseRequest {
	
	//	publlType    char(10)    publlType   非空   longblob     查询方式（0：按时间拉取，1：按页拉取）
	public String publlType;

	//	time     char(50)    N                时间戳，用于结果分页，传入上次返回的最后一组视频的时间戳
	public String time;
	
	//	pagesize      char(10)   非空   longblob     分页大小
	public String pageSize;
	
	//	加密後的User id 
	
	public String userId=EkdApplication.getCurrentUserId();
	
	/**
	 * time is the last timestamp from the previous page when publlType is 0.
	 */
	public MyQueryListRequest(String time,String publlType,String pageSize){
		this.time=time;
		this.publlType=publlType;
		this.pageSize=pageSize;
		
	}

}

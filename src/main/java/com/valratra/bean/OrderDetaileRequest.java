package com.valratra.bean;

/**
 * Each constructor fills a different subset of fields; the rest stay null.
 */
public class OrderDetaileRequest  extends BaseRequest {
	//orderId      bigint
	public String orderId;
	
	//	publlType    char(10)    publlType   非空   longblob     查询方式（0：按时间拉取，1：按页拉取）
	public String publlType;

	//	time     char(50)    N                时间戳，用于结果分页，传入上次返回的最后一组视频的时间戳
	public String time;
	
	//	pagesize      char(10)   非空   longblob     分页大小
	public String pageSize;
	
	// orderState     char(10)   N             订单状态
	public String orderState;
	
	/**
	 * Sets pageSize without publlType or time.
	 */
	public OrderDetaileRequest(String orderId,String pageSize){
		this.orderId=orderId;
		this.pageSize=pageSize;
	}

	/**
	 * Lists orders by state, with time-based or page-based paging chosen by publlType.
	 */
	public OrderDetaileRequest(String orderState,String time,String publlType,String pageSize){
		this.orderState=orderState;
		this.time=time;
		this.publlType=publlType;
		this.pageSize=pageSize;

	}
	
	/**
	 * Leaves pageSize, publlType, time and orderState null.
	 */
	public OrderDetaileRequest(String orderId){
		this.orderId=orderId;

	}
}

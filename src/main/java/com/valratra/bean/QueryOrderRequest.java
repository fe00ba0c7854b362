/*
 * Request about a single order, built through six constructors that fill different subsets of
 * fields: company and number, with optional remark and order ID, or order ID, initiator, state,
 * reason and courier UUID, with an optional waybill number. Fields a constructor does not take
 * stay null, and userUUID is copied from the inherited UUID whichever constructor runs.
 */
package com.valratra.bean;

public class QueryOrderRequest extends BaseRequest {
    //用户UUID
	public String userUUID=UUID;
	//订单号
	public String waybillNum;
	//运单号
	public String orderId; 
	//物流公司
	public String com;
	//配送单号
	public String nu;
	//备注
	public String remark;
	//助手uuid
	public String courierUUID;
	
	//1用户取消 2 系统取消
	public String trackInitiator;

	//4:用户取消订单
	public String orderState;
	//取消理由
	public String reason;
	
	/**
	 * Leaves every field except userUUID and the inherited ones null, for setting afterwards.
	 */
	public QueryOrderRequest(){
		
	}
	
	public QueryOrderRequest(String com,String nu){
		this.com=com;
		this.nu=nu;
	}
	public QueryOrderRequest(String com,String nu,String remark){
		this.com=com;
		this.nu=nu;
		this.remark=remark;
	}
	
	public QueryOrderRequest(String com,String nu,String remark,String orderId){
		this.com=com;
		this.nu=nu;
		this.remark=remark;
		this.orderId=orderId;
	}
	public QueryOrderRequest(String orderId,String trackInitiator,String orderState,String reason,String courierUUID){
		
		this.orderId=orderId;
		this.trackInitiator=trackInitiator;
		this.orderState=orderState;
		this.reason=reason;
		this.courierUUID=courierUUID;
	}

	/**
	 * Same as the five-argument form, plus the waybill number.
	 */
	public QueryOrderRequest(String orderId,String trackInitiator,String orderState,String reason,String courierUUID,String waybillNum){
		
		this.orderId=orderId;
		this.trackInitiator=trackInitiator;
		this.orderState=orderState;
		this.reason=reason;
		this.courierUUID=courierUUID;
		this.waybillNum= waybillNum;
	}

}

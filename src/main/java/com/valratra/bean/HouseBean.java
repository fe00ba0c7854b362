package com.valratra.bean;

/**
 * Saved-courier record. Every field is text, including status, the score and the timestamps.
 */
public class HouseBean {
	//userUUID                 快递员UUID
	public String userUUID;
	//userId                 加密后的用户ID
	public String userId;
	//courierUUID           快递员UUID uuid
	public String courierUUID;
	//courierId             加密后的快递员ID think_ic_user主键
	public String courierId;
	//nu                     配送单号
	public String orderNu;
	//courierName           快递员姓名
	public String courierName;
	//courierTel            快递员电话
	public String courierTel;
	//comName               快递公司名称
	public String comName;
	//com                     快递公司
	public String com;   
	//scopeOfDelivery           配送范围 500：服务半径为500米 1000:服务半径为1000米 武汉市：全区快递真人配送
	public String scopeOfDelivery;
	//update_time_stamp      时间戳
	public String updated;
	//delicatedcourier       代理点ID
	public String delicatedCourier;
	//locId                  favoriteCourier表主键Id
	public String locId;
	/**
	 * Kept as text; the class defines no fixed set of values.
	 */
	public String status;
	public String averageScore;
	public String imgUrl;
	//remark               备注
	public String remark;
	//reason               取消原因
	public String reason;
	//deleteflag           订单是否被用户隐藏 1:已删除
	public String deleteflag;
	//acceptTime           接单时间
	public String acceptTime;
	//created char(64)
	public String created;
	
}

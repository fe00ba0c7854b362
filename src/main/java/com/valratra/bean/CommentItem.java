package com.valratra.bean;

/**
 * One comment row from a comment list; every field, including created and score, is kept as text.
 */
public class CommentItem {
	//userId    varchar(64)   非空     加密后的用户ID
	public String userId;
	//orderId    varchar(64)   非空   longblob     运单号
	public String orderId;
	//estimateType       varchar(10)  非空     评价类型 1=好评，2=中评，3=差评 
	public String estimateType;
		//context      varchar(1024)  非空     评论内容
	public String context;
		//created       datetime   非空   longblob     创建日期
	public String created;
		//score          varchar(10)  非空     星级
	public String score;
	//imgUrl         varchar(64)   非空     快递员真人照
	public String imgUrl;

}

/*
 * Request body for saving a frequently used address, taking the current user's ID at construction;
 * AddrListResult also uses it as the element type of its result list.
 */
package com.valratra.bean;

import com.valratra.EkdApplication;

public class AddFrequentAddr extends BaseRequest {
	public String addrId;// 常用地址ID
	public String userId=EkdApplication.getCurrentUserId(); // 用户ID(加密)
	public String addrType; // 地址类型
	public String addrDirect; // 常用地址
	public String addrContent; // 详细地址
	
	/**
	 * Sets only the address text; addrId, addrType and addrContent stay null.
	 */
	public AddFrequentAddr(String addrDirect)
	{
		this.addrDirect=addrDirect;
	}
	
	public AddFrequentAddr(String addrType,String addrDirect,String addrContent)
	{
		this.addrType=addrType;
		this.addrDirect=addrDirect;
		this.addrContent=addrContent;		
	}
	
	

}

/*
 * Request naming the saved address to delete by its ID.
 */
package com.valratra.bean;

public class DelfrequntAddr  extends BaseRequest {
	
	public String addrId;

	public DelfrequntAddr(String addrId){
		this.addrId=addrId;
	}

}

/*
 * Public fields hold the reply's status, reason text and list of queries.
 */
package com.valratra.bean;

import java.util.List;

/**
 * Reply of kditems.do: the user's past queries.
 */
public class ExpressList {
	public String status;
	public String reason;
	public List<DeliveryModel> lstResult;
}

/*
 * Public fields hold the reply's status, reason and followed couriers.
 */
package com.valratra.bean;

import java.util.ArrayList;

/**
 * Reply of searchcourier.do: the couriers the user follows.
 */
public class SearchHouseCourierResult {

	public String status;
	public String reason;
	public ArrayList<HouseBean> results;
}

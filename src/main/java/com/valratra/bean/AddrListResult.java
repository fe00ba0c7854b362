/*
 * Response shape for a list of saved addresses: status, reason and the addresses.
 */
package com.valratra.bean;

import java.util.ArrayList;

public class AddrListResult {

	public String status;
	public String reason;
	public ArrayList<AddFrequentAddr> results;
}

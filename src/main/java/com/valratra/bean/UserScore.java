/*
 * Serializable holder of a user's score counts: total, left, exchanged and invalid, each a plain
 * int with a getter and a setter.
 */
package com.valratra.bean;

import java.io.Serializable;

public class UserScore implements Serializable{

	/**
	 * Keeping this fixed lets streams written before a field change still be read back, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -7986952588159046504L;
	
	/**
	 * 总的积分
	 */
	private int scoretotal;
	
	private int scoreleft;
	
	/**
	 * 已经兑奖的
	 */
	private int scoreexchange;
	
	/**
	 * 无效的积分
	 */
	private int scoreinvalid;

	public int getScoretotal() {
		return scoretotal;
	}

	public void setScoretotal(int scoretotal) {
		this.scoretotal = scoretotal;
	}

	public int getScoreleft() {
		return scoreleft;
	}

	public void setScoreleft(int scoreleft) {
		this.scoreleft = scoreleft;
	}

	public int getScoreexchange() {
		return scoreexchange;
	}

	public void setScoreexchange(int scoreexchange) {
		this.scoreexchange = scoreexchange;
	}

	public int getScoreinvalid() {
		return scoreinvalid;
	}

	public void setScoreinvalid(int scoreinvalid) {
		this.scoreinvalid = scoreinvalid;
	}
	

}

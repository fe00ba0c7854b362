/*
 * Serializable description of an express delivery company: display name, code, logo, phone,
 * website, an index letter and a boolean collection flag, all behind getters and setters. A
 * separate com field exists beside code and neither constructor sets it.
 */
package com.valratra.bean;

import java.io.Serializable;

public class ExpressCompany implements Serializable{

	/**
	 * Leaves every reference field null and iscollection false, for code that fills the object
	 * through setters.
	 */
	public ExpressCompany(){
	
	}
	
	/**
	 * Sets every field except com, which stays null until setCom is called.
	 */
	public ExpressCompany(String name, String code,String logoimg,
			String telephone, String website, String letter,boolean iscollection) {
		this.name = name;
		this.code = code;
		this.logoimg = logoimg;
		this.telephone = telephone;
		this.website = website;
		this.letter=letter;
		this.iscollection=iscollection;
	}
	public String getCom() {
		return com;
	}
	public void setCom(String com) {
		this.com = com;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLogoimg() {
		return logoimg;
	}
	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	/**
	 * A boolean here, while ExpressCompanyModel keeps the same flag as a String, so copying values
	 * between the two needs a conversion.
	 */
	public boolean isIscollection() {
		return iscollection;
	}
	public void setIscollection(boolean iscollection) {
		this.iscollection = iscollection;
	}
	
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
	
	
	
	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}



	/**
	 * Fields are declared after the methods; that order has no effect on behaviour.
	 */
	private String com;
	private String name;
	private String code;
	
	private String logoimg;
	private String letter;
	private String telephone;
	private boolean iscollection;
	
	private String website;
}

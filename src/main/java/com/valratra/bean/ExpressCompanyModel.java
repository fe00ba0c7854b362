/*
 * Non-serializable counterpart of ExpressCompany with the same company fields, except that the
 * collection flag is a String, there is an optional background colour and there is no com field.
 * Three constructors fill none, all but the colour, or all fields; the rest is getters and
 * setters.
 */
package com.valratra.bean;

public class ExpressCompanyModel {

	/**
	 * Leaves every field null.
	 */
	public ExpressCompanyModel(){

	}

	/**
	 * bgColor stays null with this constructor; callers that need a colour use the eight-argument
	 * form or setBgColor.
	 */
	public ExpressCompanyModel(String name, String code,String logoimg,
			String telephone, String website, String letter,String iscollection) {
		this.name = name;
		this.code = code;
		this.logoimg = logoimg;
		this.telephone = telephone;
		this.website = website;
		this.letter=letter;
		this.iscollection=iscollection;
		
	}
	
	public ExpressCompanyModel(String name, String code,String logoimg,
			String telephone, String website, String letter,String iscollection,String bgColor) {
		this.name = name;
		this.code = code;
		this.logoimg = logoimg;
		this.telephone = telephone;
		this.website = website;
		this.letter=letter;
		this.iscollection=iscollection;
		this.bgColor=bgColor;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLogoimg() {
		return logoimg;
	}
	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}



	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}


	/**
	 * Returned as the stored text; nothing here checks it or turns it into a boolean.
	 */
	public String getIscollection() {
		return iscollection;
	}

	public void setIscollection(String iscollection) {
		this.iscollection = iscollection;
	}
	
	/**
	 * Null unless set by the eight-argument constructor or setBgColor.
	 */
	public String getBgColor() {
		return bgColor;
	}
	public void setBgColor(String bgColor) {
		this.bgColor = bgColor;
	}



	private String name;
	private String code;
	private String logoimg;
	private String letter;
	private String telephone;
	private String iscollection;

	private String website;
	private String bgColor;
}

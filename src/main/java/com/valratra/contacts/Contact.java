/*
 * Plain mutable bean with a no-argument constructor and a getter and setter for each field.
 */
package com.valratra.contacts;

import android.graphics.Bitmap;

/**
 * One phone number of a contact in the picker: the contact's name, the number, the photo and the
 * key the list is sorted and indexed by.
 */
public class Contact {

	private String name;

	private String phoneNumber;

	/**
	 * The photo is kept as a decoded Bitmap, so every row holds its image in memory.
	 */
	private Bitmap contactPhoto;

	/**
	 * sortKey is stored exactly as given; nothing here derives it from the name.
	 */
	private String sortKey;

	public Contact() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public Bitmap getContactPhoto() {
		return contactPhoto;
	}

	public void setContactPhoto(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}

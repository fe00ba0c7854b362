/*
 * Serializable event row. setDateTime splits one timestamp string into separate date and time
 * fields, and desc is set directly.
 */
package com.valratra.bean;

import android.text.TextUtils;

import com.valratra.main.common.DateFormatter;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One tracking event of a parcel: its date, time and description.
 */
public class ExpressDetial implements Serializable {
	private String date;
	private String time;
	private String desc;

	/**
	 * Fills date ("yyyy-MM-dd") and time ("HH:mm:ss") from "yyyy-MM-dd[ HH:mm:ss]". Null or empty
	 * input leaves both unchanged; text that fails to parse throws.
	 */
	public void setDateTime(String value) throws Exception {
		if (!TextUtils.isEmpty(value)) {
			String pattern = "yyyy-MM-dd";
			// Text longer than 16 characters takes the full pattern. "yyyy-MM-dd HH:mm:ss" text is
			// 19 characters long and a bare date is 10. A bare date parses to midnight, so time
			// becomes "00:00:00".
			if (value.length() > 16) {
				pattern = "yyyy-MM-dd HH:mm:ss";
			}
			Date dateTime = new SimpleDateFormat(pattern).parse(value);
			date = DateFormatter.format("yyyy-MM-dd", dateTime.getTime());
			time = DateFormatter.format("HH:mm:ss", dateTime.getTime());
		}
	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		// Fields that were never set print as "null".
		return date + " " + time + " " + desc;
	}
}

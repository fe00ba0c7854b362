/*
 * Describes one tracking entry of a user's order; setDateTime parses a timestamp string into
 * dateTime and derives the separate date and time strings from it.
 */
package com.valratra.bean;

import android.text.TextUtils;

import com.valratra.main.common.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserOrderTracker{
  public String trackId;
  public String userUUID;
  public String userId;
  public String userName;
  public String courierUUID;
  public String courierId;
  public String courierName;
 
  public  boolean isContainsDate;//是否包含日期
  public  String  created ;  
  public  String context;
  public  String  time;
  public  String  date;
  public  String com_2;
  public  String comName;
  
  public Date dateTime;
  
  /**
   * A null or empty value leaves dateTime, date and time unchanged; an unparsable value throws
   * from SimpleDateFormat.parse.
   */
  public void setDateTime(String value) throws Exception{
	  if(!TextUtils.isEmpty(value)){
		  String pattern = "yyyy-MM-dd";
		    // A value of 17 or more characters uses the pattern with seconds; a 10-character value
		    // parses as a day only, so time becomes 00:00:00.
		    if (value.length() > 16)// 长度大于16，认为有时间
		    {
		        pattern = "yyyy-MM-dd HH:mm:ss";
		    }
		    SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		    dateTime = dateFormat.parse(value);
		    date = DateFormatter.format("yyyy-MM-dd", dateTime.getTime());
		    time = DateFormatter.format("HH:mm:ss", dateTime.getTime());
		    
	  }
  }
  
}

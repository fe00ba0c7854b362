/*
 * Builds a new SimpleDateFormat on each call, in the default locale and time zone, so calls share
 * no formatter between threads.
 */
package com.valratra.main.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time in milliseconds with a SimpleDateFormat pattern.
 */
public class DateFormatter {

	public static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}

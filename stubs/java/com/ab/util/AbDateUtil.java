// Stand-in for AndBase AbDateUtil: describes a "yyyy-MM-dd HH:mm:ss" time relative to now (刚刚, N分钟前, 今天/昨天/前天 HH:mm, ...).
package com.ab.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {

	private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String dateFormatHM = "HH:mm";

	/**
	 * Today's times become "刚刚", "N分钟前" or "今天HH:mm"; yesterday and the day before "昨天HH:mm" and
	 * "前天HH:mm"; the next days "明天HH:mm", "后天HH:mm", "N天后HH:mm"; other days are written in
	 * outFormat. Text that doesn't parse is returned as it is.
	 */
	public static String formatDateStr2Desc(String strDate, String outFormat) {
		try {
			Date date = new SimpleDateFormat(dateFormatYMDHMS).parse(strDate);
			Calendar now = Calendar.getInstance();
			Calendar then = Calendar.getInstance();
			then.setTime(date);
			String hm = new SimpleDateFormat(dateFormatHM).format(date);
			int d = getOffectDay(now, then);
			if (d == 0) {
				long minutes = (now.getTimeInMillis() - then.getTimeInMillis()) / 60000L;
				int h = now.get(Calendar.HOUR_OF_DAY) - then.get(Calendar.HOUR_OF_DAY);
				if (h > 0) {
					return "今天" + hm;
				} else if (h == 0) {
					if (minutes > 0) {
						return minutes + "分钟前";
					} else if (minutes == 0) {
						return "刚刚";
					}
				}
			} else if (d == 1) {
				return "昨天" + hm;
			} else if (d == 2) {
				return "前天" + hm;
			} else if (d == -1) {
				return "明天" + hm;
			} else if (d == -2) {
				return "后天" + hm;
			} else if (d < 0) {
				return Math.abs(d) + "天后" + hm;
			}
			return new SimpleDateFormat(outFormat).format(date);
		} catch (Exception e) {
			return strDate;
		}
	}

	/** Calendar days from c2's day to c1's day. */
	private static int getOffectDay(Calendar c1, Calendar c2) {
		return (int) Math.round((startOfDay(c1) - startOfDay(c2)) / 86400000.0);
	}

	private static long startOfDay(Calendar c) {
		Calendar day = (Calendar) c.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}

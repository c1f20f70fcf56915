/*
 * Turns epoch-millisecond timestamps into display strings in the device's default time zone and
 * locale; both display methods compare the timestamp's yyyyMMdd day with today's and yesterday's,
 * differing only in the label for today.
 */
package com.gallatec.newzone.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTime {

	public static String getCurrentTimeInMillisecond() {
		Calendar calendar = Calendar.getInstance();
		return String.valueOf(calendar.getTimeInMillis());
	}

	/**
	 * The pattern is parsed on each call; a malformed pattern makes SimpleDateFormat throw
	 * IllegalArgumentException.
	 */
	public static String longToFormat(long datetime, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(datetime));
	}

	public static String longToDisplayDate(long datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(datetime);
		Calendar currCalendar = Calendar.getInstance();
		String s = "";
		Calendar yesterdayCalendar = Calendar.getInstance();
		// Rolling back one day handles month and year edges, e.g. 1 March becomes the last day of
		// February.
		yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
		// Comparing formatted day strings ignores time of day, so 00:01 and 23:59 on one date both
		// match; future days reach the dd/MM/yyyy branch.
		if (sdf.format(calendar.getTime()).equals(sdf.format(currCalendar.getTime()))) {
			// hh is a 12-hour clock and aa the AM/PM marker, e.g. 14:05 shows as 02:05 PM.
			SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm aa");
			s = sdf1.format(calendar.getTime());
		} else if (sdf.format(calendar.getTime()).equals(sdf.format(yesterdayCalendar.getTime()))) {
			s = "Yesterday";
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
			s = sdf1.format(calendar.getTime());
		}
		return s;
	}
	
	public static String longToDisplayDateInChatList(long datetime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(datetime);
		Calendar currCalendar = Calendar.getInstance();
		String s = "";
		Calendar yesterdayCalendar = Calendar.getInstance();
		yesterdayCalendar.add(Calendar.DAY_OF_YEAR, -1);
		if (sdf.format(calendar.getTime()).equals(sdf.format(currCalendar.getTime()))) {
			s = "Today";
		} else if (sdf.format(calendar.getTime()).equals(sdf.format(yesterdayCalendar.getTime()))) {
			s = "Yesterday";
		} else {
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
			s = sdf1.format(calendar.getTime());
		}
		return s;
	}

}

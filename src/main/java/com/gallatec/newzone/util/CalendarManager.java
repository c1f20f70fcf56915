/*
 * Static helpers that parse and format dates using SimpleDateFormat patterns supplied by the
 * caller. Most of them catch any exception, print it, and return a fallback: the unchanged input
 * for add1SecToTimestamp, null for the string formatters, and 0 for getWeekOfDay. Each call
 * creates its own formatter, so no formatter instance is shared. The display helpers compare days
 * as yyyyMMdd strings in the default time zone to label a date Today, Yesterday or dd/MM/yyyy.
 */
package com.gallatec.newzone.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarManager
{

	public CalendarManager()
	{

	}


	/**
	 * Calendar carries overflow into the higher fields, so with pattern "HH:mm:ss" the input
	 * "23:59:59" comes back as "00:00:00".
	 */
	public static String add1SecToTimestamp(String timestamp, String format)
	{
		try
		{

			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(sdf.parse(timestamp).getTime());

			cal.add(Calendar.SECOND, 1);

			timestamp = sdf.format(cal.getTime());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// If parsing fails, the caller gets the input string back unchanged.
		return timestamp;
	}

	public static String getCalendarFormat(Date date, String format)
	{
		String strTime = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			strTime = sdf.format(cal.getTime());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return strTime;
	}

	public static String changeCalendarFormat(String dateStr, String oldFormat, String newFormat)
	{
		String strTime = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
			SimpleDateFormat sdfNewFormat = new SimpleDateFormat(newFormat);

			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(dateStr));

			strTime = sdfNewFormat.format(cal.getTime());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return strTime;
	}

	public static String getMinCalendarFormat(Date date, String format)
	{
		String strTime = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// The minimum DAY_OF_MONTH is 1, so the result is the first day of the date's month.
			cal.set(Calendar.DAY_OF_MONTH, cal.getMinimum(Calendar.DAY_OF_MONTH));
			strTime = sdf.format(cal.getTime());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return strTime;
	}

	public static String getMaxCalendarFormat(Date date, String format)
	{
		String strTime = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);

			// getActualMaximum uses the real length of this month, for example 31 for January and
			// 28 or 29 for February.
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			strTime = sdf.format(cal.getTime());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return strTime;
	}

	public static int getWeekOfDay(String dateStr, String format)
	{
		int day = 0;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat(format);

			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(dateStr));

			// Values run from 1 for Sunday to 7 for Saturday, so a returned 0 means the parse
			// failed.
			day = cal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return day;
	}



	public static String stringToDisplayDate(String timestamp, String format)
	{
		String displayDate = null;

		try
		{
			SimpleDateFormat sdfConvert = new SimpleDateFormat(format);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(sdfConvert.parse(timestamp).getTime());

			Calendar currCal = Calendar.getInstance();
			Calendar yesterdayCal = Calendar.getInstance();
			// Subtracting a day rolls the month and year back when needed, so the first of a month
			// still finds the previous day.
			yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);

			// Comparing only the yyyyMMdd text ignores the time of day, so 00:01 and 23:59 on the
			// current date both give "Today".
			if (sdf.format(cal.getTime()).equals(sdf.format(currCal.getTime())))
			{

				displayDate = "Today";
			} else if (sdf.format(cal.getTime()).equals(sdf.format(yesterdayCal.getTime())))
			{
				displayDate = "Yesterday";
			} else
			{

				sdf = new SimpleDateFormat("dd/MM/yyyy");

				displayDate = sdf.format(cal.getTime());
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return displayDate;
	}

	public static String longToDisplayDateInChatList(long datetime)
	{
		String displayDate = null;

		// Takes epoch milliseconds directly, so there is no parse step and no exception handling,
		// unlike stringToDisplayDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(datetime);

		Calendar currCal = Calendar.getInstance();
		Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.add(Calendar.DAY_OF_YEAR, -1);

		if (sdf.format(cal.getTime()).equals(sdf.format(currCal.getTime())))
		{

			displayDate = "Today";
		} else if (sdf.format(cal.getTime()).equals(sdf.format(yesterdayCal.getTime())))
		{
			displayDate = "Yesterday";
		} else
		{

			sdf = new SimpleDateFormat("dd/MM/yyyy");

			displayDate = sdf.format(cal.getTime());
		}

		return displayDate;
	}
}

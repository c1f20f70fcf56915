package com.gallatec.newzone.util;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Convert
{
	private static final char[] HEX_CHARS = 
	{ 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','A', 'B', 'C', 'D', 'E', 'F' 
	};

	/**
	 * Convert bytes to hex string
	 * 
	 * @param in
	 *            bytes to convert to hex string
	 * @return hex string
	 */
	public static String bytesToHex(byte[] in)
	{
		StringBuffer hexs = new StringBuffer();
		for (int i = 0; i < in.length; i++)
		{
			// Shifting a negative byte sign-extends it, and the 0x0f masks keep one hex digit
			// each, so -1 (0xFF) becomes "FF". An empty array gives "".
			hexs.append("" + HEX_CHARS[(in[i] >> 4) & 0x0f] + HEX_CHARS[in[i] & 0x0f]);
		}
		return hexs.toString();
	}

	/**
	 * Convert byte to hex
	 * 
	 * @param b
	 *            byte to convert to hex
	 * @return hex
	 */
	public static String byteToHex(byte b)
	{
		return "" + HEX_CHARS[(b >> 4) & 0x0f] + HEX_CHARS[b & 0x0f];
	}
	
	/**
	 * Convert string to hex string
	 * 
	 * @param str
	 * @return hex string
	 */
	public static String stringToHex(String str)
	{
		// Uses the platform default charset, so for non-ASCII text the result can differ from the
		// UTF-8 overload.
		byte[] b = str.getBytes();
		return bytesToHex(b);
	}

	/**
	 * Convert string to hex string
	 * 
	 * @param str
	 * @param encode
	 * @return hex string
	 */
	public static String stringToHex(String str, String encode) throws Exception
	{
		// Example: "é" in UTF-8 is the bytes C3 A9, giving "C3A9". An unknown encoding name
		// throws.
		byte[] b = str.getBytes(encode);
		return bytesToHex(b);
	}

	/**
	 * Convert hex string to byte array
	 * 
	 * @param in
	 *            hex string to convert to byte array
	 * @return byte array
	 */
	public static byte[] hexToBytes(String in) throws Exception
	{
		// Odd lengths are rejected because every byte needs two digits.
		if ((in.length() % 2) > 0)
		{
			throw new Exception("Invalid hex length to convert");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < in.length() - 1; i += 2)
		{
			// parseInt also accepts lowercase digits; any other character throws
			// NumberFormatException.
			int b = Integer.parseInt(in.substring(i, i + 2), 16);
			baos.write(b);
		}
		return baos.toByteArray();
	}

	/**
	 * Convert hex string to string
	 * 
	 * @param hexs
	 *            hex string to convert to string
	 * @return string
	 */
	public static String hexToString(String hexs) throws Exception
	{
		if ((hexs.length() % 2) > 0)
		{
			throw new Exception("Invalid hex length to convert");
		}
		byte[] b = hexToBytes(hexs);
		// Decodes with the platform default charset, so it pairs with stringToHex(String), not
		// with the encoding overload.
		return new String(b);
	}
	
	/**
	 * Convert hex string to string, [convert hex to bytes, then convert bytes to string with specific encoding]
	 * 
	 * @param hexs
	 *            hex string to convert to string
	 * @param encoding
	 *            encoding e.g. UTF-8
	 * @return string
	 */
	public static String hexToString(String hexs, String encoding) throws Exception
	{
		if ((hexs.length() % 2) > 0)
		{
			throw new Exception("Invalid hex length to convert");
		}
		byte[] b = hexToBytes(hexs);
		return new String(b, encoding);
	}

	public static String dateStringFormat(Calendar calendar, String dateFormat) throws Exception
	{
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		String formattedDate = sdf.format(calendar.getTime());
		return formattedDate;
	}

	/**
	 * Builds yyyyMMdd'T'HHmmss with every field after the year zero-padded to two digits. MONTH is
	 * zero-based, hence the +1. Example: month index 2, day 7 and time 9:05:07 give "0307T090507"
	 * after the year.
	 */
	public static String dateStringFormat(Calendar calendar) throws Exception
	{
		String monthOfYear = new String();
		String dayOfMonth = new String();
		String hourOfDay = new String();
		String minute = new String();
		String second = new String();
		String formattedDate = new String();

		monthOfYear = String.valueOf(calendar.get(Calendar.YEAR));
		String tmp = new String();

		if ((calendar.get(Calendar.MONTH) + 1) > 9)
		{
			tmp = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		} else
		{
			tmp = "0" + String.valueOf(calendar.get(Calendar.MONTH) + 1);
		}
		monthOfYear += tmp;

		if (calendar.get(Calendar.DAY_OF_MONTH) > 9)
		{
			tmp = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		} else
		{
			tmp = "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		dayOfMonth += tmp;

		hourOfDay = "T";

		if (calendar.get(Calendar.HOUR_OF_DAY) > 9)
		{
			tmp = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		} else
		{
			tmp = "0" + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		}
		hourOfDay += tmp;

		if (calendar.get(Calendar.MINUTE) > 9)
		{
			tmp = String.valueOf(calendar.get(Calendar.MINUTE));
		} else
		{
			tmp = "0" + String.valueOf(calendar.get(Calendar.MINUTE));
		}
		minute += tmp;

		if (calendar.get(Calendar.SECOND) > 9)
		{
			tmp = String.valueOf(calendar.get(Calendar.SECOND));
		} else
		{
			tmp = "0" + String.valueOf(calendar.get(Calendar.SECOND));
		}
		second += tmp;

		formattedDate = monthOfYear + dayOfMonth + hourOfDay + minute + second;
		return formattedDate;
	}

	public static int pxToDp(Context context, int px)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest for non-negative values: 100 px at
		// density 1.5 is 66.7, which gives 67.
		int dp = (int) ((px / displayMetrics.density) + 0.5);
		return dp;
	}

	public static int dpToPx(Context context, int dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Example: 3 dp at density 1.5 is 4.5, which rounds up to 5.
		int px = (int) ((dp * displayMetrics.density) + 0.5);
		return px;
	}
	
	public static void main(String[] args) {
		String str = "";
		try {
			System.out.println(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Both filters pass text through escape, which walks its UTF-8 bytes and keeps or percent-encodes
 * each one. The other two helpers check a password for symbols and compare two dates.
 */
package com.gallatec.newzone.util;

import java.text.SimpleDateFormat;

/**
 * Makes URLs and query values safe to request, and checks user input.
 */
public class UtilFilter {

	private static final String URL_KEPT = "-._~:/?&=%";
	private static final String VALUE_ESCAPED = "%&=?#+";

	/**
	 * Escapes what a URL may not hold as it is (spaces, '+', '#', non-ASCII...), keeping the
	 * URL's own ": / ? & = %", so that values already escaped stay as they are.
	 */
	public static String urlFilter(String url) {
		return escape(url, false);
	}

	/** Escapes what would split or end a query value, such as '&'. */
	public static String parameterFilter(String value) {
		return value == null ? "" : escape(value, true);
	}

	private static String escape(String text, boolean valueOnly) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : text.getBytes("UTF-8")) {
				// Masking turns each byte into 0-255. Every byte of a non-ASCII character is 0x80
				// or more, so it is always escaped; for example 'É' becomes %C3%89.
				char c = (char) (b & 0xff);
				// A value keeps all ASCII except the six characters in VALUE_ESCAPED: "a&b"
				// becomes a%26b, and "1+1" becomes 1%2B1.
				boolean kept = valueOnly ? c < 0x80 && VALUE_ESCAPED.indexOf(c) < 0
						: (c < 0x80 && Character.isLetterOrDigit(c)) || URL_KEPT.indexOf(c) >= 0;
				if (kept) {
					sb.append(c);
				} else {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** True when the text holds a character that is not a letter or a digit. */
	public static boolean checkSymbol(String text) {
		// An empty string holds no symbol, so it returns false.
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isLetterOrDigit(text.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both dates as dd-MM-yyyy. True while the expiry date is today or later; false once it has
	 * passed, or when either date can't be read.
	 */
	public static boolean compareTwoDate(String today, String expiry) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		// Parsing is strict, so an impossible day or month fails and gives false instead of
		// rolling over.
		sdf.setLenient(false);
		try {
			// Equal dates give true, because the expiry is not before today.
			return !sdf.parse(expiry).before(sdf.parse(today));
		} catch (Exception e) {
			return false;
		}
	}
}

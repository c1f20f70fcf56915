package com.gallatec.newzone.util;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Hex and quoted-text conversions; quoted form writes a byte as "=" plus two upper-case hex
 * digits.
 */
public class ConvertUtil {

	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	/**
	 * converts a byte to its two-digit hexadecimal string value
	 * representation, ex: 0x9C ==> "9C".
	 * 
	 * @param nibbles
	 *            byte data
	 * @return the byte in its hexadecimal string value representation, or
	 *         "error" on failure
	 */
	public static String byteHexString(byte nibbles) {

		String res = new String();

		try {
			// The & 0x0f masks keep both indexes in 0..15 even for negative bytes. For example,
			// (byte) 0x9C is -100, and -100 >> 4 is -7, which masks to 9; 0x9C & 0x0f is 12, so
			// the result is "9C".
			res = res + HEX_CHARS[((nibbles >> 4) & 0x0f)] + HEX_CHARS[(nibbles & 0x0f)];

		} catch (Exception e) {
			System.out.println("syncBurp.util.convertUtil.byteHexString : " + e + "\n");
			res = "error";
		}

		return res;

	}

	/**
	 * converts each byte in the byte array to its hexadecimal string value
	 * representation.
	 * 
	 * @param bytes
	 *            byte data array
	 * @return byte data array in its hexadecimal string value representation
	 */
	public static String byteHexString(byte[] bytes) {

		String hex = new String();

		for (int i = 0; i < bytes.length; i++)
			hex += byteHexString(bytes[i]);

		return hex;
	}

	/**
	 * converts the 16 low bits data of an int to its four-digit hexadecimal
	 * string value representation.
	 * 
	 * @param nibbles
	 *            the integer data
	 * @return the hexadecimal string value, or "error" on failure
	 */
	public static String intHexString(int nibbles) {
		String res = new String();

		try {
			// Only bits 0..15 are used, so 0x12345 gives "2345".
			res = res + HEX_CHARS[((nibbles >> 12) & 0x0f)] + HEX_CHARS[((nibbles >> 8) & 0x0f)]
					+ HEX_CHARS[((nibbles >> 4) & 0x0f)] + HEX_CHARS[(nibbles & 0x0f)];

		} catch (Exception e) {
			System.out.println("syncBurp.util.convertUtil.intHexString : " + e + "\n");
			res = "error";
		}

		return res;

	}

	/**
	 * converts the 16 low bits of each int in an int array to its
	 * hexadecimal string value representation.
	 * 
	 * @param num
	 *            int data array
	 * @return data array in its hexadecimal string value representation
	 */
	public static String intHexString(int[] num) {

		String hex = new String();

		for (int i = 0; i < num.length; i++)
			hex += intHexString(num[i]);

		return hex;
	}

	/**
	 * converts an ASCII text into a equivalent hexadecimal value, represented
	 * in its string value.
	 * 
	 * @param str
	 *            ASCII String
	 * @return String in its equivalent hexadecimal string value
	 */
	public static String stringToHex(String str) {

		// getBytes() uses the platform default charset, so non-ASCII text can give different hex
		// on different devices.
		byte[] bytes = str.getBytes();
		String hex = new String();

		for (int i = 0; i < bytes.length; i++)
			hex += byteHexString(bytes[i]);

		return hex;
	}

	/**
	 * hexToBytes converts a Hex string into a byte array
	 * @param in Hex string representation of data to convert to byte[]
	 * @return byte[] to return
	 * @throws Exception
	 *             if invalid
	 */
	public static byte[] hexToBytes(String in) throws Exception {
		// An empty string passes this check and yields an empty array.
		if (in.length() % 2 > 0) {
			throw new Exception("Invalid hex length to convert");
		}
		// Do the conversion
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < in.length() - 1; i += 2) {
			// A pair that is not valid hex throws NumberFormatException to the caller. "FF" parses
			// to 255, and write() keeps only the low 8 bits.
			int b = Integer.parseInt(in.substring(i, i + 2), 16);
			baos.write(b);
		}
		return baos.toByteArray();
	}

	/**
	 * converts a hexadecimal string into the text it encodes, one character
	 * per two hex digits.
	 * 
	 * @param hex
	 *            hexadecimal string value
	 * @return the decoded text, or "error" on failure
	 */
	public static String hexToString(String hex) {

		try {

			String s = new String();
			int count = 0;

			// Each pair becomes one char in 0..255, so "41" gives 'A'. A trailing odd digit is
			// ignored. A single bad pair, or a null input, turns the whole result into "error".
			for (int i = 0; i < hex.length() / 2; i++) {
				s = s + (char) (Integer.parseInt(hex.substring(count, count + 2), 16));
				count = count + 2;
			}
            return s;
		} catch (Exception e) {
			System.out.println("syncBurp.util.convertUtil.hexToString : " + e + "\n");
			return "error";
		}

	}

	/**
	 * converts a hexadecimal string into quoted form, prefixing each pair of
	 * hex digits with "=".
	 * 
	 * @param hex
	 *            hexadecimal string value
	 * @return the quoted hexadecimal string
	 */
	public static String hexToUtf8(String hex) {

		String utf8 = new String();
		int count = 0;
		// "9C41" gives "=9C=41". A trailing odd digit is dropped.
		for (int i = 0; i < hex.length() / 2; i++) {
			utf8 = utf8 + "=";
			utf8 = utf8 + hex.substring(count, count + 2);
			count = count + 2;
		}

		return utf8;
	}

	/**
	 * Reverses the quoted form: "=41bc" gives "Abc". A pair that cannot be decoded is kept as "="
	 * plus the pair. A null input gives "".
	 */
	public static String utf8ToString(String utf8) {
		if (utf8 != null) {
			String s = new String();
			String temp = new String();
			String tempca = null;
			List listLine = new ArrayList();
			// StringTokenizer skips empty tokens, so "==41" decodes the same as "=41".
			StringTokenizer st = new StringTokenizer(utf8, "=");
			while (st.hasMoreTokens()) {

				temp = st.nextToken();

				listLine.add(temp);
			}

			Object[] arrayLine = listLine.toArray();
			for (int i = 0; i < arrayLine.length; i++) {
				temp = new String();
				temp = (String) arrayLine[i];
				if (i == 0) {
					// Text before the first "=" is literal and must not be decoded.
					if (utf8.indexOf("=") == 0) {
						if (temp.length() >= 2) {
							tempca = hexToString(temp.substring(0, 2));
							s = s + ((tempca.equals("error") == true) ? ("=" + temp.substring(0, 2)) : tempca);
						} else {
							// A token shorter than two characters cannot be an escape, so its "="
							// is put back.
							s = s + "=" + temp;
						}
						if (temp.length() > 2) {
							s = s + temp.substring(2);
						}
					} else {
						s = s + temp;
					}
				} else {
					if (temp.length() >= 2) {
						tempca = hexToString(temp.substring(0, 2));
						s = s + ((tempca.equals("error") == true) ? ("=" + temp.substring(0, 2)) : tempca);
					} else {
						s = s + "=" + temp;
					}
					if (temp.length() > 2) {
						s = s + temp.substring(2);
					}
				}
			}

			return s;
		}
		return "";
	}

	/**
	 * Bytes from 'A' to 'z' (this includes the six symbols between 'Z' and 'a') and digits stay as
	 * characters. Every other byte, including all negative ones, becomes "=XX". For example, {'a',
	 * ' '} gives "a=20".
	 */
	public static String bytesToQuotedHex(byte[] b) {

		String data = "";
		for (int i = 0; i < b.length; i++) {
			if (b[i] >= 'A' && b[i] <= 'z') {
				String tempName = hexToString(byteHexString(b[i])); // ASCII A-z
				data += tempName;
			} else if (b[i] >= '0' && b[i] <= '9') {
				String tempName = hexToString(byteHexString(b[i])); // ASCII 0-9
				data += tempName;
			} else {
				String tempName = hexToUtf8(byteHexString(b[i])); // other than ASCII 0-9&A-z
				data += tempName;
			}
		}

		return data;
	}

	/**
	 * Reads four hex digits per code unit and writes its UTF-8 bytes, one byte value per char.
	 * "00E9" gives the chars 0xC3 and 0xA9. Leftover digits beyond a multiple of four are ignored.
	 */
	public static String utf16ToString(String utf16) {
		String str = new String();
		int count = 0;

		for (int i = 0; i < (utf16.length() / 4); i++) {

			if (Integer.parseInt(utf16.substring(count, count + 4), 16) < 0x80) {
				// below 0x0080: one byte
				str += (char) Integer.parseInt(utf16.substring(count, count + 4), 16);

			} else if (Integer.parseInt(utf16.substring(count, count + 4), 16) < 0x800) {
				// below 0x0800: two bytes
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 6) | 0xC0);
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) & 0x3F) | 0x80);

			} else if (Integer.parseInt(utf16.substring(count, count + 4), 16) < 0x10000) {
				// below 0x10000: three bytes
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 12) | 0xE0);
				str += (char) (((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 6) & 0x3F) | 0x80);
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) & 0x3F) | 0x80);

			} else if (Integer.parseInt(utf16.substring(count, count + 4), 16) < 0x200000) {
				// below 0x200000: four bytes
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 18) | 0xF0);
				str += (char) (((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 12) & 0x3F) | 0x80);
				str += (char) (((Integer.parseInt(utf16.substring(count, count + 4), 16) >> 6) & 0x3F) | 0x80);
				str += (char) ((Integer.parseInt(utf16.substring(count, count + 4), 16) & 0x3F) | 0x80);
			}

			count = count + 4;
		}
        
		return str;
	}
	/**
	 * Reformats a yyyy-MM-dd date as dd-MMM-yyyy; the month abbreviation follows the default
	 * locale.
	 */
	public static void main(String[] args) throws Exception {
		try {
			String a = "2011-10-10";
			
			Format formatter = new SimpleDateFormat("dd-MMM-yyyy");

			  DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			  
			  Date d = (Date) df.parseObject(a);
			  	
			System.out.println(formatter.format(d));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}

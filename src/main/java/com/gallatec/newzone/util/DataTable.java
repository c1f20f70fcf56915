/*
 * Declares two public string constants, each equal to its own name.
 */
package com.gallatec.newzone.util;

public class DataTable {
	public static final String IS_ERROR = "IS_ERROR";
	public static final String ERROR_MESSAGE = "ERROR_MESSAGE";

}

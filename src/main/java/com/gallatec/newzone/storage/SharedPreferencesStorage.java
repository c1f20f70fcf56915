/*
 * Static helpers that read and write strings in one private preferences file named "NewZone".
 */
package com.gallatec.newzone.storage;

import android.content.Context;

/**
 * The app's settings as strings, kept in its private shared preferences.
 */
public class SharedPreferencesStorage {

	private static final String PREFERENCES_NAME = "NewZone";

	/** Returns "" for a key that was never set. */
	public static String getStringValue(Context context, String key) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setStringValue(Context context, String key, String value) {
		// commit writes synchronously before it returns, so a read right afterwards sees the
		// value.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}

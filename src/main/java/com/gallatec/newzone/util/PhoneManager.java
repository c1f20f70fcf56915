/*
 * Static helpers over Android system services: screen size from an activity's display metrics,
 * sending one SMS through the default SmsManager, and reading the telephony operator and
 * connectivity state from a Context.
 */
package com.gallatec.newzone.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class PhoneManager {

	
	  public static int getScreenWidthInPX(Activity context) {
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	        return metrics.widthPixels;
	    }
	    public static int getScreenHeightInPX(Activity context) {
	        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	        return metrics.heightPixels;
	    }

	public  static void sendSMSInBackground(final Context context,
			final String number, final String message) throws Exception {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// An empty message is sent as a single space; the null PendingIntents mean no sent or
			// delivery result is reported back.
			smsManager.sendTextMessage(number, null, (message.length() == 0 ? " "
					: message), null, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Failed to send SMS");
		}
	}
	public static String getNetworkOperator(final Context context)
	{
		 TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
	     // Gives the registered network's MCC+MNC digits, which can be empty when unregistered.
	     return telManager.getNetworkOperator();	
		
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// With no active network the info is null, so this returns false rather than throwing.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}

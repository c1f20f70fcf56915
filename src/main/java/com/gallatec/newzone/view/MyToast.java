/*
 * Shows a toast with the given text and duration, moved from its default place to the centre of
 * the screen with no offset.
 */
package com.gallatec.newzone.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's centred toast.
 */
public class MyToast {

	public static void show(Context context, String message, int duration) {
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

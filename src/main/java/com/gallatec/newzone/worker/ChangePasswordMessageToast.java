/*
 * Shows a long toast centred on screen with the given text. ChangePasswordTask posts it to the UI
 * thread for the server's Success message and for connection errors.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class ChangePasswordMessageToast implements Runnable{

	private final Activity activity;
	private final String message;
	
	ChangePasswordMessageToast(Activity activity, String message){
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast toast=Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}

/*
 * Shows a short "Connection error." toast. LoginTask posts it when the request fails and the
 * dialog has not been dismissed yet.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.widget.Toast;

class LoginConnectionErrorToast implements Runnable{

	private final Activity activity;
	
	LoginConnectionErrorToast(Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, "Connection error.", Toast.LENGTH_SHORT).show();
	}

}

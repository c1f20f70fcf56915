/*
 * Shows the server's registration error as a long toast centred on screen. SignupTask posts it
 * when Registration is Fail.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class SignupErrorToast implements Runnable{
		
	private final Activity activity;
	private final String errorMsg;
	
	SignupErrorToast(Activity activity, String errorMsg){
		this.activity = activity;
		this.errorMsg = errorMsg;
	}
	
	@Override
	public void run() {
		Toast errorToast=Toast.makeText(activity, errorMsg , Toast.LENGTH_LONG);
		errorToast.setGravity(Gravity.CENTER, 0, 0);
		errorToast.show();
		
	}

}

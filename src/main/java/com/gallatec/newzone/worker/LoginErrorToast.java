/*
 * Shows the server's login error text as a long toast centred on screen. LoginTask posts it when
 * Login is fail and an Error value is present.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class LoginErrorToast implements Runnable{
		
	private final Activity activity;
	private final String errMsg;
	
	LoginErrorToast(Activity activity, String errMsg){
		this.activity = activity;
		this.errMsg = errMsg;
	}
	
	@Override
	public void run() {
		Toast error=Toast.makeText(activity, errMsg , Toast.LENGTH_LONG);
		error.setGravity(Gravity.CENTER, 0, 0);
		error.show();
	}

}

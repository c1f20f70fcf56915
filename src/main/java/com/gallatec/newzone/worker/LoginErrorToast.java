package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class LoginErrorToast implements Runnable{
		
	final LoginTask outer;
	private final Activity activity;
	private final String finalErrMsg;
	
	LoginErrorToast(LoginTask outer, Activity activity, String finalErrMsg){
		this.outer = outer;
		this.activity = activity;
		this.finalErrMsg = finalErrMsg;
	}
	
	@Override
	public void run() {
		Toast error=Toast.makeText(activity, finalErrMsg , Toast.LENGTH_LONG);
		error.setGravity(Gravity.CENTER, 0, 0);
		error.show();
	}

}

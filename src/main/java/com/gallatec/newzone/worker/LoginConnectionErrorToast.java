package com.gallatec.newzone.worker;

import android.app.Activity;
import android.widget.Toast;

class LoginConnectionErrorToast implements Runnable{

	final LoginTask outer;
	private final Activity activity;
	
	LoginConnectionErrorToast(LoginTask outer, Activity activity){
		this.outer = outer;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, "Connection error.", Toast.LENGTH_SHORT).show();
	}

}

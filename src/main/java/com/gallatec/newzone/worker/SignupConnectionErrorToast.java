package com.gallatec.newzone.worker;

import android.app.Activity;
import android.widget.Toast;

class SignupConnectionErrorToast implements Runnable{

	final SignupTask outer;
	private final Activity activity;
	
	SignupConnectionErrorToast(SignupTask outer, Activity activity){
		this.outer = outer;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Toast.makeText(activity, "Connection error.", Toast.LENGTH_SHORT).show();
	}

}

package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class SignupSuccessToast implements Runnable{
	
	final SignupTask outer;
	private final Activity activity;
	
	SignupSuccessToast(SignupTask outer, Activity activity){
		this.outer = outer;
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast error=Toast.makeText(activity, "Sign Up Successful. You can sign in now.", Toast.LENGTH_LONG);
		error.setGravity(Gravity.CENTER, 0, 0);
		error.show();
		activity.finish();
		
	}

}

/*
 * Shows a long toast centred on screen saying the sign-up succeeded, then calls finish on the
 * activity that was passed to Worker.signup.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class SignupSuccessToast implements Runnable{
	
	private final Activity activity;
	
	SignupSuccessToast(Activity activity){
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

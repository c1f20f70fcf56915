/*
 * Shows the server's password-change error as a long toast centred on screen, then starts
 * ProfileActivity from the given activity so the profile screen opens again.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.gallatec.newzone.activity.ProfileActivity;

class ChangePasswordReloadToast implements Runnable{
	
	private final Activity activity;
	private final String errMessage;
	
	ChangePasswordReloadToast(Activity activity, String errMessage){
		this.activity = activity;
		this.errMessage = errMessage;
	}
	
	@Override
	public void run() {
		Toast error=Toast.makeText(activity, errMessage , Toast.LENGTH_LONG);
		error.setGravity(Gravity.CENTER, 0, 0);
		error.show();
		// The intent carries no flags. ChangePasswordTask sends this task only when the reply has
		// an Error key.
		Intent reloadProfile=new Intent(activity, ProfileActivity.class);
		activity.startActivity(reloadProfile);
	}

}

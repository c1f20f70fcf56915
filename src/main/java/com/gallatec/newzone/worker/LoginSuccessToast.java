/*
 * Shows a long toast centred on screen saying the sign-in succeeded, then opens MainActivity as
 * the root of a new task.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.gallatec.newzone.activity.MainActivity;

class LoginSuccessToast implements Runnable{
	
	private final Activity activity;
	
	LoginSuccessToast(Activity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast error=Toast.makeText(activity, "Successfully login", Toast.LENGTH_LONG);
		error.setGravity(Gravity.CENTER, 0, 0);
		error.show();
		Intent mainInten = new Intent(activity, MainActivity.class);
		// CLEAR_TASK takes effect only together with NEW_TASK. Combined, they remove the
		// activities of the existing task, so back does not return to the activity that started
		// the login.
		mainInten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mainInten);
	}

}

package com.gallatec.newzone.worker;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

class ChangePasswordMessageToast implements Runnable{

	final ChangePasswordTask outer;
	private final Activity activity;
	private final String message;
	
	ChangePasswordMessageToast(ChangePasswordTask outer, Activity activity, String message){
		this.outer = outer;
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run() {
		Toast toast=Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}

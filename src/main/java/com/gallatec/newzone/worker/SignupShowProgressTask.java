/*
 * Shows the sign-up progress dialog. SignupTask posts this task so that show runs on the UI
 * thread.
 */
package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class SignupShowProgressTask implements Runnable{
	
	private final ProgressDialog progressDialog;
	
	SignupShowProgressTask(ProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

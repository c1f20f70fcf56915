/*
 * Cancels the sign-up progress dialog on the UI thread. Cancelling also invokes
 * SignupDismissListener.
 */
package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class SignupCancelProgressTask implements Runnable{
	
	private final ProgressDialog progressDialog;
	
	SignupCancelProgressTask(ProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.cancel();
		
	}

}

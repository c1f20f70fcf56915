/*
 * Cancels the login progress dialog on the UI thread. Cancelling also invokes the dialog's
 * LoginDismissListener.
 */
package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class LoginCancelProgressTask implements Runnable{
	
	private final ProgressDialog progressDialog;
	
	LoginCancelProgressTask(ProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.cancel();
	}

}

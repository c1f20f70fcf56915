/*
 * Shows the login progress dialog. LoginTask posts this task so that show runs on the UI thread.
 */
package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class LoginShowProgressTask implements Runnable{
	
	private final ProgressDialog progressDialog;
	
	LoginShowProgressTask(ProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

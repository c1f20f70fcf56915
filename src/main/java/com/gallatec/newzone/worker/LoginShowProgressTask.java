package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class LoginShowProgressTask implements Runnable{
	
	final LoginTask outer;
	private final ProgressDialog progressDialog;
	
	LoginShowProgressTask(LoginTask outer, ProgressDialog progressDialog){
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

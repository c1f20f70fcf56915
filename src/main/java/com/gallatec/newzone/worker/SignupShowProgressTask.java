package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class SignupShowProgressTask implements Runnable{
	
	final SignupTask outer;
	private final ProgressDialog progressDialog;
	
	SignupShowProgressTask(SignupTask outer, ProgressDialog progressDialog){
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

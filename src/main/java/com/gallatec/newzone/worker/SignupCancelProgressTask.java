package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class SignupCancelProgressTask implements Runnable{
	
	final SignupTask outer;
	private final ProgressDialog progressDialog;
	
	SignupCancelProgressTask(SignupTask outer, ProgressDialog progressDialog){
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.cancel();
		
	}

}

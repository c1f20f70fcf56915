package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class LoginCancelProgressTask implements Runnable{
	
	final LoginTask outer;
	private final ProgressDialog progressDialog;
	
	LoginCancelProgressTask(LoginTask outer, ProgressDialog progressDialog){
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.cancel();
	}

}

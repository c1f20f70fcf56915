package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class RedeemShowProgressTask implements Runnable{
	
	final RedeemVoucherTask outer;
	private final ProgressDialog progressDialog;
	
	RedeemShowProgressTask(RedeemVoucherTask outer, ProgressDialog progressDialog){
		this.outer = outer;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

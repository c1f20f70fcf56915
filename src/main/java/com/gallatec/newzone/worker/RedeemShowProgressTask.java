/*
 * Shows the redeem progress dialog. RedeemVoucherTask posts this task so that show runs on the UI
 * thread.
 */
package com.gallatec.newzone.worker;

import android.app.ProgressDialog;

class RedeemShowProgressTask implements Runnable{
	
	private final ProgressDialog progressDialog;
	
	RedeemShowProgressTask(ProgressDialog progressDialog){
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		progressDialog.show();
	}

}

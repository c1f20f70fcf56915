/*
 * When the redeem progress dialog is dismissed, puts isCancel into the Hashtable shared with
 * RedeemVoucherTask. It then closes the connection if isOpen reports it open; disconnect failures
 * are only printed.
 */
package com.gallatec.newzone.worker;

import android.content.DialogInterface;

import com.gallatec.newzone.io.InternetConnection;

import java.util.Hashtable;

class RedeemDismissListener implements DialogInterface.OnDismissListener{

	private final Hashtable isCancelHash;
	private final InternetConnection connection;	
	
	RedeemDismissListener(Hashtable isCancelHash, InternetConnection connection){
		this.isCancelHash=isCancelHash;
		this.connection=connection;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {

		isCancelHash.put("isCancel", true);
		if(connection.isOpen()){
			try {
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

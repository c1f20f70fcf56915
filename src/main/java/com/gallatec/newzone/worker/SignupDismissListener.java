package com.gallatec.newzone.worker;

import android.content.DialogInterface;

import com.gallatec.newzone.io.InternetConnection;

import java.util.Hashtable;

class SignupDismissListener implements DialogInterface.OnDismissListener{
	final SignupTask outer;
	private final Hashtable isCancelHash;
	private final InternetConnection connection;
	
	SignupDismissListener(SignupTask outer, Hashtable isCancelHash, InternetConnection connection){
		this.outer = outer;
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

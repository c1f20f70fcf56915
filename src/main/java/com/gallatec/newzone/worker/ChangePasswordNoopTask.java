/*
 * Does nothing when run. ChangePasswordTask posts it to the UI thread as its last step, after the
 * connection is closed.
 */
package com.gallatec.newzone.worker;

class ChangePasswordNoopTask implements Runnable{

	@Override
	public void run() {
		
	}

}

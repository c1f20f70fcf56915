package com.gallatec.newzone.worker;

class ChangePasswordNoopTask implements Runnable{

	final ChangePasswordTask outer;
	
	ChangePasswordNoopTask(ChangePasswordTask outer){
		this.outer = outer;
	}
	
	@Override
	public void run() {
		
	}

}

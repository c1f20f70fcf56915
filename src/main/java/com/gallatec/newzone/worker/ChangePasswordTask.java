/*
 * Sends a password change for the logged-in user on a background thread and reports the result on
 * the UI thread. The stored USERNAME and TOKEN, plus the old, new and confirm passwords, go into a
 * GET query. An Error reply shows its text and reopens ProfileActivity through
 * ChangePasswordReloadToast. A Success reply shows a plain toast. Any exception shows "Connection
 * error.".
 */
package com.gallatec.newzone.worker;

import android.app.Activity;

import com.gallatec.newzone.io.InternetConnection;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.UtilFilter;

import org.json.JSONObject;

class ChangePasswordTask implements Runnable{
		
	private final Activity activity;
	private final String oldPass;
	private final String newPass;
	private final String confirmPass;

	ChangePasswordTask(Activity activity, String oldPass, String newPass, String confirmPass){
		this.activity=activity;
		this.oldPass=oldPass;
		this.newPass=newPass;
		this.confirmPass=confirmPass;
	}
	
	@Override
	public void run() {
		// Every value passes through parameterFilter before it is joined into the query. Username
		// and token are read from shared preferences when the task runs, so they are the ones the
		// last login stored.
		String parameters="username="+UtilFilter.parameterFilter(SharedPreferencesStorage.getStringValue(activity, "USERNAME"))+
				"&token="+UtilFilter.parameterFilter(SharedPreferencesStorage.getStringValue(activity, "TOKEN"))+"&old_password="+UtilFilter.parameterFilter(oldPass)+
				"&new_password="+UtilFilter.parameterFilter(newPass)+"&confirm_password="+UtilFilter.parameterFilter(confirmPass);
		
		String urlLink="http://mobile.store.example/Json/mQueryChangePass?"+parameters;
		urlLink=UtilFilter.urlFilter(urlLink);
		InternetConnection con=new InternetConnection(urlLink, 0);
		
		try{
			con.connect();
			byte[] byteArr= con.sendAndGet();
			
			String data = new String(byteArr,"UTF-8");
			
			JSONObject jsonObj=new JSONObject(data);
			
			// Error is checked first, so a reply that carries both keys counts as a failure. A
			// reply with neither key shows nothing.
			if(!jsonObj.isNull("Error")){
				String errMessage=jsonObj.getString("Error");
				activity.runOnUiThread(new ChangePasswordReloadToast(activity, errMessage));
			}
			else if(!jsonObj.isNull("Success")){
				String message=jsonObj.getString("Success");
				activity.runOnUiThread(new ChangePasswordMessageToast(activity, message));
			}
			
			
			
		}
		catch(Exception ex){
			// Any exception from connecting, reading or parsing ends here and gets the same
			// generic toast. A body that is not a JSON object is one such case.
			ex.printStackTrace();
			activity.runOnUiThread(new ChangePasswordMessageToast(activity, "Connection error."));
		}
		finally{
			if(con!=null){
				try{
					con.disconnect();
				}catch(Exception ex){ex.printStackTrace(); }
			}
			activity.runOnUiThread(new ChangePasswordNoopTask());
		}
		
		
		
		
	}
	
}

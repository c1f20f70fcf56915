/*
 * Signs a user in on a background thread while a spinner dialog shows on the UI thread. The
 * credentials go through InternetConnection.login. A Login of fail shows the server's Error. A
 * reply with a Token stores USERNAME and TOKEN, blanks PASSWORD and opens MainActivity. The
 * dialog's dismiss listener and this task share a Hashtable flag, and cancelling the dialog is
 * always posted in finally.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gallatec.newzone.io.InternetConnection;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.UtilFilter;

import java.util.Hashtable;

import org.json.JSONObject;

class LoginTask implements Runnable{

	private final ProgressDialog progressDialog;
	private final Activity activity;
	private final String username;
	private final String password; 
	
	LoginTask(ProgressDialog progressDialog, Activity activity, String username, String password){
		this.progressDialog= progressDialog;
		this.activity=activity;
		this.username=username;
		this.password=password;
	}

	@Override
	public void run() {
		String urlLink= "http://mobile.store.example/Json/mLogin";
		urlLink=UtilFilter.urlFilter(urlLink);
		InternetConnection con= new InternetConnection(urlLink, 0);
		
		// Hashtable is synchronized, so when the listener sets the flag on the UI thread, this
		// thread sees it. Only the presence of the key matters.
		final Hashtable isCancelHash=new Hashtable();
		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("Signing in...");
		// Because the dialog is not cancelable, the back key does not close it. It closes only
		// through calls such as the cancel posted in finally.
		progressDialog.setCancelable(false);
		
		progressDialog.setOnDismissListener(new LoginDismissListener(isCancelHash, con));
		
		try {
			activity.runOnUiThread(new LoginShowProgressTask(progressDialog));
			con.connect();
			
			byte[] byteArr=con.login(username, password);
			
			String data= new String(byteArr,"UTF-8").trim();
			
			JSONObject jsonObj =new JSONObject(data);
			// A reply without a Login key shows nothing beyond the dialog closing. Login is
			// compared after trim and toUpperCase, so both " Fail " and "fail" count as failure.
			// Any other Login value succeeds only if a Token is present.
			if(jsonObj.isNull("Login")){
				//do nothing
			}
			else if(jsonObj.getString("Login").trim().toUpperCase().equals("FAIL")){
				if(!jsonObj.isNull("Error")){
					String errMsg=jsonObj.getString("Error");
					activity.runOnUiThread(new LoginErrorToast(activity, errMsg));
				}
			}
			else if(!jsonObj.isNull("Token")){
				String token=jsonObj.getString("Token");
				SharedPreferencesStorage.setStringValue(activity, "USERNAME", username);
				SharedPreferencesStorage.setStringValue(activity, "PASSWORD", "");
				SharedPreferencesStorage.setStringValue(activity, "TOKEN", token);
				activity.runOnUiThread(new LoginSuccessToast(activity));
			}
			

			
			
		} catch (Exception e) {
			e.printStackTrace();
			// The flag is checked here, before finally posts LoginCancelProgressTask. That cancel
			// also fires the listener, but too late to affect this check, so only a dismissal
			// before the failure suppresses the toast.
			if(!isCancelHash.containsKey("isCancel")){
				activity.runOnUiThread(new LoginConnectionErrorToast(activity));
			}
			
		} finally{
			if(con!=null){
				try {
					con.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.runOnUiThread(new LoginCancelProgressTask(progressDialog));
		}
	}
	
}

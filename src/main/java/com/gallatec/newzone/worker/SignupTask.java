/*
 * Registers a new account on a background thread while a spinner dialog shows on the UI thread.
 * Username, password, email and mobile (sent as phone) go into a GET query. A Registration of Fail
 * shows the server's Error. Any other Registration value shows the success toast and closes the
 * activity. A missing Registration shows nothing. A Hashtable flag shared with
 * SignupDismissListener suppresses the connection-error toast after the dialog has been dismissed.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gallatec.newzone.io.InternetConnection;
import com.gallatec.newzone.util.UtilFilter;

import java.util.Hashtable;

import org.json.JSONObject;

class SignupTask implements Runnable{
	private final String username;
	private final String password ;
	private final String email ;
	private final String mobile;
	private final ProgressDialog progressDialog;
	private final Activity activity;
	
	SignupTask(String username, String password, String email, String mobile, ProgressDialog progressDialog, Activity activity){
		this.username=username;
		this.password=password;
		this.email=email;
		this.mobile=mobile;
		this.progressDialog=progressDialog;
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// All four values pass through parameterFilter before they are joined into the query.
		String parameters="username="+UtilFilter.parameterFilter(username)+"&password="+UtilFilter.parameterFilter(password)+"&email="+UtilFilter.parameterFilter(email)+"&phone="+UtilFilter.parameterFilter(mobile);
		
		String urlLink = "http://mobile.store.example/Json/mSignup?"+parameters;
		
		urlLink=UtilFilter.urlFilter(urlLink);
		InternetConnection con= new InternetConnection(urlLink, 0);
		
		final Hashtable isCancelHash=new Hashtable();
		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("Signing up...");
		progressDialog.setCancelable(false);
		
		progressDialog.setOnDismissListener(new SignupDismissListener(isCancelHash, con));
		
		try {
			activity.runOnUiThread(new SignupShowProgressTask(progressDialog));
			con.connect();
			
			byte[] byteArr=con.sendAndGet();
			
			String data= new String(byteArr,"UTF-8");
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Sign up = "+data);
			
			JSONObject jsonObj =new JSONObject(data);
			// The Fail check is exact and case-sensitive, unlike the one in LoginTask. A
			// Registration of "fail" therefore falls through to the success branch.
			if(jsonObj.isNull("Registration")){
				//do nothing
			}
			else if(jsonObj.getString("Registration").equals("Fail")){
				// getString throws when Fail arrives without an Error key. The catch then shows
				// the connection-error toast instead of a server message.
				final String errorMsg=jsonObj.getString("Error");
				activity.runOnUiThread(new SignupErrorToast(activity, errorMsg));
			}
			else if(!jsonObj.isNull("Registration")){
				activity.runOnUiThread(new SignupSuccessToast(activity));
			}

			
			
		} catch (Exception e) {
			e.printStackTrace();
			// The flag is checked here, before finally posts SignupCancelProgressTask. That cancel
			// sets the flag through the listener too late to matter for this check.
			if(!isCancelHash.containsKey("isCancel")){
				activity.runOnUiThread(new SignupConnectionErrorToast(activity));
			}
			
		} finally{
			if(con!=null){
				try {
					con.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.runOnUiThread(new SignupCancelProgressTask(progressDialog));
		}
	}

}

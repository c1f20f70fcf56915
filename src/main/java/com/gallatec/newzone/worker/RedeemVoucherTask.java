/*
 * Redeems a promotion for the logged-in user on a background thread. The outcome is appended to a
 * list the caller passed in, not shown as a toast. A spinner is shown through
 * RedeemShowProgressTask and cancelled in finally. RedeemDismissListener receives the same
 * connection and a shared Hashtable, so dismissing the dialog closes the connection and sets the
 * flag.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.app.ProgressDialog;

import com.gallatec.newzone.io.InternetConnection;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.UtilFilter;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

class RedeemVoucherTask implements Runnable{
	private final Activity activity;
	private final String promotion_id;
	private final ProgressDialog progressDialog;
	/**
	 * Filled as [message, status], where status is Integer 1 for success and 0 for failure. When a
	 * voucher is issued, the voucher code and product name follow at indexes 2 and 3. The list is
	 * left empty when the reply has none of the checked keys.
	 */
	private final ArrayList arrayList;
	
	RedeemVoucherTask(Activity activity, String promotion_id, ProgressDialog progressDialog, ArrayList arrayList){
		this.activity=activity;
		this.promotion_id=promotion_id;
		this.progressDialog=progressDialog;
		this.arrayList=arrayList;
	}

	@Override
	public void run() {
		String username= SharedPreferencesStorage.getStringValue(activity, "USERNAME");
		String token=SharedPreferencesStorage.getStringValue(activity, "TOKEN");
		
		// Username, token and promotion_id are joined as given, without parameterFilter. Only the
		// whole URL passes through urlFilter.
		String parameters="username="+username+"&token="+token+"&promotion_id="+promotion_id;
		
		String urlLink = "http://mobile.store.example/Json/mQueryRedeemVoucher?"+parameters;
		
		urlLink=UtilFilter.urlFilter(urlLink);
		InternetConnection con= new InternetConnection(urlLink, 0);
		
		final Hashtable isCancelHash=new Hashtable();
		
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("Get Redeem Voucher...");
		progressDialog.setCancelable(false);
		
		progressDialog.setOnDismissListener(new RedeemDismissListener(isCancelHash, con));
		
		try {
			activity.runOnUiThread(new RedeemShowProgressTask(progressDialog));
			con.connect();
			
			byte[] byteArr=con.sendAndGet();
			
			String data= new String(byteArr,"UTF-8");
			
			JSONObject jsonObj =new JSONObject(data);
			
			String error="";
			String success="";
			String voucher_code="";
			String product_name="";
			
			// Keys are tried in the order Error, Nopromotion, Expired, Successed, Promotion, and
			// only the first one present is used. The first three all record status 0.
			if(!jsonObj.isNull("Error")){
				error=jsonObj.getString("Error");
				arrayList.add(error);
				arrayList.add(0);
			}else if(!jsonObj.isNull("Nopromotion")){
				error=jsonObj.getString("Nopromotion");
				arrayList.add(error);
				arrayList.add(0);
			}else if(!jsonObj.isNull("Expired")){
				error=jsonObj.getString("Expired");
				arrayList.add(error);
				arrayList.add(0);
			}
			else if(!jsonObj.isNull("Successed")){
				success=jsonObj.getString("Successed");
				arrayList.add(success);
				arrayList.add(1);
			}else if(!jsonObj.isNull("Promotion")){
				JSONArray promoArr=jsonObj.getJSONArray("Promotion");
				
				success="Success";
				// Only the first element of Promotion is read, and an empty array throws, which
				// the catch turns into ["Connection error.", 0]. If that element has no Redeem
				// Voucher Code, nothing is added. Product Name is read before any add, so when it
				// is missing the list holds only the catch entry.
				JSONObject obj=(JSONObject)promoArr.get(0);
				if(!obj.isNull("Redeem Voucher Code")){
					 voucher_code=obj.getString("Redeem Voucher Code");
					 product_name=obj.getString("Product Name");
					 arrayList.add("Your Voucher Code : "+voucher_code);
					 arrayList.add(1);
					 arrayList.add(voucher_code);
					 arrayList.add(product_name);
				}
			}
			
			
			
		} catch (Exception e) {
			// Any exception appends the generic failure pair. Each branch calls getString before
			// adding, so a parse failure leaves only this pair in the list.
			e.printStackTrace();
			arrayList.add("Connection error.");
			arrayList.add(0);
		} finally{
			progressDialog.cancel();
			if(con!=null){
				try {
					con.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}

/*
 * Static calls that query the server's JSON endpoints and turn each reply into plain lists and
 * arrays. Each query builds a GET URL from domain plus a path, runs it through
 * UtilFilter.urlFilter, reads the whole body with an InternetConnection, decodes it as UTF-8 and
 * parses it with org.json. Failures are printed and swallowed: list methods return what was
 * collected and detail methods return null. Login, signup, password change and redeeming run their
 * tasks on new threads. The broadcast calls keep a timestamp cursor in shared preferences and
 * store messages through SqlDatabase.
 */
package com.gallatec.newzone.worker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.gallatec.newzone.activity.MainActivity;
import com.gallatec.newzone.io.InternetConnection;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.storage.SqlDatabase;
import com.gallatec.newzone.util.CalendarManager;
import com.gallatec.newzone.util.ConvertUtil;
import com.gallatec.newzone.util.UtilFilter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : To communicate with server to retrieve response from server.
 *
 */
public class Worker {
	/**
	 * Prefixed to every endpoint path built in this class. The worker tasks in this package write
	 * the same host into their own URLs.
	 */
	private static final String domain = "http://mobile.store.example";
	/**
	 * Sent as category_name by the brand-by-subcategory and products-by-brand queries, in place of
	 * a category supplied by the caller.
	 */
	private static final String COMPANY = "NEW ZONE";
	
	/**
	 * Returns brand names as Strings for one subcategory under COMPANY. The list is empty when the
	 * request fails or the reply has no Brand Name array. An exception partway through the array
	 * returns the names read so far.
	 */
	public static ArrayList getBrandBySubCategory(String sub_category_name){
		ArrayList brandList=new ArrayList();
		InternetConnection connection=null;
		try{
			
			
			// sub_category_name goes into the query as given. Only the whole URL passes through
			// urlFilter.
			String urlLink = domain+"/Json/mQueryBrandBySubCategory?category_name="+COMPANY+"&sub_category_name="+sub_category_name;
			urlLink=UtilFilter.urlFilter(urlLink);
			
			connection= new InternetConnection(urlLink, 0);
			connection.connect();
			// Like every query here, the connection is opened with connect and read with
			// sendAndGet. It is closed in the finally block whether or not parsing succeeded.
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			JSONObject jsonObj=null;
			
			jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Brand Name")){
				//do nothing
				
			}
			else{
				
				JSONArray brandArr=jsonObj.getJSONArray("Brand Name");
				for(int a=0; a<brandArr.length(); a++){
					JSONObject mainObj=(JSONObject)brandArr.get(a);
					// Elements without a brand value are left out, so the result can be shorter
					// than the server's array.
					if(mainObj.isNull("brand")){
						
					}
					else{
						System.out.println("~~~~~~~~~~~~~~~~~"+mainObj.getString("brand"));
						String temp=mainObj.getString("brand");
						temp=ConvertUtil.utf8ToString(temp);
						// getBytes with ISO-8859-1 maps each char below 256 to the byte of the
						// same value and any higher char to '?'. Those bytes are then decoded as
						// UTF-8. Text whose UTF-8 bytes arrived as one char per byte thus comes
						// back as the intended characters; for example, the two chars 0xC3 0xA9
						// become é.
						temp=new String(temp.getBytes("ISO-8859-1"),"UTF-8");
						brandList.add(temp);
						
						
					}
					
					
				}
			}
			
			
		}catch(Exception ex){
			// Any exception, whether from the network, the JSON parsing or the re-decoding, ends
			// here and is only printed. The caller cannot tell a failure from an empty result.
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return brandList;
	}
	
	
	/**
	 * Returns one Object[2] per element of the Brand array, with the decoded brand name at index 0
	 * and the photo string at index 1. A missing name or photo is left as an empty String and the
	 * element is still added. getBrandBySubCategory, by contrast, skips entries without a name.
	 */
	public static ArrayList getBrandByCategory(String category_name){
		
		// The category passes through parameterFilter before it goes into the query. The finished
		// URL then also passes through urlFilter.
		String	change_category=UtilFilter.parameterFilter(category_name);
		
		ArrayList brandList=new ArrayList();
		InternetConnection connection=null;
		try{
			
			
			String urlLink = domain+"/Json/mQueryBrandByCategory?category_name="+change_category;
			
			urlLink=UtilFilter.urlFilter(urlLink);
			connection= new InternetConnection(urlLink, 0);
			connection.connect();
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			JSONObject jsonObj=null;
			
			jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Brand")){
				//do nothing
				
			}
			else{
				
				JSONArray brandArr=jsonObj.getJSONArray("Brand");
				for(int a=0; a<brandArr.length(); a++){
					JSONObject mainObj=(JSONObject)brandArr.get(a);
					String name_temp=new String();
					if(mainObj.isNull("Brand name")){
						
					}
					else{
						name_temp=ConvertUtil.utf8ToString(mainObj.getString("Brand name"));
						name_temp=new String(name_temp.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~Brand Name = "+name_temp);
					}
					String image_temp=new String();
					if(mainObj.isNull("Brand photo")){
						//do nothing
					}
					else{
						// The photo value is kept as sent, with no re-decoding.
						image_temp=mainObj.getString("Brand photo");
						
						System.out.println("~~~~~~~~~~~~~~~~~~~brand Photo = "+image_temp);
					}
					
					Object[] obj=new Object[2];
					obj[0]=name_temp;
					obj[1]=image_temp;
					
					brandList.add(obj);
					
					
				}
			}
			
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return brandList;
	}
	
	
	/**
	 * Returns one Object[6] per Product element, in the order id, name, price, description, photo,
	 * remark; a missing field is an empty String. The category argument is sent as
	 * sub_category_name, while COMPANY fills category_name.
	 */
	public static ArrayList getProductsByBrand(String category_name, String brand_name){
		ArrayList productList=new ArrayList();
		InternetConnection connection=null;
		try{
			String urlLink = domain+"/Json/mQueryAllProductByBrand?category_name="+COMPANY+
					"&sub_category_name="+category_name+"&brand="+brand_name;
			
			urlLink=UtilFilter.urlFilter(urlLink);
			connection= new InternetConnection(urlLink, 0);
			connection.connect();
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			
			// Replaces the HTML character reference &#43; with a literal plus sign in the raw text
			// before parsing, so the field values carry '+' instead of the reference.
			data=data.replace("&#43;", "+");
			JSONObject jsonObj=null;
			
			jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Product")){
				
			}
			else{
				JSONArray productListArr=jsonObj.getJSONArray("Product");
				for(int a=0; a<productListArr.length(); a++){
					JSONObject mainObj=(JSONObject)productListArr.get(a);
					
					String product_id=new String();
					if(mainObj.isNull("id")){
						
					}
					else{
						product_id=mainObj.getString("id");
					}
					
					String product_name=new String();
					if(mainObj.isNull("name")){
						
					}
					else{
						// Name, price, description and remark all go through utf8ToString and the
						// ISO-8859-1 to UTF-8 re-decoding. Id and photo are kept as sent.
						product_name=ConvertUtil.utf8ToString(mainObj.getString("name"));
						product_name=new String(product_name.getBytes("ISO-8859-1"),"UTF-8");
					}
					
					String product_price=new String();
					if(mainObj.isNull("price")){
						
					}
					else{
						product_price=ConvertUtil.utf8ToString(mainObj.getString("price")); 
						product_price=new String(product_price.getBytes("ISO-8859-1"),"UTF-8");
					}
					
					String product_description=new String();
					if(mainObj.isNull("description")){
						
					}
					else{
						product_description=ConvertUtil.utf8ToString(mainObj.getString("description"));
						product_description=new String(product_description.getBytes("ISO-8859-1"),"UTF-8");
					}
					
					String product_photo=new String();
					if(mainObj.isNull("photo")){
						
					}
					else{
						product_photo=mainObj.getString("photo");
					}
					
					String product_remark=new String();
					if(mainObj.isNull("remark")){
						
					}
					else{
						product_remark=ConvertUtil.utf8ToString(mainObj.getString("remark"));
						product_remark=new String(product_remark.getBytes("ISO-8859-1"),"UTF-8");
					}
					
					Object[] temp=new Object[6];
					temp[0]=product_id;
					temp[1]=product_name;
					temp[2]=product_price;
					temp[3]=product_description;
					temp[4]=product_photo;
					temp[5]=product_remark;
					productList.add(temp);
					
					System.out.println("~~~~~~~~~~~~~id = "+product_id);
					System.out.println("~~~~~~~~~~~~~description = "+product_description);
					System.out.println("~~~~~~~~~~~~~photo = "+product_photo);
					System.out.println("\r\n\r\n");
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return productList;
	}
	
	/**
	 * Starts SignupTask on a new thread and returns at once. The result reaches the user only
	 * through the dialog and toasts the task posts to the activity's UI thread. The dialog is
	 * created here and configured by the task.
	 */
	public static void  signup(Activity activity, String company, String username, String password, String email, String mobile ){
		ProgressDialog progressDialog=new ProgressDialog(activity);
		
		Runnable runnable= new SignupTask(username, password, email, mobile, progressDialog, activity);
		new Thread(runnable).start();
		
	}
	
	/**
	 * Works like signup. The ProgressDialog is built here, and LoginTask configures, shows and
	 * cancels it from its own thread, storing the token on success.
	 */
	public static void login(Activity activity,  String username, String password){
		ProgressDialog progressDialog=new ProgressDialog(activity);
		
		Runnable runnable= new LoginTask(progressDialog, activity, username, password);
		new Thread(runnable).start();
	}
	
	/**
	 * Clears the stored username, password and token by writing empty strings. It then starts
	 * MainActivity with NEW_TASK and CLEAR_TASK, so the existing task's activities are removed and
	 * MainActivity becomes the root.
	 */
	public static void logout(Activity activity){
		SharedPreferencesStorage.setStringValue(activity, "USERNAME", "");
		SharedPreferencesStorage.setStringValue(activity, "PASSWORD", "");
		SharedPreferencesStorage.setStringValue(activity, "TOKEN", "");
		
		Intent mainInten = new Intent(activity, MainActivity.class);
		mainInten.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mainInten.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(mainInten);
	}
	
	/**
	 * Fetches promotions for the stored user and returns one String[6] per element, in the order
	 * id, description, photo, start date, end date, code; absent fields are empty Strings.
	 * Username and token come from shared preferences as stored, so after logout both are sent as
	 * empty values.
	 */
	public static ArrayList getAllPromotions(Activity activity){
		ArrayList promotionList=new ArrayList();
		InternetConnection connection=null;
		
		try{
			String token=SharedPreferencesStorage.getStringValue(activity, "TOKEN");
			String username=SharedPreferencesStorage.getStringValue(activity, "USERNAME");
			String urlLink=domain+"/Json/mQueryAllPromotion?username="+username+"&token="+token;
			urlLink=UtilFilter.urlFilter(urlLink);
			connection = new InternetConnection(urlLink, 0);
			
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			JSONObject jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Promotion")){
				
			}else{
				JSONArray promotionArray=jsonObj.getJSONArray("Promotion");
				for(int a=0; a<promotionArray.length(); a++){
					JSONObject mainObject=(JSONObject)promotionArray.get(a);
					String promotion_id=new String();
					if(mainObject.isNull("id")){
						
					}else{
						promotion_id=mainObject.getString("id");
						System.out.println("~~~~~~~~~~~~~~~~id~"+promotion_id);
					}
					
					String promotion_code=new String();
					if(mainObject.isNull("code")){
						
					}
					else{
						promotion_code=ConvertUtil.utf8ToString(mainObject.getString("code"));
						promotion_code=new String(promotion_code.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~code~"+promotion_code);
					}
					
					String promotion_description=new String();
					if(mainObject.isNull("description")){
						
					}
					else{
						promotion_description=ConvertUtil.utf8ToString(mainObject.getString("description"));
						promotion_description=new String(promotion_description.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~description~"+promotion_description);
					}
					
					String promotion_photo=new String();
					if(mainObject.isNull("photo")){
						
					}
					else{
						promotion_photo=mainObject.getString("photo");
						System.out.println("~~~~~~~~~~~~~~~~photo~"+promotion_photo);
					}
					
					String startDate=new String();
					if(mainObject.isNull("start date")){
						
					}
					else{
						startDate=mainObject.getString("start date");
						System.out.println("~~~~~~~~~~~~~~~~startDate~"+startDate);
					}
					String endDate=new String();
					if(mainObject.isNull("end date")){
						
					}
					else{
						endDate=mainObject.getString("end date");
						System.out.println("~~~~~~~~~~~~~~~~endDate~"+endDate);
					}
					
					System.out.println("\r\n\r\n");
					// Code is read second but stored last, at index 5.
					String[] panel={promotion_id, promotion_description, promotion_photo, startDate, endDate, promotion_code};
					
					promotionList.add(panel);
				}
			}
			System.out.println("~~~~~~~~~~~~~~~~~~~~~Data = "+data);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		return promotionList;
	}
	/**
	 * Fetches one product and returns Object[5]: id, remark, description, name and an ArrayList of
	 * photo URL Strings. The result stays null if anything throws, including a reply that is not a
	 * JSON object, so callers must check for null. A missing field only yields an empty String or
	 * an empty list.
	 */
	public static Object[] getProductDetails(String product_id){
		Object[] product=null;
		
		InternetConnection connection=null;
		System.out.println("Product ID******: "+product_id);
		try{
			String urlLink=domain+"/Json/mQueryProduct?productID="+product_id;
			urlLink=UtilFilter.urlFilter(urlLink);
			connection=new InternetConnection(urlLink, 0);
			
			connection.connect();
			byte[]byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			System.out.println("~~~~~~~~~~~~~~~~~getProductDetails = "+data);
			JSONObject jsonObj=new JSONObject(data); 
			String product_description=new String();
			String productID=new String();
			if(jsonObj.isNull("id")){
				
			}
			else{
				productID=jsonObj.getString("id");
			}
			String product_remark=new String();
			if(jsonObj.isNull("remark")){
				
			}
			else{
				product_remark=ConvertUtil.utf8ToString(jsonObj.getString("remark"));
				product_remark=new String(product_remark.getBytes("ISO-8859-1"),"UTF-8");
			}
			
			
			
			if(jsonObj.isNull("description")){
				
			}
			else{
				product_description=ConvertUtil.utf8ToString(jsonObj.getString("description"));
				product_description=new String(product_description.getBytes("ISO-8859-1"),"UTF-8");
			}
			
			String product_name=new String();
			if(jsonObj.isNull("name")){
				
			}
			else{
				product_name=ConvertUtil.utf8ToString(jsonObj.getString("name"));
				product_name=new String(product_name.getBytes("ISO-8859-1"),"UTF-8");
			}
			ArrayList imageList=new ArrayList();
			
			if(jsonObj.isNull("photo")){
				
			}
			else {
				// Photo elements without a url are skipped. A photo value that is not an array
				// makes getJSONArray throw, which leaves the whole result null.
				JSONArray photoArr=jsonObj.getJSONArray("photo");
				for(int a=0; a<photoArr.length(); a++){
					JSONObject photoObj=photoArr.getJSONObject(a);
					if(photoObj.isNull("url")){
						
					}
					else{
						imageList.add(photoObj.getString("url"));
					}
				}
			}
			
			// The array is built only after every field has been parsed, so a partly filled
			// product is never returned.
			product=new Object[5];
			product[0]=productID;
			product[1]=product_remark;
			product[2]=product_description;
			product[3]=product_name;
			product[4]=imageList;
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		
		return product;
	}
	
	/**
	 * Runs RedeemVoucherTask on a new thread and waits with join, so the list is fully written
	 * before it is returned. Possible results are [message, 0] on failure, [message, 1] on
	 * success, [message, 1, code, product name] when a voucher code comes back, or an empty list
	 * when no known key matches. Throws InterruptedException if the waiting thread is interrupted.
	 */
	public static ArrayList getRedeemVoucher(Activity activity, String promotion_id) throws InterruptedException{
		
		ArrayList is_success = new ArrayList();
		
		ProgressDialog progressDialog=new ProgressDialog(activity);
		
		Runnable runnable= new RedeemVoucherTask(activity, promotion_id, progressDialog, is_success);
		Thread myThread=new Thread(runnable);
		myThread.start();
		
		myThread.join();
		return is_success;
	}
	
	
	/**
	 * Returns one String[5] per VoucherList element, in the order redeem code, promotion id,
	 * expire date, description, photo. Description is re-decoded from ISO-8859-1 to UTF-8 without
	 * the utf8ToString step that the code and id get. Expire date and photo are kept as sent.
	 */
	public static ArrayList getAllVoucherLists(Activity activity){
		ArrayList voucherList=new ArrayList();
		
		InternetConnection connection=null;
		try{
			
			String token=SharedPreferencesStorage.getStringValue(activity, "TOKEN");
			String username=SharedPreferencesStorage.getStringValue(activity, "USERNAME");
			String urlLink=domain+"/Json/mQueryVoucherList?username="+username+"&token="+token;
			urlLink=UtilFilter.urlFilter(urlLink);
			
			connection = new InternetConnection(urlLink, 0);
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			JSONObject jsonObj=new JSONObject(data);
			
			if(jsonObj.isNull("VoucherList")){
				
			}
			else{
				JSONArray voucherArr=jsonObj.getJSONArray("VoucherList");
				for(int a=0; a<voucherArr.length(); a++){
					// Each element is cast to JSONObject. A non-object element throws
					// ClassCastException, which the catch below also handles, returning the
					// vouchers read so far.
					JSONObject mainObj=(JSONObject)voucherArr.get(a);
					String redeem_voucher_code =new String();
					if(mainObj.isNull("Redeem Voucher Code")){
						
					}
					else{
						redeem_voucher_code=ConvertUtil.utf8ToString(mainObj.getString("Redeem Voucher Code"));
						redeem_voucher_code=new String(redeem_voucher_code.getBytes("ISO-8859-1"),"UTF-8");
						
						System.out.println("~~~~~~~~~~~~~~~~redeemCode~"+redeem_voucher_code);
					}
					
					String redeem_id=new String();
					if(mainObj.isNull("Promotion ID")){
						
					}
					else{
						redeem_id=ConvertUtil.utf8ToString(mainObj.getString("Promotion ID"));
						redeem_id=new String(redeem_id.getBytes("ISO-8859-1"),"UTF-8");
						
						System.out.println("~~~~~~~~~~~~~~~~Promotion ID~"+redeem_id);
					}
					
					String description=new String();
					if(mainObj.isNull("Description")){
						
					}
					else{
						description=mainObj.getString("Description");
						description=new String(description.getBytes("ISO-8859-1"),"UTF-8");
						
						System.out.println("~~~~~~~~~~~~~~~~Description~"+description);
					}
					
					String expireDate=new String();
					if(mainObj.isNull("Expire Date")){
						
					}
					else{
						expireDate=mainObj.getString("Expire Date");
						System.out.println("~~~~~~~~~~~~~~~~expiredDate~"+expireDate);
					}
					
					String photo=new String();
					if(mainObj.isNull("Photo")){
						
					}
					else{
						photo=mainObj.getString("Photo");
						System.out.println("~~~~~~~~~~~~~~~~Photo~"+photo);
					}
					String[] obj={redeem_voucher_code, redeem_id,expireDate,  description,photo};
					voucherList.add(obj);
					
					System.out.println("\r\n\r\n");
				}
			}
			
			System.out.println("~~~~~~~~~~~~~~~~~~~~~Data = "+data);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		return voucherList;
	}
	
	/**
	 * Returns each category name wrapped in a one-element String[], using an empty String when the
	 * name is missing. The request carries no user or query parameters.
	 */
	public static ArrayList getAllCategory(Activity activity){
		ArrayList cateList=new ArrayList();
		InternetConnection connection=null;
		try{
			String urlLink=domain+"/Json/mQueryAllCategory";
			urlLink=UtilFilter.urlFilter(urlLink);
			connection = new InternetConnection(urlLink, 0);
			
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			JSONObject jsonObj=new JSONObject(data);
			
			if(jsonObj.isNull("Category")){
				
			}
			else{
				JSONArray cateArr=jsonObj.getJSONArray("Category");
				for(int a=0; a<cateArr.length(); a++){
					JSONObject mainObj=(JSONObject)cateArr.get(a);
					String temp=new String();
					if(mainObj.isNull("Category Name")){
						
					}
					else{
						temp=ConvertUtil.utf8ToString(mainObj.getString("Category Name"));
						temp=new String(temp.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~Category Name~"+temp);
					}
					
					System.out.println("\r\n\r\n");
					String[] panel={temp};
					cateList.add(panel);
				}
			}
			System.out.println("~~~~~~~~~~~~~~~~~~~~~Data = "+data);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return cateList;
	}
	
	
	/**
	 * Returns subcategory names for a category and brand, each wrapped in a one-element String[].
	 * Both arguments pass through parameterFilter before they go into the query.
	 */
	public static ArrayList getAllSubCategory(String category_name, String brand){
		
		String	change_category=UtilFilter.parameterFilter(category_name);	
		String	change_brand=UtilFilter.parameterFilter(brand);	
		
		ArrayList cateList=new ArrayList();
		InternetConnection connection=null;
		try{
			
			String urlLink=domain+"/Json/mQuerySubcategory?category_name="+change_category+
					"&brand_name="+change_brand;
			urlLink=UtilFilter.urlFilter(urlLink);
			connection = new InternetConnection(urlLink, 0);
			
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			JSONObject jsonObj=new JSONObject(data);
			
			if(jsonObj.isNull("Subcategory")){
				
			}
			else{
				JSONArray cateArr=jsonObj.getJSONArray("Subcategory");
				for(int a=0; a<cateArr.length(); a++){
					JSONObject mainObj=(JSONObject)cateArr.get(a);
					String temp=new String();
					if(mainObj.isNull("Subcategory Name")){
						
					}
					else{
						temp=ConvertUtil.utf8ToString(mainObj.getString("Subcategory Name"));
						temp=new String(temp.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~Subcategory Name~"+temp);
					}
					
					System.out.println("\r\n\r\n");
					String[] panel={temp};
					cateList.add(panel);
				}
			}
			System.out.println("~~~~~~~~~~~~~~~~~~~~~Data = "+data);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return cateList;
	}
	
	
	/**
	 * Returns one String[5] per product, in the order id, photo, name, description, price. This
	 * layout differs from the Object[6] of getProductsByBrand, so the two results are not
	 * interchangeable.
	 */
	public static ArrayList getProductBySubcategory(String category_name, String brand_name, String sub_category_name){
		String	change_category=UtilFilter.parameterFilter(category_name);	
		String	change_sub=UtilFilter.parameterFilter(sub_category_name);
		String	change_brand=UtilFilter.parameterFilter(brand_name);
		
		ArrayList productList=new ArrayList();
		InternetConnection connection=null;
		try{
			String urlLink=domain+"/Json/mQueryAllProductBySubCategory?category_name="+change_category+
					"&brand_name="+change_brand+"&sub_category_name="+change_sub;
			
			urlLink=UtilFilter.urlFilter(urlLink);
			connection= new InternetConnection(urlLink, 0);
			connection.connect();
			byte[] byteArr=connection.sendAndGet();
			
			String data=new String(byteArr,"UTF-8");
			
			data=data.replace("&#43;", "+");
			JSONObject jsonObj=null;
			
			jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Product")){
				
			}
			else{
				JSONArray productListArr=jsonObj.getJSONArray("Product");
				for(int a=0; a<productListArr.length(); a++){
					JSONObject mainObj=(JSONObject)productListArr.get(a);
					
					String product_id=new String();
					if(mainObj.isNull("id")){
						
					}
					else{
						product_id=mainObj.getString("id");
						System.out.println("~~~~~~~~~~~~~~~~Product Id~"+product_id);
					}
					
					String product_photo=new String();
					if(mainObj.isNull("photo")){
						
					}
					else{
						product_photo=mainObj.getString("photo");
						System.out.println("~~~~~~~~~~~~~~~~Product Photo~"+product_photo);
					}
					
					String product_name=new String();
					if(mainObj.isNull("name")){
						
					}
					else{
						product_name=ConvertUtil.utf8ToString(mainObj.getString("name"));
						product_name=new String(product_name.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~Product Name~"+product_name);
					}
					
					String product_description=new String();
					if(mainObj.isNull("description")){
						
					}
					else{
						product_description=ConvertUtil.utf8ToString(mainObj.getString("description"));
						product_description=new String(product_description.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~Product Description~"+product_description);
					}
					
					String product_price=new String();
					if(mainObj.isNull("price")){
						
					}
					else{
						product_price=ConvertUtil.utf8ToString(mainObj.getString("price"));
						product_price=new String(product_price.getBytes("ISO-8859-1"),"UTF-8");
						System.out.println("~~~~~~~~~~~~~~~~Product Price~"+product_price);
					}
					
					System.out.println("\r\n\r\n");
					// Elements are added even when every field is missing, as five empty Strings.
					String[] panel={product_id, product_photo, product_name, product_description, product_price};
					
					productList.add(panel);
					
					
					
					
				}
			}
			System.out.println("~~~~~~~~~~~~~~~~~~~~~Data = "+data);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return productList;
		
	}
	
	/**
	 * Fetches one promotion for the stored user. It returns Object[4] with id, description, code
	 * and an ArrayList of photo URLs, or null if any step throws. Unlike getAllPromotions, the
	 * reply is parsed without replacing &#43;.
	 */
	public static Object[] getPromotionDetails(Activity activity, String promotionID){
		Object[] promotion=null;
		
		InternetConnection connection=null;
		System.out.println("Product ID******: "+promotionID);
		try{
			
			String token=SharedPreferencesStorage.getStringValue(activity, "TOKEN");
			String username=SharedPreferencesStorage.getStringValue(activity, "USERNAME");
			String urlLink= domain+"/Json/mQueryPromotion?username="+username+"&token="+token+"&promotion_id="+promotionID;
			
			
			urlLink=UtilFilter.urlFilter(urlLink);
			connection=new InternetConnection(urlLink, 0);
			
			connection.connect();
			byte[]byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			System.out.println("~~~~~~~~~~~~~~~~~getPromotionDetails = "+data);
			JSONObject jsonObj=new JSONObject(data); 
			String promotion_description=new String();
			String promotion_id=new String();
			if(jsonObj.isNull("id")){
				
			}
			else{
				promotion_id=jsonObj.getString("id");
			}
			String promotion_code=new String();
			if(jsonObj.isNull("code")){
				
			}
			else{
				promotion_code=ConvertUtil.utf8ToString(jsonObj.getString("code"));
				promotion_code=new String(promotion_code.getBytes("ISO-8859-1"),"UTF-8");
			}
			
			
			
			if(jsonObj.isNull("description")){
				
			}
			else{
				promotion_description=ConvertUtil.utf8ToString(jsonObj.getString("description"));
				promotion_description=new String(promotion_description.getBytes("ISO-8859-1"),"UTF-8");
			}
			
			ArrayList imageList=new ArrayList();
			
			if(jsonObj.isNull("photo")){
				
			}
			else {
				JSONArray photoArr=jsonObj.getJSONArray("photo");
				for(int a=0; a<photoArr.length(); a++){
					JSONObject photoObj=photoArr.getJSONObject(a);
					if(photoObj.isNull("url")){
						
					}
					else{
						imageList.add(photoObj.getString("url"));
					}
				}
			}
			
			promotion=new Object[4];
			promotion[0]=promotion_id;
			promotion[1]=promotion_description;
			promotion[2]=promotion_code;
			promotion[3]=imageList;
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		
		return promotion;
	}
	
	
	
	/**
	 * Returns Object[2] holding the Redeem Code String (empty if absent) and an ArrayList of photo
	 * URLs from the Photo array. The result is null when the request or the parsing throws.
	 * promotionID is placed in the query as given.
	 */
	public static Object[] getVoucherDetails(Activity activity, String promotionID){
		Object[] voucher=null;
		
		InternetConnection connection=null;
		System.out.println("Voucher Promotion ID******: "+promotionID);
		try{
			
			String token=SharedPreferencesStorage.getStringValue(activity, "TOKEN");
			String username=SharedPreferencesStorage.getStringValue(activity, "USERNAME");
			String urlLink=domain+"/Json/mQueryVoucher?username="+username+"&token="+token+"&promotion_id="+promotionID;
			urlLink=UtilFilter.urlFilter(urlLink);  
			connection=new InternetConnection(urlLink, 0);
			
			connection.connect();
			byte[]byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			System.out.println("~~~~~~~~~~~~~~~~~getVoucherDetails = "+data); 
			JSONObject jsonObj=new JSONObject(data); 
			String redeemCode="";
			if(jsonObj.isNull("Redeem Code")){
				
			}
			else{
				redeemCode=jsonObj.getString("Redeem Code");
				
				System.out.println("~~~~~~~~~~~~~~~Voucher Detail Redeem Code = "+redeemCode);
			}
			
			
			
			ArrayList photoList=new ArrayList();
			
			if(jsonObj.isNull("Photo")){
				
			}
			else {
				JSONArray photoArr=jsonObj.getJSONArray("Photo");
				for(int a=0; a<photoArr.length(); a++){
					JSONObject photoObj=photoArr.getJSONObject(a);
					if(photoObj.isNull("url")){
						
					}
					else{
						photoList.add(photoObj.getString("url"));
					}
				}
			}
			
			voucher=new Object[2];
			voucher[0]=redeemCode;
			voucher[1]=photoList;
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		
		
		return voucher;
	}
	
	
	/**
	 * Starts ChangePasswordTask on a new thread and returns at once. The task reports back only
	 * through toasts it posts to the activity.
	 */
	public static void changePassword(Activity activity, String old_password, String new_password, String confirm_password){
		ProgressDialog progressDialog=new ProgressDialog(activity);
		
		Runnable runnable=new ChangePasswordTask(activity, old_password, new_password, confirm_password);
		new Thread(runnable).start();
	}
	
	/**
	 * Pulls broadcast messages newer than the BROADCAST_MESSAGE_TIMESTAMP cursor and saves each
	 * through SqlDatabase.insertBroadcastMessage. It returns SqlDatabase.queryBroadcastMessage,
	 * the stored list, not only what this call fetched. Messages saved by earlier calls are
	 * therefore still returned when the request fails.
	 */
	public static ArrayList getAllBroadcastMessage(Activity activity){
		ArrayList resultList=new ArrayList();
		String timestamp=SharedPreferencesStorage.getStringValue(activity, "BROADCAST_MESSAGE_TIMESTAMP");
		
		String urlLink=domain+"/Json/mQueryAllBroadcastMessage?timestamp="+timestamp;
		InternetConnection connection=null;
		try{
			// The query string is built before the try, but urlFilter runs inside it, so a failure
			// there is caught as well.
			urlLink=UtilFilter.urlFilter(urlLink);
			
			connection=new InternetConnection(urlLink, 0);
			
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			JSONObject jsonObj=new JSONObject(data);
			System.out.println(data);
			if(jsonObj.isNull("Message")){
				
			}
			else{
				JSONArray msgArr=jsonObj.getJSONArray("Message");
				for(int a=0; a<msgArr.length(); a++){
					JSONObject msgObj=msgArr.getJSONObject(a);
					String msg_timestamp=new String();
					if(msgObj.isNull("Time Stamp")){
						
					}
					else{
						msg_timestamp=msgObj.getString("Time Stamp");
					}
					System.out.println("Timestamp = "+msg_timestamp);
					
					String msg_subject=new String();
					if(msgObj.isNull("Subject")){
						
					}
					else{
						msg_subject=msgObj.getString("Subject");
					}
					System.out.println("Subject = "+msg_subject);
					
					String msg_text_message=new String();
					if(msgObj.isNull("Text Message")){
						
					}
					else{
						msg_text_message=msgObj.getString("Text Message");
					}
					System.out.println("Message = "+msg_text_message);
					
					String msg_message_id=new String();
					if(msgObj.isNull("Message ID")){
						
					}
					else{
						msg_message_id=msgObj.getString("Message ID");
					}
					System.out.println("Message ID = "+msg_message_id);
					
					//insert into database
					SqlDatabase.insertBroadcastMessage(activity, msg_timestamp, msg_text_message, msg_message_id, msg_subject);
					// Only after the last element is the cursor replaced. The new value is what
					// CalendarManager.add1SecToTimestamp derives from that message's timestamp
					// with the pattern yyyy-MM-dd HH:mm:ss. If an exception stops the loop
					// earlier, the cursor keeps its old value and the next call requests the same
					// messages again.
					if(a+1==msgArr.length()){
						msg_timestamp=CalendarManager.add1SecToTimestamp(msg_timestamp, "yyyy-MM-dd HH:mm:ss");
						SharedPreferencesStorage.setStringValue(activity, "BROADCAST_MESSAGE_TIMESTAMP", msg_timestamp);
					}
					
					
						
				}
			}
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
			}
			
		}
		
		
		// Returned outside the try, so an exception from queryBroadcastMessage itself is not
		// caught here.
		return SqlDatabase.queryBroadcastMessage(activity);
	}
	
	
	
	/**
	 * Does the same fetch, store and cursor update as getAllBroadcastMessage, but takes a plain
	 * Context and returns only the messages fetched in this call. Each message is an Object[4] of
	 * timestamp, text, message id and subject. Inserting at index 0 reverses the server order, so
	 * the last array element comes first. The list is empty when nothing new arrives or the
	 * request fails.
	 */
	public static ArrayList getBroadcastInService(Context context){
		ArrayList newMsgList=new ArrayList();
		String timestamp=SharedPreferencesStorage.getStringValue(context, "BROADCAST_MESSAGE_TIMESTAMP");
		
		String urlLink=domain+"/Json/mQueryAllBroadcastMessage?timestamp="+timestamp;
		InternetConnection connection=null;
		try{
			urlLink=UtilFilter.urlFilter(urlLink);
			
			connection=new InternetConnection(urlLink, 0);
			
			connection.connect();
			
			byte[] byteArr=connection.sendAndGet();
			String data=new String(byteArr,"UTF-8");
			data=data.replace("&#43;", "+");
			
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~getBroadcastInService = "+SharedPreferencesStorage.getStringValue(context, "BROADCAST_MESSAGE_TIMESTAMP"));
			
			JSONObject jsonObj=new JSONObject(data);
			if(jsonObj.isNull("Message")){
				
			}
			else{
				JSONArray msgArr=jsonObj.getJSONArray("Message");
				for(int a=0; a<msgArr.length(); a++){
					JSONObject msgObj=msgArr.getJSONObject(a);
					String msg_timestamp=new String();
					if(msgObj.isNull("Time Stamp")){
						
					}
					else{
						msg_timestamp=msgObj.getString("Time Stamp");
					}
					
					String msg_subject=new String();
					if(msgObj.isNull("Subject")){
						
					}
					else{
						msg_subject=msgObj.getString("Subject");
					}
					
					String msg_text_message=new String();
					if(msgObj.isNull("Text Message")){
						
					}
					else{
						msg_text_message=msgObj.getString("Text Message");
					}
					
					String msg_message_id=new String();
					if(msgObj.isNull("Message ID")){
						
					}
					else{
						msg_message_id=msgObj.getString("Message ID");
					}
					
					SqlDatabase.insertBroadcastMessage(context, msg_timestamp, msg_text_message, msg_message_id, msg_subject);
					
					if(a+1==msgArr.length()){
						// Unlike in getAllBroadcastMessage, the derived cursor goes into a
						// separate variable. The Object[] built below therefore keeps the
						// message's own timestamp.
						String next_timestamp=CalendarManager.add1SecToTimestamp(msg_timestamp, "yyyy-MM-dd HH:mm:ss");
						SharedPreferencesStorage.setStringValue(context, "BROADCAST_MESSAGE_TIMESTAMP", next_timestamp);
					}
					
					Object[] messageArr={msg_timestamp, msg_text_message, msg_message_id, msg_subject};
					newMsgList.add(0, messageArr);
				}
			}
			if(!jsonObj.isNull("Error")){
				String error=jsonObj.getString("Error");
			}
			
			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		finally{
			if(connection!=null){
				try{
					connection.disconnect();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
		return newMsgList;
	}
	
	
	
}

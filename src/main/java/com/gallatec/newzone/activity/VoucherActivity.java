/*
 * Lists the signed-in user's vouchers and opens a detail screen when a voucher thumbnail is
 * tapped. onCreate builds the list, a right-side sliding menu and the action bar, then loads
 * vouchers on a background thread through Worker.getAllVoucherLists; the refresh action repeats
 * that load. Each result row is an Object[] of strings that ListAdapter renders, colouring it by
 * comparing today's date with the expiry and fetching the thumbnail on its own thread into a
 * URL-keyed bitmap cache. Tapping a thumbnail fetches the voucher details off the UI thread and
 * starts VoucherImageActivity with a one-element "arrayList" extra. Background threads change the
 * list and views only through runOnUiThread.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.ImageUtil;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.util.UtilFilter;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

public class VoucherActivity extends SlidingFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Assigned in onCreate and used by the background runnables to reach the UI thread and views.
	 */
	private VoucherActivity activity;
	/**
	 * Each element is an Object[] holding redeem code, promotion id, expiry date, description and
	 * photo URL, in that order. It is reassigned only on the UI thread, and the adapter reads it
	 * for its count and rows.
	 */
	private ArrayList arrayList;
	private LayoutInflater inflater;
	private ListAdapter listAdapter;
	private ListView listView;
	private SlidingMenu sm;
	private ImageView leftSlide;
	private LeftMainMenuListFragment leftmFrag;
	/**
	 * Time in ms of the last back press; it starts at 0, so the first press always shows the
	 * toast.
	 */
	private long back_pressed;
	private ActionBar actionBar;
	/**
	 * Maps a photo URL to its resized thumbnail. It is written only on the UI thread and kept
	 * across refreshes for the life of the activity.
	 */
	private Hashtable imageHash;
	private int imageSize;
	
	public VoucherActivity(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getOverflowMenu();
		setContentView(R.layout.activity_voucher);
		activity = this;
		arrayList = new ArrayList();
		imageHash = new Hashtable();
		// Screen width minus 100 px, e.g. 720 gives 620; needs activity to be assigned first.
		imageSize = PhoneManager.getScreenWidthInPX(activity)-100;
		
		leftSlide = (ImageView)this.findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);
		listView = (ListView)this.findViewById(R.id.list);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		
		// for sliding menu
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// One third of the screen plus 30 px, e.g. 1080 / 3 + 30 = 390.
		int slideMenuWidth =  PhoneManager.getScreenWidthInPX(this)/3+30;
		sm.setBehindWidth(slideMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The menu slides in from the right edge.
		sm.setMode(SlidingMenu.RIGHT);
		leftmFrag = new LeftMainMenuListFragment(5);
		sm.setMenu(R.layout.menu_frame);
		// Puts the menu fragment into the menu_frame container that setMenu inflated.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftmFrag).commit();
		this.setSlidingActionBarEnabled(true);
		this.setBehindContentView(R.layout.menu_frame);
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); // arrow
		actionBar.setHomeButtonEnabled(true); // arrow
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Voucher");
		
		// The list is replaced, and the adapter notified, on the UI thread. An empty result shows
		// the empty layout, and an exception shows its message in the same place.
		Thread thread = new Thread(new Runnable(){

			@Override 
			public void run(){
				try{
					// Runs off the UI thread; arrayList and the views are touched only in the
					// posted runnables below.
					final ArrayList result = Worker.getAllVoucherLists(activity);
					if (result.size() > 0){
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								arrayList = result;
								listAdapter.notifyDataSetChanged();
							}
						});
					}else{
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
								((TextView) activity.findViewById(R.id.emptyText)).setText("No voucher found");
							}
						});
					}
				}catch (final Exception e){
					e.printStackTrace();
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
							((TextView) activity.findViewById(R.id.emptyText)).setText(e.getMessage());
						} 
					});
				}finally{
					// Runs in every outcome, so the loading layout is hidden even after an
					// exception.
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
						}
					});
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so the
	 * overflow menu appears in the action bar even on devices with a hardware menu key. If the
	 * field is absent or not accessible, the exception is printed and the default stays.
	 */
	private void getOverflowMenu() {
		 try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.promotion, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		case R.id.action_menu:
			// Toggles the sliding menu, the same as the slide icon in onClick.
			if(sm.isMenuShowing()){
				sm.showContent();
			}else{
				sm.showMenu();
			}
			sm.showContextMenu();
			break;
		case android.R.id.home:
			super.finish();
			break;
		// Unlike the first load, this shows the loading layout first and hides the empty layout on
		// success, so a refresh after an empty result restores the list.
		case R.id.action_refresh:
			Thread thread = new Thread(new Runnable(){
				@Override
				public void run(){
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run(){
							activity.findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
						}
					});
					try{
						final ArrayList result = Worker.getAllVoucherLists(activity);
						if (result.size() > 0){
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									arrayList = result;
									listAdapter.notifyDataSetChanged();
									activity.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
								}
							});
						}else{
							activity.runOnUiThread(new Runnable(){
								@Override
								public void run(){
									// The empty result still replaces the list, so rows from an
									// earlier load are cleared.
									arrayList = result;
									listAdapter.notifyDataSetChanged();
									activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
									((TextView) activity.findViewById(R.id.emptyText)).setText("No Voucher found");
								} 
							});
						}
					}catch (final Exception e){
						e.printStackTrace();
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
								((TextView) activity.findViewById(R.id.emptyText)).setText(e.getMessage());
							}
						});
					}finally{
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
							}
						});
					}
				}
			});
			thread.start();
			break;
		default:
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	public class ListAdapter extends BaseAdapter implements View.OnClickListener{

		public ListAdapter(){}

		@Override
		public int getCount(){
			return arrayList.size();
		}

		/**
		 * Row taps are not used (onItemClick is empty); only the thumbnail click listener acts, so
		 * these values are never needed.
		 */
		@Override
		public Object getItem(int position){
			return null;
		}

		@Override
		public long getItemId(int position){
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// Slots 0 to 4 are read as strings; a row with fewer slots or non-string values throws
			// here.
			Object[] prop = (Object[])arrayList.get(position);
			final String redeemCode = (String)prop[0];
			final String promotionId = (String)prop[1];
			final String expiredDate = (String)prop[2];
			final String description = (String)prop[3];
			final String photo = (String)prop[4];
			
			System.out.println("This is promotion id = "+promotionId);
			
			View view;
			final Object lock = new Object();
			// convertView is ignored, so each call inflates a fresh row and, for an uncached
			// photo, starts another download.
			view = inflater.inflate(R.layout.voucher_list_row, null);
			
			// Today is formatted as dd-MM-yyyy and passed with the expiry string to
			// UtilFilter.compareTwoDate; true gives a light background, false a dark one with
			// white text.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		    Calendar cal = new GregorianCalendar();
		    String today = sdf.format(cal.getTime());
		    
		    if(UtilFilter.compareTwoDate(today, expiredDate)){
		    	((FrameLayout)view.findViewById(R.id.backgroundFrame)).setBackgroundColor(Color.parseColor("#E0DFDF"));
		    }else{
		    	((FrameLayout)view.findViewById(R.id.backgroundFrame)).setBackgroundColor(Color.parseColor("#393838"));
		    	((TextView)view.findViewById(R.id.redeemCode)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.expiredDate)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.redeemCodeValue)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.expiredDateValue)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.descriptionValue)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.redeemCodeColumn)).setTextColor(Color.parseColor("#FFFFFF"));
		    	((TextView)view.findViewById(R.id.expiredDateColumn)).setTextColor(Color.parseColor("#FFFFFF"));
		    }
			
			((TextView)view.findViewById(R.id.redeemCodeValue)).setText(redeemCode);
			((TextView)view.findViewById(R.id.expiredDateValue)).setText(expiredDate);
			((TextView)view.findViewById(R.id.descriptionValue)).setText(description);
			
			// The thumbnail is a 140 x 140 px square aligned to the row's right edge.
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(140, 140);
		    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		    
			final ImageView imageView = (ImageView)view.findViewById(R.id.voucherPhoto);
			// The tag carries the promotion id so onClick can find the voucher without knowing the
			// position.
			imageView.setTag(promotionId);
			imageView.setOnClickListener(this);
			imageView.setLayoutParams(layoutParam);
			System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~imageSize = "+imageSize);
			
			// A cache hit shows the bitmap at once; a miss downloads it. Two rows with the same
			// uncached URL both download, and the later result overwrites the cache entry.
			if (imageHash.containsKey(photo)) imageView.setImageBitmap((Bitmap)imageHash.get(photo));
			else{
				synchronized (lock){
					Thread coverArtThread = new Thread(new Runnable(){
						@Override
						public void run(){
							try{
								// URL.getContent returns the response body stream for this URL,
								// which is decoded into a bitmap.
								InputStream is = (InputStream)new URL(photo).getContent();
								Bitmap oriBitmap = BitmapFactory.decodeStream(is);
								is.close();
								ByteArrayOutputStream stream = new ByteArrayOutputStream();
								oriBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
								stream.toByteArray();
								
								// compress bitmap to save space
								oriBitmap = ImageUtil.getResizedBitmap(oriBitmap, 140, 140);
								final Bitmap bitmap = oriBitmap;
								
								if (bitmap != null){
									// The view and the cache are both updated on the UI thread, so
									// imageHash is never written from two threads.
									activity.runOnUiThread(new Runnable(){
										@Override
										public void run(){
											imageView.setImageBitmap(bitmap);
											imageHash.put(photo, bitmap);
										}
									});
								}
							}catch(MalformedURLException e){
								e.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					coverArtThread.start();
				}
			}
			
			return view;
		}

		@Override
		public void onClick(View view){
			final String promotionId = (String)view.getTag();
			Thread t = new Thread(new Runnable(){
				@Override
				public void run(){
					// A local list that shadows the field; it carries exactly one Object[] as the
					// "arrayList" extra.
					ArrayList arrayList = new ArrayList();
					// Runs off the UI thread; a null result means the details could not be fetched
					// and only a toast is shown.
					Object[] prop = Worker.getVoucherDetails(activity, promotionId);
					if (prop != null){
						System.out.println("Voucher Promotion ID "+prop[0]);
						arrayList.add(prop);
						Intent imageIntent = new Intent(activity, VoucherImageActivity.class);
						imageIntent.putParcelableArrayListExtra("arrayList", arrayList);
						activity.startActivity(imageIntent);
					}else{
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run(){
								MyToast.show(activity, "Please check your connection and try again.", Toast.LENGTH_LONG);
							}
						});
					}
				}
			});
			t.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * Menu positions map to different screens depending on whether TOKEN is non-empty. The
	 * signed-in layout is shifted one place, e.g. position 2 opens branches with a token and
	 * broadcast messages without one. Position 8 only logs out.
	 */
	public void leftMenuPress(int position){
		// Closes the menu first so the content is showing when the next screen returns.
		getSlidingMenu().showContent();
		switch(position){
		case 0:
			// Both branches open the same screen; position 0 does not depend on sign-in.
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent homeIntent = new Intent(this, MainActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(homeIntent);
			} else{
				Intent homeIntent = new Intent(this, MainActivity.class);
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(homeIntent);
			}
			break;
		case 1:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent profileIntent = new Intent(this, ProfileActivity.class);
				profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(profileIntent);
			} else{
				Intent menuBranchesIntent = new Intent(this, MenuBranchesActivity.class);
				menuBranchesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(menuBranchesIntent);
			}
			break;
		case 2:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent menuBranchesIntent = new Intent(this, MenuBranchesActivity.class);
				menuBranchesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(menuBranchesIntent);
			} else{
				Intent messageIntent = new Intent(this, BroadcastMessageActivity.class);
				messageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(messageIntent);
			}
			break;
		case 3:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent messageIntent = new Intent(this, BroadcastMessageActivity.class);
				messageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(messageIntent);
			} else{
				// Without a username, the user is sent to the login screen in a new task and told
				// why.
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					Intent promotionIntent = new Intent(this, PromotionActivity.class);
					promotionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(promotionIntent);
				} else{
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
					MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
			}
			break;
		case 4:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					Intent promotionIntent = new Intent(this, PromotionActivity.class);
					promotionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(promotionIntent);
				} else{
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
					MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
			} else{
				Intent contactIntent = new Intent(this, ContactActivity.class);
				contactIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(contactIntent);
			}
			break;
		case 5:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent voucherIntent = new Intent(this, VoucherActivity.class);
				voucherIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(voucherIntent);
			} else{
				// Without a token, position 5 shows the information dialog instead of vouchers.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int id){}
				});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6\nProvided by\nSample Labs\nTel : 000-0000000\nFax : 00-0000000");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case 6:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent contactIntent = new Intent(this, ContactActivity.class);
				contactIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(contactIntent);
			} else{
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					// Position 6 logs out when there is no token but a username is stored.
					Worker.logout(this);
				} else{
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
				}
			}
			break;
		case 7:
			// With no token, position 7 does nothing.
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int id){}
				});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6\nProvided by\nSample Labs\nTel : 000-0000000\nFax : 00-0000000");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case 8:
			// Logs out only when a username is stored; otherwise the press has no effect.
			if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
				Worker.logout(this);
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed(){
		// A second press within 2000 ms sends the task to the back. For example, a press at 10000
		// stores it, a press at 11500 exits, and a press at 12500 would show the toast again and
		// reset the time.
		if (back_pressed + 2000 > System.currentTimeMillis()){
			this.moveTaskToBack(true);
		} else{
			Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
			back_pressed = System.currentTimeMillis();
		}
	}

	@Override
	public void onClick(View v){
		// The slide icon toggles the sliding menu open or closed.
		if(v == leftSlide){
			if(getSlidingMenu().isMenuShowing()) getSlidingMenu().showContent();
			else getSlidingMenu().showMenu();
		}
	}
}

/*
 * Shows the stored broadcast messages as a list on a screen with a right-side sliding menu.
 * onCreate wires the list, the sliding menu and the action bar, then calls refreshList, which
 * loads messages on a background thread and swaps them into arrayList on the UI thread.
 * ListAdapter, the click handlers and addMessage all share arrayList, whose rows are Object[] read
 * by index (0 timestamp, 1 message, 2 id, 3 subject). A tap opens a message in
 * MessageContentActivity, and a long press offers deleting one or all messages from SqlDatabase
 * and from the list. leftMenuPress maps a sliding-menu position to a screen, with different
 * targets depending on whether a TOKEN is stored.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.storage.SqlDatabase;
import com.gallatec.newzone.util.CalendarManager;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Serves as its own listener for the slide icon, list taps and list long presses; the slide icon's
 * onClick body is empty, so tapping it does nothing here.
 */
public class BroadcastMessageActivity extends SlidingFragmentActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener{
	private static BroadcastMessageActivity activity;
	private ImageView leftSlide;
	private LeftMainMenuListFragment leftmFrag;
	private SlidingMenu sm;
	private ActionBar actionBar;
	private LayoutInflater inflater;
	private ListView listView;
	private ListAdapter listAdapter;
	/**
	 * Raw list of Object[] rows; refreshList replaces the reference, addMessage prepends to it and
	 * the delete dialogs remove from it, each of these on the UI thread.
	 */
	private ArrayList arrayList;
	/**
	 * Time in milliseconds of the last long press; onItemClick ignores taps within 2000 ms of it
	 * so that a long press does not also open the message.
	 */
	private long itemPressed;
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broadcast_message);
		// Runs before the options menu is created so that the overflow button appears in the
		// action bar.
		getOverflowMenu();
		// The screen's own listeners dereference this static field; the worker threads of
		// refreshList and addMessage keep the screen that started them. onDestroy clears it, so
		// getInstance returns null once the screen is gone.
		activity = this;
		// Zero means no long press yet, so the first tap always passes the 2000 ms guard.
		itemPressed = 0;
		
		// Starts empty so ListAdapter reports no rows until refreshList delivers its result.
		arrayList = new ArrayList();
		
		leftSlide = (ImageView)findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);
		
		listView = (ListView)findViewById(R.id.list);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int width = PhoneManager.getScreenWidthInPX(this);
		// The behind width is a third of the screen plus 30 px; on a 1080 px wide screen that is
		// 360 + 30 = 390 px.
		width = (width /3) + 30;
		sm.setBehindWidth(width);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The menu slides in from the right side, whatever the fragment's name says.
		sm.setMode(SlidingMenu.RIGHT);
		
		leftmFrag = new LeftMainMenuListFragment(3);
		sm.setMenu(R.layout.menu_frame);
		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.menu_frame, leftmFrag)
		.commit();
		
		setSlidingActionBarEnabled(true);			
		setBehindContentView(R.layout.menu_frame);
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Update News");
		
		// The loadingLayout is hidden in refreshList's finally block, whether the load succeeds or
		// fails.
		refreshList();
	}
	
	/**
	 * Returns the live screen, or null after onDestroy has run, so callers must check for null.
	 */
	public static BroadcastMessageActivity getInstance(){
		return activity;
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ BroadcastMessageActivity onDestroy");
		activity = null;
		super.onDestroy();
	}

	/**
	 * Uses reflection to set ViewConfiguration's private sHasPermanentMenuKey to false, so devices
	 * with a hardware menu key still show the action bar's overflow button. Any exception, such as
	 * the field being absent, is printed and ignored, and the default menu behaviour stays.
	 */
	private void getOverflowMenu() {
	     try {
	        ViewConfiguration config = ViewConfiguration.get(this);
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        if(menuKeyField != null) {
	            menuKeyField.setAccessible(true);
	            menuKeyField.setBoolean(config, false);
	        }
	    } catch (Exception e) {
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
        // Home closes this screen, action_menu toggles the sliding menu, and action_refresh wipes
        // local state before loading again.
        switch (item.getItemId()) {
        case android.R.id.home:
        	super.finish();
        	break;
        	
        case R.id.action_menu:
        	if(sm.isMenuShowing())
        		sm.showContent();
        	else
        		sm.showMenu();
        	sm.showContextMenu();
        	break;
        	
        case R.id.action_refresh:
        	// Clears the stored timestamp and every local broadcast message before reloading;
        	// refreshList then replaces arrayList wholesale with whatever Worker returns.
        	SharedPreferencesStorage.setStringValue(activity, "BROADCAST_MESSAGE_TIMESTAMP", "");
        	SqlDatabase.deleteAllBroadcastMessage(getBaseContext());
        	refreshList();
        	break;
        	
        default:
            return super.onOptionsItemSelected(item);
        }
       return true;
	}

	/**
	 * Called with the tapped sliding-menu position. It closes the menu first, then picks a screen
	 * by position and by whether a non-empty TOKEN is stored; the signed-in targets sit one
	 * position later than the signed-out ones. For example, pos 3 with a token reopens this
	 * screen, and without one it opens PromotionActivity if a USERNAME exists or otherwise
	 * LoginActivity with a sign-in toast.
	 */
	public void leftMenuPress(int pos){
		getSlidingMenu().showContent();

		switch(pos){
		case 0:
			// Both branches open MainActivity, so position 0 behaves the same with or without a
			// token.
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
	        	  Intent intent = new Intent(this, MainActivity.class);
	              intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				  startActivity(intent);
        	}else{
        		Intent intent = new Intent(this, MainActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}
			break;
			
		case 1:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
	        	Intent intent = new Intent(this, ProfileActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}else{
        		Intent intent = new Intent(this, MenuBranchesActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}
			break;
		
		case 2:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
	        	Intent intent = new Intent(this, MenuBranchesActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}else{
        		Intent intent = new Intent(this, BroadcastMessageActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}
			break;
			
		case 3:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
	        	Intent intent = new Intent(this, BroadcastMessageActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}else{
        		if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					Intent intent = new Intent(this, PromotionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, LoginActivity.class);
					// LoginActivity starts with FLAG_ACTIVITY_NEW_TASK instead of being reordered
					// to the front like the other screens.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
        	}
			break;
			
		case 4:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					Intent intent = new Intent(this, PromotionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
				}
        	}else{
        		Intent intent = new Intent(this, ContactActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
        	}
			break;
			
		case 5:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent intent = new Intent(this, VoucherActivity.class);
	        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        	startActivity(intent);
        	}else{
        		// The OK listener is empty; the button just closes the dialog.
        		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.setIcon(R.drawable.ic_setia_logo);
		        builder.setTitle("        ");
		        builder.setMessage("Version 1.6\nProvided by\nExample Software\nTel : 000-0000000\nFax : 00-0000000");
		        AlertDialog dialog = builder.create();
		        dialog.show();
        	}
			break;
			
		case 6:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				Intent intent = new Intent(this, ContactActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}else{
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					Worker.logout(this);
				}else{
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				
			}
			break;
			
		case 7:
			if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});
				builder.setIcon(R.drawable.ic_setia_logo);
		        builder.setTitle("        ");
		        builder.setMessage("Version 1.6\nProvided by\nExample Software\nTel : 000-0000000\nFax : 00-0000000");
		        AlertDialog dialog = builder.create();
		        dialog.show();
        	}
			break;
		
		// Logs out only when a USERNAME is stored; otherwise this position does nothing.
		case 8:
			if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
				Worker.logout(this);
			}
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap within 2000 ms of the last long press is dropped: with itemPressed at 10 000 ms, a
		// tap at 11 500 ms is ignored (12 000 is not below 11 500) and one at 12 001 ms opens the
		// message.
		if(itemPressed+2000 < System.currentTimeMillis()){
			Object[] prop = (Object[]) arrayList.get(position);
			final String messageId = (String) prop[2];
			final String timestamp = (String) prop[0];
			final String message = (String) prop[1];
			final String subject = (String) prop[3];
			
			// Each row field is passed as a String extra under id, date, message and subject.
			Intent intent = new Intent(this, MessageContentActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", messageId);
			intent.putExtra("date", timestamp);
			intent.putExtra("message", message);
			intent.putExtra("subject", subject);
			startActivity(intent);
		}
	}
	
	/**
	 * Time of the previous back press; it starts at 0, so the first press only shows the toast.
	 */
	private long back_pressed;
	
	@Override
    public void onBackPressed() {
        // A second press within 2000 ms sends the whole task to the background instead of
        // finishing the screen. Each press resets the window, so presses at 5000 and 6500 ms exit,
        // while presses at 5000 and 7500 ms only show the toast again.
        if (back_pressed + 2000 > System.currentTimeMillis())
        	moveTaskToBack(true);
        else { Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show(); }
        back_pressed = System.currentTimeMillis();
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Recorded first so that the item click that follows this long press is suppressed by
		// onItemClick.
		itemPressed = System.currentTimeMillis();
		
		NotificationManager mNotificationManager =(NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		// Cancels every notification the app has shown, not only the one for this message.
		mNotificationManager.cancelAll();
		
		Object[] prop = (Object[]) arrayList.get(position);
		// The id and position are captured now and used later by the Delete confirmation.
		final String messageId = (String) prop[2];

		// The thread only posts back to the UI thread, where the options dialog is built with a
		// Delete and a Delete All button stacked vertically.
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						Button deleteBtn = new Button(activity);
						deleteBtn.setText("Delete");
						
						Button deleteAllBtn = new Button(activity);
						deleteAllBtn.setText("Delete All");
						

						LinearLayout linearLayout = new LinearLayout(activity);
						linearLayout.setBackgroundColor(Color.TRANSPARENT);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						linearLayout.setPadding(10, 0, 10, 0);
						linearLayout.addView(deleteBtn);
						linearLayout.addView(deleteAllBtn);
						
						AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
				    	dialogBuilder.setTitle("Options");
				    	dialogBuilder.setView(linearLayout);
				    	
					    final AlertDialog mainDialog = dialogBuilder.create();
						
					    deleteBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The options dialog closes before the Yes/No confirmation opens,
								// so only one dialog shows at a time.
								mainDialog.dismiss();
								
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							            switch (which){
							            	case DialogInterface.BUTTON_POSITIVE:
							            		// Deletes the row from the database by id, then
							            		// removes it from the list by the captured position,
							            		// which must still index the same row when Yes is
							            		// pressed.
							            		SqlDatabase.deleteBroadcastMessage(activity, messageId);
							            		// --- remove from arrayList --- //
							            		arrayList.remove(position);
												
												listAdapter.notifyDataSetChanged();
							                    break;
							                    
							            	case DialogInterface.BUTTON_NEGATIVE:
							                    //No button clicked
							                    break;
							            }
							        }
							    };

							    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							    builder.setTitle("Delete").setMessage("Are you sure to delete?")
							    .setPositiveButton("Yes", dialogClickListener)
							    .setNegativeButton("No", dialogClickListener).show();
							    
							}
						});
					    
					    deleteAllBtn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mainDialog.dismiss();
								
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							        @Override
							        public void onClick(DialogInterface dialog, int which) {
							            switch (which){
							            	case DialogInterface.BUTTON_POSITIVE:
							            		// Clears the table, then the in-memory list, so that
							            		// the adapter reports zero rows after the notify.
							            		SqlDatabase.deleteAllBroadcastMessage(activity);
							            		// --- remove from arrayList --- //
							            		arrayList.clear();
							            		
												listAdapter.notifyDataSetChanged();
							                    break;
							                    
							            	case DialogInterface.BUTTON_NEGATIVE:
							                    //No button clicked
							                    break;
							            }
							        }
							    };

							    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
							    builder.setTitle("Delete").setMessage("Are you sure to delete all message?")
							    .setPositiveButton("Yes", dialogClickListener)
							    .setNegativeButton("No", dialogClickListener).show();
							    
							}
						});
					   
					    // --- show alert dialog --- //
					    mainDialog.show();
						
					}
				});
			}
		}).start();
		
		// Returning false leaves the event unconsumed, so the list also delivers an item click,
		// which the itemPressed guard then drops.
		return false;
	}
	
	/**
	 * Reads arrayList by position on every call; getItem and getItemId return null and 0, so
	 * nothing else should rely on them for row data.
	 */
	public class ListAdapter extends BaseAdapter implements OnClickListener{
		public ListAdapter(){
		}
		
		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object[] prop = (Object[]) arrayList.get(position);
			final String timestamp = (String) prop[0];
			final String message = (String) prop[1];
			final String subject = (String) prop[3];

			// Inflates a fresh row on each call, without reusing convertView.
			View view = inflater.inflate(R.layout.message_list_row, null);
			
			// Both the date and the time text parse the timestamp as yyyy-MM-dd HH:mm:ss; a null
			// date becomes an empty string, while the time text is set to whatever
			// changeCalendarFormat returns.
			String date = CalendarManager.stringToDisplayDate(timestamp, "yyyy-MM-dd HH:mm:ss");
			if(date == null){
				date = "";
			}
			
			TextView subjectText = (TextView) view.findViewById(R.id.title);
			subjectText.setText(subject);
			
			TextView messageText = (TextView) view.findViewById(R.id.subtitle);
			messageText.setText(message);
			
			TextView dateText = (TextView) view.findViewById(R.id.date);
			dateText.setText(date);
			
			TextView timeText = (TextView) view.findViewById(R.id.time);
			// The pattern hh:mm a gives a 12-hour clock with an AM/PM marker.
			timeText.setText(CalendarManager.changeCalendarFormat(timestamp, "yyyy-MM-dd HH:mm:ss", "hh:mm a"));
			
			return view;
		}

		@Override
		public void onClick(View v) {
		}
		
	}
	
	/**
	 * Prepends newly arrived messages and hides the empty-state view. It may be called from any
	 * thread, because the list change is posted through runOnUiThread.
	 */
	public void addMessage(final ArrayList newArrayList){
		final BroadcastMessageActivity activity = this;
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The new messages come newest first and go above the older ones.
						arrayList.addAll(0, newArrayList);
						listAdapter.notifyDataSetChanged();
						activity.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
					}
				});
				// Printed from the background thread, possibly before the posted insertion has
				// run.
				System.out.println("~~~~~Add message = "+newArrayList.size());
			}
		}).start();
	}
	
	/**
	 * Fetches all broadcast messages through Worker on a new thread and updates the list, the
	 * empty-state view and the loading view.
	 */
	private void refreshList(){
		final BroadcastMessageActivity activity = this;
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					// Runs off the UI thread, and only the Runnables posted through runOnUiThread
					// swap the list and touch views. An empty result shows emptyLayout with "No
					// news found".
					final ArrayList result = Worker.getAllBroadcastMessage(activity);
					if(result.size() > 0){
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The adapter reads arrayList on each call, so swapping the
								// reference and then notifying is enough to show the new rows.
								arrayList = result;
								listAdapter.notifyDataSetChanged();
								activity.findViewById(R.id.emptyLayout).setVisibility(View.GONE);
							}
						});
					}else{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								arrayList = result;
								listAdapter.notifyDataSetChanged();
								activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
		    					((TextView)activity.findViewById(R.id.emptyText)).setText("No news found");
							}
						});
					}
					
				}catch(final Exception e){
					// On failure the old list stays in place, and the empty-state view shows the
					// exception's message.
					e.printStackTrace();
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
	    					((TextView)activity.findViewById(R.id.emptyText)).setText(e.getMessage());
						}
					});
				}finally{
					
					// Runs after success or failure, so the loading view is hidden either way.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.findViewById(R.id.loadingLayout).setVisibility(View.GONE);
						}
					});
				}
				
    		}
		}).start();
    }
}

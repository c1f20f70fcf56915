/*
 * Shows a fixed three-row contact list for phone, email and website, and turns a row tap into a
 * phone call, an email chooser or a browser view. onCreate builds the screen in a set order: it
 * shows the overflow menu, inflates the layout, wires the list adapter and listeners, attaches the
 * sliding menu and its fragment, and sets up the action bar. The slide button, the action-bar menu
 * item and leftMenuPress all drive the same SlidingMenu. leftMenuPress maps a menu position to
 * another screen according to the stored TOKEN and USERNAME strings. A second Back press within
 * two seconds sends the task to the background.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Field;

/**
 * Activity showing the contact information.
 */
public class ContactActivity extends SlidingFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private ListView listView;
	private ListAdapter listAdapter;
	/**
	 * Fetched in onCreate before the adapter is attached, because ListAdapter.getView reads it to
	 * inflate every row.
	 */
	private LayoutInflater inflater;
	private ImageView leftSlide;
	private SlidingMenu sm; 										// Slide menu classs
	private LeftMainMenuListFragment leftmFrag; 					// Left menu fragment class
	/**
	 * Always the same object as this; it is passed as the Context for preference lookups and
	 * dialog builders.
	 */
	private ContactActivity activity;
	private ActionBar actionBar;
	
	/**
	 * Time in milliseconds of the last Back press. It starts at 0, so the first press always shows
	 * the toast.
	 */
	private long back_pressed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		// Force overflow menu
		getOverflowMenu();
		
		// Set before any listener can fire, so leftMenuPress never sees a null context.
		activity = this;
		setContentView(R.layout.activity_contact);
		
		// Find the views
		leftSlide = (ImageView) findViewById(R.id.ic_left_slide);
		// onClick compares the view against this field, so leftSlide must be assigned before any
		// click arrives.
		leftSlide.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		listAdapter = new ListAdapter();
		// The adapter reports a fixed count of 3, so the list always shows exactly three rows.
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		
		// Configure the slide menu for contact activity
		sm = this.getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Resize the slide menu views
        int slideMenuWidth = (PhoneManager.getScreenWidthInPX(this)/3) + 30;
        // The width is a third of the screen width in pixels plus 30, using integer division. For
        // example, a 1080 px screen gives 360 + 30 = 390 px.
        sm.setBehindWidth(slideMenuWidth);
        sm.setFadeDegree(0.35f);
        // set the Touch mode of slide menu, set to slide above the view
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Attaches the menu to the right edge, so it slides in from the right.
        sm.setMode(SlidingMenu.RIGHT);
        // Initialize a new instance of LeftMainMenuListFragment class with the contact entry as the active tab
        leftmFrag = new LeftMainMenuListFragment(6);
        // Sliding menu view
        this.getSlidingMenu().setMenu(R.layout.menu_frame);
        // commit() only schedules the transaction, and the fragment is added later on the main
        // thread rather than at this line.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftmFrag).commit();
		setSlidingActionBarEnabled(true);
		setBehindContentView(R.layout.menu_frame);
		
		// Set customized titlebar of the activity
        actionBar = getActionBar();
        // Enabling home-as-up and the home button lets the icon deliver android.R.id.home, and
        // onOptionsItemSelected answers that by finishing this activity.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Contact Us");
	}
	
	// Method to force overflow menu in ActionBar
	private void getOverflowMenu() {
		// Uses reflection to clear ViewConfiguration's private sHasPermanentMenuKey flag, so the
		// action bar acts as if there is no hardware menu key and shows the overflow button. If
		// the field is missing, getDeclaredField throws, the catch prints the trace, and the
		// default behaviour stays.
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
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.branches, menu);
		// Returning true makes the inflated branches menu visible in the action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the two handled ids and passes any other id to the superclass.
		switch (item.getItemId()) {
			// Toggles the sliding menu, closing it when it is open and opening it otherwise.
			case R.id.action_menu :
				if(sm.isMenuShowing()){
					sm.showContent();
				} else {
					sm.showMenu();
				}
				sm.showContextMenu();
				break;
			case android.R.id.home:
	            // app icon in action bar clicked; close this activity
	            super.finish();
	            break;
			default :
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Method to update the sliding menu view opened from the ContactActivity class.
	 */
	public void leftMenuPress(int position) {
		// Closes the sliding menu before acting, so the screen or dialog that opens next is not
		// hidden behind it.
		getSlidingMenu().showContent();
		// The meaning of each position depends on whether TOKEN is non-empty. With a token: 0
		// home, 1 profile, 2 branches, 3 messages, 4 promotions, 5 voucher, 6 contact, 7 about, 8
		// logout. Without one: 0 home, 1 branches, 2 messages, 3 promotions, 4 contact, 5 about, 6
		// logout or sign-in, 7 nothing, 8 logout. For example, position 4 with an empty TOKEN
		// opens ContactActivity.
		switch (position) {
			case 0 : 
				// Home select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent homeIntent = new Intent(this, MainActivity.class);
					// REORDER_TO_FRONT brings an existing MainActivity in this task to the front
					// instead of stacking a new copy.
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(homeIntent);
				} else {
					Intent homeIntent = new Intent(this, MainActivity.class);
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(homeIntent);
				}
		        break;
			case 1 : 
				// Profile select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent profileIntent = new Intent(this, ProfileActivity.class);
					profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(profileIntent);
				} else {
					Intent menuBranchesIntent = new Intent(this, MenuBranchesActivity.class);
			        menuBranchesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        this.startActivity(menuBranchesIntent);
				}
				break;
			case 2 : 
				 // Set the intent for Menu-Locations activity
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent menuBranchesIntent = new Intent(this, MenuBranchesActivity.class);
			        menuBranchesIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        this.startActivity(menuBranchesIntent);
				} else{
					Intent messageIntent = new Intent(this, BroadcastMessageActivity.class);
					messageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(messageIntent);
				}
				break;
			case 3 :
				// Message select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent messageIntent = new Intent(this, BroadcastMessageActivity.class);
					messageIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(messageIntent);
				} else {
					// Promotions need a non-empty USERNAME. Otherwise the sign-in screen opens and
					// a toast explains why.
					if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
						Intent promotionIntent = new Intent(this, PromotionActivity.class);
						promotionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						this.startActivity(promotionIntent);
					} else {
						Intent loginIntent = new Intent(this, LoginActivity.class);
						// Sign-in is started with NEW_TASK, unlike the other targets, which use
						// REORDER_TO_FRONT.
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(loginIntent);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
				}
				break;
			case 4 :
				// Promotion select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
						Intent promotionIntent = new Intent(this, PromotionActivity.class);
						promotionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						this.startActivity(promotionIntent);
					} else {
						Intent loginIntent = new Intent(this, LoginActivity.class);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(loginIntent);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
				} else {
					// Call Contact activity
					Intent contactIntent = new Intent(this, ContactActivity.class);
					// The target is this same class, so REORDER_TO_FRONT brings the running
					// instance forward.
					contactIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(contactIntent);
				}
				break;
			case 5 :
				// Voucher select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent voucherIntent = new Intent(this, VoucherActivity.class);
					voucherIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(voucherIntent);
				} else {
					// Show about panel
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					// The OK listener does nothing, and the positive button dismisses the dialog
					// by itself.
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Do nothing
						}
					});
					builder.setIcon(R.drawable.ic_setia_logo);
					// The title is only spaces, so the icon is the only thing shown in the title
					// area.
					builder.setTitle("        ");
					builder.setMessage("Version 1.6\nProvided by\nSample Software\n" + 
							"Tel : 012-0000000\nFax : 05-0000000");
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				break;
			case 6 : 
				// Call signin or Contact activity
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent contactIntent = new Intent(this, ContactActivity.class);
					contactIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(contactIntent);
				} else {
					// With no TOKEN, a non-empty USERNAME makes this entry log out. If USERNAME is
					// also empty, it opens sign-in instead.
					if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
						// To logout
						Worker.logout(this);
					} else {
						Intent loginIntent = new Intent(this, LoginActivity.class);
						loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(loginIntent);
					}
				}
				break;
			case 7 :
				// About select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					// Show about panel
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// Do nothing
						}
					});
					builder.setIcon(R.drawable.ic_setia_logo);
					builder.setTitle("        ");
					builder.setMessage("Version 1.6\nProvided by\nSample Software\n" + 
							"Tel : 012-0000000\nFax : 05-0000000");
					
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				break;
			// Logs out only when USERNAME is non-empty, whatever TOKEN holds. Otherwise the tap
			// only closes the menu.
			case 8 : 
				// Logout select
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					// To logout
					Worker.logout(this);
				}
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Positions match the rows built by ListAdapter.getView: 0 is the phone row, 1 the email
		// row and 2 the website row.
		switch(position) {
			case 0 :
				try {
					// ACTION_CALL dials directly and needs the CALL_PHONE permission. A
					// SecurityException, or no app to handle the call, is caught, printed and toasted.
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The number dialled is fixed here and is kept apart from the text shown in
					// row 0.
					callIntent.setData(Uri.parse("tel:" +  "+60100000000"));
					startActivity(callIntent);
				}
				catch(Exception e) {
					System.out.println("Failed to invoke call=" + e.getMessage());
					Toast.makeText(this, "Failed to invoke call", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1 :
				Intent i = new Intent(Intent.ACTION_SEND);
				// The message/rfc822 type limits the chooser to apps that send mail, and the
				// subject and body start empty.
				i.setType("message/rfc822");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sample-company.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(Intent.createChooser(i, "Send Email"));
				break;
			case 2 :
				// Opens the address with whatever app handles ACTION_VIEW for an http link.
				Uri webpage = Uri.parse("http://www.sample-company.example");
				Intent web = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(web);
				break;
		}
	}
	
	/**
	 * Backs the list with three fixed rows and no data set. getItem returns null and getItemId
	 * returns 0 for every row, so the click handling relies on the position alone.
	 */
	public class ListAdapter extends BaseAdapter implements View.OnClickListener {

		
		public int getCount() {
			// This count is what keeps getView and onItemClick limited to positions 0 to 2.
			return 3;
		}

		
		public Object getItem(int pos) {
			return null;
		}

		
		public long getItemId(int pos) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new contact_list_row, then fills its title and subtitle
			// according to the position.
			View v = inflater.inflate(R.layout.contact_list_row, null);
			switch(position) {
				case 0 :
					TextView title0 = (TextView)v.findViewById(R.id.title);
					title0.setText("HQ Phone:");
					TextView subtitle0 = (TextView)v.findViewById(R.id.subtitle);
					subtitle0.setText("+6010-0000000");
					break;
				case 1 :
					TextView title1 = (TextView)v.findViewById(R.id.title);
					title1.setText("Email:");
					TextView subtitle1 = (TextView)v.findViewById(R.id.subtitle);
					subtitle1.setText("support@sample-company.example");
					break;
				case 2 :
					TextView title2 = (TextView)v.findViewById(R.id.title);
					title2.setText("Website:");
					TextView subtitle2 = (TextView)v.findViewById(R.id.subtitle);
					subtitle2.setText("www.sample-company.example");
					break;
			}
			
			return v;
		}

		
		public void onClick(View v) {
			
		}
		
	}


	/**
	 * Only leftSlide is registered with this listener, and any other view passed in is ignored.
	 */
	public void onClick(View v) {
		if(v == leftSlide) {
			if(getSlidingMenu().isMenuShowing()){
				getSlidingMenu().showContent();
			} else {
				getSlidingMenu().showMenu();
			}
		}
	}
	
	
	/**
	 * The task goes to the background only if the last press was less than 2000 ms ago. For
	 * example, a press at 10000 ms followed by one at 11500 ms passes the test, because 12000 >
	 * 11500.
	 */
	public void onBackPressed() {
	    if (back_pressed + 2000 > System.currentTimeMillis())
	        moveTaskToBack(true);
	    else
	        Toast.makeText(getBaseContext(), "Press once again to exit!",
	                Toast.LENGTH_SHORT).show();
	    // This is recorded after either branch, so every press starts a new two-second window.
	    back_pressed = System.currentTimeMillis();
	}
}

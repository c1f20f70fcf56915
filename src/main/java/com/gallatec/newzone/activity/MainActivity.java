/*
 * Home screen. It builds the sliding menu and action bar, sizes two logo images to the screen
 * width, and starts BroadcastService on a background thread. onCreate first shows the overflow
 * menu, then inflates the layout, and only after that looks up views, because findViewById needs
 * the content view set. The slide button and the action-bar menu item both toggle the same
 * SlidingMenu. leftMenuPress maps a menu position to a screen using the stored TOKEN and USERNAME
 * strings. A second Back press within two seconds moves the task to the background.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.service.BroadcastService;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.lang.reflect.Field;

/**
 * Main activity of the app.
 */
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {
	
	private ImageView logo1, logo2;
	private SlidingMenu sm;
	private ImageView leftSlide;
	private LeftMainMenuListFragment leftmFrag; 					// Left menu fragment class
	/**
	 * Always this activity; it is used as the Context for screen-width lookups, preferences and
	 * dialogs.
	 */
	private MainActivity activity;
	private ActionBar actionBar;
	/**
	 * Time in milliseconds of the last Back press. Starting at 0 means the first press only shows
	 * the toast.
	 */
	private long back_pressed;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Force overflow menu
		getOverflowMenu();
		
		// The layout is set before leftSlide and the logos are looked up, since those lookups
		// search this content view.
		setContentView(R.layout.activity_main);
		activity = this;
		
		leftSlide = (ImageView) findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);
		
		// Initializing the sliding menu
		sm = this.getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Resize the slide menu view
        int slideMenuWidth = (PhoneManager.getScreenWidthInPX(this)/3) + 30;
        // The menu is a third of the screen width plus 30 px, with integer division. For example,
        // a 720 px screen gives 240 + 30 = 270.
        sm.setBehindWidth(slideMenuWidth);
        sm.setFadeDegree(0.35f);
        // set the Touch mode of slide menu, set to slide above the view
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        // Attaches the menu to the right side of the screen.
        sm.setMode(SlidingMenu.RIGHT);
        leftmFrag = new LeftMainMenuListFragment(0);
        // Sliding menu view
        this.getSlidingMenu().setMenu(R.layout.menu_frame);
        // The transaction is only queued here, and the fragment joins menu_frame later on the main
        // thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftmFrag).commit();
		setSlidingActionBarEnabled(true);
		setBehindContentView(R.layout.menu_frame);
		
		// Set customized titlebar of the activity
        actionBar = getActionBar();
        // Home-as-up and the home button are both off, so the icon on this screen does not send
        // android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("NewZone");
		
		// Relative layout for the logo
		int imageSize = PhoneManager.getScreenWidthInPX(activity);
		// logo1 is the full screen width wide and three quarters of it tall, with the division
		// done first. For example, a 1080 px width gives 270 * 3 = 810 px, and a width of 1082 px
		// also gives 810.
		RelativeLayout.LayoutParams layoutParam1 = new RelativeLayout.LayoutParams(imageSize, (imageSize / 4) * 3);
		layoutParam1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		logo1 = (ImageView) findViewById(R.id.logo_1);
		logo1.setLayoutParams(layoutParam1);
		
		
		// logo2 is a square whose side equals the screen width.
		RelativeLayout.LayoutParams layoutParam2 = new RelativeLayout.LayoutParams(imageSize, imageSize);
		layoutParam2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BELOW only resolves if desc_1 is a sibling in the same RelativeLayout.
		layoutParam2.addRule(RelativeLayout.BELOW, R.id.desc_1);
		logo2 = (ImageView) findViewById(R.id.logo_2);
		logo2.setLayoutParams(layoutParam2);
		
		// Start the broadcast service in the background
					new Thread(new Runnable() {
						
						// The service start runs on a new thread. Any exception is printed and
						// onCreate has already returned.
						public void run() {
							try {
								// Start service
								getBaseContext().startService(new Intent(getBaseContext(), BroadcastService.class));
							} catch(Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					
	}
	
	// Method to force overflow menu in ActionBar
	private void getOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			// Clears the private sHasPermanentMenuKey flag so the overflow button shows even when
			// a hardware menu key exists. A missing field throws, the catch prints the trace, and
			// nothing else changes.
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
		// Returning true makes the inflated menu show in the action bar.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handles two ids and returns true. Any other item goes to the superclass, which produces
		// the result.
		switch (item.getItemId()) {
		case R.id.action_menu :
			// Opens the sliding menu if it is closed and closes it if it is open.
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
	 * Method to update the sliding menu view opened from the MainActivity class
	 */
	public void leftMenuPress(int position) {
		// Hides the menu first, so the result of the tap is in view.
		getSlidingMenu().showContent();
		// Each position's target depends on whether TOKEN is non-empty. For example, position 2
		// opens branches with a token and messages without one, and position 5 opens vouchers with
		// a token and the about dialog without one.
		switch (position) {
			case 0 : 
				// Home select
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent homeIntent = new Intent(this, MainActivity.class);
					// REORDER_TO_FRONT reuses an instance already in the task instead of adding a
					// new one.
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
					// With no TOKEN, this position opens promotions only if USERNAME is non-empty.
					// Otherwise it opens sign-in and shows a toast.
					if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
						Intent promotionIntent = new Intent(this, PromotionActivity.class);
						promotionIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						this.startActivity(promotionIntent);
					} else {
						Intent loginIntent = new Intent(this, LoginActivity.class);
						// Sign-in is launched with NEW_TASK, while the other screens use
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
					Intent contactIntent = new Intent(this, ContactActivity.class);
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
					// The listener is empty, and pressing OK still dismisses the dialog.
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
			case 6 : 
				// Call signin or Contact activity
				if(SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0){
					Intent contactIntent = new Intent(this, ContactActivity.class);
					contactIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					this.startActivity(contactIntent);
				} else {
					// Without a TOKEN, a non-empty USERNAME leads to logout here, and an empty one
					// leads to sign-in.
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
			case 8 : 
				// Logout select
				if(SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0){
					// To logout
					Worker.logout(this);
				}
				break;
		}
	}
	
	/**
	 * Reacts only to leftSlide, toggling the sliding menu open or closed.
	 */
	public void onClick(View v) {
		if(v == leftSlide) {
			System.out.println("~~~~~~~~~~~~~~~~~~~Onclick leftslide = ");
			if(getSlidingMenu().isMenuShowing()) {
				getSlidingMenu().showContent();
			} else {
				getSlidingMenu().showMenu();
			}
		}
	}
	
	public void onBackPressed() {
	    // Moves the task back only when the previous press was under 2000 ms ago. For example,
	    // presses at 5000 ms and 6800 ms qualify, because 7000 > 6800.
	    if (back_pressed + 2000 > System.currentTimeMillis())
	        moveTaskToBack(true);
	    else
	        Toast.makeText(getBaseContext(), "Press once again to exit!",
	                Toast.LENGTH_SHORT).show();
	    // Updated on every press, so a slow second press simply starts a new window.
	    back_pressed = System.currentTimeMillis();
	}
}

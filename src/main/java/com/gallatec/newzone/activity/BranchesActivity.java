/*
 * Shows a fixed list of eight branches, and tapping a row opens BranchesDetailsActivity with that
 * branch's hard-coded details as intent extras. The activity also hosts a sliding menu, set up in
 * onCreate and toggled from the action bar item or the slide icon. leftMenuPress turns a menu
 * position into a screen or dialog, based on whether the stored TOKEN and USERNAME strings are
 * empty. The adapter's count of 8 and the cases 0 to 7 in getView and onItemClick must stay in
 * step. Back needs a second press within 2000 ms before the task goes to the background.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
 * Acts as its own item-click listener for the branch list and its own click listener for the slide
 * icon, so both callbacks below share the activity's fields.
 */
public class BranchesActivity extends SlidingFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private SlidingMenu sm;
	private LeftMainMenuListFragment leftmFrag;
	private ImageView leftSlide;
	/**
	 * Time of the last back press in milliseconds; 0 means no press yet, so the first press always
	 * falls in the toast branch.
	 */
	private long back_pressed;
	private ListAdapter listAdapter;
	private ListView listView;
	private LayoutInflater inflater;
	private ActionBar actionBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so ViewConfiguration already reports no permanent menu key
		// when the action bar builds its menu, which makes the overflow items show in the action
		// bar.
		getOverflowMenu();
		setContentView(R.layout.activity_branches);
		
		// Reset on every create so that a press made before a recreate cannot count as the first
		// of the two exit presses.
		back_pressed = 0;
		
		leftSlide = (ImageView) findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);
		
		listView = (ListView) findViewById(R.id.list);
		
		// ListAdapter.getView uses this inflater, so it must be set before the adapter is attached
		// and the list asks for rows.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		
		// Slide Menu Settings (Init Menu Frame)
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Menu width is a third of the screen plus 30 px, using integer division; for example, a
		// 1080 px screen gives 360 + 30 = 390 px and a 1000 px screen gives 333 + 30 = 363 px.
		int slideMenuWidth = PhoneManager.getScreenWidthInPX(this) / 3 + 30;
		sm.setBehindWidth(slideMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// RIGHT mode makes the menu panel slide in from the right edge of the screen.
		sm.setMode(SlidingMenu.RIGHT);
		
		leftmFrag = new LeftMainMenuListFragment(2);
		
		getSlidingMenu().setMenu(R.layout.menu_frame);
	    // The fragment goes into the menu_frame container inflated by the line above, so setMenu
	    // must run before this transaction; commit is applied asynchronously and not at once.
	    getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, leftmFrag).commit(); 
		
		setSlidingActionBarEnabled(true);
		setBehindContentView(R.layout.menu_frame);
		
		// Assumes the theme supplies an action bar, because the calls below use the result
		// directly.
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Branches");
	}
	
	/**
	 * Uses reflection to force the private static sHasPermanentMenuKey flag to false on the shared
	 * ViewConfiguration. Any exception, such as the field being absent on a platform version, is
	 * caught and printed, so onCreate carries on and only the overflow behaviour is lost.
	 */
	private void getOverflowMenu() {
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			
			if(menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.branches, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so the two handled items report the event as consumed; only unknown items
		// fall through to the superclass result.
		boolean result = true;
		
		switch(item.getItemId()) {
			case android.R.id.home:
				// Home (the up arrow) finishes this screen instead of navigating to a parent
				// activity.
				super.finish();
				break;
				
			case R.id.action_menu:
			
				// Toggles the sliding menu, the same way the slide icon does in onClick.
				if(sm.isMenuShowing()) sm.showContent();
				else sm.showMenu();
				
				sm.showContextMenu();
				
				break;
				
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		
		return result;
	}
	
	/**
	 * Change main content based on the position of each list item at sliding menu list
	 * @param position Position of sliding menu list item
	 */
	public void leftMenuPress(int position){
		// Closes the menu first so that the content is showing when the user comes back to this
		// screen, whatever the position leads to.
		getSlidingMenu().showContent();
		Intent i;
		
		switch( position ){
			case 0 :
			
				// Every case tests whether the stored TOKEN string is non-empty, so one position
				// can lead to different screens. For example, position 2 opens
				// MenuBranchesActivity only when TOKEN is empty, while position 3 opens it only
				// when TOKEN is non-empty.
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					i = new Intent(this,ProfileActivity.class);
					// REORDER_TO_FRONT brings an existing instance of the target activity forward
					// instead of stacking a new copy on top.
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}else{
					i = new Intent(this,MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}
				
				break;
				
			case 1: // profile
				
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					i = new Intent(this, ProfileActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}
				
				break;
				
			case 2: // menu
				
				// With a non-empty TOKEN this position does nothing except close the menu.
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() <= 0 ){
					i = new Intent(this, MenuBranchesActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}
				
				break;
				
			case 3:
				
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					i = new Intent(this, MenuBranchesActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}else{
					// With an empty TOKEN, a non-empty USERNAME picks PromotionActivity; otherwise
					// the user is sent to LoginActivity and a toast explains why.
					if( SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0 ){
						i = new Intent(this, PromotionActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
						startActivity(i);
					}else{
						i = new Intent(this, LoginActivity.class);
						// Login starts with NEW_TASK rather than REORDER_TO_FRONT, unlike the
						// other screens here.
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(i);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
				}
				
				break;
				
			case 4:
				
				// Both stored strings together decide the target: TOKEN and USERNAME non-empty
				// open PromotionActivity, TOKEN non-empty with USERNAME empty opens LoginActivity,
				// and TOKEN empty opens ContactActivity.
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					
					if( SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0 ){
						i = new Intent(this, PromotionActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
						startActivity(i);
					}else{
						i = new Intent(this, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(i);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
					
				}else{
					i = new Intent(this, ContactActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}
				
				break;
				
			case 5: // Voucher
				// Non-empty TOKEN opens VoucherActivity; empty TOKEN shows the same about dialog
				// that position 7 shows in the other state.
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					i = new Intent(this, VoucherActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
				}else{
					// About Page
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
					// Add the buttons
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						// Left empty because a positive button already dismisses the dialog when
						// tapped.
						public void onClick(DialogInterface dialog, int id) {
					           // User clicked OK button
						}
					});
					
					builder.setTitle("Sample Eatery");
					builder.setMessage("Version 1.0.0\nDeveloped by Example Software.\nAll Rights Reserved.");
				
					AlertDialog dialog = builder.create();
					dialog.show();
				}
				
				break;
				
			case 6:
				
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
					
					i = new Intent(this, ContactActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
					startActivity(i);
					
				}else{
					
					// With an empty TOKEN, this position logs out if USERNAME is set and opens
					// login if it is not.
					if( SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0 ){
						Worker.logout(this);
					}else{
						i = new Intent(this, LoginActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						startActivity(i);
					}
					
				}
				
				break;
			
			case 7: // About Page
				
				// The about dialog shows only when TOKEN is non-empty; with an empty TOKEN this
				// position only closes the menu.
				if( SharedPreferencesStorage.getStringValue(this, "TOKEN").length() > 0 ){
									
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					
					// Add the buttons
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
					           // User clicked OK button
						}
					});
					
					builder.setTitle("Sample Eatery");
					builder.setMessage("Version 1.0.0\nDeveloped by Example Software.\nAll Rights Reserved.");
				
					AlertDialog dialog = builder.create();
					dialog.show();
					
				}
			
				break;
				
			case 8: // Log Out
				
				// Only USERNAME is checked here, so logout runs whatever the TOKEN state.
				if( SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0 ){
					Worker.logout(this);
				}
				
				break;
			
			default : 
				break;
		}
	}
	
	/**
	 * Serves eight fixed rows by position. getItem returns null and every id is 0, so callers must
	 * rely on position alone. Each getView call inflates a fresh row and does not reuse
	 * convertView.
	 */
	public class ListAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			// Must match cases 0 to 7 in getView and in onItemClick; a larger count would give
			// rows with the layout's default title that do nothing when tapped.
			return 8;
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
			// Inflated with no parent, so the row root's layout params from XML are not applied.
			View view = inflater.inflate(R.layout.branches_list_row, null);
			TextView title;
			
			switch (position) {
				case 0:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Berjaya Times Square, KL");
					
					break;
				
				case 1:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("IOI Mall, Puchong");
					
					break;
				
				case 2:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Summit USJ, Subang");
					
					break;
				
				case 3:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Klang Parade, Klang");
					
					break;
					
				case 4:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("SSTwo Mall, PJ");
					
					break;
					
				case 5:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Brem Mall, Kepong");
					
					break;
					
				case 6:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Dataran C180, Balakong");
					
					break;
					
				case 7:
					title = (TextView) view.findViewById(R.id.title);
					title.setText("Bayside Dining Hall, Ampang Waterfront");
					
					break;
					
				// Unreachable while getCount returns 8; any extra position would keep the layout's
				// own title text.
				default:
					break;
			}
			
			return view;
		}
		
		@Override
		public void onClick(View v) {
			
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// A single intent is built before the switch; a position outside 0 to 7 matches no case,
		// so no activity starts.
		Intent detailsIntent = new Intent(this, BranchesDetailsActivity.class);
		// Details open with NEW_TASK rather than the REORDER_TO_FRONT flag used by the menu
		// routes.
		detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		
		switch(position) {
			case 0:
				// Each branch sends the same nine extra keys, and the receiving screen looks them
				// up by these names. "tel" is display text, while "telArray" holds each number as
				// a separate digit string.
				detailsIntent.putExtra("logoSource", R.drawable.logo_berjaya_times_square);
				detailsIntent.putExtra("address", "Unit 0-01, Level 1, Example Plaza,\nNo. 1, Sample Road, 10000 Sample City");
				detailsIntent.putExtra("tel", "03-1234 5001 / 03-1234 5002");
				detailsIntent.putExtra("fax", "03-1234 5000");
				detailsIntent.putExtra("capacity", "80 tables");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.000000, 100.000000");
				detailsIntent.putExtra("branch", "Berjaya Times Square, KL");
				detailsIntent.putExtra("telArray", new String[] {"0312345001", "0312345002"});
				startActivity(detailsIntent);
				
				break;
				
			case 1:
				detailsIntent.putExtra("logoSource", R.drawable.logo_ioi_mall);
				detailsIntent.putExtra("address", "Unit 1-01, Level 1, Example Plaza,\nNo. 2, Sample Road, 10001\nSample City");
				// The display form shortens the extra numbers, while telArray spells each one out
				// in full: "5101 / 5102 / 5103" becomes three ten-digit entries.
				detailsIntent.putExtra("tel", "03-1234 5101 / 5102 / 5103");
				detailsIntent.putExtra("fax", "03-1234 5100");
				detailsIntent.putExtra("capacity", "118 tables");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.010000, 100.010000");
				detailsIntent.putExtra("branch", "IOI Mall, Puchong");
				detailsIntent.putExtra("telArray", new String[] {"0312345101", "0312345102", "0312345103"});
				startActivity(detailsIntent);
				
				break;
				
			case 2:
				detailsIntent.putExtra("logoSource", R.drawable.logo_sunmmit_usj);
				detailsIntent.putExtra("address", "Unit 2-01, Ground Floor, Example Plaza,\nNo. 3, Sample Road, 10002 Sample City\nSample State");
				detailsIntent.putExtra("tel", "603 - 1234 5201 / 5202 / 5203");
				detailsIntent.putExtra("fax", "603 - 1234 5200");
				detailsIntent.putExtra("capacity", "70 tables + 60 tables (ballroom)");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.020000, 100.020000");
				detailsIntent.putExtra("branch", "Summit USJ, Subang");
				detailsIntent.putExtra("telArray", new String[] {"0312345201", "0312345202", "0312345203"});
				startActivity(detailsIntent);
				
				break;
				
			case 3:
				detailsIntent.putExtra("logoSource", R.drawable.logo_klang_parade);
				detailsIntent.putExtra("address", "Unit 3-01, Level 2, Example Plaza,\nNo. 4, Sample Road, 10003 Sample City");
				detailsIntent.putExtra("tel", "03-1234 5301 / 5302 / 5303");
				detailsIntent.putExtra("fax", "03-1234 5300");
				detailsIntent.putExtra("capacity", "150 tables");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.030000, 100.030000");
				detailsIntent.putExtra("branch", "Klang Parade, Klang");
				detailsIntent.putExtra("telArray", new String[] {"0312345301", "0312345302", "0312345303"});
				startActivity(detailsIntent);
				
				break;
				
			case 4:
				detailsIntent.putExtra("logoSource", R.drawable.logo_ss2_mall);
				detailsIntent.putExtra("address", "Unit 4-01, Level 3, Example Plaza,\nNo. 5, Sample Road, 10004 Sample City");
				detailsIntent.putExtra("tel", "03-12345401 / 5402 / 5403");
				detailsIntent.putExtra("fax", "03-1234 5400");
				detailsIntent.putExtra("capacity", "150 tables + 40 tables (ballroom)");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.040000, 100.040000");
				detailsIntent.putExtra("branch", "SSTwo Mall, PJ");
				detailsIntent.putExtra("telArray", new String[] {"0312345401", "0312345402", "0312345403"});
				startActivity(detailsIntent);
				
				break;
				
			case 5:
				detailsIntent.putExtra("logoSource", R.drawable.logo_brem_mall);
				detailsIntent.putExtra("address", "Unit 5-01, Level 1, Example Plaza,\nNo. 6, Sample Road, 10005 Sample City");
				detailsIntent.putExtra("tel", "03-1234 5501 / 03-1234 5502 / 03-1234 5503");
				detailsIntent.putExtra("fax", "03-1234 5500");
				detailsIntent.putExtra("capacity", "70 tables");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 9.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.050000, 100.050000");
				detailsIntent.putExtra("branch", "Brem Mall, Kepong");
				detailsIntent.putExtra("telArray", new String[] {"0312345501", "0312345502", "0312345503"});
				startActivity(detailsIntent);
				
				break;
				
			case 6:
				detailsIntent.putExtra("logoSource", R.drawable.logo_dataran_c180);
				detailsIntent.putExtra("address", "Unit 6-01, Level 1, Example Plaza,\nNo. 7, Sample Road, 10006 Sample City,\nSample State");
				// This branch's display text uses "@" between its two numbers; telArray still
				// lists them as two separate entries.
				detailsIntent.putExtra("tel", "03-1234 5601 @ 03-1234 5602");
				detailsIntent.putExtra("fax", "03-1234 5600");
				detailsIntent.putExtra("capacity", "110 tables");
				detailsIntent.putExtra("businessHour", "- Monday - Saturday : 10.30am - 10.30pm\n- Sunday & Public Holiday : 8.30am - 10.30pm");
				detailsIntent.putExtra("coordinate", "1.060000, 100.060000");
				detailsIntent.putExtra("branch", "Dataran C180, Balakong");
				detailsIntent.putExtra("telArray", new String[] {"0312345601", "0312345602"});
				startActivity(detailsIntent);
				
				break;
				
			case 7:
				detailsIntent.putExtra("logoSource", R.drawable.logo_golden_seafood);
				detailsIntent.putExtra("address", "No 7-1 & 7-2, Sample Road,\nExample Waterfront, 10007 Sample City");
				detailsIntent.putExtra("tel", "03-1234 5701");
				detailsIntent.putExtra("fax", "03-1234 5700");
				detailsIntent.putExtra("capacity", "70 tables");
				detailsIntent.putExtra("businessHour", "Everyday\n10.30 am -2.30pm\n6.30 pm -10.30 pm");
				detailsIntent.putExtra("coordinate", "1.070000, 100.070000");
				detailsIntent.putExtra("branch", "Bayside Dining Hall, Ampang Waterfront");
				detailsIntent.putExtra("telArray", new String[] {"0312345701"});
				startActivity(detailsIntent);
				
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the slide icon is handled; clicks from any other view that uses this listener are
		// ignored.
		if( v == leftSlide ){
			if( getSlidingMenu().isMenuShowing() ) getSlidingMenu().showContent();
			else getSlidingMenu().showMenu();
		}
	}

	@Override
	public void onBackPressed() {
		// Exits only when the previous press was less than 2000 ms ago. Trace: press at t=10000
		// finds 0 + 2000 > 10000 false, so it toasts and stores 10000; press at 11500 finds 12000
		// > 11500 true and moves the task back; a press at 12500 instead would toast again. The
		// superclass is never called, so back never finishes this activity.
		if(back_pressed + 2000 > System.currentTimeMillis()){
			// Sends the whole task to the background, keeping the activity alive instead of
			// destroying it.
			moveTaskToBack(true);
		}else{
			Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
		}
		
		// Updated on every press, including the one that exits, so the next return to this screen
		// still needs the double press.
		back_pressed = System.currentTimeMillis();
	}
	
}

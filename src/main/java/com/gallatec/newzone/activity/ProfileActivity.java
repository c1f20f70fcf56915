/*
 * Shows a change-password form and hosts the app's sliding navigation menu. onCreate binds the
 * three password fields and two buttons to this activity's click handler, then builds a right-side
 * sliding menu whose content fragment is placed into the menu frame. Submitting checks the fields
 * in a fixed order and stops at the first failure before passing the old, new and confirmation
 * text to Worker.changePassword. leftMenuPress maps a menu position to a screen, and that mapping
 * changes with whether a non-empty TOKEN is stored in shared preferences. The back button exits
 * only when pressed twice within two seconds.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.slidingmenu.fragment.LeftMainMenuListFragment;
import com.gallatec.newzone.storage.SharedPreferencesStorage;
import com.gallatec.newzone.util.PhoneManager;
import com.gallatec.newzone.util.UtilFilter;
import com.gallatec.newzone.view.MyToast;
import com.gallatec.newzone.worker.Worker;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class ProfileActivity extends SlidingFragmentActivity implements View.OnClickListener{

	// nav slide menu & action bar
	private ActionBar actionBar;
	private ImageView 	leftSlide;		// navigation menu icon view
	private SlidingMenu sm;				// navigation slide menu item
	private LeftMainMenuListFragment leftmFrag;
	
	
	/**
	 * Read only when the submit button is clicked; they keep no state between taps.
	 */
	private EditText oldPass, newPass, confirmPass;
	private Button submitBtn, cancleBtn;
	UtilFilter uCheck=new UtilFilter();
	private ProfileActivity activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would find nothing.
		setContentView(R.layout.activity_profile); 
		
		activity = this;		
		oldPass = (EditText)findViewById(R.id.oldPassword);
		newPass = (EditText)findViewById(R.id.newPassword);
		confirmPass = (EditText)findViewById(R.id.confirmPassword);
		submitBtn = (Button)findViewById(R.id.profile_submit);
		submitBtn.setOnClickListener(this);
		cancleBtn = (Button)findViewById(R.id.profile_cancel);
		cancleBtn.setOnClickListener(this);
		
		// customize the SlidingMenu
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		
		// Integer division gives a third of the screen plus 30 px; for example, a 1080 px wide
		// screen gives 360 + 30 = 390 px.
		int slideMenuWidth = PhoneManager.getScreenWidthInPX(this) / 3 + 30;
		sm.setBehindWidth(slideMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		sm.setMode(SlidingMenu.RIGHT);
		
		leftmFrag = new LeftMainMenuListFragment(1);
		// The menu layout is set first so the menu_frame container exists when the fragment
		// transaction below targets it.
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
		actionBar.setTitle("    Change Password");
	}

	/**
	 * method to implements event Listener
	 */
	@Override
	public void onClick(View v)
	{
		
		if(v == leftSlide) {
			System.out.println("~~~~~~~~~~~~~~~~~~~Onclick leftslide = ");
			if (getSlidingMenu().isMenuShowing())
				getSlidingMenu().showContent();
			else
				getSlidingMenu().showMenu();
		}
		if (v == submitBtn) {
			// Each check that fails puts an error on its own field and returns, so one tap shows
			// at most one error, and the server call runs only when every check passes.
			if(TextUtils.isEmpty(oldPass.getText().toString())) {
	        	oldPass.setError("This field is required");
	        	return;
	        }
			if(TextUtils.isEmpty(newPass.getText().toString())) {
	        	newPass.setError("This field is required");
	        }
			// Counts characters, so "abc12" (5) is rejected and "abc123" (6) passes; an empty new
			// password also stops here because its length 0 is below 6.
			if(newPass.getText().length()<6){
				newPass.setError("Password must be at least 6 characters");
					return;
			}
			if(UtilFilter.checkSymbol(newPass.getText().toString())){
				newPass.setError("Password can not contain symbols");
				return;
			}
			if(TextUtils.isEmpty(confirmPass.getText().toString())){
				confirmPass.setError("This field is required");
				return;
			}
			else if(!confirmPass.getText().toString().equals(newPass.getText().toString()))
			{
				// The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not
				// match.
				confirmPass.setError("Passwords are not same!");
				return;
			}
        	// The confirmation text is sent as well, although at this point it always equals the
        	// new password.
        	Worker.changePassword(activity, oldPass.getText().toString(),newPass.getText().toString(),confirmPass.getText().toString());
		}
		if (v == cancleBtn) {
            // Closing this activity returns the user to whatever screen is below it in the back
            // stack.
            activity.finish();
        }
	}
	
	/**
	 * inflate menu-item to the ActionBar using xml
	 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.branches, menu);
        return true;
    }
    
    /**
	 * method to handle event-listener for action-bar item
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:		// button action of the top system navigation
                // The top-left home icon closes the screen straight away, without the double-press
                // rule of onBackPressed.
                super.finish();
                break;
            case R.id.action_menu:
            	// The action bar menu item toggles the sliding menu: it closes the menu if open
            	// and opens it otherwise.
            	if (sm.isMenuShowing())
    				sm.showContent();
    			else
    				sm.showMenu();
            	sm.showContextMenu();
            	break;
            default:
               return super.onOptionsItemSelected(item);
        }
        // Returning true marks the item as handled; any unknown item is passed to the superclass
        // instead.
        return true;
    }
    
    /**
	 * Method to handle slide member click on menu slide
	 * @param position
	 */
	public void leftMenuPress(int position)
	{
		// The menu is closed before navigating, so the content is showing when the user comes back
		// to this screen.
		getSlidingMenu().showContent();		// showing the screen content
		
    	Intent intent;
    	// The same position opens different screens depending on TOKEN; for example, position 2
    	// opens the branches list with a token and broadcast messages without one, since the list
    	// without a token has no profile row.
    	switch(position)
    	{
    		case 0:		// take to home page
    			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
    			{
    				intent = new Intent(this, MainActivity.class);
					// REORDER_TO_FRONT brings an existing instance of the target forward instead
					// of stacking a duplicate.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			else {
    				intent = new Intent(this, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			break;
    		case 1:		// take to Profile
				if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
				{
					// With a token, position 1 points at this same activity, and the reorder flag
					// brings the running instance forward.
					intent = new Intent(this, ProfileActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				else {
					intent = new Intent(this, MenuBranchesActivity.class);		// branches
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
			case 2:		// take to menu branche
    			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
    			{
    				intent = new Intent(this, MenuBranchesActivity.class);		// menu branches
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			else {
    				intent = new Intent(this, BroadcastMessageActivity.class);		// broadcast message
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			break;
    		case 3:		// take to broadcast message
    			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
    			{
    				// broadcast message
					intent = new Intent(this, BroadcastMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			else {
					// Without a token, a stored USERNAME decides between the promotion screen and
					// the login screen.
					if (SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0)
					{
						// promotion
						intent = new Intent(this, PromotionActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					else
					{
						intent = new Intent(this, LoginActivity.class);
						// Login is started with NEW_TASK rather than the reorder flag, and a toast
						// explains why the user was sent there.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
    			}
    			break;
			case 4: 	// take to promotion
				if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
				{
					if (SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0)
					{
						intent = new Intent(this, PromotionActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(intent);
					}
					else
					{
						intent = new Intent(this, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						MyToast.show(this, "You have to sign in to view the latest news", Toast.LENGTH_LONG);
					}
				}
				else{
		    	 	intent = new Intent(this, ContactActivity.class);		// contact
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				break;
    		case 5:		// take to voucher
    			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
    			{
    				intent = new Intent(this, VoucherActivity.class);		// voucher
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			else
                {
                	// Without a token, position 5 shows the about dialog; its OK listener is
                	// empty, so the button only dismisses it.
                	AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    
                    builder.setIcon(R.drawable.ic_setia_logo);
                    builder.setTitle("        ");
                    builder.setMessage("Version 1.6\nProvided by\nSample Labs\nTel : 000-0000000\nFax : 00-0000000");
                    AlertDialog dialog=builder.create();
                    dialog.show();
                }
                
    			break;
    		case 6:		// take to contact
    			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
    			{
    				intent = new Intent(this, ContactActivity.class);		// contact
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
    			}
    			else if (SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0)
				{
					Worker.logout(this);
				}
				else
				{
					intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
    			break;
			case 7:		// about
				// Only the list shown with a token has an about row at position 7; without a token
				// this case does nothing.
				if (SharedPreferencesStorage.getStringValue(activity, "TOKEN").length() > 0)
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(activity);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					});

					builder.setIcon(R.drawable.ic_setia_logo);
					builder.setTitle("        ");
					builder.setMessage("Version 1.6\nProvided by\nSample Labs\nTel : 000-0000000\nFax : 00-0000000");
					AlertDialog dialog=builder.create();
					dialog.show();
				}
				break;
    		case 8:
				// Position 8 ignores TOKEN and logs out whenever a USERNAME is stored.
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME").length() > 0)
				{
					Worker.logout(this);
				}
				break;
    		default:
    			break;
    	}
	}
	
	/**
	 * Time of the last back press in milliseconds; it starts at 0, so the first press can never
	 * exit.
	 */
	private long back_pressed;
	// method to handle back-button listener
	@Override
    public void onBackPressed() {
        
     // For example, a press at t=10000 followed by one at t=11500 gives 12000 > 11500, so the task
     // moves to the background instead of showing the toast.
     if (back_pressed + 2000 > System.currentTimeMillis())
            moveTaskToBack(true);
        else
            Toast.makeText(getBaseContext(), "Press once again to exit!",
                    Toast.LENGTH_SHORT).show();
        // The time is updated on every press, including the one that exits, so each press starts a
        // new two-second window.
        back_pressed = System.currentTimeMillis();
	}
	
	
}

/*
 * Shows one branch's details taken from intent extras, including an optional logo, and lets the
 * user open the branch coordinates in a map app or pick a number from a list to dial. onCreate
 * reads every extra once, fills the text views with an empty string for any missing value, sizes
 * or hides the logo and sets the action bar title. onClick then uses the stored coordinate and
 * telArray fields to build the map or call intents. A static reference to the running instance is
 * set in onCreate and cleared in onDestroy, and getInstance exposes it to other classes.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallatec.newzone.R;
import com.gallatec.newzone.util.PhoneManager;

import java.lang.reflect.Field;
import java.util.List;

public class BranchesDetailsActivity extends FragmentActivity
        implements View.OnClickListener {
    private ImageView leftSlide;
    private LayoutInflater inflater;
    private String branch;
    private int logoSource;
    private String address;
    private String tel;
    private String fax;
    private String capacity;
    private String businessHour;
    private TextView addressTV;
    private TextView telTV;
    private TextView faxTV;
    private TextView capacityTV;
    private TextView businessHourTV;
    private Button callBtn;
    private Button viewBtn;
    private String[] telArray;
    private String coordinate;
    private TextView coordinateTV;
    private ActionBar actionBar;
    private String branchName;
    /**
     * Non-null only between onCreate and onDestroy of the current instance.
     */
    private static BranchesDetailsActivity activity;
    private long back_pressed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the menu-key setting is in place before the layout and
        // action bar are built.
        getOverflowMenu();
        setContentView(R.layout.activity_branches_details);
        activity = this;

        //for the branches detail page
        address = getIntent().getStringExtra("address");
        tel = getIntent().getStringExtra("tel");
        fax = getIntent().getStringExtra("fax");
        capacity = getIntent().getStringExtra("capacity");
        businessHour = getIntent().getStringExtra("businessHour");
        coordinate = getIntent().getStringExtra("coordinate");
        branch = getIntent().getStringExtra("branch");
        // -1 is the "no logo" marker tested below; any real resource id replaces it.
        logoSource = getIntent().getIntExtra("logoSource", -1);
        // Kept apart from tel: tel is display text, while telArray supplies the choices in the
        // call dialog.
        telArray = getIntent().getStringArrayExtra("telArray");


        // Integer division happens first, e.g. a 1080 px wide screen gives 1080 / 4 = 270, then 3
        // * 270 = 810 px.
        int imageSize = 3 * (PhoneManager.getScreenWidthInPX(activity) / 4);

        ImageView img;
        if (logoSource != -1) {
            img = (ImageView) findViewById(R.id.logo);
            img.setImageResource(logoSource);

            // Width is fixed at imageSize and height wraps the image, centred in the parent
            // LinearLayout.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(imageSize, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            img.setLayoutParams(layoutParam);
        } else {
            img = (ImageView) findViewById(R.id.logo);
            // GONE rather than INVISIBLE, so the missing logo takes no space.
            img.setVisibility(View.GONE);
        }

        //for the branches detail page
        addressTV = (TextView) findViewById(R.id.address);
        // A missing extra gives null; each field is shown as empty text instead.
        if (address != null) {
            addressTV.setText(address);
        } else {
            addressTV.setText("");
        }
        telTV = (TextView) findViewById(R.id.tel);
        if (tel != null) {
            telTV.setText(tel);
        } else {
            telTV.setText("");
        }
        faxTV = (TextView) findViewById(R.id.fax);
        if (fax != null) {
            faxTV.setText(fax);
        } else {
            faxTV.setText("");
        }
        capacityTV = (TextView) findViewById(R.id.capacity);
        if (capacity != null) {
            capacityTV.setText(capacity);
        } else {
            capacityTV.setText("");
        }
        businessHourTV = (TextView) findViewById(R.id.business_hour);
        if (businessHour != null) {
            businessHourTV.setText(businessHour);
        } else {
            businessHourTV.setText("");
        }
        coordinateTV = (TextView) findViewById(R.id.coordinate);
        if (coordinate != null) {
            coordinateTV.setText(coordinate);
        } else {
            coordinateTV.setText("");
        }
        callBtn = (Button) findViewById(R.id.call_btn);
        callBtn.setOnClickListener(this);
        viewBtn = (Button) findViewById(R.id.view_btn);
        viewBtn.setOnClickListener(this);

        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        // The title shows the full branch string. branchName keeps only the part before the last
        // comma, if any, upper-cased, so "North, Main St" becomes "NORTH".
        if (branch != null) {
            actionBar.setTitle(branch);
            branchName = branch;
            if (branchName.lastIndexOf(',') >= 0) {
                branchName = branchName.substring(0, branchName.lastIndexOf(','));
            }
            branchName = branchName.toUpperCase();
        } else {
            actionBar.setTitle("");
            branchName = "";
        }


    }

    /**
     * Returns null before any instance is created or after the last one is destroyed.
     */
    public static BranchesDetailsActivity getInstance() {
        return activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }

    public void hideSlidingMenu() {

    }

    /**
     * Sets the private ViewConfiguration field sHasPermanentMenuKey to false through reflection.
     * Any failure, such as the field not existing on the device, is caught and printed, and the
     * menu behaviour stays as it was.
     */
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No menu is inflated; returning true still lets the menu be displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes this screen and returns to whatever started it.
                super.finish();
                return true;
            // Consumed without any action.
            case R.id.action_menu:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onClick(View v) {

        if (v == viewBtn) {
            // A null or empty coordinate makes the button do nothing. For coordinate "1.3,103.8"
            // the URI is "geo:1.3,103.8?q=1.3,103.8&z=10", which centres on and marks that point
            // at zoom level 10.
            if (coordinate != null && coordinate.length() > 0) {
                Uri uri = Uri.parse("geo:" + coordinate + "?q=" + coordinate + "&z=10");

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                PackageManager packageManager = getPackageManager();
                // Only starts the intent if at least one installed app can handle it; with none,
                // the tap silently does nothing.
                List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                boolean isIntentSafe = activities.size() > 0;
                if (isIntentSafe) {
                    startActivity(intent);
                }
            }

        } else if (v == callBtn) {

            // A null or empty telArray means no dialog is shown.
            if (telArray != null && telArray.length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Call").setItems(telArray,
                        new DialogInterface.OnClickListener() {
                            // which is the index of the tapped entry in telArray, so the dialed
                            // number is that exact string.
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // ACTION_CALL dials directly and needs the CALL_PHONE
                                    // permission. A failure is caught, printed and toasted.
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent
                                            .setData(Uri.parse("tel:" + telArray[which]));

                                    PackageManager packageManager = getPackageManager();
                                    List<ResolveInfo> activities = packageManager.queryIntentActivities(callIntent, 0);
                                    boolean isIntentSafe = activities.size() > 0;
                                    if (isIntentSafe) {
                                        startActivity(callIntent);
                                    }
                                } catch (Exception e) {
                                    System.out.println("Failed to invoke call=" + e.getMessage());
                                    Toast.makeText(BranchesDetailsActivity.this, "Failed to invoke call", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                builder.show();
            }
        }
    }

}

/*
 * Lists product categories and hosts a right-hand sliding menu. onCreate sets up the list and the
 * sliding menu with its fragment, then fetches categories with Worker.getAllCategory on a
 * background thread. The result, an empty message or the exception text is posted back to the UI
 * thread, and the loading layout is always hidden last. Menu entries reach leftMenuPress, whose
 * target screen for each position depends on whether a TOKEN and a USERNAME are stored. Tapping a
 * category opens BrandActivity with its name upper-cased. Back must be pressed twice within two
 * seconds to send the task to the background.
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
import java.util.ArrayList;

public class MenuBranchesActivity extends SlidingFragmentActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private MenuBranchesActivity activity;
	private ActionBar actionBar;
	private ArrayList arrayList;
	private ListView listView;
	private LayoutInflater inflater;
	private ListAdapter listAdapter;
	/**
	 * Time of the last back press in milliseconds. It starts at 0, so the first press never counts
	 * as the second of a pair.
	 */
	private long back_pressed;
	private SlidingMenu sm;
	private ImageView leftSlide;
	private LeftMainMenuListFragment leftmFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getOverflowMenu();
		setContentView(R.layout.activity_menu_category);
		activity = this;
		arrayList = new ArrayList();
		back_pressed = 0;
		leftSlide = (ImageView) findViewById(R.id.ic_left_slide);
		leftSlide.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		// To get slide menu
		sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		int displayWidth = PhoneManager.getScreenWidthInPX(this);
		// The menu is a third of the screen plus 30 px. For example, a 1080 px wide screen gives
		// 360 + 30 = 390 px.
		int slideMenuWidth = (displayWidth / 3) + 30;
		sm.setBehindWidth(slideMenuWidth);
		sm.setFadeDegree(0.35f);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// Puts the menu on the right side. Touch mode FULLSCREEN lets a swipe anywhere on the
		// content open it.
		sm.setMode(SlidingMenu.RIGHT);

		// To define what list to be loaded on the slide menu
		leftmFrag = new LeftMainMenuListFragment(2);

		// set the Behind View Fragment
		getSlidingMenu().setMenu(R.layout.menu_frame);
		// The list fragment is placed in the menu_frame container, the same layout that is set as
		// the behind view.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, leftmFrag).commit();
		setSlidingActionBarEnabled(true);
		// SlidingActivity Content
		setBehindContentView(R.layout.menu_frame);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Product");
		// Every view change is posted through runOnUiThread. Posts run in order, so the finally
		// block's hide of loadingLayout comes after the list or empty message has been shown.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ArrayList result = Worker.getAllCategory(activity);
					// Only a non-empty result replaces the list and refreshes the adapter, on the
					// UI thread. An empty one leaves the list blank and shows the empty layout.
					if (result.size() > 0) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								arrayList = result;
								listAdapter.notifyDataSetChanged();
							}
						});
					} else {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								activity.findViewById(R.id.emptyLayout)
										.setVisibility(View.VISIBLE);
								((TextView) activity
										.findViewById(R.id.emptyText))
										.setText("No Product found");
							}
						});
					}
				} catch (final Exception e) {
					// On failure, the exception's message becomes the empty-layout text.
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {

						public void run() {
							activity.findViewById(R.id.emptyLayout)
									.setVisibility(View.VISIBLE);
							((TextView) activity.findViewById(R.id.emptyText))
									.setText(e.getMessage());
						}

					});
				} finally {
					activity.runOnUiThread(new Runnable() {

						public void run() {
							activity.findViewById(R.id.loadingLayout)
									.setVisibility(View.GONE);
						}

					});
				}
			}
		}).start();
	}

	private void getOverflowMenu() {
		try {
			ViewConfiguration vc = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(vc, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates R.menu.branches, which provides the action_menu item handled below.
		getMenuInflater().inflate(R.menu.branches, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.finish();
			return true;
		// Toggles the sliding menu: it closes if open and opens if closed. showContextMenu is then
		// called on the menu view in either case.
		case R.id.action_menu:
			if (sm.isMenuShowing() == true) {
				sm.showContent();
			} else {
				sm.showMenu();
			}
			sm.showContextMenu();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The menu closes first, then the position picks a screen. The same position leads elsewhere
	 * depending on whether the stored TOKEN string is non-empty. For example, position 2 opens
	 * this activity with a token and BroadcastMessageActivity without. Screens started with
	 * FLAG_ACTIVITY_REORDER_TO_FRONT bring an existing instance forward rather than stacking a new
	 * one.
	 */
	public void leftMenuPress(int position) {
		getSlidingMenu().showContent();

		switch (position) {
		case 0:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			break;
		case 1:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, ProfileActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, MenuBranchesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			break;
		case 2:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, MenuBranchesActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, BroadcastMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}

			break;
		case 3:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, BroadcastMessageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				// Without a token, a non-empty USERNAME opens PromotionActivity. Otherwise the
				// login screen opens in a new task and a toast explains why.
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					Intent intent = new Intent(this, PromotionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
					MyToast.show(this,
							"You have to sign in to view the latest news",
							Toast.LENGTH_LONG);
				}
			}
			break;
		case 4:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					Intent intent = new Intent(this, PromotionActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
					MyToast.show(this,
							"You have to sign in to view the latest news",
							Toast.LENGTH_LONG);
				}
			} else {
				Intent intent = new Intent(this, ContactActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
			break;
		case 5:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, VoucherActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				// An about dialog. The OK listener is empty, so the button only dismisses it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6\n" + "Provided by\n"
						+ "Example Software\n" + "Tel : 000-0000000\n"
						+ "Fax : 00-0000000");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case 6:
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				Intent intent = new Intent(this, ContactActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			} else {
				if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
						.length() > 0) {
					// Logs out only when a USERNAME is stored. Otherwise the login screen is
					// opened.
					Worker.logout(this);
				} else {
					Intent loginIntent = new Intent(this, LoginActivity.class);
					loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(loginIntent);
				}
			}
			break;
		case 7:
			// Position 7 shows the about dialog only when a token is stored. Without one, it does
			// nothing.
			if (SharedPreferencesStorage.getStringValue(activity, "TOKEN")
					.length() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
				builder.setIcon(R.drawable.ic_setia_logo);
				builder.setTitle("        ");
				builder.setMessage("Version 1.6\n" + "Provided by\n"
						+ "Example Software\n" + "Tel : 000-0000000\n"
						+ "Fax : 00-0000000");
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case 8:
			// Position 8 ignores the token and logs out whenever a USERNAME is stored.
			if (SharedPreferencesStorage.getStringValue(this, "USERNAME")
					.length() > 0) {
				Worker.logout(this);
			}
			break;
		}
	}

	public class ListAdapter extends BaseAdapter implements View.OnClickListener {

		public int getCount() {
			return arrayList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Index 0 of each element is the category name. A fresh row is inflated per call and
			// convertView is not reused.
			String categoryName = (String) ((Object[]) arrayList.get(position))[0];
			System.out.println(categoryName);
			View view = inflater.inflate(R.layout.branches_list_row, null);
			((TextView) view.findViewById(R.id.category))
					.setText(categoryName);

			return view;
		}

		public void onClick(View v) {
		}
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The name is read back from the tapped row's TextView rather than from arrayList. With a
		// comma, the text before the last comma is kept. For example, "Shoes, Men" gives
		// lastIndexOf(',') = 5, then substring "Shoes", then "SHOES".
		String productName = ((TextView) view.findViewById(R.id.category))
				.getText().toString();
		if (productName != null) {
			if (productName.indexOf(",") > -1) {
				productName = productName.substring(0,
						productName.lastIndexOf(',')).toUpperCase();
			} else {
				productName = productName.toUpperCase();
			}
			// BrandActivity receives only the upper-cased productName extra.
			Intent subCategoryIntent = new Intent(this, BrandActivity.class);
			subCategoryIntent.putExtra("productName", productName);
			startActivity(subCategoryIntent);
			System.out.println("~~~~~~~~~~~productName=" + productName);
		}
	}

	public void onClick(View v) {
		// The left-slide icon toggles the sliding menu open or closed.
		if (v == leftSlide) {
			if (getSlidingMenu().isMenuShowing() == true) {
				getSlidingMenu().showContent();
			} else {
				getSlidingMenu().showMenu();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// A press within 2000 ms of the previous one moves the task to the back without finishing
		// it. Otherwise a toast asks for another press. For example, presses at 10000 and 11500
		// give 12000 > 11500, so the task moves back. The time is recorded on every press, so a
		// third press restarts the window.
		if (back_pressed + 2000 > System.currentTimeMillis())
			moveTaskToBack(true);
		else
			Toast.makeText(getBaseContext(), "Press once again to exit!",
					Toast.LENGTH_SHORT).show();
		back_pressed = System.currentTimeMillis();
	}

}

/*
 * Shows the subcategories of the product and brand named in the starting intent, and opens a
 * product list for the one tapped. onCreate reads the intent extras, sets the title and attaches
 * the adapter to an empty list. It then fetches the subcategories with Worker.getAllSubCategory on
 * a background thread. Back on the UI thread the fetched list replaces arrayList and the loading
 * or empty layout is updated. The inner adapter reads arrayList directly, so rows appear only
 * after that swap and notifyDataSetChanged. A row tap passes product, brand and the row's name on
 * to ProductsActivity.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.R;
import com.gallatec.newzone.worker.Worker;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MenuActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private MenuActivity activity;
	private ActionBar actionBar;
	private ArrayList arrayList;
	private ListView listView;
	private LayoutInflater inflater;
	private ListAdapter listAdapter;
	private String productName, brandName;
	private long back_pressed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set, so the overflow-menu setting is in place when the action
		// bar is built.
		getOverflowMenu();
		setContentView(R.layout.activity_menu);
		activity = this;
		back_pressed = 0;
		// Starts empty so getCount returns 0 and the list shows nothing until the worker result
		// arrives.
		arrayList = new ArrayList();
		listView = (ListView) findViewById(R.id.list);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listAdapter = new ListAdapter();
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		productName = getIntent().getStringExtra("productName");
		brandName = getIntent().getStringExtra("brandName");
		System.out.println(productName);
		// A missing extra becomes "" so the worker never gets null and a missing brand gives the
		// title "'s Subcategory" instead of "null's Subcategory".
		if (productName == null) {
			productName = "";
		}
		System.out.println(brandName);
		if (brandName == null) {
			brandName = "";
		}
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(brandName + "'s Subcategory");
		// The worker call runs off the UI thread. Only the UI-thread runnable replaces arrayList
		// by reference and touches views and the adapter.
		new Thread(new Runnable() {

			public void run() {
				System.out.println("~~~~~~~~~~~~productName = " + productName);
				System.out.println("~~~~~~~~~~~~brandName = " + brandName);
				// Declared final so the UI-thread runnable below can capture it.
				final ArrayList result = Worker.getAllSubCategory(productName, brandName);
				activity.runOnUiThread(new Runnable() {

					public void run() {
						arrayList = result;
						listAdapter.notifyDataSetChanged();
						// A non-empty result hides both overlays. An empty one sets the message
						// and swaps the loading layout for the empty layout.
						if (arrayList.size() > 0) {
							activity.findViewById(R.id.loadingLayout)
									.setVisibility(View.GONE);
							activity.findViewById(R.id.emptyLayout)
									.setVisibility(View.GONE);
						} else {
							((TextView) activity.findViewById(R.id.emptyText))
									.setText("No Subcategory found");
							activity.findViewById(R.id.loadingLayout)
									.setVisibility(View.GONE);
							activity.findViewById(R.id.emptyLayout)
									.setVisibility(View.VISIBLE);
						}
					}
				});
			}

		}).start();
	}

	/**
	 * Uses reflection to set ViewConfiguration's sHasPermanentMenuKey to false on this device's
	 * instance, so the action bar shows an overflow button even on phones with a hardware menu
	 * key. Any reflection failure is printed and ignored.
	 */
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

	/**
	 * Row count follows arrayList. getItem and getItemId return fixed placeholders, so callers
	 * must index arrayList by position themselves.
	 */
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
			// Inflates a fresh row on every call, ignoring convertView. Each list element is an
			// array whose index 0 holds the subcategory name.
			View view = inflater.inflate(R.layout.menu_list_row, null);
			String subCategoryName = (String) ((Object[]) arrayList
					.get(position))[0];
			System.out.println("This is Sub category " + subCategoryName);
			((TextView) view.findViewById(R.id.sub_category))
					.setText(subCategoryName);
			return view;
		}

		public void onClick(View view) {
		}
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Home closes this screen. action_menu is consumed without doing anything.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.finish();
			return true;

		case R.id.action_menu:
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onItemClick(final AdapterView parent, final View view,
			final int position, long id) {
		// The name is taken from index 0 of the tapped element and held final for the runnables.
		final String subCategoryName = ((String[]) arrayList
				.get(position))[0];
		// The thread only posts back to the UI thread, which starts ProductsActivity with the
		// product, brand and subcategory extras and FLAG_ACTIVITY_NEW_TASK.
		new Thread(new Runnable() {

			public void run() {
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~Subcategory Name = " + subCategoryName);
				activity.runOnUiThread(new Runnable() {

					public void run() {
						Intent intent = new Intent(activity,
								ProductsActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("productName", productName);
						intent.putExtra("brandName", brandName);
						intent.putExtra("subCategoryName",
								subCategoryName);
						activity.startActivity(intent);
					}
				});
			}

		}).start();
	}

	public void onClick(View v) {
	}
}

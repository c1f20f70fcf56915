/*
 * Shows a branch's menu names as a list and opens ProductsActivity for the tapped one. The host
 * creates it with a branch name and optionally a first list, later calls setList once names are
 * loaded, and the adapter reads the arrayList field directly on each refresh. A tap reads the menu
 * name, then starts the product screen from the BranchesDetailsActivity host, passing branchName
 * and menu as extras.
 */
package com.gallatec.newzone.activity.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallatec.newzone.R;
import com.gallatec.newzone.activity.BranchesDetailsActivity;
import com.gallatec.newzone.activity.ProductsActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RightBranchDetailsMenuListFragment extends Fragment implements AdapterView.OnItemClickListener {

	private int currPosition;
	private ArrayList arrayList;
	private String branchName;
	private BranchesDetailsActivity activity;
	private CustomArrayAdapter listAdapter;
	private ListView listView;
	private RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private TextView emptyText;
	/**
	 * Only this constructor sets branchName; with the other two, taps pass a null branch name to
	 * ProductsActivity.
	 */
	public RightBranchDetailsMenuListFragment(ArrayList arrayList, String branchName) {
		this.arrayList = arrayList;
		this.branchName = branchName;
	}

	public RightBranchDetailsMenuListFragment(int currPosition) {
		this.currPosition = currPosition;
	}

	/** The system recreates a restored fragment through this. */
	public RightBranchDetailsMenuListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// activity stays null under any other host, and onItemClick relies on it to get back to
		// the UI thread and start the next screen.
		if (this.getActivity() instanceof BranchesDetailsActivity) {
			activity = (BranchesDetailsActivity) this.getActivity();
		}
		View rootView = inflater.inflate(R.layout.branch_details_sliding_menu_list, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listAdapter = new CustomArrayAdapter(this.getActivity());
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
		loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingLayout);
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyLayout);
		emptyText = (TextView) rootView.findViewById(R.id.emptyText);
		return rootView;
	}

	/**
	 * Needs onCreateView to have run, since it uses the adapter and layouts created there. The
	 * loading view is hidden whatever the size, and only an empty list shows "No menu found".
	 */
	public void setList(ArrayList arrayList) {
		this.arrayList = arrayList;
		listAdapter.notifyDataSetChanged();
		loadingLayout.setVisibility(View.GONE);
		if(arrayList.size() == 0){
			emptyText.setText("No menu found");
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		CustomArrayAdapter adapter = new CustomArrayAdapter(this.getActivity());

	}

	public void onListItemClick(ListView lv, View v, int position, long id) {
	
	}

	/**
	 * Reads straight from the fragment's arrayList field, so replacing the field and notifying is
	 * enough to refresh; no rows until it is set. Entries must be Strings.
	 */
	public class CustomArrayAdapter extends ArrayAdapter {

		public CustomArrayAdapter(Context context) {
			super(context, 0);
		}

		@Override
		public int getCount() {
			// Treats a null list as empty, so a fragment built without a list shows no rows until
			// setList is called.
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_menu_list_row, null);
			}

			ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
			TextView title = (TextView) convertView.findViewById(R.id.row_title);
			icon.setImageResource(R.drawable.ic_arrow);
			title.setText((String) arrayList.get(position));

			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read on the UI thread before the thread starts, so a later setList cannot change which
		// menu is opened.
		final String menu = (String) arrayList.get(position);
		// The background thread only logs the branch name, then posts back to the UI thread, where
		// the Intent is built and started.
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~branchName = " + branchName);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent i = new Intent(activity, ProductsActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("branchName", branchName);
						i.putExtra("menu", menu);
						activity.startActivity(i);
					}
				});
			}
		}).start();
		
		
	}
}

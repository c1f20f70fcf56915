/*
 * Shows a swipeable set of photos whose title and URLs arrive as the first entry of the
 * "arrayList" intent extra. onCreate unpacks that entry into prop and photoArray, then builds the
 * pager adapter, which reads photoArray for its page count and hands each URL to a new
 * ImageFragment. The static activity field is set before the adapter is built and cleared in
 * onDestroy, so getInstance returns null once the screen is gone.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gallatec.newzone.R;
import com.gallatec.newzone.fragment.ImageFragment;

import java.util.ArrayList;
import java.util.Hashtable;

public class VoucherImageActivity extends FragmentActivity {

	private SectionsPagerAdapter pagerAdapter;
	private ViewPager mViewPager;
	private PagerTabStrip tabStrip;
	private LayoutInflater inflater;
	private ActionBar actionBar;
	private ArrayList arrayList;
	private Hashtable coverArtHash;
	/**
	 * Last created instance, returned by getInstance; the adapter constructor also reads it to
	 * build its FrameLayouts.
	 */
	private static VoucherImageActivity activity;
	private Object[] prop;
	private ArrayList<String> photoArray;
	public static VoucherImageActivity getInstance () {
		return activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coverArtHash = new Hashtable();
		// Must come before the adapter is built below, because the SectionsPagerAdapter
		// constructor passes this static field to new FrameLayouts; set later, they would get null
		// or a previous instance.
		activity = this;
		setContentView(R.layout.activity_product_image);
		photoArray = new ArrayList<String>();
		arrayList = getIntent().getParcelableArrayListExtra("arrayList");
		if(arrayList != null && arrayList.size() > 0) {
			// First entry holds the title and the list of photo URLs
			prop = (Object[]) arrayList.get(0);
			photoArray = (ArrayList<String>) prop[1];
		} else {
			// With no extra or an empty list, photoArray stays the empty list made above, so the
			// pager has zero pages and the title check below is skipped.
			arrayList = new ArrayList();
		}
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0, true);
		tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		tabStrip.setTextColor(Color.WHITE);
		tabStrip.setBackgroundColor(0xFF393838);
		tabStrip.setTabIndicatorColor(0xFFFF5819);

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled( true );
		actionBar.setHomeButtonEnabled( true );
		actionBar.setDisplayShowTitleEnabled(true);
		// prop is only assigned when the list had an entry, so this guard keeps prop[0] from being
		// read while null.
		if(arrayList.size() > 0){
			actionBar.setTitle((String) prop[0]);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is enabled but empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// app icon in action bar clicked; close this screen
		case android.R.id.home:
			// No break: after finishing, control falls into the next case and returns true,
			// marking the item handled.
			super.finish();
		case R.id.action_menu:
			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * A {@link FragmentStatePagerAdapter} that returns an {@link ImageFragment}
	 * for each photo URL.
	 */
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		private FragmentManager fm;
		private FrameLayout fl1, fl2, fl3;
		private boolean update;
		private Fragment fragment;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
			fl1 = new FrameLayout(activity);
			fl1.setId(1);
			fl2 = new FrameLayout(activity);
			fl2.setId(2);
			fl3 = new FrameLayout(activity);
			fl3.setId(3);
			update = false;
		}

		public void repaint() {
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {

			// Each call makes a fresh fragment; FragmentStatePagerAdapter drops pages that scroll
			// out of range and calls this again when they come back. position runs from 0 to
			// getCount() - 1.
			String url = photoArray.get(position);
			ImageFragment fragment = new ImageFragment(url);
			return fragment;
		}

		@Override
		public int getCount() {
			return photoArray.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// One-based label: position 0 shows "Image 1", position 2 shows "Image 3".
			return "Image " + (position + 1);
		}
	}
}

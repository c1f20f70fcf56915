/*
 * Shows a product's photos in a swipeable pager with a tab strip titled "Image 1", "Image 2" and
 * so on. onCreate reads the "arrayList" parcelable extra. Its first element is an array whose
 * index 4 holds the list of photo URLs and index 3 the title. The inner adapter reads photoArray
 * directly and builds one ImageFragment per URL. A static reference to the running instance is set
 * in onCreate, cleared in onDestroy and returned by getInstance.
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

public class ProductImageActivity extends FragmentActivity {
	private ViewPager mViewPager;
	private SectionsPagerAdapter pagerAdapter;
	private Object prop[];
	private ArrayList arrayList, photoArray;
	private ActionBar actionBar;
	private LayoutInflater inflater;
	private PagerTabStrip tabStrip;
	private Hashtable coverArtHash;
	/**
	 * Non-null only between onCreate and onDestroy, so getInstance callers must handle null.
	 */
	private static ProductImageActivity activity;

	public static ProductImageActivity getInstance() {
		return activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coverArtHash = new Hashtable();
		// Must be set before the SectionsPagerAdapter is built, because its constructor uses this
		// static field as the FrameLayouts' context.
		activity = this;
		setContentView(R.layout.activity_product_image);
		photoArray = new ArrayList();
		// With no extra, both lists stay empty, so the pager has no pages and the title is left
		// unchanged.
		arrayList = getIntent().getParcelableArrayListExtra("arrayList");
		if (arrayList == null) {
			arrayList = new ArrayList();
		} else {
			prop = (Object[]) arrayList.get(0);
			photoArray = (ArrayList) prop[4];
		}
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0, true);
		tabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
		// Tab text is 8 points, white on dark grey, with an orange indicator.
		tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		tabStrip.setTextColor(Color.WHITE);
		tabStrip.setBackgroundColor(0xFF393838);
		tabStrip.setTabIndicatorColor(0xFFFF5819);
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		// prop is set only when the extra was present, which is why the title depends on the list
		// size.
		if (arrayList.size() > 0) {
			actionBar.setTitle((String) prop[3]);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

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

	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {
		private Fragment fragment;
		private FrameLayout fl1, fl2, fl3;
		private boolean update;
		private FragmentManager fm;

		public void repaint() {
			notifyDataSetChanged();
		}

		/**
		 * Pages that scroll away are removed, their state saved, by the base class.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * Each page is a new ImageFragment for the URL at that position.
		 */
		public Fragment getItem(int position) {
			String url = (String) photoArray.get(position);
			return new ImageFragment(url);
		}

		public int getCount() {
			return photoArray.size();
		}

		public CharSequence getPageTitle(int position) {
			// Titles are 1-based, so position 0 shows "Image 1".
			return "Image " + (position + 1);
		}

		/**
		 * Keeps the fragment manager and makes three FrameLayouts with ids 1, 2 and 3, using the
		 * static activity field as their context.
		 */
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
	}
}

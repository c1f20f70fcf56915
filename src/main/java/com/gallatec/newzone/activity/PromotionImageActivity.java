/*
 * Shows a swipeable pager of images for one item handed over in the launching intent, with a tab
 * strip labelling each page and an up arrow that closes the screen. onCreate reads the "arrayList"
 * extra; when present, its first element is an Object[] whose slot 3 supplies the image URL list
 * and slot 2 the action bar title. The inner adapter reads the outer photoArray for its page count
 * and to build one ImageFragment per URL, so photoArray must be filled before the adapter is
 * attached. A static reference to the running activity is set in onCreate, cleared in onDestroy
 * and returned by getInstance.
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

public class PromotionImageActivity extends FragmentActivity {

	/**
	 * Null before the first onCreate and after onDestroy, so getInstance callers must handle null.
	 */
	private static PromotionImageActivity activity;
	
	private ViewPager mViewPager;
	private SectionsPagerAdapter pagerAdapter;
	private PagerTabStrip tabStrip;
	private ActionBar actionBar;
	private Hashtable coverArtHash;
	private LayoutInflater inflater;
	private ArrayList arrayList;
	private ArrayList photoArray;
	private Object[] prop;
	
	public PromotionImageActivity(){}
	
	public static PromotionImageActivity getInstance(){
		return activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		coverArtHash = new Hashtable();
		// Must come before the adapter is built, because the adapter constructor passes this
		// static field as the context for its FrameLayouts.
		activity = this;
		setContentView(R.layout.activity_product_image);

		photoArray = new ArrayList();
		arrayList = this.getIntent().getParcelableArrayListExtra("arrayList");
		// Without the extra, photoArray stays empty, so the pager shows no pages and the title is
		// left unchanged.
		if (arrayList == null) arrayList = new ArrayList();
		else{
			// Only the first element is read; slot 3 must hold an ArrayList of URL strings and
			// slot 2 the title string.
			prop =  (Object[])arrayList.get(0);
			photoArray = (ArrayList)prop[3];
		}
		
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		pagerAdapter = new SectionsPagerAdapter(this.getSupportFragmentManager());
		
		mViewPager = (ViewPager) this.findViewById(R.id.pager);
		mViewPager.setAdapter(pagerAdapter);
		mViewPager.setCurrentItem(0, true);
		
		tabStrip = (PagerTabStrip) this.findViewById(R.id.pager_title_strip);
		tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_PT, 8);
		tabStrip.setTextColor(Color.WHITE);
		tabStrip.setBackgroundColor(0xff393838); // Dark Gray
		tabStrip.setTabIndicatorColor(0xffff5819); // Orange
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true); // arrow
		actionBar.setHomeButtonEnabled(true); // arrow
		actionBar.setDisplayShowTitleEnabled(true);
		
		// prop is assigned only when the extra was present, which is why the title is set only for
		// a non-empty list.
		if (arrayList.size() > 0) actionBar.setTitle((String)prop[2]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activity = null;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated, but returning true still lets the menu be shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
		// The menu action is consumed with no effect; only the home arrow closes the screen.
		case R.id.action_menu:
			break;
		case android.R.id.home:
			super.finish();
			break;
		default:
			ret = super.onOptionsItemSelected(item);

		}
		return ret;
	}
	
	public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

		private FrameLayout fl1, fl2, fl3;
		private Fragment fragment;
		private boolean update;
		private FragmentManager fm;

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
			this.fm=fm;
			fl1 = new FrameLayout(activity);
			fl1.setId(1);
			fl2 = new FrameLayout(activity);
			fl2.setId(2);
			fl3 = new FrameLayout(activity);
			fl3.setId(3);
			update = false;
		}

		public void repaint() {
			this.notifyDataSetChanged();
		}

		/**
		 * Pages that scroll away are removed, their state saved, by the base class.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public Fragment getItem(int position) {
			// position runs from 0 to getCount()-1 and indexes photoArray directly.
			String url = (String)photoArray.get(position);
			return new ImageFragment(url);
		}

		@Override
		public int getCount() {
			return photoArray.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are one-based, so position 0 is labelled "Image 1".
			return "Image " + (position+1);
		}
	}
}

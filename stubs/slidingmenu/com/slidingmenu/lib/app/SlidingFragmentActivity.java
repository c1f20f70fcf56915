/*
 * Stand-in for the outside SlidingMenu library's fragment activity: the screen's content view is
 * put in a SlidingMenu, which becomes the window's content, so the menu's views and fragments are
 * found through the activity as usual.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
		super.setContentView(slidingMenu);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Nothing here checks that this was called; the library throws after onCreate when no menu
	 * view was set.
	 */
	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(layoutResID);
	}

	/** The action bar stays in place here, whichever is chosen. */
	public void setSlidingActionBarEnabled(boolean enabled) {
	}
}

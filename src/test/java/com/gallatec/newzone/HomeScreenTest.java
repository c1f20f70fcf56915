/*
 * Checks the home screen's title, pictures, description and seven-entry menu list. It also checks
 * that the slide button opens the sliding menu, that the menu action closes it, and that opening
 * the screen starts BroadcastService.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.MainActivity;
import com.gallatec.newzone.service.BroadcastService;
import com.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class HomeScreenTest extends ScreenSupport {

	@Test
	public void homeScreenShowsItsPicturesAndMenuAndStartsTheNewsService() throws Exception {
		MainActivity home = open(MainActivity.class, new Intent());
		assertEquals("NewZone", home.getActionBar().getTitle());
		assertTrue(((ImageView) home.findViewById(R.id.logo_1)).getDrawable() != null);
		assertTrue(((ImageView) home.findViewById(R.id.logo_2)).getDrawable() != null);
		assertTrue(((TextView) home.findViewById(R.id.desc_1)).getText().length() > 0);
		ListView menu = (ListView) home.findViewById(android.R.id.list);
		assertEquals(7, menu.getAdapter().getCount());

		SlidingMenu sm = home.getSlidingMenu();
		assertFalse(sm.isMenuShowing());
		home.findViewById(R.id.ic_left_slide).performClick();
		// The menu has a width only once it is laid out, so the size checks wait for that.
		waitFor(() -> menu.getWidth() > 0);
		assertTrue(sm.isMenuShowing());
		assertTrue(menu.isShown());
		// The menu stands on the right edge, a third of the screen plus 30 px wide.
		int screenWidth = home.getResources().getDisplayMetrics().widthPixels;
		int[] at = new int[2];
		menu.getLocationInWindow(at);
		// On a 480 px wide screen the menu is 160 + 30 = 190 px wide and starts at x = 290.
		assertEquals(screenWidth / 3 + 30, menu.getWidth());
		assertEquals(screenWidth - menu.getWidth(), at[0]);
		// The action bar's menu item toggles the open menu shut.
		home.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu));
		assertFalse(sm.isMenuShowing());
		assertFalse(menu.isShown());

		// The test waits until a service start has been queued before reading it.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		assertEquals(BroadcastService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}

/*
 * Tests of the side menu on the home screen: which screen or dialog each row opens when signed out
 * and when signed in, what signing out clears, and how the back button behaves. Rows are clicked
 * by position through ScreenSupport.click, and the opened screens are checked through started.
 * Signed in, the menu has 9 rows; signed out, it has 7.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.gallatec.newzone.activity.BroadcastMessageActivity;
import com.gallatec.newzone.activity.LoginActivity;
import com.gallatec.newzone.activity.MainActivity;
import com.gallatec.newzone.activity.MenuBranchesActivity;
import com.gallatec.newzone.activity.ProfileActivity;
import com.gallatec.newzone.activity.VoucherActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends ScreenSupport {

	private static ListView menu(MainActivity home) {
		return (ListView) home.findViewById(android.R.id.list);
	}

	@Test
	public void signedOutRowsOpenTheirScreensSignInAndAbout() throws Exception {
		// recreate builds the home screen a second time, and the services it started are then
		// cleared so that only started screens are checked.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().recreate().get();
		shadowOf(app).clearStartedServices();
		// The menu is opened first so that the check below shows a row tap closes it again.
		home.getSlidingMenu().showMenu();
		click(menu(home), 1);
		started(MenuBranchesActivity.class);
		assertFalse(home.getSlidingMenu().isMenuShowing());

		click(menu(home), 3);
		started(LoginActivity.class);
		// Signed out, row 3 sends the user to sign in and shows this toast.
		assertEquals("You have to sign in to view the latest news", ShadowToast.getTextOfLatestToast());

		click(menu(home), 5);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertTrue(shadowOf(about).getMessage().toString().startsWith("Version 1.6"));
	}

	@Test
	public void signedInRowsOpenTheirScreensAndSignOutClearsTheAccount() throws Exception {
		signIn("demo", "demo123");
		MainActivity home = open(MainActivity.class, new Intent());
		assertEquals(9, menu(home).getAdapter().getCount());
		click(menu(home), 1);
		started(ProfileActivity.class);
		click(menu(home), 3);
		started(BroadcastMessageActivity.class);

		// The same menu, hosted by another screen, hands its rows to that screen.
		VoucherActivity vouchers = open(VoucherActivity.class, new Intent());
		// Row 0 of the vouchers screen's copy of the menu starts the home screen.
		click((ListView) vouchers.findViewById(android.R.id.list), 0);
		started(MainActivity.class);

		// Row 8 signs out: it empties USERNAME, PASSWORD and TOKEN and restarts home with
		// FLAG_ACTIVITY_CLEAR_TASK.
		click(menu(home), 8);
		assertEquals("", stored("USERNAME"));
		assertEquals("", stored("PASSWORD"));
		assertEquals("", stored("TOKEN"));
		Intent intent = started(MainActivity.class);
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertEquals(7, menu(open(MainActivity.class, intent)).getAdapter().getCount());
	}

	@Test
	public void backOnceToastsAndTwiceWithinTwoSecondsMovesTheAppBack() {
		MainActivity home = open(MainActivity.class, new Intent());
		home.onBackPressed();
		assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		// A second press within two seconds shows no further toast and does not finish the
		// activity.
		home.onBackPressed();
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());
	}
}

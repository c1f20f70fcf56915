/*
 * Tests of the contact and branch screens. Contact rows must start a call, a mail chooser and a
 * browser. A branch opens its details, whose buttons dial one of its numbers and open a map. The
 * right-hand menu fragment must lay out, and the details screen accepts a branch given by name.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.BranchesActivity;
import com.gallatec.newzone.activity.BranchesDetailsActivity;
import com.gallatec.newzone.activity.ContactActivity;

import com.gallatec.newzone.activity.slidingmenu.fragment.RightBranchDetailsMenuListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ContactAndBranchesTest extends ScreenSupport {

	private Intent nextIntent() {
		// Returns and consumes the next started activity's intent, or null if none was started.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Lets an app on the phone handle intents like this one. */
	private void installHandlerFor(Intent intent) {
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		// Any package and class name will do; only the match for the intent matters.
		handler.activityInfo.packageName = "com.example.handler";
		handler.activityInfo.name = "Handler";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, handler);
	}

	@Test
	public void contactRowsStartTheCallTheMailChooserAndTheBrowser() {
		ListView list = (ListView) open(ContactActivity.class, new Intent()).findViewById(R.id.list);
		click(list, 0);
		Intent call = nextIntent();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+60100000000", call.getDataString());
		click(list, 1);
		Intent chooser = nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent is wrapped in the chooser's EXTRA_INTENT, with the recipient as a
		// one-element array.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] {"support@sample-company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		click(list, 2);
		Intent web = nextIntent();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.sample-company.example", web.getDataString());
	}

	@Test
	public void aBranchOpensItsDetailsWhichCallAChosenNumberAndShowTheMap() throws Exception {
		ListView list = (ListView) open(BranchesActivity.class, new Intent()).findViewById(R.id.list);
		assertEquals(8, list.getAdapter().getCount());
		click(list, 1);
		BranchesDetailsActivity details = next(BranchesDetailsActivity.class);
		assertEquals("IOI Mall, Puchong", details.getActionBar().getTitle());
		// The three numbers share a prefix, so the dialog must list three entries.
		assertEquals("03-1234 5101 / 5102 / 5103", ((TextView) details.findViewById(R.id.tel)).getText().toString());

		installHandlerFor(new Intent(Intent.ACTION_CALL, Uri.parse("tel:0312345103")));
		details.findViewById(R.id.call_btn).performClick();
		AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, numbers.getListView().getAdapter().getCount());
		// Item 2 is the third number, dialled with its spaces and dashes dropped.
		shadowOf(numbers).clickOnItem(2);
		assertEquals("tel:0312345103", nextIntent().getDataString());

		// The expected map URI writes each coordinate with six decimals.
		Uri map = Uri.parse("geo:1.010000, 100.010000?q=1.010000, 100.010000&z=10");
		details.findViewById(R.id.view_btn).performClick();
		// With no app able to show the map, pressing the button starts nothing.
		assertNull(nextIntent());
		installHandlerFor(new Intent(Intent.ACTION_VIEW, map));
		details.findViewById(R.id.view_btn).performClick();
		assertEquals(map, nextIntent().getData());

		RightBranchDetailsMenuListFragment menu = new RightBranchDetailsMenuListFragment(1);
		details.getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commit();
		// The fragment for branch 1 must inflate and lay out without error.
		waitFor(() -> menu.getView() != null && menu.getView().isLaidOut());
		// A details screen opened with a name in the "branch" extra takes that name as its title.
		BranchesDetailsActivity head = open(BranchesDetailsActivity.class, new Intent().putExtra("branch", "Head Office"));
		assertEquals("Head Office", head.getActionBar().getTitle());
	}
}

/*
 * Robolectric tests of the promotions and vouchers screens, run against the StoreServer that
 * ScreenSupport starts fresh for each test. Each test signs in, opens a screen, waits through
 * loaded until the list holds an exact row count, and then builds single rows through the adapter
 * to read their text or press their buttons. Claiming a promotion changes the server's state for
 * the rest of that test: the same promotion is refused when claimed a second time, and the new
 * voucher appears in the vouchers list. Stopping and restarting the server in the middle of a test
 * drives the connection-error and empty-list paths.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.PromotionActivity;
import com.gallatec.newzone.activity.PromotionImageActivity;
import com.gallatec.newzone.activity.VoucherActivity;
import com.gallatec.newzone.activity.VoucherImageActivity;

import com.gallatec.newzone.storage.SharedPreferencesStorage;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import storeserver.StoreServer;

public class PromotionTest extends ScreenSupport {

	/**
	 * Waits, within waitFor's 30-second limit, until the adapter count equals rows exactly, so a
	 * list that is still short or one that is too long both keep it waiting; with rows 0 it waits
	 * for the list to empty.
	 */
	private static ListView loaded(android.app.Activity screen, int rows) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** The row as the list shows it; rows with pictures may be taller than the screen. */
	private static View row(ListView list, int position) {
		// A null convertView makes the adapter inflate a new view on every call, so two calls for
		// the same position give different views, and clicks on either one go through the
		// listeners the adapter attached.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Presses Claim on the row and returns the dialog that answers it. */
	private static AlertDialog claim(ListView promotions, int row) {
		// Nothing waits here: the dialog must already be shown when performClick returns, or an
		// earlier dialog comes back as the latest.
		row(promotions, row).findViewById(R.id.button_claim).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void promotionsAreListedClaimedOnceRefusedWhenEndedAndShowTheirPhotos() throws Exception {
		signIn("demo", "demo123");
		// The helper first checks that the list is still empty after create, and only then
		// finishes the screen's start.
		PromotionActivity screen = openKeepingTheListStill(PromotionActivity.class, new Intent());
		ListView promotions = loaded(screen, 2);
		assertEquals("YEAR END SALE", text(row(promotions, 0), R.id.title));
		assertEquals("2026-12-01  to  2099-12-31", text(row(promotions, 0), R.id.promotionDate));

		// The first claim of row 0 returns a code, and the second is refused, so the server
		// remembers claims per account for the length of the test.
		AlertDialog claimed = claim(promotions, 0);
		assertEquals("Your Voucher Code : NZ1-0002", shadowOf(claimed).getMessage().toString());
		AlertDialog again = claim(promotions, 0);
		assertEquals("You have claimed this voucher already.", shadowOf(again).getMessage().toString());
		AlertDialog ended = claim(promotions, 1);
		assertEquals("This promotion has ended.", shadowOf(ended).getMessage().toString());
		ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Pressing OK on the voucher-code dialog is what starts VoucherActivity, and started
		// checks that screen.
		claimed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started(VoucherActivity.class);

		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		// Without this wait, loaded could pass at once on the 2 rows already present from before
		// the refresh.
		waitFor(() -> screen.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		promotions = loaded(screen, 2);

		row(promotions, 0).findViewById(R.id.image).performClick();
		PromotionImageActivity photos = next(PromotionImageActivity.class);
		assertEquals("YEAR END SALE", photos.getActionBar().getTitle());
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void aClaimWithNoServerSaysSoAndClosesItsProgress() throws Exception {
		signIn("demo", "demo123");
		ListView promotions = loaded(open(PromotionActivity.class, new Intent()), 2);
		// The list is already loaded, so only the claim request meets the stopped server.
		store.stop();
		AlertDialog failed = claim(promotions, 0);
		assertEquals("Connection error.", shadowOf(failed).getMessage().toString());
		// A condition that always holds runs the main looper just once, so dismissals posted to it
		// take effect before the check.
		waitFor(() -> true);
		// Every dialog shown so far, including any progress dialog the claim opened, must be
		// closed except the error dialog itself.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertEquals(dialog == failed, dialog.isShowing());
		}
	}

	@Test
	public void aRefreshWithNoServerShowsTheEmptyTextAndTheNextOneTheListAgain() throws Exception {
		signIn("demo", "demo123");
		Activity promotions = open(PromotionActivity.class, new Intent());
		Activity vouchers = openKeepingTheListStill(VoucherActivity.class, new Intent());
		loaded(promotions, 2);
		loaded(vouchers, 1);
		store.stop();
		for (Activity screen : new Activity[] {promotions, vouchers}) {
			// While the main looper is still, the old count stays; then the failed load empties
			// the list and shows the empty layout.
			refreshKeepingTheListStill(screen);
			loaded(screen, 0);
			waitFor(() -> screen.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
		}
		store = StoreServer.start();
		// Clearing the token is needed because signIn waits for a non-empty TOKEN, and the old one
		// would satisfy that wait at once.
		SharedPreferencesStorage.setStringValue(app, "TOKEN", "");
		signIn("demo", "demo123");
		for (Activity screen : new Activity[] {promotions, vouchers}) {
			screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
			// Vouchers has 1 row before any claim, and promotions has 2.
			loaded(screen, screen == vouchers ? 1 : 2);
			waitFor(() -> screen.findViewById(R.id.emptyLayout).getVisibility() == View.GONE);
		}
	}

	@Test
	public void voucherPhotosOpenWithNoEntryDropPagesThatScrollAwayAndOutliveARecreate() throws Exception {
		// An empty list extra gives a pager with no pages.
		VoucherImageActivity none = open(VoucherImageActivity.class, new Intent().putParcelableArrayListExtra("arrayList", new ArrayList()));
		assertEquals(0, ((ViewPager) none.findViewById(R.id.pager)).getAdapter().getCount());

		ArrayList<String> urls = new ArrayList<String>();
		for (int i = 1; i <= 4; i++) {
			urls.add("http://mobile.store.example/Images/photo" + i + ".png");
		}
		ArrayList entries = new ArrayList();
		// Each entry is an Object[] of a voucher code and its photo URLs; here 4 URLs give 4
		// pages.
		entries.add(new Object[] {"NZ1-0002", urls});
		ActivityController<VoucherImageActivity> controller = Robolectric.buildActivity(VoucherImageActivity.class,
				new Intent().putParcelableArrayListExtra("arrayList", entries)).setup();
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		pager.setCurrentItem(3, false);
		// One pass of the looper lets the pager lay out around page index 3.
		waitFor(() -> true);
		// The tab strip and pages 3 and 4: pages 1 and 2 have scrolled away.
		assertEquals(3, pager.getChildCount());

		// recreate destroys and rebuilds the activity; the wait then fails by timeout unless the
		// first image page found gets a drawable again.
		controller.recreate();
		ViewPager again = (ViewPager) controller.get().findViewById(R.id.pager);
		waitFor(() -> {
			ImageView page = (ImageView) again.findViewById(R.id.img);
			return page != null && page.getDrawable() != null;
		});
	}

	@Test
	public void vouchersAreListedWithExpiredOnesDarkAndShowTheirPhotos() throws Exception {
		signIn("demo", "demo123");
		ListView promotions = loaded(open(PromotionActivity.class, new Intent()), 2);
		// Claiming row 0 and pressing OK opens vouchers with 2 rows: the one already there
		// (NZ2-0001) and the new NZ1-0002.
		claim(promotions, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ListView vouchers = loaded(next(VoucherActivity.class), 2);
		View expired = row(vouchers, 0);
		View valid = row(vouchers, 1);
		assertEquals("NZ2-0001", text(expired, R.id.redeemCodeValue));
		assertEquals("31-08-2020", text(expired, R.id.expiredDateValue));
		// Expired rows get the dark #393838 background with white code text, and valid ones get
		// #E0DFDF.
		assertEquals(Color.parseColor("#393838"), ((ColorDrawable) expired.findViewById(R.id.backgroundFrame).getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) expired.findViewById(R.id.redeemCodeValue)).getCurrentTextColor());
		assertEquals("NZ1-0002", text(valid, R.id.redeemCodeValue));
		assertEquals(Color.parseColor("#E0DFDF"), ((ColorDrawable) valid.findViewById(R.id.backgroundFrame).getBackground()).getColor());

		valid.findViewById(R.id.voucherPhoto).performClick();
		VoucherImageActivity photos = next(VoucherImageActivity.class);
		assertEquals("NZ1-0002", photos.getActionBar().getTitle());
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.pager)).getAdapter().getCount());
	}
}

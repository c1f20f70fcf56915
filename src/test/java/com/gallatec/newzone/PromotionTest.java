package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.PromotionActivity;
import com.gallatec.newzone.activity.PromotionImageActivity;
import com.gallatec.newzone.activity.VoucherActivity;
import com.gallatec.newzone.activity.VoucherImageActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

public class PromotionTest extends ScreenSupport {

	private static ListView loaded(android.app.Activity screen, int rows) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == rows);
		return list;
	}

	/** The row as the list shows it; rows with pictures may be taller than the screen. */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Presses Claim on the row and returns the dialog that answers it. */
	private static AlertDialog claim(ListView promotions, int row) {
		row(promotions, row).findViewById(R.id.button_claim).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void promotionsAreListedClaimedOnceRefusedWhenEndedAndShowTheirPhotos() throws Exception {
		signIn("demo", "demo123");
		PromotionActivity screen = open(PromotionActivity.class, new Intent());
		ListView promotions = loaded(screen, 2);
		assertEquals("YEAR END SALE", text(row(promotions, 0), R.id.title));
		assertEquals("2026-12-01  to  2099-12-31", text(row(promotions, 0), R.id.promotionDate));

		AlertDialog claimed = claim(promotions, 0);
		assertEquals("Your Voucher Code : Success", shadowOf(claimed).getMessage().toString());
		AlertDialog again = claim(promotions, 0);
		assertEquals("You have claimed this voucher already.", shadowOf(again).getMessage().toString());
		AlertDialog ended = claim(promotions, 1);
		assertEquals("This promotion has ended.", shadowOf(ended).getMessage().toString());
		ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		claimed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started(VoucherActivity.class);

		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		waitFor(() -> screen.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		promotions = loaded(screen, 2);

		row(promotions, 0).findViewById(R.id.image).performClick();
		PromotionImageActivity photos = next(PromotionImageActivity.class);
		assertEquals("YEAR END SALE", photos.getActionBar().getTitle());
		assertEquals(2, ((ViewPager) photos.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void vouchersAreListedWithExpiredOnesDarkAndShowTheirPhotos() throws Exception {
		signIn("demo", "demo123");
		ListView promotions = loaded(open(PromotionActivity.class, new Intent()), 2);
		claim(promotions, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		ListView vouchers = loaded(next(VoucherActivity.class), 2);
		View expired = row(vouchers, 0);
		View valid = row(vouchers, 1);
		assertEquals("NZ2-0001", text(expired, R.id.redeemCodeValue));
		assertEquals("31-08-2020", text(expired, R.id.expiredDateValue));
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

/*
 * Tests of the news feature. The message list shows stored and fetched messages newest first,
 * opens one, refreshes and deletes. BroadcastService's first poll stores new messages, posts one
 * notification and updates an open list. A screen or service destroyed early neither crashes nor
 * keeps polling. The Facebook app-call receiver logs both successes and failures.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.internal.NativeProtocol;
import com.gallatec.newzone.activity.BroadcastMessageActivity;
import com.gallatec.newzone.activity.MessageContentActivity;
import com.gallatec.newzone.service.BroadcastService;
import com.gallatec.newzone.storage.SqlDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class NewsTest extends ScreenSupport {

	private static ListView loaded(BroadcastMessageActivity screen, int rows) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Both counts must match, the adapter's size and the laid-out children, so getChildAt
		// works right afterwards.
		waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
		return list;
	}

	private static String subject(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
	}

	/** Long-presses the row, presses the option (0 Delete, 1 Delete All), then Yes. */
	private static void delete(ListView list, int row, int option) throws InterruptedException {
		// Calls the long-click listener directly with the row's view and position.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, 0);
		// Checking the title makes sure the latest dialog is the options one and not an earlier
		// dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Options".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(option).performClick();
		// The option is clicked as the dialog's custom-view child at that index, and then the
		// positive button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void newsIsListedNewestFirstOpensRefreshesAndDeletes() throws Exception {
		BroadcastMessageActivity screen = openKeepingTheListStill(BroadcastMessageActivity.class, new Intent());
		ListView list = loaded(screen, 2);
		assertEquals("New notebooks in store", subject(list, 0));
		assertEquals("Store opening hours", subject(list, 1));
		// The test expects the stored timestamp to be one second past the newest message's date.
		assertEquals("2026-12-10 14:30:01", stored("BROADCAST_MESSAGE_TIMESTAMP"));

		click(list, 0);
		MessageContentActivity message = next(MessageContentActivity.class);
		assertEquals("New notebooks in store", ((TextView) message.findViewById(R.id.subject)).getText().toString());
		assertEquals("2026-12-10 14:30:00", ((TextView) message.findViewById(R.id.date)).getText().toString());
		assertEquals("The latest Acer and Lenovo notebooks have arrived.", ((TextView) message.findViewById(R.id.message)).getText().toString());

		// A later message added to the store appears on top after a refresh.
		store.addMessage("3", "2026-12-15 08:00:00", "Christmas sale", "Up to 30% off in store.");
		refreshKeepingTheListStill(screen);
		list = loaded(screen, 3);
		assertEquals("Christmas sale", subject(list, 0));

		// Option 0 deletes only the top row, which leaves two messages in both the list and the
		// database.
		delete(list, 0, 0);
		list = loaded(screen, 2);
		assertEquals("New notebooks in store", subject(list, 0));
		assertEquals(2, SqlDatabase.queryBroadcastMessage(app).size());
		// Option 1 on any row deletes every message, emptying both the list and the database.
		delete(list, 1, 1);
		loaded(screen, 0);
		assertEquals(0, SqlDatabase.queryBroadcastMessage(app).size());
	}

	@Test
	public void theServicesFirstPollStoresNewsNotifiesAndFillsTheOpenScreen() throws Exception {
		BroadcastMessageActivity screen = open(BroadcastMessageActivity.class, new Intent());
		loaded(screen, 2);
		store.addMessage("3", "2026-12-15 08:00:00", "Christmas sale", "Up to 30% off in store.");
		store.addMessage("4", "2026-12-16 09:00:00", "New printers", "Laser printers have arrived.");

		ServiceController<BroadcastService> service = Robolectric.buildService(BroadcastService.class).create();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two new messages give one notification, not two. Its text is the newest subject, and its
		// number is the count of new messages, 2.
		waitFor(() -> shadowOf(notifications).size() == 1);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Newzone", shadowOf(notification).getContentTitle().toString());
		assertEquals("New printers", shadowOf(notification).getContentText().toString());
		assertEquals(2, notification.number);
		// Two messages loaded by the screen plus two from the poll.
		assertEquals(4, SqlDatabase.queryBroadcastMessage(app).size());

		ListView list = loaded(screen, 4);
		assertEquals("New printers", subject(list, 0));
		assertEquals("Christmas sale", subject(list, 1));
		assertEquals("New notebooks in store", subject(list, 2));
		// Destroying the service stops its polling, so it does not run on into later tests.
		service.destroy();
	}

	@Test
	public void aNewsScreenClosedBeforeItsLoadEndsStoresTheNewsWithoutACrash() throws Exception {
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// Crashes on background threads reach this handler instead of going unnoticed, so they can
		// be counted.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			// The screen is destroyed right after creation, while its load is still running.
			Robolectric.buildActivity(BroadcastMessageActivity.class, new Intent()).create().destroy();
			waitFor(() -> SqlDatabase.queryBroadcastMessage(app).size() == 2);
			// The pause and the final wait give late work on other threads and on the main looper
			// time to crash, if it would.
			Thread.sleep(500);
			waitFor(() -> true);
			assertEquals("[]", crashes.toString());
		} finally {
			// Restored so that later tests get the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	public void aDestroyedServiceStopsPolling() throws Exception {
		store.addMessage("3", "2026-12-15 08:00:00", "Christmas sale", "Up to 30% off in store.");
		Robolectric.buildService(BroadcastService.class).create().destroy();
		// Eleven seconds later nothing has been stored, so no poll ran after destroy.
		Thread.sleep(11000);
		assertEquals(0, SqlDatabase.queryBroadcastMessage(app).size());
	}

	@Test
	public void facebookAppCallResultsReachTheReceiverAndAreLogged() {
		Intent success = new Intent("com.facebook.platform.AppCallResultBroadcast")
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_CALL_ID, "call-1")
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_ACTION, NativeProtocol.ACTION_FEED_DIALOG);
		Bundle error = new Bundle();
		error.putBundle(NativeProtocol.BRIDGE_ARG_ERROR_BUNDLE, new Bundle());
		// The failure copies the success intent and adds bridge args holding an error bundle; the
		// receiver must log that call as failed.
		Intent failure = new Intent(success).putExtra(NativeProtocol.EXTRA_PROTOCOL_CALL_ID, "call-2")
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_VERSION, NativeProtocol.PROTOCOL_VERSION_20140701)
				.putExtra(NativeProtocol.EXTRA_PROTOCOL_BRIDGE_ARGS, error);
		app.sendBroadcast(success);
		app.sendBroadcast(failure);
		// Broadcasts are delivered on the main looper, so it is run until idle before the logs are
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Photo uploaded by call call-1 succeeded.", ShadowLog.getLogsForTag("Facebook").get(0).msg);
		assertEquals("Photo uploaded by call call-2 failed.", ShadowLog.getLogsForTag("Facebook").get(1).msg);
	}
}

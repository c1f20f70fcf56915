/*
 * Base class for the screen tests: before each test it starts a fresh StoreServer and keeps the
 * Application, and after each test it stops whichever server is current. The screens load on their
 * own threads and post their results to the main looper, which Robolectric keeps paused, so every
 * helper that waits goes through waitFor, which alternates idling the looper with short sleeps.
 * signIn, started and next rely on the application's queue of started intents, and each of them
 * consumes that queue in turn.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gallatec.newzone.activity.LoginActivity;
import com.gallatec.newzone.storage.SharedPreferencesStorage;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import storeserver.StoreServer;

/** Runs each test against a fresh store stand-in, and drives the screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenSupport {

	/**
	 * A test may replace this with a newly started server, and stopStore then stops the
	 * replacement.
	 */
	protected StoreServer store;
	protected Application app;

	@Before
	public void startStore() throws Exception {
		store = StoreServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopStore() {
		store.stop();
	}

	/** Runs the main looper until the condition holds: the screens load on their own threads. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each pass runs the queued main-thread tasks before checking the condition, so ()->true
		// simply runs the looper once; after 30 s the test fails.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, postCreate, resume and visible; rows posted later by loader
		// threads wait for waitFor.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Opens the screen as open does, but keeps the main looper still for a second after its
	 * create: only the main thread may put the loaded rows in its list, so it still counts none.
	 */
	protected static <T extends Activity> T openKeepingTheListStill(Class<T> screen, Intent intent) throws InterruptedException {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).create();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		Thread.sleep(1000);
		assertEquals(0, list.getAdapter().getCount());
		// The remaining lifecycle steps run in the same order setup would use.
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** Presses refresh and keeps the main looper still for a second: the list keeps its count. */
	protected static void refreshKeepingTheListStill(Activity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// The count is taken before the refresh, and it must be unchanged a second later because
		// the looper has not run.
		int rows = list.getAdapter().getCount();
		screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
		Thread.sleep(1000);
		assertEquals(rows, list.getAdapter().getCount());
	}

	/** The intent of the screen the app started last; it must be of the given class. */
	protected Intent started(Class<? extends Activity> screen) throws InterruptedException {
		// The helper waits for any start and consumes one, so consecutive calls check starts one
		// at a time; the assertion compares the component's class name.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen the app started last, as the host would. */
	protected <T extends Activity> T next(Class<T> screen) throws InterruptedException {
		// Opening the screen with the started intent passes that intent's extras to it.
		return open(screen, started(screen));
	}

	protected static void click(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The row is built fresh and passed with id 0, which reaches the list's item-click
		// listener as a tap would.
		list.performItemClick(row, position, 0);
	}

	protected static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected String stored(String key) {
		return SharedPreferencesStorage.getStringValue(app, key);
	}

	/** Signs in through the sign-in screen and waits for the home screen to be started. */
	protected void signIn(String username, String password) throws InterruptedException {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		// This returns at once if TOKEN was already set, which is why callers clear it before
		// signing in again.
		waitFor(() -> stored("TOKEN").length() > 0);
		// Clearing the queue of started screens means a later started sees only screens started
		// after sign-in.
		shadowOf(app).clearNextStartedActivities();
	}
}

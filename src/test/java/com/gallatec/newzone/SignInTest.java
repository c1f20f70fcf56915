/*
 * Sign-in and sign-up tests against the running StoreServer: successful and wrong sign-ins,
 * sign-in with no server, empty fields, and a new account that is then used to sign in. signInWith
 * only fills in the fields and taps the button; each test then waits for the resulting toast,
 * screen start or field error itself.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.gallatec.newzone.activity.LoginActivity;
import com.gallatec.newzone.activity.MainActivity;
import com.gallatec.newzone.activity.SignupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends ScreenSupport {

	/**
	 * No waiting happens here; field errors appear at once, while server answers need waitFor.
	 */
	private LoginActivity signInWith(String username, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		return login;
	}

	@Test
	public void rightPasswordStoresTheAccountAndReturnsHome() throws Exception {
		signInWith("demo", "demo123");
		started(MainActivity.class);
		assertEquals("Successfully login", ShadowToast.getTextOfLatestToast());
		assertEquals("demo", stored("USERNAME"));
		// Only the username and token are kept; PASSWORD stays empty.
		assertEquals("", stored("PASSWORD"));
		assertTrue(stored("TOKEN").length() > 0);
	}

	@Test
	public void wrongPasswordToastsTheServersErrorAndNoServerAConnectionError() throws Exception {
		signInWith("demo", "wrong1");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wrong username or password.", ShadowToast.getTextOfLatestToast());
		assertEquals("", stored("TOKEN"));

		store.stop();
		signInWith("demo", "demo123");
		// The count of 2 includes the earlier wrong-password toast, so this waits for the second
		// toast.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("Connection error.", ShadowToast.getTextOfLatestToast());
		// A null here means no screen was started after the failed sign-in.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAreRefusedOnTheScreenAndCancelCloses() {
		// Empty fields are refused on the screen at once, with no request to the server.
		LoginActivity login = signInWith("", "demo123");
		assertEquals("This field is required", ((EditText) login.findViewById(R.id.username)).getError());
		login = signInWith("demo", "");
		assertEquals("This field is required", ((EditText) login.findViewById(R.id.password)).getError());
		login.findViewById(R.id.cancel).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void newUserSignsUpThenSignsInAndATakenNameIsRefused() throws Exception {
		LoginActivity login = open(LoginActivity.class, new Intent());
		login.findViewById(R.id.signup).performClick();
		SignupActivity signup = next(SignupActivity.class);
		type(signup, R.id.username, "alice");
		type(signup, R.id.password, "al1");
		signup.findViewById(R.id.signup).performClick();
		// A 3-character password is refused locally; at least 6 are needed.
		assertEquals("Password must be at least 6 characters", ((EditText) signup.findViewById(R.id.password)).getError());
		type(signup, R.id.password, "alice77");
		type(signup, R.id.email, "alice@mail.example");
		type(signup, R.id.mobile, "0120000002");
		signup.findViewById(R.id.signup).performClick();
		// The screen finishes only after the server accepts the account.
		waitFor(signup::isFinishing);
		assertEquals("Sign Up Successful. You can sign in now.", ShadowToast.getTextOfLatestToast());

		// The same server instance now accepts the new account for the rest of this test.
		signInWith("alice", "alice77");
		started(MainActivity.class);
		assertEquals("alice", stored("USERNAME"));

		SignupActivity again = open(SignupActivity.class, new Intent());
		type(again, R.id.username, "demo");
		type(again, R.id.password, "other12");
		type(again, R.id.email, "x@mail.example");
		type(again, R.id.mobile, "0120000003");
		again.findViewById(R.id.signup).performClick();
		// A taken name leaves the sign-up screen open with a toast.
		waitFor(() -> "Username demo is taken.".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!again.isFinishing());
	}
}

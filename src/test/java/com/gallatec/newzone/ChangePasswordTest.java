/*
 * Tests of ProfileActivity's password change. Each test signs in, opens a fresh profile screen,
 * types the three fields and presses submit, then checks the toast or a field error.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.gallatec.newzone.activity.ProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordTest extends ScreenSupport {

	/**
	 * Opens a new screen on every call, so errors from an earlier submit never carry over.
	 */
	private ProfileActivity submit(String oldPassword, String newPassword, String confirm) {
		ProfileActivity profile = open(ProfileActivity.class, new Intent());
		type(profile, R.id.oldPassword, oldPassword);
		type(profile, R.id.newPassword, newPassword);
		type(profile, R.id.confirmPassword, confirm);
		profile.findViewById(R.id.profile_submit).performClick();
		return profile;
	}

	private static CharSequence error(ProfileActivity profile, int id) {
		return ((EditText) profile.findViewById(id)).getError();
	}

	@Test
	public void passwordChangesAndTheNewOneSignsIn() throws Exception {
		signIn("demo", "demo123");
		submit("demo123", "secret9", "secret9");
		waitFor(() -> "Your password has been changed.".equals(ShadowToast.getTextOfLatestToast()));
		signIn("demo", "secret9");
	}

	@Test
	public void theServersErrorIsToastedAndTheScreenOpensAgain() throws Exception {
		signIn("demo", "demo123");
		submit("wrong12", "secret9", "secret9");
		waitFor(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
		// Expects ProfileActivity to have been started again after the error toast.
		started(ProfileActivity.class);
	}

	@Test
	public void anOldPasswordWithAnAmpersandIsSentWhole() throws Exception {
		signIn("demo", "demo123");
		// If the '&' were sent raw it would end the field, and the server would read only
		// "demo123", the right password. The expected error shows the whole value arrived.
		submit("demo123&", "secret9", "secret9");
		waitFor(() -> "The old password is wrong.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachFieldCheckStopsBeforeAnyRequest() throws Exception {
		signIn("demo", "demo123");
		// The sign-in's own toast makes the count 1 before any submit.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals("This field is required", error(submit("", "secret9", "secret9"), R.id.oldPassword));
		// An empty new password fails on the length check, not with the required-field error.
		assertEquals("Password must be at least 6 characters", error(submit("wrong12", "", ""), R.id.newPassword));
		assertEquals("Password must be at least 6 characters", error(submit("wrong12", "abc", "abc"), R.id.newPassword));
		assertEquals("Password can not contain symbols", error(submit("wrong12", "secret 9", "secret 9"), R.id.newPassword));
		assertEquals("This field is required", error(submit("wrong12", "secret9", ""), R.id.confirmPassword));
		assertEquals("Passwords are not same!", error(submit("wrong12", "secret9", "secret8"), R.id.confirmPassword));
		// A request with the wrong old password would have toasted the server's error by now.
		Thread.sleep(500);
		waitFor(() -> true);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}

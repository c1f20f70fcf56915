/*
 * Sign-up form whose buttons share one click handler. Only the password is checked, in this order:
 * empty, shorter than six characters, then holding anything but letters and digits. Each failure
 * sets an error on the field and stops. The username, email and mobile go to Worker.signup as
 * typed.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallatec.newzone.R;
import com.gallatec.newzone.util.UtilFilter;
import com.gallatec.newzone.worker.Worker;

/**
 * Sign-up screen, opened from the sign-in screen. A successful sign-up closes it.
 */
public class SignupActivity extends Activity implements View.OnClickListener {

	private EditText username, password, email, mobile;
	private Button signupBtn, cancelBtn;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		mobile = (EditText) findViewById(R.id.mobile);
		signupBtn = (Button) findViewById(R.id.signup);
		signupBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);

		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Sign Up");
	}

	@Override
	public void onClick(View v) {
		if (v == signupBtn) {
			// The password gets the checks ProfileActivity makes on a new one.
			if (TextUtils.isEmpty(password.getText().toString())) {
				password.setError("This field is required");
				return;
			}
			// getText().length() counts characters, so "abc" fails here and "secret9" passes on.
			if (password.getText().length() < 6) {
				password.setError("Password must be at least 6 characters");
				return;
			}
			// checkSymbol flags any character that is not a letter or digit, so "secret 9" fails
			// on its space.
			if (UtilFilter.checkSymbol(password.getText().toString())) {
				password.setError("Password can not contain symbols");
				return;
			}
			// The first argument is the fixed string "NEW ZONE" on every sign-up.
			Worker.signup(this, "NEW ZONE", username.getText().toString(), password.getText().toString(),
					email.getText().toString(), mobile.getText().toString());
		}
		if (v == cancelBtn) {
			finish();
		}
	}
}

/*
 * Sign-in form: onCreate wires the three buttons to one click handler, which tells them apart by
 * reference. Login checks that both fields are non-empty before it calls Worker.login with the
 * typed text. Cancel closes the screen, and sign-up opens SignupActivity on top of it.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gallatec.newzone.R;
import com.gallatec.newzone.worker.Worker;

/**
 * Sign-in screen. Worker.login stores the account and returns to the home screen on success.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText username, password;
	private Button loginBtn, cancelBtn, signupBtn;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		signupBtn = (Button) findViewById(R.id.signup);
		signupBtn.setOnClickListener(this);

		// getActionBar returns null when the theme has no action bar, so the layout's theme has to
		// provide one for the calls below.
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Sign In");
	}

	@Override
	public void onClick(View v) {
		// Separate ifs are enough because a click comes from one view, and each branch acts only
		// on its own button.
		if (v == loginBtn) {
			// Each empty field gets its error and nothing is sent.
			if (TextUtils.isEmpty(username.getText().toString())) {
				username.setError("This field is required");
				return;
			}
			// The username is checked first, so with both fields empty only the username shows its
			// error; the password's error appears on the next press.
			if (TextUtils.isEmpty(password.getText().toString())) {
				password.setError("This field is required");
				return;
			}
			Worker.login(this, username.getText().toString(), password.getText().toString());
		}
		if (v == cancelBtn) {
			finish();
		}
		if (v == signupBtn) {
			startActivity(new Intent(this, SignupActivity.class));
		}
	}
}

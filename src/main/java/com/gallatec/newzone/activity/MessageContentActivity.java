/*
 * Shows one message's subject, date and text, copied as they are from the starting intent's string
 * extras into three TextViews. The up button only finishes, which returns to whichever screen
 * started this one.
 */
package com.gallatec.newzone.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.gallatec.newzone.R;

/**
 * One news message: subject, date and message from the extras BroadcastMessageActivity passes.
 */
public class MessageContentActivity extends Activity {

	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_content);

		((TextView) findViewById(R.id.subject)).setText(getIntent().getStringExtra("subject"));
		((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("date"));
		((TextView) findViewById(R.id.message)).setText(getIntent().getStringExtra("message"));

		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Update News");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks the up press as handled; every other item goes to the default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}

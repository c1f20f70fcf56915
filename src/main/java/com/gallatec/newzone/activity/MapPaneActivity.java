/*
 * An activity that only runs the superclass onCreate and sets no content view.
 */
package com.gallatec.newzone.activity;

import android.app.Activity;
import android.os.Bundle;

public class MapPaneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.gallatec.newzone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeScreenOpensWithTitleAndSevenMenuRowsSignedOut() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("NewZone", activity.getActionBar().getTitle());
		ListView menu = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(7, menu.getAdapter().getCount());
	}
}

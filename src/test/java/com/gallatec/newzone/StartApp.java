/*
 * Starts the home screen under Robolectric against a StoreServer, then prints its title and each
 * side-menu row's text and renders the window to a PNG. The main looper is idled after each step
 * so that posted work shows up in the views before they are read or drawn.
 */
package com.gallatec.newzone;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallatec.newzone.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import storeserver.StoreServer;

/**
 * Starts the app under Robolectric as its host does, against the store's stand-in server: prints
 * the home screen's title and the side menu's rows, and saves the screen, menu open, as
 * target/home.png. The default test run leaves it out: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StoreServer store = StoreServer.start();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Running the looper lets posted tasks settle before the title is read.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Title: " + activity.getActionBar().getTitle());
			// Tapping the left icon opens the side menu, and the looper runs again so the menu is
			// laid out.
			activity.findViewById(R.id.ic_left_slide).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ListView menu = (ListView) activity.findViewById(android.R.id.list);
			for (int i = 0; i < menu.getAdapter().getCount(); i++) {
				// A null convertView builds each row even when it would be off screen.
				View row = menu.getAdapter().getView(i, null, menu);
				System.out.println("Menu row " + i + ": " + ((TextView) row.findViewById(R.id.row_title)).getText());
			}
			View screen = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; NATIVE graphics mode lets draw
			// produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// The relative path resolves against the working directory.
			File file = new File("target/home.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved as " + file.getAbsolutePath());
		} finally {
			// The server is stopped even when a step throws.
			store.stop();
		}
	}
}

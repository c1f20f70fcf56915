/*
 * Checks the app's plain rules under Robolectric, which supplies the Application context and
 * SQLite: URL escaping, password and date checks, decoding of the server's quoted text, timestamp
 * arithmetic, the broadcast-message table and two converter mains. Each test calls the static
 * helpers directly, with no screens and no server.
 */
package com.gallatec.newzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.gallatec.newzone.activity.MapPaneActivity;
import com.gallatec.newzone.storage.SqlDatabase;
import com.gallatec.newzone.util.CalendarManager;
import com.gallatec.newzone.util.Convert;
import com.gallatec.newzone.util.ConvertUtil;
import com.gallatec.newzone.util.UtilFilter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void urlsAndQueryValuesAreEscapedSoThatTheyStayWhole() {
		// Spaces become %20, é becomes its UTF-8 bytes %C3%A9 and + becomes %2B, while the URL's
		// own :// ? = & are kept.
		assertEquals("http://mobile.store.example/Json/mQuerySubcategory?category_name=NOTE%20BOOK&brand_name=Caf%C3%A9%2B",
				UtilFilter.urlFilter("http://mobile.store.example/Json/mQuerySubcategory?category_name=NOTE BOOK&brand_name=Café+"));
		// A parameter also has & = and % escaped, so a value cannot split the query or be read as
		// an escape.
		assertEquals("A%26B%3DC%25", UtilFilter.parameterFilter("A&B=C%"));
		// parameterFilter turns A%26B into A%2526B, and urlFilter then leaves that % sequence as
		// it is, without escaping it again or decoding it.
		assertEquals("?x=A%2526B", UtilFilter.urlFilter("?x=" + UtilFilter.parameterFilter("A%26B")));
	}

	@Test
	public void passwordsWithSymbolsAndPassedExpiryDatesAreCaught() {
		assertFalse(UtilFilter.checkSymbol("secret9"));
		assertTrue(UtilFilter.checkSymbol("secret-9"));
		// The result is true when the second date is the same day or later, and false when it is
		// earlier or empty.
		assertTrue(UtilFilter.compareTwoDate("16-12-2026", "16-12-2026"));
		assertTrue(UtilFilter.compareTwoDate("16-12-2026", "01-01-2027"));
		assertFalse(UtilFilter.compareTwoDate("16-12-2026", "15-12-2026"));
		assertFalse(UtilFilter.compareTwoDate("16-12-2026", ""));
	}

	@Test
	public void theServersQuotedNamesAndTimestampsAreRead() throws Exception {
		// Each =XX pair becomes one byte, and the string holds those bytes as ISO-8859-1 chars, so
		// it is re-decoded as UTF-8; =3D gives "=".
		String name = ConvertUtil.utf8ToString("Caf=C3=A9 =3D 1");
		assertEquals("Café = 1", new String(name.getBytes("ISO-8859-1"), "UTF-8"));
		// Adding one second rolls the minute, hour, day, month and year over together.
		assertEquals("2027-01-01 00:00:00", CalendarManager.add1SecToTimestamp("2026-12-31 23:59:59", "yyyy-MM-dd HH:mm:ss"));
		// Date(126, 1, 10) is 10 February 2026 (year 1900+126, month index 1), and 2026 is not a
		// leap year, so the month ends on the 28th.
		assertEquals("28-02-2026", CalendarManager.getMaxCalendarFormat(new java.util.Date(126, 1, 10), "dd-MM-yyyy"));
	}

	@Test
	public void aMessageIsStoredOnceAndReadBackNewestFirst() {
		// The first insert returns a positive row id; an exact duplicate returns -1.
		assertTrue(SqlDatabase.insertBroadcastMessage(RuntimeEnvironment.getApplication(), "2026-12-01 09:00:00", "Text", "7", "Sübject") > 0);
		assertEquals(-1, SqlDatabase.insertBroadcastMessage(RuntimeEnvironment.getApplication(), "2026-12-01 09:00:00", "Text", "7", "Sübject"));
		SqlDatabase.insertBroadcastMessage(RuntimeEnvironment.getApplication(), "2026-12-02 09:00:00", "Newer", "8", "Two");
		// Rows come back newest first: index 1 is the text and index 3 the subject.
		Object[] newest = (Object[]) SqlDatabase.queryBroadcastMessage(RuntimeEnvironment.getApplication()).get(0);
		assertEquals("Newer", newest[1]);
		assertEquals("Sübject", ((Object[]) SqlDatabase.queryBroadcastMessage(RuntimeEnvironment.getApplication()).get(1))[3]);
	}

	@Test
	public void theMapPaneIsAnEmptyWindowAndTheConvertersPrint() throws Exception {
		MapPaneActivity pane = Robolectric.buildActivity(MapPaneActivity.class, new Intent()).setup().get();
		// The map pane sets no content view, so the content frame has no children.
		assertEquals(0, ((ViewGroup) pane.findViewById(android.R.id.content)).getChildCount());
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ConvertUtil.main(new String[0]);
			Convert.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The two mains together print exactly one date line followed by an empty line.
		assertEquals("10-Oct-2011" + System.lineSeparator() + System.lineSeparator(), printed.toString("UTF-8"));
	}
}

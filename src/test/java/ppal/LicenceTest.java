package ppal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ppal.Host.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * The trial gives ten lookups; the 11th shows the licence form, which a wrong number does not pass.
 */
public class LicenceTest {

	@Test
	public void eleventhLookupShowsLicenceFormThatRefusesWrongNumber() throws Exception {
		start();
		for (int i = 0; i < 10; i++) {
			lookup("sun");
			assertEquals("Found:", current().getTitle());
			press("Back");
		}
		lookup("sun");
		Form licence = (Form) current();
		assertTrue(((StringItem) licence.get(0)).getText().matches("Code: \\d+"));
		((TextField) licence.get(1)).setString("0");
		press("Ok");
		assertSame(licence, current());
	}
}

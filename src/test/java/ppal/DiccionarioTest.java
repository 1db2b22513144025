/*
 * Drives the dictionary MIDlet through Host's headless emulator, pressing soft keys and reading
 * back screens and the record store. The host starts once for the class, and before each test the
 * main form is shown again and the event queue is drained, so each test begins on the main form
 * whatever screen the previous one left. All tests share one MIDlet and its in-memory archive, so
 * saved words pile up across tests; the archive tests therefore find rows by word and do not
 * assume positions.
 */
package ppal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ppal.Host.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DictionaryConfig;

/**
 * The jobs of the main form, each started from it in one MIDlet, within the trial's ten lookups.
 */
public class DiccionarioTest {

	/**
	 * Runs once, since every test in the class works on the same running MIDlet.
	 */
	@BeforeClass
	public static void startHost() throws Exception {
		start();
	}

	@Before
	public void showMainForm() throws Exception {
		// The previous test may have left "Found:", an alert or the archive on screen.
		if (current() != mainForm)
			display.setCurrent(mainForm);
		// setCurrent only queues the change; settling makes it take effect before the test reads
		// the screen.
		settle();
	}

	/** Looks the word up and saves it from the extended view, then goes back to the main form. */
	private static void saveWord(String word) throws Exception {
		lookup(word);
		// Saving is only offered on the extended view, so the word has to be opened there first.
		press("Extended View");
		press("Save word");
		// The two Backs leave the extended view and then "Found:", the two screens the lookup
		// opened.
		press("Back");
		press("Back");
	}

	/** The archive's row that holds the word. */
	private static int archiveRow(String word) {
		// Expects the archive list to be on screen already.
		List archive = (List) current();
		// Rows hold the word, a NUL and the saved time, so matching the word plus NUL keeps "SUN"
		// from matching a longer word that starts with it; -1 means no row.
		for (int i = 0; i < archive.size(); i++)
			if (archive.getString(i).startsWith(word + '\0'))
				return i;
		return -1;
	}

	@Test
	public void startShowsMainFormAndLoadsIndex() throws Exception {
		assertEquals("Dictionary Scii", mainForm.getTitle());
		StringItem loading = (StringItem) mainForm.get(0);
		// The loading label changes once the index has loaded in the background, so it is polled
		// rather than read at once.
		waitFor(() -> "English<->Spanish.".equals(loading.getLabel()));
		assertEquals("Enter word and press OK", mainForm.get(1).getLabel());
	}

	@Test
	public void lookupShowsNearestEntryAndClearsField() throws Exception {
		// Typed without the accent, the lookup still lands on ÁRBOL, shown in the middle row.
		lookup("ARBOL");
		assertEquals("Found:", current().getTitle());
		assertEquals("\u00c1RBOL: tree", middleRow());
		assertEquals("", ((TextField) mainForm.get(1)).getString());
	}

	@Test
	public void browseCrossesFilesAndStaysAtEnds() throws Exception {
		lookup("child");
		// CHILD and CORAZÓN are neighbours that lie in different data files, so this step has to
		// load the next file.
		browse(DOWN);
		assertEquals("CORAZ\u00d3N: heart", middleRow());
		browse(UP);
		assertEquals("CHILD: ni\u00f1o*(girl) ni\u00f1a", middleRow());
		press("Back");
		lookup("year");
		// YEAR is the last entry of the last file, so moving down leaves it selected.
		browse(DOWN);
		assertEquals("YEAR: a\u00f1o", middleRow());
		browse(UP);
		assertEquals("WINDOW: ventana", middleRow());
		press("Back");
		lookup("after");
		// AFTER-DINNER CHAT is the very first entry, so moving up stays on it.
		browse(UP);
		assertEquals("AFTER-DINNER CHAT: ~sobremesa", middleRow());
		browse(DOWN);
		assertEquals("AGUA: water", middleRow());
	}

	@Test
	public void extendedViewShowsWholeEntry() throws Exception {
		lookup("house");
		press("Extended View");
		Alert alert = (Alert) current();
		assertEquals("Extended View", alert.getTitle());
		// In list rows an entry's senses are joined by '*' (as in CHILD above); the extended view
		// shows that break as a newline.
		assertEquals("HOUSE: casa\n(home) hogar", alert.getString());
	}

	@Test
	public void saveWordStoresWordAndDate() throws Exception {
		saveWord("nino");
		RecordStore store = midlet.historyStore;
		// Record ids grow by one per save, so the newest record is the one just below the next id.
		String saved = new String(store.getRecord(store.getNextRecordID() - 1));
		assertTrue(saved, saved.matches("NI\u00d1O\0 \\d+:\\d+:\\d+ \\d+/\\d+/\\d{4}"));
	}

	@Test
	public void savedWordsListsArchive() throws Exception {
		saveWord("moon");
		press("Saved words");
		assertEquals("Archive", current().getTitle());
		assertTrue(archiveRow("MOON") >= 0);
		press("Back");
		assertEquals(mainForm, current());
	}

	@Test
	public void findLooksUpSavedWord() throws Exception {
		saveWord("penguin");
		press("Saved words");
		((List) current()).setSelectedIndex(archiveRow("PENGUIN"), true);
		// Find runs a lookup on the selected archive row and opens "Found:" for it.
		press("Find");
		assertEquals("Found:", current().getTitle());
		assertEquals("PENGUIN: ping\u00fcino", middleRow());
	}

	@Test
	public void cleanArchiveEmptiesStoreAndList() throws Exception {
		saveWord("sun");
		press("Saved words");
		press("Clean archive");
		assertEquals(0, ((List) current()).size());
		// Both the list on screen and the record store behind it must be empty.
		assertEquals(0, midlet.historyStore.getNumRecords());
	}

	@Test
	public void aboutShowsAuthorAndFlag() throws Exception {
		press("About");
		Alert about = (Alert) current();
		assertTrue(about.getString().startsWith("Made by\nJane Roe"));
		assertNotNull(about.getImage());
	}

	@Test
	public void benchmarkShowsLoadTimesAndConfig() throws Exception {
		press("Benchmark");
		String text = ((Alert) current()).getString();
		// The expected text is built from the same config constants the app reports, so it follows
		// any change to them; only the timings vary.
		assertTrue(text, text.matches("INDEX:\n  \\d+ ms.\n  " + DictionaryConfig.INDEX_BUFFER_SIZE + " bytes.\n  "
				+ DictionaryConfig.INDEX_CAPACITY + " subindex.\nSUBINDEX:\n  \\d+ ms.\n  "
				+ DictionaryConfig.DICT_BUFFER_SIZE + " bytes.\n  " + DictionaryConfig.DICT_CAPACITY
				+ " words.\nDICTIONARY:\n  " + DictionaryConfig.TOTAL_WORDS + " words."));
	}
}

/*
 * Loads the shipped data files and the index directly through Dictionary, without the MIDlet, and
 * checks lookup's nearest-match choice, its behaviour past either end, which data file the index
 * selects, that entries across all three files rise in AccentFolder order, and the folding of case
 * and accents itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules that lookups and browsing rest on, over the dictionary files shipped.
 */
public class DictionaryTest {

	private static Dictionary dataFile(String name) {
		// Uses the same buffer size and capacity as the app, so each file must load within the
		// app's limits.
		return new Dictionary(name, DictionaryConfig.DICT_BUFFER_SIZE, DictionaryConfig.DICT_CAPACITY);
	}

	@Test
	public void lookupTakesNeighbourSharingLongerPrefix() {
		Dictionary words = dataFile("0");
		assertEquals("CASA: house*(home) home", words.lookup("cas"));
		// "carte" sorts just after CARTA and shares "CART" with it, more than it shares with the
		// entry that follows.
		assertEquals("CARTA: letter", words.lookup("carte"));
		assertEquals("CAT: gato", words.lookup("cb"));
	}

	@Test
	public void lookupBeyondEitherEndTakesThatEnd() {
		Dictionary words = dataFile("2");
		// "a" sorts before PAN, the first entry of this file, and "zzz" after YEAR, its last.
		assertEquals("PAN: bread", words.lookup("a"));
		assertEquals("YEAR: a\u00f1o", words.lookup("zzz"));
	}

	@Test
	public void indexNamesTheDataFileOfTheWord() {
		Dictionary index = new Dictionary("indice", DictionaryConfig.INDEX_BUFFER_SIZE, DictionaryConfig.INDEX_CAPACITY);
		index.lookup("child");
		// The index's index field holds the number of the data file for the word looked up; CHILD
		// and "childish" fall on either side of the boundary between files 0 and 1.
		assertEquals(0, index.index);
		index.lookup("childish");
		assertEquals(1, index.index);
		index.lookup("zzz");
		assertEquals(2, index.index);
	}

	@Test
	public void dataFilesAreSortedAsLookupSearchesThem() {
		// Starting from the empty string and carrying last across files also checks that each file
		// begins after the previous one ends.
		String last = "";
		for (int k = 0; k < 3; k++) {
			String[] entries = dataFile(Integer.toString(k)).entries;
			// Entries are filled from the front, and the first null marks the end of the file's
			// words.
			for (int i = 0; entries[i] != null; i++) {
				assertTrue(entries[i], AccentFolder.compare(last, entries[i]) < 0);
				last = entries[i];
			}
		}
	}

	@Test
	public void accentFoldingIgnoresCaseAndAccents() {
		assertEquals(0, AccentFolder.compare("Canci\u00f3n", "CANCION"));
		// ÁRBOL folds to A, so it sorts before "b".
		assertTrue(AccentFolder.compare("\u00e1rbol", "b") < 0);
		assertTrue(AccentFolder.equalsIgnoreAccent('\u00d1', 'n'));
		assertFalse(AccentFolder.equalsIgnoreAccent('a', 'e'));
	}
}

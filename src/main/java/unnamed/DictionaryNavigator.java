/*
 * Splits lookup between a small index dictionary, loaded on a background thread at construction,
 * and one chunk dictionary whose file is named by the matched index position. The chunk is
 * reloaded only when that position changes. Next and previous walk entries across chunk boundaries
 * by also stepping the index.
 */
package unnamed;

import javax.microedition.lcdui.StringItem;

public final class DictionaryNavigator {
	public Thread loaderThread;
	public Dictionary indexDictionary;
	public Dictionary activeDictionary;

	public DictionaryNavigator(final StringItem item) {
		item.setLabel(DictionaryConfig.APP_TITLE);
		loaderThread = new Thread(new Runnable() {
			public final void run() {
				indexDictionary = 
					new Dictionary("indice", DictionaryConfig.INDEX_BUFFER_SIZE, DictionaryConfig.INDEX_CAPACITY);
				// The label gains a trailing "." once the index has loaded.
				item.setLabel(DictionaryConfig.APP_TITLE + ".");
			}
		});
		loaderThread.start();
	}

	public final String lookupWord(String searchWord) {
		try {
			// Blocks until the index load finishes before the index is first used.
			loaderThread.join();
		} catch (InterruptedException ie) {} 

		indexDictionary.lookup(searchWord);
		if (activeDictionary == null || 
			!Integer.toString(indexDictionary.index).equals(activeDictionary.name))
		{
			activeDictionary = 
				new Dictionary(Integer.toString(indexDictionary.index), 
							   DictionaryConfig.DICT_BUFFER_SIZE, DictionaryConfig.DICT_CAPACITY);
		}
		activeDictionary.lookup(searchWord);
		return activeDictionary.getDisplayText();
	}

	public final String nextEntry() {
		// Needs a prior lookupWord, since activeDictionary starts null; at the end of the last
		// chunk the cursor stays where it is.
		if (!activeDictionary.moveNext() && indexDictionary.moveNext()) {
			activeDictionary = 
				new Dictionary(Integer.toString(indexDictionary.index), 
							   DictionaryConfig.DICT_BUFFER_SIZE, DictionaryConfig.DICT_CAPACITY);
			activeDictionary.rewind();
		}
		return activeDictionary.getDisplayText();
	}

	public final String previousEntry() {
		if (!activeDictionary.movePrevious() && indexDictionary.movePrevious()) {
			activeDictionary = 
				new Dictionary(Integer.toString(indexDictionary.index), 
							   DictionaryConfig.DICT_BUFFER_SIZE, DictionaryConfig.DICT_CAPACITY);
			// The previous chunk is entered at its last entry.
			activeDictionary.skipToEnd();
		}
		return activeDictionary.getDisplayText();
	}
}

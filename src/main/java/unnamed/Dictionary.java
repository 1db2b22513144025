/*
 * Loads a sorted, prefix-compressed word list from a resource file into memory and keeps a cursor
 * over it. The constructor decodes every entry once. lookup then moves the cursor by binary search
 * plus prefix matching, the move methods step it, and the text methods format the entry under it.
 * Callers read the public index to learn where lookup landed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public final class Dictionary {

	public static char FIELD_SEPARATOR = '\u001B';
	public static char LINE_BREAK = '\u001C';

	public String name;
	public int index;
	public String[] entries;

	private int bufferSize;
	private int capacity;
	private int entryCount;

	public Dictionary(String name, int bufferSize, int capacity) {
		this.name = name;
		this.bufferSize = bufferSize;
		this.capacity = capacity;
		this.entryCount = capacity;
		entries = new String[entryCount];
		index = 0;
		try {
			Reader r = new InputStreamReader(getClass().getResourceAsStream("db/" + name + ".dic"));
			String accum = "";
			char[] buf = new char[bufferSize + 1];
			entryCount = 0;
			// Parsing starts at position 1, so the first char read never becomes part of any
			// entry.
			int start = 1;
			// The file is read until it ends or fills the buffer, so a file must fit in bufferSize
			// chars and hold at most capacity entries.
			int bread = 0, n;
			while (bread < buf.length && (n = r.read(buf, bread, buf.length - bread)) > 0)
				bread += n;
			r.close();
			// entries are prefix-compressed: a control char ends an entry and
			// gives the length of the prefix shared with the next one
			for (int i = 1; i < bread; i++) {
				if (buf[i] < FIELD_SEPARATOR) {
					if (i - start > 10) 
						accum += new String(buf, start, i - start);
					else
						for (int j = start; j < i; j++)
							accum += buf[j];
					entries[entryCount] = accum;
					// Example: "cat", then a control char of value 2, then "r" yields "cat" and
					// then "car", because accum keeps "ca" before "r" is appended.
					accum = accum.substring(0, buf[i]);
					start = i + 1;
					entryCount++;
				}
			}
			accum += new String(buf, start, bread - start);
			entries[entryCount] = accum;
			entryCount++;
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public final String getCurrentText() {
		String txt = entries[index];
		txt = txt.replace(LINE_BREAK, '\n');
		int j = txt.indexOf(FIELD_SEPARATOR);
		if (j < 0) return txt;

		String kt = txt.substring(0, j).toUpperCase();
		String vt = txt.substring(j + 1);
		return kt + ": " + vt;
	}

	public final String getDisplayText() {
		String display = getCurrentText().replace('\n', '*');
		// Texts of up to 101 chars are kept whole; longer ones are cut to 100 chars plus a suffix.
		if (display.length() > 101)
			display = display.substring(0, 100) + " (Contin\u00faa...)";
		return display;
	}

	public final String lookup(String searchText) {
		searchText = searchText.toLowerCase();
		int minIndex = -1;
		int maxIndex = entryCount;
		// Keeps folded entries[minIndex] <= searchText < entries[maxIndex], with -1 and entryCount
		// as virtual bounds; at least one entry is needed.
		while (maxIndex - minIndex > 1) {
			int midIndex = (minIndex + maxIndex) / 2;
			if(AccentFolder.compare(searchText, entries[midIndex]) < 0)
				maxIndex = midIndex;
			else
				minIndex = midIndex;
		}
		// Clamps both candidates to real entries. For the index dictionary the result is the first
		// entry sorting after the text, or the last entry if none does.
		if (maxIndex == entryCount)
			maxIndex = minIndex;
		if (minIndex == -1 || name == "indice")
			minIndex = maxIndex;

		int i = 0, minEquals = 0;
		String minEntry = entries[minIndex].toLowerCase();
		while (i < searchText.length() && i < minEntry.length()) {
			if (AccentFolder.equalsIgnoreAccent(searchText.charAt(i), minEntry.charAt(i)))
				i++;
			else
				break;
		}
		minEquals = i;
		
		i = 0;
		int maxEquals = 0;
		String maxEntry = entries[maxIndex].toLowerCase();
		while (i < searchText.length() && i < maxEntry.length()) {
			if (AccentFolder.equalsIgnoreAccent(searchText.charAt(i), maxEntry.charAt(i)))
				i++;
			else
				break;
		}			
		maxEquals = i;
		// Picks the candidate sharing the longer accent-insensitive prefix, with ties going to
		// minIndex; e.g. "cas" against "car" (2) and "casa" (3) picks "casa".
		index = minEquals >= maxEquals ? minIndex : maxIndex;
		return getDisplayText();
	}

	/**
	 * At either end the step is undone, so false means the cursor did not move.
	 */
	public final boolean moveNext() {
		index++;
		if (index < entryCount) 
			return true;
		index--;
		return false;
	}

	public final boolean movePrevious() {
		index--;
		if (index > -1)
			return true;
		index++;
		return false;
	}

	public final void rewind() {
		index = 0;
	}

	public final void skipToEnd() {
		index = entryCount - 1;
	}

	public final long getSearchTime() {
		long ms = System.currentTimeMillis();
		// Times a full reload of the same file; the new object is discarded, so this dictionary is
		// left unchanged.
		new Dictionary(name, bufferSize, capacity);
		return System.currentTimeMillis() - ms;	
	}
}

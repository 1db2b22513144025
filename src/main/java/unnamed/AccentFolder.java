/*
 * Lowercases text and replaces a fixed set of accented lowercase letters with their base letters,
 * so comparisons ignore case and those accents. Both public methods pass their inputs through the
 * same private folding and then compare the folded strings.
 */
package unnamed;

/**
 * <b>Diacritic accent folding.</b><br/><br/>
 * Compares strings and characters case-insensitively,
 * treating accented characters as their unaccented
 * base characters.
 */
public final class AccentFolder {

	/**
	 * Orders by the folded toString() forms, so "Árbol" and "arbol" compare as 0; a null argument
	 * throws when toString() is called on it.
	 */
	public static int compare(Object obj1, Object obj2) {
		return foldAccents(obj1).compareTo(foldAccents(obj2));
	}

	/**
	 * Each char is folded as a one-char string, and the result is true only when the folded forms
	 * are equal.
	 */
	public static boolean equalsIgnoreAccent(char ch1, char ch2) {
		if (foldAccents(String.valueOf(ch1)).compareTo(foldAccents(String.valueOf(ch2))) == 0)
			return true;
		return false;
	}

	private static String foldAccents(Object obj) {
		// Lowercasing comes first, so the checks below only have to match lowercase accented
		// forms.
		StringBuffer buffer = new StringBuffer(obj.toString().toLowerCase());
		for (int i = 0; i < buffer.length(); i++) {
			char ch = buffer.charAt(i);
			if (ch == '\u00e1') buffer.setCharAt(i, 'a');
			if (ch == '\u00e4') buffer.setCharAt(i, 'a');
			if (ch == '\u00e9') buffer.setCharAt(i, 'e');
			if (ch == '\u00eb') buffer.setCharAt(i, 'e');
			if (ch == '\u00ed') buffer.setCharAt(i, 'i');
			if (ch == '\u00ef') buffer.setCharAt(i, 'i');
			if (ch == '\u00f3') buffer.setCharAt(i, 'o');
			if (ch == '\u00f6') buffer.setCharAt(i, 'o');
			if (ch == '\u00fa') buffer.setCharAt(i, 'u');
			if (ch == '\u00fc') buffer.setCharAt(i, 'u');
			if (ch == '\u00f1') buffer.setCharAt(i, 'n');
			if (ch == '\u00e7') buffer.setCharAt(i, 'c');
			if (ch == '\u017e') buffer.setCharAt(i, 'z');
			if (ch == '\u0161') buffer.setCharAt(i, 's');
		}
		return buffer.toString(); 
	}
}

package unnamed;

/**
 * Buffer sizes bound the chars read per file; capacities bound entry counts.
 */
public final class DictionaryConfig {

	public static int INDEX_BUFFER_SIZE = 10540;
	public static int INDEX_CAPACITY = 1426;

	public static int DICT_BUFFER_SIZE = 11205;
	public static int DICT_CAPACITY = 163;

	public static int TOTAL_WORDS = 174581;
	
	public static String APP_TITLE = "English<->Spanish";
	
}

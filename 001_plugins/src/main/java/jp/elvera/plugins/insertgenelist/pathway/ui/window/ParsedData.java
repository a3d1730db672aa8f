package jp.elvera.plugins.insertgenelist.pathway.ui.window;

/**
 * A simple class describing the nature of the parsed data.
 */
final class ParsedData {

	/** The number of columns found in the file. */
	int columnCount;

	/** The rows enumerated in the file. */
	String[][] rows;

	/**
	 * The panel argument is not stored.
	 */
	ParsedData(ColumnMappingPanel panel) {}

}

package jp.elvera.plugins.insertgenelist.pathway.ui.window;

/**
 * One input row of the ID/X/Y file: the key and its X and Y text; any of them may be null.
 */
final class CoordinateRow {
	private final String key;
	private final String x;
	private final String y;

	CoordinateRow(String key, String x, String y) {
		this.key = key;
		this.x = x;
		this.y = y;
	}

	/**
	 * Returns the same value as getKey.
	 */
	public String getId() {
		return key;
	}

	public String getKey() {
		return key;
	}

	public String getX() {
		return x;
	}

	public String getY() {
		return y;
	}
}

/*
 * Validation outcomes shown to the user; toString gives the readable label that ResultRow.toCells
 * puts in the error cell.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

enum ValidationMessage {
	KEY_IS_EMPTY("Key is empty"),
	DUPLICATE_KEY("Duplicate key"),
	DUPLICATE_MEASUREMENT("Duplicate measurement"),
	UNKNOWN("Unknown"),
	UNMATCHED("Unmatched"),
	X_IS_NAN("X is not a number"),
	Y_IS_NAN("Y is not a number");

	private final String label;

	public static ValidationMessage[] listValues() {
		return ValidationMessage.values().clone();
	}

	/**
	 * Looks up a constant by its name, not its label: byName("X_IS_NAN") works, while byName("X is
	 * not a number") throws IllegalArgumentException.
	 */
	public static ValidationMessage byName(String name) {
		return Enum.valueOf(ValidationMessage.class, name);
	}

	ValidationMessage(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}

/*
 * Holds one validation outcome: the input row, the platform key it matched (null if none) and an
 * error (null if none). It can turn these into table cells.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.util.Objects;

class ResultRow {
	private CoordinateRow row;
	private String key;
	private ValidationMessage error;

	public ResultRow(CoordinateRow row, String key, ValidationMessage error) {
		this.row = row;
		this.key = key;
		this.error = error;
	}

	public CoordinateRow getRow() {
		return row;
	}

	public void setRow(CoordinateRow row) {
		this.row = row;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public ValidationMessage getError() {
		return error;
	}

	public void setError(ValidationMessage error) {
		this.error = error;
	}

	/**
	 * Cell order is ID, X, Y, key, error; a null key or error stays null.
	 */
	public String[] toCells() {
		// Objects.toString turns the error into its label through ValidationMessage.toString; for
		// example, X_IS_NAN becomes "X is not a number".
		return new String[] {
			row.getId(), row.getX(), row.getY(), key, Objects.toString(error, null)
		};
	}
}

package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import javax.swing.SpinnerNumberModel;

/**
 * The header row spinner's model; its values are Integers.
 */
final class RowSpinnerModel
	extends SpinnerNumberModel
{
	RowSpinnerModel(int value, int minimum, int maximum, int stepSize) {
		// The value must lie between minimum and maximum, or SpinnerNumberModel throws
		// IllegalArgumentException.
		super(value, minimum, maximum, stepSize);
	}
}

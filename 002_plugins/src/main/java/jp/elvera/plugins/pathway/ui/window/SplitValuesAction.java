/*
 * Toggle for splitting values in the column selector: its selected state enables or disables the
 * separator field, after which the wizard re-validates its actions.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class SplitValuesAction extends AbstractAction {
	
	final ColumnSelector2 owner;
	
	public SplitValuesAction(final ColumnSelector2 owner) {
		super("Split values; separator");
		
		this.owner = Objects.requireNonNull(owner);
		
		this.setEnabled(false);
		// SELECTED_KEY starts as FALSE, so the Boolean cast in actionPerformed never unboxes a
		// null.
		this.putValue(Action.SELECTED_KEY, Boolean.FALSE);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		// The selected state is read after the toggle has flipped it, so the field follows the
		// current check state.
		this.owner.separatorField.setEnabled((boolean)this.getValue(Action.SELECTED_KEY));
		this.owner.wizard.validateActions();
		
	}
	
}

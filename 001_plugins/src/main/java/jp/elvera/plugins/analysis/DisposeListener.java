/*
 * Action listener that calls dispose() on its owning GenesTiedInParameter whenever an action
 * fires.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener {
	final GenesTiedInParameter owner;

	DisposeListener(GenesTiedInParameter owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.dispose();
	}
}

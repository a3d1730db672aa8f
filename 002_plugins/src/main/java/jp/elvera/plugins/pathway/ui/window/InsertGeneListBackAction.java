/*
 * Back button of the gene-list insert wizard: it shows the previous card of the owner's card
 * panel, then has the wizard recompute which actions are enabled.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class InsertGeneListBackAction extends AbstractAction {
	
	final InsertGeneListWizard owner;
	
	public InsertGeneListBackAction(final InsertGeneListWizard owner) {
		super("< Back");
		
		this.owner = Objects.requireNonNull(owner);
		
		// Starts disabled; the wizard's validateActions decides when it becomes usable.
		this.setEnabled(false);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		final CardLayout l = (CardLayout)this.owner.cardPanel.getLayout();
		// CardLayout.previous wraps from the first card to the last.
		l.previous(this.owner.cardPanel);
		
		this.owner.validateActions();
		
	}
	
}

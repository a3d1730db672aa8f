/*
 * Next button of the gene-list insert wizard: it advances the owner's card panel by one card and
 * has the wizard recompute the button states.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class InsertGeneListNextAction extends AbstractAction {
	
	final InsertGeneListWizard owner;
	
	public InsertGeneListNextAction(final InsertGeneListWizard owner) {
		super("Next >");
		
		this.owner = Objects.requireNonNull(owner);
		
		this.setEnabled(false);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		final CardLayout l = (CardLayout)this.owner.cardPanel.getLayout();
		// CardLayout.next wraps from the last card to the first; validateActions runs afterwards
		// so the buttons match the card now shown.
		l.next(this.owner.cardPanel);
		
		this.owner.validateActions();
		
	}
	
}

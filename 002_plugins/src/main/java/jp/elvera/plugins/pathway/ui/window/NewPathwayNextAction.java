/*
 * Next button of the new-pathway wizard: it shows the next card of the owner's card panel, then
 * lets the wizard update the button states.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class NewPathwayNextAction extends AbstractAction {
	
	final NewPathwayWizard owner;
	
	public NewPathwayNextAction(final NewPathwayWizard owner) {
		super("Next >");
		
		this.owner = Objects.requireNonNull(owner);
		
		// Created disabled; the wizard's validateActions decides when it is enabled.
		this.setEnabled(false);
		
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		
		final CardLayout l = (CardLayout)this.owner.cardPanel.getLayout();
		// CardLayout.next wraps from the last card to the first.
		l.next(this.owner.cardPanel);
		
		this.owner.validateActions();
		
	}
	
}

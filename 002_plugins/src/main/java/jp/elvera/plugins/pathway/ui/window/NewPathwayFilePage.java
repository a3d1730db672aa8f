/*
 * File-selection page of the new-pathway wizard; its instructions tell the user that this step may
 * be skipped by finishing.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

import javax.swing.Action;

class NewPathwayFilePage extends FilePageBase {
	
	final NewPathwayWizard owner;

	NewPathwayFilePage(final NewPathwayWizard owner
			, final WizardSettings settings) {
		
		super(settings);
		
		this.owner = Objects.requireNonNull(owner);
		
	}

	@Override
	protected String getInstructionText() {
		
		// The button name is read from the finish action each time this method is called, so the
		// text follows that action's NAME value.
		return "Select tab delimited ID/X/Y file. If you want to skip this step, Click \""
					+ this.owner.getFinishAction().getValue(Action.NAME)
					+ "\".";
		
	}

}

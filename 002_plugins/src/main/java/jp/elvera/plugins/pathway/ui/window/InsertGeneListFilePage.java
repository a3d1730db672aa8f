/*
 * File-selection page of the gene-list insert wizard; it supplies its instruction text to the
 * shared file page base and reports that it cannot be skipped.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

class InsertGeneListFilePage extends FilePageBase {
	
	final InsertGeneListWizard owner;

	InsertGeneListFilePage(final InsertGeneListWizard owner
			, final WizardSettings settings) {
		
		super(settings);
		
		this.owner = Objects.requireNonNull(owner);
		
	}

	@Override
	protected String getInstructionText() {
		
		return "Select tab delimited ID/X/Y file.";
		
	}
	
	@Override
	public boolean isSkippable() {
		
		// A file must be chosen on this page; the new-pathway file page does not override this
		// method.
		return false;
		
	}

}

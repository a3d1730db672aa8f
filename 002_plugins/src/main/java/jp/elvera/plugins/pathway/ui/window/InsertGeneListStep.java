/*
 * Matching step of the gene-list insert wizard; it reuses the shared wizard step with the given
 * file page and column selector and supplies MatchTask as its background job.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

class InsertGeneListStep extends WizardStep {
	
	final InsertGeneListWizard owner;

	InsertGeneListStep(final InsertGeneListWizard owner
			, final WizardSettings settings
			, final FilePageBase filePanel
			, final ColumnSelector2 columnSelector) {
		
		super(settings, filePanel, columnSelector);
		
		this.owner = Objects.requireNonNull(owner);
		
	}

	@Override
	protected MatchWorkerBase createTask() {
		
		// Builds a new task on each call; owner gives the task access to the wizard's settings,
		// file rows and pathway.
		return new MatchTask(this.owner, this);
		
	}

}

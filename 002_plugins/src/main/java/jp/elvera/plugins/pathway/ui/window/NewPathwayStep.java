/*
 * Matching step of the new-pathway wizard: the shared wizard step with the given file page and
 * column selector, using MatchWorker as its background task.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

class NewPathwayStep extends WizardStep {
	
	final NewPathwayWizard owner;

	NewPathwayStep(final NewPathwayWizard owner
			, final WizardSettings settings
			, final FilePageBase filePanel
			, final ColumnSelector2 columnSelector) {
		
		super(settings, filePanel, columnSelector);
		
		this.owner = Objects.requireNonNull(owner);
		
	}

	@Override
	protected MatchWorkerBase createTask() {
		
		// Each call builds a new worker bound to this wizard and this step.
		return new MatchWorker(this.owner, this);
		
	}

}

/*
 * Result page of the new-pathway wizard whose validation runs an element match task built from the
 * wizard and this page.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

class MatchingStep extends ResultPage {

	final NewPathwayWizard newPathwayWizard;

	MatchingStep(NewPathwayWizard wizard, WizardContext context,
			ColumnMappingPanel columnMappingPanel, SearchColumnsPage searchPage) {

		super(context, columnMappingPanel, searchPage);

		this.newPathwayWizard = wizard;
	}

	@Override
	protected MatchingWorker createValidationTask() {
		// A fresh worker is returned on each call, since a SwingWorker can execute only once.
		return new ElementMatchTask(newPathwayWizard, this);
	}
}

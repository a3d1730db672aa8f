/*
 * Result page whose validation task is a ValidationWorker; runValidation in ResultPage builds a
 * new one on each call and executes it.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

class MappingPage
	extends ResultPage
{
	final InsertGeneListWizard wizard;

	MappingPage(InsertGeneListWizard wizard, WizardContext context, ColumnMappingPanel firstPage, SearchColumnsPage secondPage) {
		super(context, firstPage, secondPage);
		this.wizard = wizard;
	}

	@Override
	protected MatchingWorker createValidationTask() {
		return new ValidationWorker(wizard, this);
	}
}

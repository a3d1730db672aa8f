/*
 * First wizard page: a ColumnMappingPanel that asks for a tab-delimited ID/X/Y file and never
 * reports excluded rows.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

class FileSelectionPage
	extends ColumnMappingPanel
{
	final InsertGeneListWizard wizard;

	FileSelectionPage(InsertGeneListWizard wizard, WizardContext context) {
		super(context);
		this.wizard = wizard;
	}

	@Override
	protected String getFileLabelText() {
		return "Select tab delimited ID/X/Y file.";
	}

	@Override
	public boolean hasExcludedRows() {
		return false;
	}
}

package jp.elvera.plugins.insertgenelist.pathway.ui.window;

/**
 * What each wizard page reports: whether it can go back, go next or finish, whether it has
 * excluded rows, and which wizard it belongs to.
 */
interface WizardPage {
	boolean canGoBack();

	boolean canFinish();

	boolean hasExcludedRows();

	boolean canGoNext();

	WizardContext getWizard();
}

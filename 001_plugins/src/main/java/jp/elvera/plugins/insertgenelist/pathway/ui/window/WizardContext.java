/*
 * What a wizard page needs from its wizard: the four navigation actions, a call that refreshes
 * their enabled state, and the series whose platform supplies the columns.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import javax.swing.Action;

import jp.elvera.framework.model.ISeries;

interface WizardContext {
	Action getGoPreviousAction();

	Action getGoNextAction();

	Action getFinishAction();

	Action getCancelAction();

	void validateActions();

	ISeries getSeries();
}

/*
 * Column-mapping wizard page for choosing the ID/X/Y file, whose prompt tells the user which
 * button skips this step.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import javax.swing.Action;

class FileSelectionStep extends ColumnMappingPanel {

	final NewPathwayWizard wizard;

	FileSelectionStep(NewPathwayWizard wizard, WizardContext context) {
		super(context);
		this.wizard = wizard;		
	}

	@Override
	protected String getFileLabelText() {
		// The hint reads the finish action's current name.
		return "Select tab delimited ID/X/Y file. If you want to skip this step, Click \""
				+ controller.getFinishAction().getValue(Action.NAME) + "\".";
	}
}

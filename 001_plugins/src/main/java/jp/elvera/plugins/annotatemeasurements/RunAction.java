/*
 * Action behind the Run button: it copies the form values into the window's shared parameter
 * object, then starts an AnnotateMeasurementsTask that reads them.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RunAction extends AbstractAction {

	final AnnotateMeasurementsWindow window;

	public RunAction(final AnnotateMeasurementsWindow window) {
		super("Run");
		this.window = window;
		// Stays disabled until the window's updateRunButton enables it.
		setEnabled(false);
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		// The parameter must be complete before the task is constructed, because the task's
		// executor reads it.
		window.parameter.setColumns(window.getSelectedColumns());
		window.parameter.setStrandConsideration(window.considerButton.isSelected());
		// A margin text that is not an integer makes Integer.valueOf throw NumberFormatException,
		// and no task is started.
		window.parameter.setUpstreamMargin(Integer.valueOf(window.upstreamField.getText()));
		window.parameter.setDownstreamMargin(Integer.valueOf(window.downstreamField.getText()));
		window.parameter.setDelimiter(window.delimiterField.getText());
		new AnnotateMeasurementsTask(window).execute();
	}

}

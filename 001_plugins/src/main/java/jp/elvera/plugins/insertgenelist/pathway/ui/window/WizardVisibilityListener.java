package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import jp.elvera.framework.ui.UneditableTableModel;

/**
 * {@link ComponentListener} implementation used to handle show and hide
 * events.
 */
final class WizardVisibilityListener extends ComponentAdapter
		implements ComponentListener {

	final ResultPage page;

	WizardVisibilityListener(ResultPage page) {
		this.page = page;
	}

	/**
	 * Triggers a new validation task when this component becomes visible.
	 */
	@Override
	public void componentShown(ComponentEvent e) {
		page.runValidation();
	}

	/**
	 * Clears up the previous matching results when this component is hidden.
	 */
	@Override
	public void componentHidden(ComponentEvent e) {
		// An empty model drops old results, so a stale table never shows while the page is hidden.
		page.table.setModel(new UneditableTableModel());
		// A single space rather than empty text keeps the label's height when it is shown again.
		page.label.setText(" ");
	}

}

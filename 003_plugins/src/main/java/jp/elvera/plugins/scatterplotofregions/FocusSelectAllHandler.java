/*
 * Selects all text of a JTextField whenever it gains focus permanently, so typing replaces the old
 * value.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class FocusSelectAllHandler extends FocusAdapter {

	final ScatterPlotOfRegionsPanel panel;

	FocusSelectAllHandler(ScatterPlotOfRegionsPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void focusGained(FocusEvent e) {
		// 一時的なフォーカス取得はスキップ
		if (!e.isTemporary()) {
			// The cast requires this handler to be added only to JTextField components.
			final JTextField c = (JTextField) e.getComponent();
			c.selectAll();
		}
	}
}

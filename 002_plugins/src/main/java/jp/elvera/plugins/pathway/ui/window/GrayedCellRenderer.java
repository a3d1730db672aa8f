/*
 * Renders table cells with the default look, but paints a row's text gray when that row's fifth
 * column holds a non-empty string and black otherwise.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.Color;
import java.awt.Component;
import java.util.Objects;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.StringUtils;

final class GrayedCellRenderer extends DefaultTableCellRenderer {
	
	final WizardStep owner;
	
	GrayedCellRenderer(final WizardStep owner) {
		super();
		
		this.owner = Objects.requireNonNull(owner);
		
	}
	
	@Override
	public Component getTableCellRendererComponent(final JTable table
			, final Object value
			, final boolean isSelected
			, final boolean hasFocus
			, final int row
			, final int column) {
		
		final Component comp =
				super.getTableCellRendererComponent(table
						, value
						, isSelected
						, hasFocus
						, row
						, column);
		
		// getValueAt takes a view column index, and the cast assumes that column holds Strings;
		// null counts as empty. The color set here overrides the selection foreground chosen by
		// super.
		if(!StringUtils.isEmpty((String)table.getValueAt(row, 4))) {
			
			comp.setForeground(Color.GRAY);
			
		} else {
			
			comp.setForeground(Color.BLACK);
			
		}
		
		return comp;
		
	}
	
}

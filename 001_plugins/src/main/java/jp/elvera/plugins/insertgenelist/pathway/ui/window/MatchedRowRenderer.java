package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom table renderer that highlights the row using a gray foreground color
 * if it has an error reason.
 */
final class MatchedRowRenderer extends
		DefaultTableCellRenderer {

	final ResultPage page;

	MatchedRowRenderer(ResultPage page) {
		this.page = page;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		Component comp = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		// Column 4 is the "Error Reason" column set by MatchingWorker; the cast fails if that
		// column ever holds a non-String value. Both colors are set because the renderer component
		// is reused across rows.
		if (!StringUtils.isEmpty((String) table.getValueAt(row, 4)))
			comp.setForeground(Color.GRAY);
		else
			comp.setForeground(Color.BLACK);

		return comp;
	}
}

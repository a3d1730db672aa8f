/*
 * Filters the panel's table rows by a regular expression matched against model columns 0 and 1;
 * blank text clears the filter.
 */
package jp.elvera.plugins.analysis;

import java.util.logging.Level;
import java.util.regex.PatternSyntaxException;

import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import jp.elvera.framework.ui.SearchListener;

import org.apache.commons.lang3.StringUtils;

class TableSearchListener implements SearchListener {

    final AbstractCorrelationDetailsPanel panel;

    TableSearchListener(AbstractCorrelationDetailsPanel panel) {
        this.panel = panel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void find(String searchText, boolean isCaseSensitive) {
        TableRowSorter sorter =
                (TableRowSorter) panel.table.getRowSorter();
        try {
            if (StringUtils.isBlank(searchText)) {
                sorter.setRowFilter(null);
                return;
            }
            if (!isCaseSensitive) {
                // Case-insensitive search prepends the (?i) flag; for example, abc becomes
                // (?i)abc.
                searchText = "(?i)" + searchText;
            }
            // regexFilter uses find, so the pattern may match anywhere within a cell of column 0
            // or 1.
            sorter.setRowFilter(RowFilter.regexFilter(searchText, 0, 1));
        } catch (PatternSyntaxException e) {
            // An invalid pattern, such as an unclosed bracket, removes any filter rather than
            // keeping the previous one, and is logged.
            sorter.setRowFilter(null);
            AbstractCorrelationDetailsPanel.logger.log(Level.WARNING, "find failed.", e);
        }
    }
}

/*
 * Runs a table search: clears the measurement selection, then selects the ID of every row in which
 * any cell from column 1 on fully matches the expression.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import jp.elvera.framework.ui.SearchListener;

/**
 * Listener for searches of measurement table.
 *
 */
final class SearchHandler implements SearchListener {
    final MeasurementTablePanel view;

    SearchHandler(final MeasurementTablePanel view) {
        this.view = view;
    }

    @Override
    public void find(final String expression, final boolean regex) {
        if (null == view.selectionModel) {
            return;
        }
        // The selection is cleared first, so an invalid regular expression throws
        // PatternSyntaxException with the selection already empty.
        view.selectionModel.clearSelection();
        // Plain-text searches are matched literally, only case-insensitive; the whole
        // cell must match, not a substring.
        final Pattern pat = (regex ? Pattern.compile(expression) : Pattern.compile(Pattern.quote(expression), Pattern.CASE_INSENSITIVE));
        final Set<String> matchedMeasurements = new HashSet<>();
        for (int i = 0, rows = view.table.getRowCount(); i < rows; ++i) {
            for (int j = 1, col = view.table.getColumnCount(); j < col; ++j) {
                // Null cells are matched as the text null; the first matching column ends that
                // row, and the set keeps each ID once.
                if (pat.matcher(Objects.toString(view.table.getValueAt(i, j))).matches()) {
                    matchedMeasurements.add((String) view.table.getValueAt(i, 1));
                    break;
                }
            }
        }
        view.selectionModel.select(matchedMeasurements);
    }
}

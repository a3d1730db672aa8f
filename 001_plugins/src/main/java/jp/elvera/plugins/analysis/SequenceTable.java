/*
 * Spreadsheet-style table for sequence rows that tells ExcelLikeTable to accept only String,
 * Number and FastaSequence cell values.
 */
package jp.elvera.plugins.analysis;

import jp.elvera.framework.ui.ExcelLikeTable;
import jp.elvera.framework.ui.UndoableTableModel;

class SequenceTable extends ExcelLikeTable {

    private static final long serialVersionUID = 1L;
    final GetSequence sequence;

    SequenceTable(GetSequence sequence, UndoableTableModel model) {
        super(model);
        this.sequence = sequence;
    }

    /**
     * null and every other type give false, because instanceof is false for null.
     */
    @Override
    protected boolean isTypeSupported(Object val) {
        return (
                (val instanceof String)
                        || (val instanceof Number)
                        || (val instanceof FastaSequence)
        );
    }

}

package jp.elvera.plugins.enrichment;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * {@link ColumnModelListener} is a listener for a column model.
 */
class ColumnModelListener implements TableColumnModelListener {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The panel.
     */
    final JPanel panel;

    /**
     * The owner of this class.
     */
    final AbstractEnrichmentPanel owner;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new listener.
     *
     * @param owner
     *            The owner of this class.
     * @param panel
     *            The panel.
     */
    ColumnModelListener(final AbstractEnrichmentPanel owner, final JPanel panel) {
        this.owner = owner;
        this.panel = panel;
    }

    // -------------------------------------------------------------------------
    // Override methods

    // --> implements TableColumnModelListener

    @Override
    public void columnAdded(final TableColumnModelEvent e) {
        // Do nothing.
    }

    @Override
    public void columnRemoved(final TableColumnModelEvent e) {
        // Do nothing.
    }

    @Override
    public void columnMoved(final TableColumnModelEvent e) {
        // Do nothing.
    }

    @Override
    public void columnMarginChanged(final ChangeEvent e) {
        // Fired as the user drags column borders, so the filter panels above the table are resized
        // to follow the columns.
        AbstractEnrichmentPanel.logger.finest("columnMarginChanged in");

        // Changes widths of filter panels.
        for (final Component c : this.panel.getComponents()) {
            if (c instanceof ThresholdFilterPanel) {
                ((ThresholdFilterPanel) c).updateWidth();
            }
            if (c instanceof KeywordFilterPanel) {
                ((KeywordFilterPanel) c).updateWidth();
            }
        }
        // Revalidation is needed so the panel's layout picks up the new filter widths.
        this.panel.revalidate();
    }

    @Override
    public void columnSelectionChanged(final ListSelectionEvent e) {
        // Preview and save are enabled if any selected column is 1 or 2; the loop returns at the
        // first match so a later column cannot disable them again.
        for (final int column : this.owner.table.getSelectedColumns()) {
            // With no selected columns the loop body never runs and the buttons keep their
            // previous state.
            if (column == 1 || column == 2) {
                this.owner.previewButton.setEnabled(true);
                this.owner.saveListButton.setEnabled(true);
                return;
            } else {
                this.owner.previewButton.setEnabled(false);
                this.owner.saveListButton.setEnabled(false);
            }
        }
    }
}

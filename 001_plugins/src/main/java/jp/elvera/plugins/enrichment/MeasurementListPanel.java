/*
 * Swing panel for enrichment against a folder of measurement lists or pathways. The user drops or
 * opens a folder node, whose place in the series tree sets pathwayMode, and the run starts an
 * EnrichmentWorker over that node. Results appear in a six-column table whose last column holds an
 * Open button for each row. That column carries the entry name, which getSelectedKeys uses to look
 * up the records of the list or pathway. loadSelectedList resets the folder label and disables
 * running, and reset forgets the chosen node.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreeNode;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.model.SeriesItemTreeNode;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class MeasurementListPanel extends AbstractEnrichmentPanel {

    static final Logger logger = Logger.getLogger(MeasurementListPanel.class.getName());
    private static final int ACTION_COLUMN_WIDTH = 56;
    private static final String[] MEASUREMENT_HEADERS = new String[]{
            "Measurement List", "# in Measurement List", "# Overlaps", "P-value", "Redundancy90", " "};

    private static final String[] PATHWAY_HEADERS = new String[]{
            "Pathway", "# in Pathway", "# Overlaps", "P-value", "Redundancy90", " "};

    /**
     * Picks the header labels by the current pathwayMode; only the first two labels differ between
     * the two sets.
     */
    final String[] getHeaders() {
        return pathwayMode ? PATHWAY_HEADERS : MEASUREMENT_HEADERS;
    }

    private static final String DROP_HINT = "Drop a folder of Measurement List or Pathway here.";
    /**
     * Folder node chosen by the user; null until one is chosen and again after reset, and running
     * is blocked while it is null.
     */
    SeriesItemTreeNode selectedNode;
    /**
     * True when the chosen node lies under the top-level Pathways folder. It decides the header
     * labels, how getSelectedKeys resolves entries and what OpenWorker opens.
     */
    boolean pathwayMode;

    private JLabel folderLabel;

    @Override
    JPanel createFilterPanel(final int labelWidth) {
        final JPanel filterPanel = new JPanel();
        filterPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.X_AXIS));
        final JLabel folderDescriptionLabel = new JLabel("Folder: ", SwingConstants.RIGHT);
        folderDescriptionLabel.setPreferredSize(new Dimension(labelWidth, folderDescriptionLabel.getPreferredSize().height));
        filterPanel.add(folderDescriptionLabel);
        folderLabel = new JLabel(DROP_HINT);
        folderLabel.setForeground(placeholderColor);
        // Keeps the label grey while it shows the drop hint and restores the default label colour
        // for any other text, so setText alone controls the colour.
        folderLabel.addPropertyChangeListener("text", actionevent -> {
            if (Objects.equals(actionevent.getNewValue(), DROP_HINT)) {
                folderLabel.setForeground(placeholderColor);
            } else {
                folderLabel.setForeground(new JLabel().getForeground());
            }
        });
        folderLabel.setBorder(BorderFactory.createEtchedBorder());
        folderLabel.setMaximumSize(new Dimension(32767, folderLabel.getPreferredSize().height));
        // FolderTransferHandler handles a folder dropped onto the label, with this panel as its
        // owner.
        folderLabel.setTransferHandler(new FolderTransferHandler(this));
        filterPanel.add(folderLabel);
        final JButton openButton = new JButton("Open...");
        // The popup offers to open either a measurement-list folder or a pathway folder.
        openButton.addActionListener(actionevent -> {
            final JPopupMenu openMenu = new JPopupMenu();
            openMenu.add(new JMenuItem(new OpenMeasurementListFolderAction(this)));
            openMenu.add(new JMenuItem(new OpenPathwayFolderAction(this)));
            openMenu.show(openButton, 5, openButton.getHeight() - 5);
        });
        filterPanel.add(openButton);
        filterPanel.add(Box.createHorizontalStrut(80));
        return filterPanel;
    }

    @Override
    JTable createTable() {
        final MeasurementTableModel tableModel = new MeasurementTableModel(this, new Object[][]{}, getHeaders());
        var table = new MeasurementTable(this, tableModel);
        // Column 5 is the action column holding the Open buttons; setting both its minimum and
        // maximum width keeps it at 56 pixels.
        final TableColumn actionColumn = table.getColumnModel().getColumn(5);
        actionColumn.setMaxWidth(ACTION_COLUMN_WIDTH);
        actionColumn.setMinWidth(ACTION_COLUMN_WIDTH);
        return table;
    }

    @Override
    ThresholdFilterPanel[] createColumnFilters() {
        final var table = getTable();
        // Default filters on the two counts and the p-value, plus Redundancy90 below 100.
        return new ThresholdFilterPanel[]{
                new ThresholdFilterPanel(this, table, 1, Comparison.LESS, 200),
                new ThresholdFilterPanel(this, table, 2, Comparison.MORE, 3),
                new ThresholdFilterPanel(this, table, 3, Comparison.LESS, 0.05f),
                new ThresholdFilterPanel(this, table, 4, Comparison.LESS, 100)
        };
    }

    @Override
    SwingWorker createWorker() {
        return new EnrichmentWorker(this, getMeasurementList2(), selectedNode, getTestType());
    }

    @Override
    Set getSelectedKeys() {
        final JTable table = getTable();
        final int[] selectedColumns = table.getSelectedColumns();
        final int[] selectedRows = table.getSelectedRows();
        final Set set = new HashSet();
        final Set idSet = getMeasurementList2().stream().map(IIdentified::getID).collect(Collectors.toSet());
        for (final int row : selectedRows) {
            if (row >= 0) {
                for (int column : selectedColumns) {
                    if (column == 1 || column == 2) {
                        final String category = (String) table.getValueAt(row, 5);
                        final Set records = pathwayMode ? getMeasurementList2().getSeries().getPathway(category).getElementMap().keySet()
                                : (Set) getMeasurementList2().getSeries().getMeasurementList(category).stream().map(IIdentified::getID).collect(Collectors.toSet());
                        if (column == 1) {
                            set.addAll(records);
                        } else {
                            final Collection retainAll = CollectionUtils.retainAll(idSet, records);
                            set.addAll(retainAll);
                        }
                    }
                }
            }
        }
        return set;
    }

    @Override
    protected void loadSelectedList() {
        super.loadSelectedList();
        runButton.setEnabled(false);
        folderLabel.setText(DROP_HINT);
        folderLabel.setIcon(null);
    }

    @Override
    public void reset() {
        super.reset();
        selectedNode = null;
    }

    @Override
    public boolean isRunAllowed() {
        return Objects.nonNull(selectedNode) && Objects.nonNull(getMeasurementList2());
    }

    /**
     * Removes the root from the node's path and joins the rest with '/'. For example, the path
     * root, Pathways, Signaling shows 'Pathways/Signaling' and sets pathwayMode. A null node
     * clears the icon and tooltip but leaves pathwayMode and the label text as they were.
     */
    private void selectMeasurementList(SeriesItemTreeNode node) {
        selectedNode = node;
        if (node != null) {
            folderLabel.setIcon(UIManager.getIcon("Tree.openIcon"));
            var path = (TreeNode[]) ArrayUtils.remove(node.getPath(), 0);
            folderLabel.setText(StringUtils.join(path, "/"));
            pathwayMode = Objects.equals(path[0].toString(), "Pathways");
        } else {
            folderLabel.setIcon(null);
            folderLabel.setToolTipText("");
        }
        runButton.setEnabled(isRunAllowed());
    }

}

/*
 * Enrichment panel whose comparison sets come from a folder node chosen by drop or through the
 * Open popup. showFolder stores the node, shows its path, and switches to pathway headers when the
 * first path element under the root is "Pathways". The run button is enabled once both a node and
 * a target list exist. createWorker passes the target, node, test type and gene filter to an
 * EnrichmentWorker. collectKeys turns selected cells into ID sets by resolving the name in the
 * row's column 5.
 */
package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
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

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.model.SeriesItemTreeNode;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Enrichment analysis of a target measurement list against a folder of
 * measurement lists or pathways.
 */
class FolderEnrichmentPanel extends AbstractEnrichmentPanel {

    static final Logger LOG = Logger.getLogger(FolderEnrichmentPanel.class.getName());

    /**
     * Fixed width of the last table column.
     */
    static final int COLUMN_WIDTH = 56;

    /**
     * Headers for measurement list enrichment
     */
    private static final String[] MEASUREMENT_LIST_HEADERS = {
        "Measurement List",
        "# in Measurement List",
        "# Overlaps",
        "P-value",
        "Redundancy90",
        " ",
    };

    /**
     * Headers for pathway enrichment
     */
    private static final String[] PATHWAY_HEADERS = {
        "Pathway",
        "# in Pathway",
        "# Overlaps",
        "P-value",
        "Redundancy90",
        " ",
    };

    private static final String DROP_HINT2 = "Drop a folder of Measurement List or Pathway here.";

    /**
     * Shows the drop hint in gray, or the folder path once one is chosen.
     */
    private JLabel folderLabel;

    /**
     * Folder node that createWorker analyses; null makes the panel not runnable.
     */
    SeriesItemTreeNode selectedNode;
    /**
     * Chooses the headers and decides whether names in collectKeys resolve to pathways or to
     * measurement lists.
     */
    boolean pathwayMode;

    /**
     * Column headers for the current folder type.
     *
     * @return headers
     */
    final String[] buildLayout() {
        return pathwayMode ? PATHWAY_HEADERS : MEASUREMENT_LIST_HEADERS;
    }

    @Override
    JPanel createIndexedPanel(int preferredWidthOfLabels) {
        var filePanel = new JPanel();
        filePanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
        var label1 = new JLabel("Folder: ", SwingConstants.RIGHT);
        label1.setPreferredSize(new Dimension(preferredWidthOfLabels, label1.getPreferredSize().height));
        filePanel.add(label1);
        folderLabel = new JLabel(DROP_HINT2);
        folderLabel.setForeground(GRAY_TEXT);
        // Recolors on every text change, including the one made by reset; a fresh JLabel supplies
        // the default foreground.
        folderLabel.addPropertyChangeListener("text", evt -> {
            if (Objects.equals(evt.getNewValue(), DROP_HINT2))
                folderLabel.setForeground(GRAY_TEXT);
            else
                folderLabel.setForeground(new JLabel().getForeground());
        });
        folderLabel.setBorder(BorderFactory.createEtchedBorder());
        // Minimum width 0, preferred width 350 and unbounded maximum width, all at one line's
        // height, so BoxLayout stretches the label only horizontally.
        folderLabel.setMinimumSize(new Dimension(0, folderLabel.getPreferredSize().height));
        folderLabel.setPreferredSize(new Dimension(350, folderLabel.getPreferredSize().height));
        folderLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, folderLabel.getPreferredSize().height));
        folderLabel.setTransferHandler(new FolderDropHandler(this));
        filePanel.add(folderLabel);
        var button = new JButton("Open...");
        // The popup offers a measurement-list folder or a pathway folder and opens at (5, height -
        // 5) over the button.
        button.addActionListener(e -> {
            var popupMenu = new JPopupMenu();
            popupMenu.add(new JMenuItem(new OpenMeasurementFolderAction(this)));
            popupMenu.add(new JMenuItem(new OpenPathwayFolderAction(this)));
            popupMenu.show(button, 5, button.getHeight() - 5);
        });
        filePanel.add(button);
        // Reserves the width that a Clear button would take.
        filePanel.add(Box.createHorizontalStrut(new JButton("Clear").getPreferredSize().width));
        return filePanel;
    }

    @Override
    JTable createTable() {
        var table = new EnrichmentTable(this, new EnrichmentTableModel(this, new Object[][]{}, buildLayout()));
        // Setting equal minimum and maximum widths fixes column 5 at COLUMN_WIDTH.
        var column = table.getColumnModel().getColumn(5);
        column.setMaxWidth(COLUMN_WIDTH);
        column.setMinWidth(COLUMN_WIDTH);
        return table;
    }

    @Override
    ColumnFilterBox[] createColumnFilters() {
        // Default filters by column: size under 200, more than 3 overlaps, P-value under 0.05 and
        // Redundancy90 under 100.
        return new ColumnFilterBox[] {
                new ColumnFilterBox(this, 1, Comparison.LESS, 200),
                new ColumnFilterBox(this, 2, Comparison.MORE, 3),
                new ColumnFilterBox(this, 3, Comparison.LESS, 0.05f),
                new ColumnFilterBox(this, 4, Comparison.LESS, 100)
            };
    }

    @Override
    SwingWorker createWorker() {
        return new EnrichmentWorker(this, getTargetList(), selectedNode, getTestType(), buildGeneFilter());
    }

    @Override
    Set collectKeys(int[] selectedRows, int[] selectedColumns) {
        var entire = getTable();
        var keys = new HashSet<>();
        // Target IDs are computed once, outside the loops.
        var targetIDs = getEffectiveTargetList().stream().map(IIdentified::getID).collect(Collectors.toSet());
        for (var row : selectedRows) {
            if (row < 0)
                continue;
            for (var column : selectedColumns) {
                if (column != COLUMN_CATEGORY && column != COLUMN_TARGET_COUNT)
                    continue;
                var name = (String) entire.getValueAt(row, 5);
                var set = pathwayMode
                        ? getEffectiveTargetList().getSeries().getPathway(name).getElementMap().keySet()
                        : getEffectiveTargetList().getSeries().getMeasurementList(name).stream().map(IIdentified::getID).collect(Collectors.toSet());

                if (column == COLUMN_CATEGORY)
                    keys.addAll(set);
                else
                    keys.addAll(CollectionUtils.retainAll(targetIDs, set));
            }
        }
        return applyGeneFilter(keys);
    }

    @Override
    protected void reset() {
        super.reset();
        runButton.setEnabled(false);
        folderLabel.setText(DROP_HINT2);
        folderLabel.setIcon(null);
    }

    @Override
    public void release() {
        // Dropping the node makes isRunnable false.
        super.release();
        selectedNode = null;
    }

    @Override
    public boolean isRunnable() {
        return Objects.nonNull(selectedNode) && Objects.nonNull(getTargetList());
    }

    @Override
    int getKeyColumn() {
        // Column 5 holds the name used as the row key by selection sync and by collectKeys.
        return 5;
    }

    @Override
    void copySettingsTo(AbstractEnrichmentPanel panel) {
        super.copySettingsTo(panel);
        ((FolderEnrichmentPanel) panel).selectedNode = selectedNode;
        ((FolderEnrichmentPanel) panel).pathwayMode = pathwayMode;
    }

    /**
     * Removes the root from the node's path and joins the rest with "/": a path root/Pathways/X
     * shows "Pathways/X" and turns on pathway mode. A non-null node must lie below the root,
     * because path[0] is read. A null node clears the icon but leaves the text and pathwayMode
     * unchanged.
     */
    void showFolder(SeriesItemTreeNode node) {
        this.selectedNode = node;
        if (Objects.nonNull(node)) {
            folderLabel.setIcon(UIManager.getIcon("Tree.openIcon"));
            var path = ArrayUtils.remove(node.getPath(), 0);
            folderLabel.setText(StringUtils.join(path, "/"));
            pathwayMode = Objects.equals(path[0].toString(), "Pathways");
        } else {
            folderLabel.setIcon(null);
            folderLabel.setToolTipText("");
        }
        runButton.setEnabled(isRunnable());
    }
}

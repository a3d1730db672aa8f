// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.MeasurementSelectionEvent;
import jp.elvera.framework.event.MeasurementSelectionListener;
import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.ui.dnd.DnDUtils;
import jp.elvera.plugins.common.PluginConfigWrapper;

/**
 * Does the host's part: loads a series folder, installs it into the platform singleton and (main)
 * shows the main frame with the series, region and genome-table trees and one toolbar button per
 * tool listed in stubs/tools.txt.
 */
public class Launcher {
    /** The images the tools read from the UIManager (suffixes of their keys); all blank. */
    private static final String[] ICON_KEYS = { "addColumnDisabledIcon", "addColumnIcon", "biologicalTableIcon",
            "checkSelectedDisabledIcon", "checkSelectedIcon", "clearDisabledIcon", "clearIcon", "clearSelectedDisabledIcon",
            "clearSelectedIcon", "copyDisabledIcon", "copyIcon", "createIntervalsIcon", "cutDisabledIcon", "cutIcon",
            "dataSetIcon", "deleteColumnDisabledIcon", "deleteColumnIcon", "editDisabledIcon", "editIcon", "exportDisabledIcon",
            "exportIcon", "importDisabledIcon", "importIcon", "lookupDisabledIcon", "lookupIcon", "measurementListIcon",
            "newDisabledIcon", "newIcon", "pasteDisabledIcon", "pasteIcon", "regionIcon", "repeatDisabledIcon", "repeatIcon",
            "saveDisabledIcon", "saveIcon", "saveImageIcon", "saveRegionIcon", "selectColumnTabTrackIcon",
            "selectColumnsClosedIcon", "selectColumnsOpenedIcon", "valuedMeasurementListIcon", "valuedRegionIcon" };

    private static SeriesLoader loaded;

    /** Loads the series folder and installs it into the platform singleton; works headless. */
    public static SimpleSeries install(File folder) {
        SeriesLoader loader = new SeriesLoader(folder);
        SimpleManagers.BiologicalTableManager tables = new SimpleManagers.BiologicalTableManager(loader.tables);
        if (!loader.tables.isEmpty()) tables.setSelectedElement(loader.tables.get(0));
        SubioPlatform.getInstance().install(new SimpleManagers.SeriesManager(loader.series),
                new SimpleManagers.RegionManager(loader.regionTree), tables);
        registerImages();
        loaded = loader;
        return loader.series;
    }

    /** Registers blank images under the UIManager keys the tools read, and the selection colour. */
    static void registerImages() {
        // The keys are prefixed with the platform singleton's product name, lower-cased.
        String prefix = SubioPlatform.class.getSimpleName().replace("Platform", "").toLowerCase() + ".";
        ImageIcon blank = blankIcon();
        for (String key : ICON_KEYS) UIManager.put(prefix + key, blank);
        UIManager.put("Measurement.selectionColor", new Color(255, 200, 0));
    }

    static ImageIcon blankIcon() { return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)); }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/example");
        SimpleSeries series = install(folder);
        SwingUtilities.invokeAndWait(() -> showMainFrame(series));
    }

    private static void showMainFrame(SimpleSeries series) {
        JFrame frame = new JFrame("Series: " + series.getName());
        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        SubioPlatform.getInstance().setMainFrame(frame);

        // series tree: selecting a dataset, list or pathway selects it in the series
        DefaultTreeModel seriesModel = new DefaultTreeModel(series.getRootNode(), true);
        JTree seriesTree = createTree(seriesModel);
        seriesTree.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            if (!(node instanceof SeriesItemTreeNode) || !seriesTree.isPathSelected(e.getPath())) return;
            SeriesItemTreeNode item = (SeriesItemTreeNode) node;
            switch (item.getKind()) {
            case DATASET: series.select(series.getDataset(item.getID())); break;
            case MEASUREMENT_LIST: case VALUED_MEASUREMENT_LIST: series.select(series.getMeasurementList(item.getID())); break;
            case PATHWAY: series.select(series.getPathway(item.getID())); break;
            default: break;
            }
        });
        series.addPropertyChangeListener("tree", e -> SwingUtilities.invokeLater(() -> reload(seriesTree, seriesModel)));

        // region tree: selecting a region makes it the selected region
        SimpleRegionTree regions = loaded.regionTree;
        DefaultTreeModel regionModel = new DefaultTreeModel(regions.getRoot(), true);
        JTree regionTree = createTree(regionModel);
        regionTree.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            if (node instanceof RegionItemTreeNode && regionTree.isPathSelected(e.getPath())) {
                SubioPlatform.getInstance().getRegionManager().setSelectedRegion(regions.getRegion(((RegionItemTreeNode) node).getID()));
            }
        });
        regions.addTreeListener(() -> SwingUtilities.invokeLater(() -> reload(regionTree, regionModel)));

        // genome tables: selecting one makes it the selected biological table
        DefaultMutableTreeNode tableRoot = new DefaultMutableTreeNode("Genome Tables");
        loaded.tables.forEach(t -> tableRoot.add(new DefaultMutableTreeNode(t, false)));
        JTree tableTree = createTree(new DefaultTreeModel(tableRoot));
        SimpleManagers.BiologicalTableManager tableManager = (SimpleManagers.BiologicalTableManager) SubioPlatform.getInstance().getBiologicalTableManager();
        tableTree.addTreeSelectionListener(e -> {
            Object value = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
            if (value instanceof IBiologicalTable && tableTree.isPathSelected(e.getPath())) tableManager.setSelectedElement((IBiologicalTable) value);
        });
        // install() selected the first table; the tree shows it
        if (tableRoot.getChildCount() > 0) tableTree.setSelectionRow(1);

        JPanel trees = new JPanel(new GridLayout(1, 3));
        trees.add(titled(seriesTree, "Series"));
        trees.add(titled(regionTree, "Regions"));
        trees.add(titled(tableTree, "Genome Tables"));

        // the tool buttons, five a row so that every one stays in sight
        JPanel toolBar = new JPanel(new GridLayout(0, 5));
        for (String name : toolNames()) {
            JButton button;
            try {
                IActionPlugin tool = createTool(Class.forName(name));
                button = new JButton(tool.getLabel());
                button.setToolTipText(tool.getDescription());
                button.addActionListener(e -> tool.execute(null));
            } catch (ReflectiveOperationException | RuntimeException | IOException e) {
                // a tool that cannot be constructed shows as a disabled button; the cause goes to stderr
                e.printStackTrace();
                button = new JButton(name.substring(name.lastIndexOf('.') + 1));
                button.setEnabled(false);
            }
            toolBar.add(button);
        }

        // platform: one row per measurement, one column per annotation column; redrawn when a tool
        // reports a platform change
        JTable platformTable = new JTable(platformModel(series));
        ((SimpleManagers.SeriesManager) SubioPlatform.getInstance().getSeriesManager()).platformView =
                () -> SwingUtilities.invokeLater(() -> platformTable.setModel(platformModel(series)));
        // the host's measurement selection shows as the selected rows of the platform table
        series.getMeasurementSelectionModel().addMeasurementSelectionListener(new MeasurementSelectionListener() {
            @Override
            public void selectionChanged(MeasurementSelectionEvent event) {
                SwingUtilities.invokeLater(() -> {
                    Set<String> selected = series.getMeasurementSelectionModel().getSelection();
                    platformTable.clearSelection();
                    for (int row = 0; row < platformTable.getRowCount(); row++) {
                        if (selected.contains(platformTable.getValueAt(row, 0))) platformTable.addRowSelectionInterval(row, row);
                    }
                });
            }

            @Override
            public void activeChanged(MeasurementSelectionEvent event) {
            }
        });

        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, trees, titled(platformTable, "Platform"));
        split.setDividerLocation(400);
        frame.getContentPane().add(split, BorderLayout.CENTER);
        frame.setSize(900, 760);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }

    /** ID and every annotation column of the platform, for the measurements of "All Measurements". */
    static DefaultTableModel platformModel(SimpleSeries series) {
        IPlatform platform = series.getPlatform();
        SelectableColumnModel[] columns = platform.getColumns();
        DefaultTableModel model = new DefaultTableModel(0, 0);
        model.addColumn("ID");
        String[] ids = new String[columns.length];
        for (int c = 0; c < columns.length; c++) {
            ids[c] = columns[c].getID();
            model.addColumn(columns[c].getName());
        }
        ColumnDataMap data = platform.getPlatformColumnDataMap(ids);
        for (IMeasurement m : series.getMeasurementList(SimpleSeries.ALL_MEASUREMENTS)) {
            Object[] row = new Object[columns.length + 1];
            row[0] = m.getID();
            for (int c = 0; c < columns.length; c++) row[c + 1] = ((ColumnData) data.get(ids[c])).get(m.getID());
            model.addRow(row);
        }
        return model;
    }

    /** The entry classes listed in stubs/tools.txt, one a line. */
    static List<String> toolNames() {
        try {
            return Files.readAllLines(Paths.get("stubs", "tools.txt"), StandardCharsets.UTF_8).stream()
                    .map(String::trim).filter(l -> !l.isEmpty()).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Constructs a tool as its constructor asks: (ImageIcon, PluginConfigWrapper) with a settings
     * file ~/.elvera-plugins/<SimpleClassName>.properties, or (ImageIcon); the icon is blank.
     */
    static IActionPlugin createTool(Class<?> c) throws ReflectiveOperationException, IOException {
        try {
            Constructor<?> ctor = c.getConstructor(ImageIcon.class, PluginConfigWrapper.class);
            Path dir = Paths.get(System.getProperty("user.home"), ".elvera-plugins");
            Files.createDirectories(dir);
            return (IActionPlugin) ctor.newInstance(blankIcon(), new PluginConfigWrapper(dir.resolve(c.getSimpleName() + ".properties")));
        } catch (NoSuchMethodException e) {
            return (IActionPlugin) c.getConstructor(ImageIcon.class).newInstance(blankIcon());
        }
    }

    private static JTree createTree(DefaultTreeModel model) {
        JTree tree = new JTree(model);
        tree.setRootVisible(true);
        for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
        tree.setDragEnabled(true);
        tree.setTransferHandler(new TreePathTransferHandler());
        return tree;
    }

    /** Reloads the model after the tree changed, keeping every row expanded. */
    private static void reload(JTree tree, DefaultTreeModel model) {
        model.reload();
        for (int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
    }

    private static JComponent titled(JComponent c, String title) {
        JScrollPane pane = new JScrollPane(c);
        pane.setBorder(BorderFactory.createTitledBorder(title));
        return pane;
    }

    /** Drags carry the selected TreePath[] under DnDUtils.TREE_PATH_ARRAY_FLAVOR. */
    static class TreePathTransferHandler extends TransferHandler {
        @Override
        public int getSourceActions(JComponent c) { return COPY; }

        @Override
        protected Transferable createTransferable(JComponent c) {
            TreePath[] paths = ((JTree) c).getSelectionPaths();
            if (paths == null) return null;
            return new Transferable() {
                public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DnDUtils.TREE_PATH_ARRAY_FLAVOR }; }
                public boolean isDataFlavorSupported(DataFlavor f) { return DnDUtils.TREE_PATH_ARRAY_FLAVOR.equals(f); }
                public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
                    return paths;
                }
            };
        }
    }
}

// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.util.List;

import jp.elvera.framework.model.BiologicalEntrySelectionModel;
import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IBiologicalTableManager;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionManager;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;

/** The three managers the platform singleton hands out. */
public final class SimpleManagers {
    private SimpleManagers() { }

    /** Holds the loaded series; the selected dataset and list are the series' own. */
    public static class SeriesManager implements ISeriesManager {
        private final SimpleSeries series;

        public SeriesManager(SimpleSeries series) { this.series = series; }

        public ISeries getSelectedElement() { return series; }
        public IDataset getSelectedDataset() { return series.getSelectedDataset(); }
        public IMeasurementList getSelectedMeasurementList() { return series.getSelectedMeasurementList(); }
        /** Set by the launcher's main frame: shows the platform's columns again. */
        Runnable platformView = () -> { };

        /** The platform's columns are read afresh by every caller; only the platform view is redrawn. */
        public void platformChanged(String platformID) { platformView.run(); }
    }

    public static class RegionManager implements IRegionManager {
        private final SimpleRegionTree tree;
        private final BiologicalEntrySelectionModel selectionModel = new BiologicalEntrySelectionModel();
        private IRegion selectedRegion;

        public RegionManager(SimpleRegionTree tree) { this.tree = tree; }

        public IRegionTree getRegionTree() { return tree; }
        public IRegion getSelectedRegion() { return selectedRegion; }
        public void setSelectedRegion(IRegion region) { this.selectedRegion = region; }
        public BiologicalEntrySelectionModel getSelectionModel() { return selectionModel; }
    }

    public static class BiologicalTableManager implements IBiologicalTableManager {
        private final List<SimpleBiologicalTable> tables;
        private IBiologicalTable selected;

        public BiologicalTableManager(List<SimpleBiologicalTable> tables) { this.tables = tables; }

        public List<SimpleBiologicalTable> getTables() { return tables; }
        public IBiologicalTable getSelectedElement() { return selected; }
        public void setSelectedElement(IBiologicalTable table) { this.selected = table; }
    }
}

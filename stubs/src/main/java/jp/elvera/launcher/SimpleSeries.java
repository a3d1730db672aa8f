// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IModel;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.IPlatform;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * A series: platform, samples, datasets, signals, setup parameters, measurement lists (including
 * "All Measurements") and pathways, with the series tree (root: datasets, the list folder, the
 * pathway folder). Adding a list or pathway fires "tree"; select(..) fires "selectedDataset",
 * "selectedMeasurementList" or "selectedPathway".
 */
public class SimpleSeries implements ISeries {
    public static final String ALL_MEASUREMENTS = "All Measurements";

    private final String name;
    private final IPlatform platform;
    private final ISample[] samples;
    private final ISetupParameter[] setupParameters;
    private final ISampleSignalMap signalMap;
    private final Map<String, IDataset> datasets = new LinkedHashMap<>();
    private final Map<String, IMeasurementList> lists = new LinkedHashMap<>();
    private final Map<String, IPathway> pathways = new LinkedHashMap<>();
    private final SeriesItemTreeNode root;
    private final SeriesItemTreeNode listRoot = new SeriesItemTreeNode(SeriesItemTreeNode.Kind.FOLDER, "measurementLists", "Measurement Lists");
    private final SeriesItemTreeNode pathwayRoot = new SeriesItemTreeNode(SeriesItemTreeNode.Kind.FOLDER, "pathways", "Pathways");
    private final MeasurementSelectionModel selectionModel;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private IDataset selectedDataset;
    private IMeasurementList selectedMeasurementList;
    private IPathway selectedPathway;
    private int lastID;

    public SimpleSeries(String name, IPlatform platform, ISample[] samples, ISetupParameter[] setupParameters,
            ISampleSignalMap signalMap, DefaultMeasurementList allMeasurements, Set<String> measurementIDs) {
        this.name = name;
        this.platform = platform;
        this.samples = samples;
        this.setupParameters = setupParameters;
        this.signalMap = signalMap;
        this.selectionModel = new MeasurementSelectionModel(measurementIDs);
        this.root = new SeriesItemTreeNode(SeriesItemTreeNode.Kind.FOLDER, "series", name);
        root.add(listRoot);
        root.add(pathwayRoot);
        add(allMeasurements, listRoot);
    }

    public String getID() { return name; }
    public String getName() { return name; }

    /** The root of the series tree. */
    public SeriesItemTreeNode getRootNode() { return root; }

    /** Adds a dataset node before the list folder. */
    public void addDataset(SimpleSamples.Dataset dataset) {
        dataset.setSeries(this);
        datasets.put(dataset.getID(), dataset);
        root.insert(new SeriesItemTreeNode(SeriesItemTreeNode.Kind.DATASET, dataset.getID(), dataset.getName()), datasets.size() - 1);
    }

    /** Adds a folder under parent and returns its node. */
    public SeriesItemTreeNode addFolder(String folderName, SeriesItemTreeNode parent) {
        SeriesItemTreeNode node = new SeriesItemTreeNode(SeriesItemTreeNode.Kind.FOLDER, "folder" + (++lastID), folderName);
        parent.add(node);
        return node;
    }

    /** Stores the list (an ID is given when it has none) and adds its node under parent. */
    public void add(IMeasurementList list, SeriesItemTreeNode parent) {
        if (list instanceof DefaultMeasurementList) {
            DefaultMeasurementList l = (DefaultMeasurementList) list;
            if (l.getID() == null) l.setID("list" + (++lastID));
            l.setSeries(this);
        }
        lists.put(list.getID(), list);
        SeriesItemTreeNode.Kind kind = list.hasValue() ? SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST : SeriesItemTreeNode.Kind.MEASUREMENT_LIST;
        parent.add(new SeriesItemTreeNode(kind, list.getID(), list.getName()));
        support.firePropertyChange("tree", null, list);
    }

    /** Stores a copy of the pathway (an ID is given when it has none) and adds its node under parent. */
    public void add(IPathway pathway, SeriesItemTreeNode parent) {
        if (pathway instanceof DefaultPathway) {
            DefaultPathway p = new DefaultPathway(pathway);
            if (p.getID() == null) p.setID("pathway" + (++lastID));
            p.setSeries(this);
            pathway = p;
        }
        pathways.put(pathway.getID(), pathway);
        parent.add(new SeriesItemTreeNode(SeriesItemTreeNode.Kind.PATHWAY, pathway.getID(), pathway.getName()));
        support.firePropertyChange("tree", null, pathway);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
        support.addPropertyChangeListener(propertyName, listener);
    }

    public IDataset getDataset(String id) { return datasets.get(id); }
    public IMeasurementList getMeasurementList(String id) { return lists.get(id); }
    public SeriesItemTreeNode getMeasurementListTreeNode() { return listRoot; }
    public MeasurementSelectionModel getMeasurementSelectionModel() { return selectionModel; }
    public IPathway getPathway(String id) { return pathways.get(id); }
    public SeriesItemTreeNode getPathwayTreeNode() { return pathwayRoot; }
    public IPlatform getPlatform() { return platform; }
    public ISampleSignalMap getSampleSignalMap() { return signalMap; }
    public ISample[] getSamples() { return samples.clone(); }
    public IDataset getSelectedDataset() { return selectedDataset; }
    public IMeasurementList getSelectedMeasurementList() { return selectedMeasurementList; }
    public IPathway getSelectedPathway() { return selectedPathway; }
    public ISetupParameter[] getSetupParameters() { return setupParameters.clone(); }
    public boolean isLocked() { return false; }

    /** Makes a dataset, list or pathway the selected one of its kind. */
    public void select(IModel item) {
        if (item instanceof IDataset) {
            IDataset old = selectedDataset;
            selectedDataset = (IDataset) item;
            support.firePropertyChange("selectedDataset", old, item);
        } else if (item instanceof IMeasurementList) {
            IMeasurementList old = selectedMeasurementList;
            selectedMeasurementList = (IMeasurementList) item;
            support.firePropertyChange("selectedMeasurementList", old, item);
        } else if (item instanceof IPathway) {
            IPathway old = selectedPathway;
            selectedPathway = (IPathway) item;
            support.firePropertyChange("selectedPathway", old, item);
        }
    }

    @Override
    public String toString() { return name; }
}

/*
 * Holds the inputs of the miRNA target search and calls firePropertyChange whenever one of them is
 * set. The representation, signal type and correlation method are read from the plugin
 * configuration at construction, and each setter writes them back. The miRNA–gene pairs are
 * serialized to a file beside the configuration file, and their count is kept in the configuration
 * so isReady can check it without reading the file. getMeasurementList, getDataset and
 * getSampleGroupRegionPairs re-check their values against the selected series and region tree on
 * each call, and drop entries that no longer exist there.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.CorrelationsMethod;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.ISeriesManager;
import jp.elvera.framework.model.SignalType;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

public class FindMiRNATargetsParameter extends PropertyChangeObservable {

    private static final Logger LOGGER = Logger.getLogger(FindMiRNATargetsParameter.class.getName());
    private static final String MIRNA_GENE_PAIRS_COUNT_KEY = "findMiRNATargets.miRNAGenePairsCount";
    private static final String MEASUREMENT_LIST_KEY = "findMiRNATargets.measurementList";
    private static final String DATASET_KEY = "findMiRNATargets.dataset";
    private static final String SAMPLE_GROUP_REGION_PAIRS_KEY = "findMiRNATargets.sampleGroupRegionPairs";
    private static final String PLATFORM_REPRESENTS_KEY = "findMiRNATargets.platformRepresents";
    private static final String SIGNAL_TYPE_KEY = "findMiRNATargets.signalType";
    private static final String CORRELATIONS_METHOD_KEY = "findMiRNATargets.correlationsMethod";
    private static final String SELECTED_SAMPLE_GROUPS_KEY = "findMiRNATargets.selectedSampleGroups";
    private static final String SELECTED_REGIONS_KEY = "findMiRNATargets.selectedRegions";
    private static final String MIRNA_GENE_PAIRS_KEY = "findMiRNATargets.miRNAGenePairs";

    private IMeasurementList measurementList;
    private IDataset dataset;
    /**
     * Maps each sample group to its region. A null region marks a group that isReady and
     * getHavingRegionSampleGroups skip.
     */
    private Map sampleGroupRegionPairs;
    private PlatformRepresents platformRepresents;
    private SignalType signalType;
    private CorrelationsMethod correlationsMethod;
    /**
     * Mirrors the count stored in the configuration. It can be non-zero while miRNAGenePairs is
     * still null.
     */
    private long miRNAGenePairsCount;
    /**
     * Loaded lazily by getMiRNAGenePairs; null until that call or setMiRNAGenePairs.
     */
    private MiRNAGenePair[] miRNAGenePairs;

    /**
     * loadConfig runs first, and the fallbacks cover any lookup that left a field null. The
     * default LinkedHashMap keeps insertion order, which fixes the slot order of the score arrays
     * built from getHavingRegionSampleGroups.
     */
    public FindMiRNATargetsParameter()
    {
        loadConfig();

        sampleGroupRegionPairs = new LinkedHashMap();
        if(platformRepresents == null)
        {
            platformRepresents = PlatformRepresents.GENE;
        }
        if(signalType == null)
        {
            signalType = SignalType.PROCESSED_SIGNAL;
        }
        if(correlationsMethod == null)
        {
            correlationsMethod = CorrelationsMethod.PEARSON;
        }
    }

    /**
     * Besides reading the values, sets a comment and a blank line before each key so the saved
     * configuration is annotated. The count defaults to 0, which keeps isReady false until pairs
     * have been stored.
     */
    private void loadConfig()
    {
        PropertiesConfigurationLayout layout = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig().getLayout();

        miRNAGenePairsCount = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig().getLong(MIRNA_GENE_PAIRS_COUNT_KEY, 0L);
        layout.setComment(MIRNA_GENE_PAIRS_COUNT_KEY, "miRNA-Gene Pairs Count");
        layout.setBlancLinesBefore(MIRNA_GENE_PAIRS_COUNT_KEY, 1);

        platformRepresents = PlatformRepresents.get(FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(
                PLATFORM_REPRESENTS_KEY, PlatformRepresents.GENE.toString()));
        layout.setComment(PLATFORM_REPRESENTS_KEY, "Platform Represents");
        layout.setBlancLinesBefore(PLATFORM_REPRESENTS_KEY, 1);

        signalType = SignalType.get(FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(
                SIGNAL_TYPE_KEY, SignalType.PROCESSED_SIGNAL.toString()));
        layout.setComment(SIGNAL_TYPE_KEY, "Signal Type");
        layout.setBlancLinesBefore(SIGNAL_TYPE_KEY, 1);

        correlationsMethod = CorrelationsMethod.get(FindMiRNATargetsConfigUtilities.getConfigWrapper().
                getString(CORRELATIONS_METHOD_KEY, CorrelationsMethod.PEARSON.toString()));
        layout.setComment(CORRELATIONS_METHOD_KEY, "Correlation Method");
        layout.setBlancLinesBefore(CORRELATIONS_METHOD_KEY, 1);
    }

    /**
     * The stored list is kept only while the selected series still has a list with the same ID. If
     * there is no series manager, no selected series, or no such list, the field is cleared, so
     * the call has a side effect.
     */
    public IMeasurementList getMeasurementList()
    {
        if(measurementList == null)
        {
            return measurementList;
        }

        ISeriesManager manager = SubioPlatform.getInstance().getSeriesManager();
        if(manager != null)
        {
            ISeries series = (ISeries)manager.getSelectedElement();
            if(series != null)
            {
                if(series.getMeasurementList(measurementList.getID()) != null)
                {
                    return measurementList;
                }
            }
        }
        measurementList = null;

        return measurementList;
    }

    public void setMeasurementList(IMeasurementList measurementList)
    {
        IMeasurementList oldMeasurementList = this.measurementList;
        this.measurementList = measurementList;
        firePropertyChange(MEASUREMENT_LIST_KEY, oldMeasurementList, measurementList);
    }

    /**
     * Same check as getMeasurementList, applied to datasets of the selected series.
     */
    public IDataset getDataset()
    {
        if(dataset == null)
        {
            return dataset;
        }

        ISeriesManager manager = SubioPlatform.getInstance().getSeriesManager();
        if(manager != null)
        {
            ISeries series = (ISeries)manager.getSelectedElement();
            if(series != null)
            {
                if(series.getDataset(dataset.getID()) != null)
                {
                    return dataset;
                }
            }
        }
        dataset = null;

        return dataset;
    }

    public void setDataset(IDataset dataset)
    {
        IDataset oldDataset = this.dataset;
        this.dataset = dataset;
        firePropertyChange(DATASET_KEY, oldDataset, dataset);
    }

    public PlatformRepresents getPlatformRepresents()
    {
        return platformRepresents;
    }

    public void setPlatformRepresents(PlatformRepresents platformRepresents)
    {
        PlatformRepresents oldPlatformRepresents = this.platformRepresents;
        this.platformRepresents = platformRepresents;
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(PLATFORM_REPRESENTS_KEY, platformRepresents.toString());

        firePropertyChange(PLATFORM_REPRESENTS_KEY, oldPlatformRepresents, platformRepresents);
    }

    /**
     * Reads the dataset field directly rather than through getDataset, so it does not re-check the
     * dataset. With no dataset or no region tree the whole map is emptied. Otherwise, regions
     * missing from the tree are set to null while their groups stay as keys. The live map is
     * returned.
     */
    public Map getSampleGroupRegionPairs()
    {
        IRegionTree regionTree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
        if(dataset == null || regionTree == null)
        {
            sampleGroupRegionPairs.clear();
        }
        else
        {
            for(Iterator<Map.Entry> iterator = sampleGroupRegionPairs.entrySet().iterator(); iterator.hasNext();)
            {
                Map.Entry entry = iterator.next();
                IRegion value = (IRegion)entry.getValue();
                if(value != null)
                {
                    if(regionTree.getRegion(value.getID()) != null)
                    {
                        continue;
                    }
                    sampleGroupRegionPairs.put((ISampleGroup)entry.getKey(), null);
                }
            }
        }
        return sampleGroupRegionPairs;
    }

    public void setSampleGroupRegionPairs(Map sampleGroupRegionPairs)
    {
        Map oldSampleGroupRegionPairs = this.sampleGroupRegionPairs;
        this.sampleGroupRegionPairs = sampleGroupRegionPairs;
        firePropertyChange(SAMPLE_GROUP_REGION_PAIRS_KEY, oldSampleGroupRegionPairs, sampleGroupRegionPairs);
    }

    public SignalType getSignalType()
    {
        return signalType;
    }

    public void setSignalType(SignalType signalType)
    {
        SignalType oldSignalType = this.signalType;
        this.signalType = signalType;
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(SIGNAL_TYPE_KEY, signalType.toString());
        firePropertyChange(SIGNAL_TYPE_KEY, oldSignalType, signalType);
    }

    public CorrelationsMethod getCorrelationsMethod()
    {
        return correlationsMethod;
    }

    public void setCorrelationsMethod(CorrelationsMethod correlationsMethod)
    {
        CorrelationsMethod oldCorrelationsMethod = this.correlationsMethod;
        this.correlationsMethod = correlationsMethod;
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(CORRELATIONS_METHOD_KEY, correlationsMethod.toString());
        firePropertyChange(CORRELATIONS_METHOD_KEY, oldCorrelationsMethod, correlationsMethod);
    }

    /**
     * The getters run first and may null out stale values as a side effect. The pair check uses
     * only the stored count and never loads the file. It then needs at least two entries with both
     * a group and a region; for example, {A→r1, B→null, C→r2} reaches two at C and returns true.
     */
    public boolean isReady()
    {
        if(getMeasurementList() == null)
        {
            return false;
        }
        if(getDataset() == null)
        {
            return false;
        }
        if(getSampleGroupRegionPairs() == null)
        {
            return false;
        }
        if(platformRepresents == null)
        {
            return false;
        }
        if(signalType == null)
        {
            return false;
        }
        if(correlationsMethod == null)
        {
            return false;
        }
        if(sampleGroupRegionPairs.size() <= 0)
        {
            return false;
        }
        if(miRNAGenePairsCount <= 0)
        {
            return false;
        }
        int count = 0;
        for(Iterator<Map.Entry> iterator = sampleGroupRegionPairs.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = iterator.next();
            if(entry.getKey() == null || entry.getValue() == null)
            {
                continue;
            }
            count++;
            if(count >= 2)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the map's iteration order. This order defines which array slot belongs to which group
     * in every score array.
     */
    public ISampleGroup[] getHavingRegionSampleGroups()
    {
        List sampleGroupList = new ArrayList();
        for(Iterator<Map.Entry> iterator = getSampleGroupRegionPairs().entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = iterator.next();
            if(entry.getValue() != null)
            {
                sampleGroupList.add((ISampleGroup)entry.getKey());
            }
        }
        return (ISampleGroup[])sampleGroupList.toArray(new ISampleGroup[0]);
    }

    /**
     * The first call loads the file and also writes the loaded count to the configuration, firing
     * an event. A missing file yields an empty, non-null array, so the file is not read again.
     */
    public MiRNAGenePair[] getMiRNAGenePairs()
    {
        if(miRNAGenePairs == null)
        {
            miRNAGenePairs = readMiRNAGenePairs();
            storeMiRNAGenePairsCount(miRNAGenePairs.length);
        }

        return miRNAGenePairs;
    }

    /**
     * The InvalidClassException catch must come before IOException, which it extends, or it would
     * never run. On that mismatch the pairs are rebuilt from TargetsDatabaseSetting and rewritten
     * through setMiRNAGenePairs. Other I/O errors become a RuntimeException, and
     * ClassNotFoundException yields an empty array.
     */
    private MiRNAGenePair[] readMiRNAGenePairs()
    {
        File pairsFile = getPairsFile();
        if(!pairsFile.exists())
        {
            return new MiRNAGenePair[0];
        }
        try
        {
            try(ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(pairsFile))))
            {
                return (MiRNAGenePair[])ois.readObject();
            }
        }
        catch(InvalidClassException exception)
        {
            LOGGER.log(Level.WARNING, "serialVersionUID is mismatch.", exception);
            MiRNAGenePair[] pairs = (new TargetsDatabaseSetting()).getMiRNAGenePairs();
            setMiRNAGenePairs(pairs);
            return pairs;
        }
        catch(IOException exception)
        {
            LOGGER.log(Level.SEVERE, "deserialize error.", exception);
            throw new RuntimeException(exception);
        }
        catch(ClassNotFoundException exception)
        {
            LOGGER.log(Level.WARNING, "", exception);
        }

        return new MiRNAGenePair[0];
    }

    /**
     * The file is written before the count is stored, so a serialization failure throws before the
     * count changes.
     */
    public void setMiRNAGenePairs(MiRNAGenePair[] miRNAGenePairs)
    {
        MiRNAGenePair[] oldMiRNAGenePairs = this.miRNAGenePairs;
        this.miRNAGenePairs = miRNAGenePairs;
        // A null or empty array deletes the file rather than writing it, and stores a count of
        // zero.
        saveMiRNAGenePairs();
        storeMiRNAGenePairsCount(this.miRNAGenePairs == null ? 0 : this.miRNAGenePairs.length);

        firePropertyChange(MIRNA_GENE_PAIRS_KEY, oldMiRNAGenePairs, miRNAGenePairs);
    }

    /**
     * Creates the parent directory first so that FileOutputStream can open the file. The results
     * of mkdirs and delete are not checked, and write errors are rethrown as RuntimeException.
     */
    private void saveMiRNAGenePairs()
    {
        File pairsFile = getPairsFile();
        File dir = pairsFile.getParentFile();
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        if(miRNAGenePairs == null || miRNAGenePairs.length == 0)
        {
            pairsFile.delete();
            return;
        }
        try
        {
            try(ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(pairsFile))))
            {
                oos.writeObject(miRNAGenePairs);
                oos.flush();
            }
        }
        catch(IOException exception)
        {
            LOGGER.log(Level.SEVERE, "serialize error.", exception);
            throw new RuntimeException(exception);
        }
    }

    /**
     * Updates the field and the configuration key together, so isReady and the next construction
     * see the same count.
     */
    private void storeMiRNAGenePairsCount(long miRNAGenePairsCount)
    {
        long oldMiRNAGenePairsCount = this.miRNAGenePairsCount;
        this.miRNAGenePairsCount = miRNAGenePairsCount;
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(MIRNA_GENE_PAIRS_COUNT_KEY, miRNAGenePairsCount);

        firePropertyChange(MIRNA_GENE_PAIRS_COUNT_KEY, oldMiRNAGenePairsCount, this.miRNAGenePairs);
    }

    public long getMiRNAGenePairsCount()
    {
        return miRNAGenePairsCount;
    }

    /**
     * Uses the field directly, without the series check in getMeasurementList. Returns null when
     * no list is set.
     */
    public MeasurementSelectionModel getMeasurementSelectionModel()
    {
        MeasurementSelectionModel selectionModel = null;
        if(measurementList != null)
        {
            selectionModel = measurementList.getSeries().getMeasurementSelectionModel();
        }
        return selectionModel;
    }

    /**
     * The pairs file is named findmiRNATargets.pairs and sits in the same directory as the
     * configuration file.
     */
    private File getPairsFile()
    {
        return Paths.get(FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfigFile().getParent(), "findmiRNATargets.pairs").toFile();
    }
}

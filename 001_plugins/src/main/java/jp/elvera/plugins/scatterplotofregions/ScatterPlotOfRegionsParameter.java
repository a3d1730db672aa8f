/*
 * Holds the settings for the scatter plot of regions: two region lists, signal type, relative
 * position, strand treatment, distance, fringe and search mode. The constructor loads each value
 * from the plugin config, falling back to defaults. Each setter stores the value, writes it back
 * to the config under its key and fires a property change named by that same key; the window
 * listens to these events to re-check its Run button. getPositionImage builds a resource path for
 * a preview icon from the relative position, the fringe's sign and the search mode.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.util.logging.Logger;

import javax.swing.ImageIcon;

import jp.elvera.framework.PropertyChangeObservable;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.SignalType;
import jp.elvera.plugins.analysis.StrandTreat;
import jp.elvera.plugins.common.PluginConfigWrapper;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.StringUtils;

public class ScatterPlotOfRegionsParameter extends PropertyChangeObservable
{
    private static final Logger LOGGER = Logger.getLogger(ScatterPlotOfRegionsParameter.class.getName());

    /**
     * Each key serves twice: as the config property name and as the property-change name fired by
     * the matching setter.
     */
    private static final String REGION1_KEY = "scatterPlotOfRegions.region1";
    private static final String REGION2_KEY = "scatterPlotOfRegions.region2";
    private static final String RELATIVE_POSITION_KEY = "scatterPlotOfRegions.relativePosition";
    private static final String SIGNAL_TYPE_KEY = "scatterPlotOfRegions.signalType";
    private static final String STRAND_TREAT_KEY = "scatterPlotOfRegions.strandTreat";
    private static final String DISTANCE_KEY = "scatterPlotOfRegions.distance";
    private static final String FRINGE_KEY = "scatterPlotOfRegions.fringe";
    private static final String SEARCH_MODE_KEY = "scatterPlotOfRegions.searchMode";

    private IRegion region1;
    private IRegion region2;
    private SignalType signalType;
    private RelativePosition relativePosition;
    private StrandTreat strandTreat;
    /**
     * Loaded with a default of 1000 when the config has no entry.
     */
    private int distance;
    /**
     * Defaults to 0; its sign (negative, zero, positive) picks the fringe part of the image name
     * in loadPositionImage.
     */
    private int fringe;
    private SearchModeKind searchMode;
    /**
     * Both the source of saved values at construction and the sink that every setter writes to.
     */
    private PluginConfigWrapper pluginConfig;

    public ScatterPlotOfRegionsParameter(PluginConfigWrapper pluginConfig)
    {
        this.pluginConfig = pluginConfig;

        // Loading runs first, so the null checks below replace values the config could not map to
        // a constant.
        loadSettings();
        if (this.signalType == null)
        {
            this.signalType = SignalType.PROCESSED_SIGNAL;
        }
        if (this.strandTreat == null)
        {
            this.strandTreat = StrandTreat.IGNORE;
        }
        if (this.searchMode == null)
        {
            this.searchMode = SearchModeKind.WHOLE;
        }
    }

    private void loadSettings()
    {
        // Regions are resolved by ID against the platform's region tree; with no tree loaded, both
        // regions stay null and the window reports them as unset.
        IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
        if (tree != null)
        {
            String region1Id = this.pluginConfig.getString(REGION1_KEY);
            // An empty stored ID is how setRegion1(null) saves its value, so it is skipped rather
            // than looked up.
            if (StringUtils.isEmpty(region1Id) == false)
            {
                this.region1 = tree.getRegion(region1Id);
            }
            String region2Id = this.pluginConfig.getString(REGION2_KEY);
            if (StringUtils.isEmpty(region2Id) == false)
            {
                this.region2 = tree.getRegion(region2Id);
            }
        }
        // Each enum is stored in string form and read back through that enum's own lookup; the
        // second argument is the value used when the key is absent.
        this.signalType = SignalType.get(this.pluginConfig.getString(SIGNAL_TYPE_KEY, SignalType.PROCESSED_SIGNAL.toString()));
        // RelativePosition is saved through toString, which returns the label, and read back by
        // fromLabel, which compares case-insensitively.
        this.relativePosition = RelativePosition.fromLabel(this.pluginConfig.getString(RELATIVE_POSITION_KEY, RelativePosition.OVERLAPPING.toString()));
        this.strandTreat = StrandTreat.get(this.pluginConfig.getString(STRAND_TREAT_KEY, StrandTreat.IGNORE.toString()));
        // Integers are read directly from the underlying config, matching the int that setDistance
        // and setFringe write through setProperty.
        this.distance = this.pluginConfig.getConfig().getInt(DISTANCE_KEY, 1000);
        this.fringe = this.pluginConfig.getConfig().getInt(FRINGE_KEY, 0);
        this.searchMode = SearchModeKind.get(this.pluginConfig.getString(SEARCH_MODE_KEY, SearchModeKind.WHOLE.getValue()));
    }

    /**
     * The region1 getter.
     * @return region1
     */
    public IRegion getRegion1()
    {
        return region1;
    }

    /**
     * The region1 setter.
     * @param region1
     */
    public void setRegion1(IRegion region1)
    {
        // The old value is captured before assignment so the change event carries both; a null
        // region is saved as an empty ID, which loadSettings skips on the next load.
        IRegion oldVal = this.region1;
        this.region1 = region1;
        this.pluginConfig.setProperty(REGION1_KEY, region1 == null ? "" : region1.getID());
        this.firePropertyChange(REGION1_KEY, oldVal, region1);
    }
    /**
     * The region2 getter.
     * @return region2
     */
    public IRegion getRegion2()
    {
        return region2;
    }

    /**
     * The region2 setter.
     * @param region2
     */
    public void setRegion2(IRegion region2)
    {
        IRegion oldVal = this.region2;
        this.region2 = region2;
        this.pluginConfig.setProperty(REGION2_KEY, region2 == null ? "" : region2.getID());
        this.firePropertyChange(REGION2_KEY, oldVal, region2);
    }
    /**
     * The signalType getter.
     * @return signalType
     */
    public SignalType getSignalType()
    {
        return signalType;
    }

    /**
     * The signalType setter.
     * @param signalType
     */
    public void setSignalType(SignalType signalType)
    {
        SignalType oldVal = this.signalType;
        this.signalType = signalType;
        // The argument is dereferenced here, so it must be non-null.
        this.pluginConfig.setProperty(SIGNAL_TYPE_KEY, signalType.toString());
        this.firePropertyChange(SIGNAL_TYPE_KEY, oldVal, signalType);
    }

    /**
     * The relativePosition getter.
     * @return relativePosition
     */
    public RelativePosition getRelativePosition()
    {
        return relativePosition;
    }

    /**
     * The relativePosition setter.
     * @param relativePosition
     */
    public void setRelativePosition(RelativePosition relativePosition)
    {
        RelativePosition oldVal = this.relativePosition;
        this.relativePosition = relativePosition;
        // Saved as the label returned by toString, which is the form fromLabel expects when
        // loading.
        this.pluginConfig.setProperty(RELATIVE_POSITION_KEY, relativePosition.toString());
        this.firePropertyChange(RELATIVE_POSITION_KEY, oldVal, relativePosition);
    }

    /**
     * The strandTreat getter.
     * @return strandTreat
     */
    public StrandTreat getStrandTreat()
    {
        return strandTreat;
    }

    /**
     * The strandTreat setter.
     * @param strandTreat
     */
    public void setStrandTreat(StrandTreat strandTreat)
    {
        StrandTreat oldVal = this.strandTreat;
        this.strandTreat = strandTreat;
        this.pluginConfig.setProperty(STRAND_TREAT_KEY, strandTreat.toString());
        this.firePropertyChange(STRAND_TREAT_KEY, oldVal, strandTreat);
    }

    /**
     * The distance getter.
     * @return distance
     */
    public int getDistance()
    {
        return distance;
    }

    /**
     * The distance setter.
     * @param distance
     */
    public void setDistance(int distance)
    {
        int oldVal = this.distance;
        this.distance = distance;
        // Called by DistanceKeyListener on every key release, so each keystroke that yields a
        // number writes the config and fires an event.
        this.pluginConfig.setProperty(DISTANCE_KEY, distance);
        this.firePropertyChange(DISTANCE_KEY, oldVal, distance);
    }

    /**
     * The fringe getter.
     * @return fringe
     */
    public int getFringe()
    {
        return fringe;
    }

    /**
     * The fringe setter.
     * @param fringe
     */
    public void setFringe(int fringe)
    {
        int oldVal = this.fringe;
        this.fringe = fringe;
        // Only stores and notifies; callers refresh the position image themselves, as
        // FringeKeyListener does.
        this.pluginConfig.setProperty(FRINGE_KEY, fringe);
        this.firePropertyChange(FRINGE_KEY, oldVal, fringe);
    }

    public SearchModeKind getSearchMode()
    {
        return searchMode;
    }

    public void setSearchMode(SearchModeKind searchMode)
    {
        SearchModeKind oldVal = this.searchMode;
        this.searchMode = searchMode;
        // Stored as getValue(), the same string SearchModeKind.get reads back in loadSettings.
        this.pluginConfig.setProperty(SEARCH_MODE_KEY, searchMode.getValue());
        this.firePropertyChange(SEARCH_MODE_KEY, oldVal, searchMode);
    }

    /**
     * This returns position image.
     *
     * @return the image for the current relative position, fringe and search mode
     */
    public ImageIcon getPositionImage()
    {
        // Reads the current fields, so call it after the setters whose values should show in the
        // image.
        return loadPositionImage(this.relativePosition, this.fringe, this.searchMode);
    }

    /**
     * This loads position image.
     *
     * @param relativePosition
     * @param fringe
     * @param searchMode
     *
     * @return the image loaded from the icon resources
     */
    ImageIcon loadPositionImage(RelativePosition relativePosition, int fringe, SearchModeKind searchMode)
    {
        // Icons are looked up as classpath resources through this class's loader.
        ClassLoader loader = this.getClass().getClassLoader();

        // Fixed, so every path uses the partially variant.
        String strandImg = "partially";
        String fringeImg;
        // Only the sign of fringe matters: -3 gives negative-fringe, 0 gives no-fringe, 12 gives
        // positive-fringe.
        if (fringe < 0)
        {
            fringeImg = "negative-fringe";
        }
        else if(0 < fringe)
        {
            fringeImg = "positive-fringe";
        }
        else
        {
            fringeImg = "no-fringe";
        }
        // The path is built from parts; e.g. BLOCKS, DOWNSTREAM and fringe 0 yield
        // icons/Filter_blocks_downstream_partially_no-fringe3.png.
        String path = "icons/Filter";
        switch (searchMode)
        {
            case WHOLE:
                // nothing to do.
                break;
            case BLOCKS:
                path += "_blocks";
                break;
            // Any search mode other than WHOLE or BLOCKS throws.
            default:
                throw new IllegalArgumentException("searchModeKind(" + searchMode + ")is no applicable.");
        }

        switch (relativePosition)
        {
            case UPSTREAM:
                path += "_upstream_" + strandImg + "_" + fringeImg + "3.png";
                break;
            case DOWNSTREAM:
                path += "_downstream_" + strandImg + "_" + fringeImg + "3.png";
                break;
            case OVERLAPPING:
                path += "_overlapping_" + strandImg + "_" + fringeImg + "3.png";
                break;
            // Any relative position other than the three handled cases throws.
            default:
                LOGGER.finer("default");
                throw new IllegalArgumentException("relativePosition(" + relativePosition + ")is no applicable.");
        }

        ImageIcon icon = new ImageIcon(loader.getResource(path));
        return icon;
    }
}

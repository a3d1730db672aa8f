/*
 * Correlates, for each miRNA–gene pair, a gene's per-sample-group scores with an miRNA's scores,
 * and then selects the pairs whose correlation falls outside a chosen range. calculateCorrelations
 * drives the whole flow. It resets the maps and groups the measurement list by gene name. It then
 * builds one score array per name from signals and another from region entry scores, depending on
 * which side the platform measures, and runs the chosen correlation over the parameter's pairs.
 * setFilterValues fills the selection set from those results, and getSelectedMeasurements maps
 * selected pairs back to measurements through the grouping from the last calculation.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import jp.elvera.framework.math.DistanceMeasure;
import jp.elvera.framework.math.PearsonCorrelation;
import jp.elvera.framework.math.SpearmanCorrelation;
import jp.elvera.framework.math.StandardCorrelation;
import jp.elvera.framework.math.SubioMath;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IMeasurement;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISampleSignalMap;
import jp.elvera.framework.model.ISignal;
import jp.elvera.framework.model.SignalType;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.math3.stat.descriptive.moment.Mean;

public class FindMiRNATargetsModel {

    private static final Logger logger = Logger.getLogger(FindMiRNATargetsModel.class.getName());

    /**
     * Correlation per MiRNAGenePair. A pair appears only if both score arrays passed the checks in
     * computeCorrelations and the result was not NaN.
     */
    private Map correlationResultMap = new HashMap();
    /**
     * Measurements grouped under their trimmed gene name: upper-case when the platform represents
     * genes, lower-case otherwise. getMeasurementsForPairs reads it, so it must hold the same keys
     * the pair names use.
     */
    private Map measurementsByGene = new HashMap();
    /**
     * Score arrays keyed by upper-case name, with one slot per sample group in
     * getHavingRegionSampleGroups order.
     */
    private Map geneScores = new HashMap();
    /**
     * Score arrays with the same slot layout as geneScores, keyed by lower-case name once
     * toLowerCaseKeys has run.
     */
    private Map miRNAScores = new HashMap();
    /**
     * Copied from the parameter on each calculation. It decides the key case in
     * groupMeasurementsByGene and which pair name getMeasurementsForPairs looks up.
     */
    private PlatformRepresents platformRepresents = PlatformRepresents.GENE;

    /**
     * Pairs picked by setFilterValues. The getter hands out this same set, and
     * calculateCorrelations does not clear it.
     */
    private Set selectionSet = new HashSet();

    public FindMiRNATargetsModel()
    {
    }

    public Map getCorrelationResultMap()
    {
        return correlationResultMap;
    }

    public Map getGeneScores()
    {
        return geneScores;
    }

    public Map getMiRNAScores()
    {
        return miRNAScores;
    }

    /**
     * The result map is cleared in place, but geneScores and miRNAScores are replaced by new maps
     * below, so a reference taken earlier from getGeneScores or getMiRNAScores keeps the old
     * values. Clearing happens before the readiness check, so a parameter that is not ready leaves
     * every map empty.
     */
    public void calculateCorrelations(FindMiRNATargetsParameter parameter)
    {
        correlationResultMap.clear();
        measurementsByGene.clear();
        geneScores.clear();
        miRNAScores.clear();

        if(!parameter.isReady())
        {
            return;
        }

        // Must be set before groupMeasurementsByGene, because the key case chosen there depends on
        // it.
        platformRepresents = parameter.getPlatformRepresents();

        groupMeasurementsByGene(parameter.getMeasurementList());

        IDataset dataset = parameter.getDataset();
        // With a gene platform, measurements supply the gene side and regions the miRNA side;
        // otherwise the two sources swap.
        if(parameter.getPlatformRepresents() == PlatformRepresents.GENE)
        {
            geneScores = computeSignalScores(parameter.getHavingRegionSampleGroups(), parameter.getSignalType(), dataset.getSeries().getSampleSignalMap());
            miRNAScores = computeRegionScores(parameter.getHavingRegionSampleGroups(), parameter.getSampleGroupRegionPairs());
        }
        else
        {
            geneScores = computeRegionScores(parameter.getHavingRegionSampleGroups(), parameter.getSampleGroupRegionPairs());
            miRNAScores = computeSignalScores(parameter.getHavingRegionSampleGroups(), parameter.getSignalType(), dataset.getSeries().getSampleSignalMap());
        }
        // Region keys come out upper-case. Lowering them here makes every miRNA key lower-case in
        // both modes while gene keys stay upper-case. A pair therefore matches in
        // computeCorrelations only if its gene name is upper-case, its miRNA name is lower-case,
        // and both are trimmed.
        miRNAScores = toLowerCaseKeys();

        computeCorrelations(parameter);
    }

    /**
     * Builds a new map from miRNAScores. Keys that differ only in case collide, and the entry
     * iterated last wins.
     */
    private Map toLowerCaseKeys()
    {
        Map map = new HashMap();
        Iterator<Map.Entry<String, float[]>> iterator = miRNAScores.entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry<String, float[]> entry = iterator.next();
            map.put(entry.getKey().toLowerCase(), entry.getValue());
        }
        return map;
    }

    /**
     * Measurements whose ID maps to a null or empty name are skipped. Case is changed before
     * trimming, and one key can collect several measurements.
     */
    @SuppressWarnings("unchecked")
    private void groupMeasurementsByGene(IMeasurementList list)
    {
        Map geneNameMap = list.getSeries().getPlatform().getGeneNameMap();
        Iterator iterator = list.iterator();
        while(iterator.hasNext())
        {
            IMeasurement m = (IMeasurement)iterator.next();
            String name = (String)geneNameMap.get(m.getID());
            if(StringUtils.isEmpty(name))
            {
                continue;
            }

            String key;
            if(platformRepresents == PlatformRepresents.GENE)
            {
                key = name.toUpperCase().trim();
            }
            else
            {
                key = name.toLowerCase().trim();
            }

            List cList = (List)measurementsByGene.computeIfAbsent(key, k -> new ArrayList());
            cList.add(m);
        }
    }

    /**
     * Looks up the measurement-side name of each pair exactly as stored, with no case change.
     * Pairs with no grouped measurements add nothing.
     */
    private IMeasurementList getMeasurementsForPairs(Set pairs)
    {
        DefaultMeasurementList result = new DefaultMeasurementList();
        Iterator iterator = pairs.iterator();
        while(iterator.hasNext())
        {
            MiRNAGenePair pair = (MiRNAGenePair)iterator.next();
            String name;
            if(platformRepresents == PlatformRepresents.GENE)
            {
                name = pair.getGeneName();
            }
            else
            {
                name = pair.getMiRNAName();
            }

            List measurements = (List)measurementsByGene.get(name);
            if(measurements != null)
            {
                result.addAll(measurements);
            }
        }
        return result;
    }

    /**
     * Returns an empty list when nothing is selected or no calculation has grouped measurements
     * yet.
     */
    public IMeasurementList getSelectedMeasurements()
    {
        return getMeasurementsForPairs(selectionSet);
    }

    public IMeasurementList getSelectedMeasurements(MiRNAGenePair pair)
    {
        Set set = new HashSet();
        set.add(pair);
        return getMeasurementsForPairs(set);
    }

    public Set getSelectionSet()
    {
        return selectionSet;
    }

    /**
     * For each name and each of its measurements, builds one value per sample group: the mean of
     * that group's non-NaN signals, or NaN when there are none. Several measurements under one
     * name are then combined per group with SubioMath.getMean. For example, if group G1 has
     * signals 2 and 4 and group G2 has only NaN, the measurement gives [3, NaN].
     */
    @SuppressWarnings("unchecked")
    private Map computeSignalScores(ISampleGroup[] sampleGroups, SignalType signalType, ISampleSignalMap signalMap)
    {
        Map scores = new HashMap();
        Mean mean = new Mean();

        Iterator<Map.Entry<String, List<? extends IMeasurement>>> iterator;
        List<float[]> scoresList;
        Float[][] scoreRow;
        int i;
        float[] scoreArray;
        float[] rowArray;
        int j;
        iterator = measurementsByGene.entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry<String, List<? extends IMeasurement>> entry = iterator.next();
            String key = entry.getKey();
            List<? extends IMeasurement> measurements = entry.getValue();

            scoresList = new ArrayList<>();
            Iterator<? extends IMeasurement> iter = measurements.iterator();
            while(iter.hasNext())
            {
                IMeasurement m = iter.next();

                Object value;
                float[] valueArray = new float[sampleGroups.length];
                for(i = 0, j = valueArray.length; i < j; i++)
                {
                    ISampleGroup sampleGroup = sampleGroups[i];

                    ISample[] samples = sampleGroup.getSamples();
                    double[] values = new double[samples.length];
                    int k = 0;

                    for(int l = 0, m0 = samples.length; l < m0; l++)
                    {
                        float ch1Signal = Float.NaN;
                        ISample sample = samples[l];
                        ISignal signal = signalMap.getSignal(sample.getID(), m.getID());
                        if(signal != null)
                        {
                            // A signal type outside these five cases leaves ch1Signal as NaN, so
                            // that sample is skipped.
                            switch (signalType)
                            {
                                case CH1_RAW_SIGNAL:
                                    ch1Signal = signal.getCh1RawSignal();
                                    break;

                                case CH1_RESERVED:
                                    ch1Signal = signal.getCh1Reserved();
                                    break;

                                case CH2_RAW_SIGNAL:
                                    ch1Signal = signal.getCh2RawSignal();
                                    break;

                                case CH2_RESERVED:
                                    ch1Signal = signal.getCh2Reserved();
                                    break;

                                case PROCESSED_SIGNAL:
                                    ch1Signal = signal.getProcessedSignal();
                                    break;
                            }
                            // Only non-NaN values are packed into the front of values, and k
                            // counts them, so the mean below reads only the first k slots.
                            if(!Float.isNaN(ch1Signal))
                            {
                                values[k++] = ch1Signal;
                            }
                        }
                    }
                    // Zero values gives NaN, and one value is used as is without calling Mean.
                    if(k == 0)
                    {
                        value = Float.NaN;
                    }
                    else if(k == 1)
                    {
                        value = (float)values[0];
                    }
                    else
                    {
                        value = (float)mean.evaluate(values, 0, k);
                    }
                    valueArray[i] = (Float)value;
                }
                scoresList.add(valueArray);
            }
            // A name with a single measurement uses its array directly. The lists are never empty
            // because groupMeasurementsByGene only creates a list when adding to it.
            if(scoresList.size() == 1)
            {
                scores.put(key, scoresList.get(0));
            }
            else
            {
                // Transposes to scoreRow[group][measurement], so each row holds one group's values
                // across the name's measurements. For example, m1 [3, NaN] and m2 [5, 1] give the
                // rows [3, 5] and [NaN, 1], and each row is averaged into one slot.
                scoreRow = new Float[scoresList.get(0).length][scoresList.size()];
                for(i = 0, rowArray = null, j = scoresList.size(); i < j; i++)
                {
                    rowArray = scoresList.get(i);

                    int k = 0;
                    for(int l = rowArray.length; k < l; k++) {
                        scoreRow[k][i] = rowArray[k];
                    }
                }

                scoreArray = new float[scoresList.get(0).length];
                i = 0;
                j = scoreArray.length;
                for(; i < j; i++) {
                    scoreArray[i] = SubioMath.getMean(scoreRow[i]);
                }

                scores.put(key, scoreArray);
            }
        }
        return scores;
    }

    /**
     * First pass: for each group's region, groups its entries by name, skipping empty names. It
     * scores each upper-cased name with the entry's score, or with SubioMath.getMean over several
     * entries. Second pass: for the union of all names, builds an array with one slot per group,
     * using NaN where that group's region lacks the name. For example, LET-7 present only in the
     * first of two regions gives [score, NaN].
     */
    @SuppressWarnings("unchecked")
    private Map computeRegionScores(ISampleGroup[] sampleGroups, Map map)
    {
        Map scores = new HashMap();
        Map valuesMap = new HashMap();

        Set<String> names = new HashSet();
        Map entriesByName;
        Map scoreMap;
        Iterator<Map.Entry<String, List<IBiologicalEntry>>> iterator;
        Float[] scoreArray;
        List<IBiologicalEntry> scoreList;
        for(ISampleGroup sampleGroup : sampleGroups)
        {
            // getHavingRegionSampleGroups returns only groups whose region is non-null, so region
            // is set here when called from calculateCorrelations.
            IRegion region = (IRegion)map.get(sampleGroup);
            IBiologicalEntry[] entries = region.getEntries();

            entriesByName = new HashMap();
            for(IBiologicalEntry entry : entries)
            {
                String cName = entry.getName();
                if(StringUtils.isEmpty(cName))
                {
                    continue;
                }
                List cEntryList = (List)entriesByName.computeIfAbsent(cName, k -> new ArrayList());
                cEntryList.add(entry);
            }

            scoreMap = new HashMap();
            valuesMap.put(region, scoreMap);

            iterator = entriesByName.entrySet().iterator();
            while(iterator.hasNext())
            {
                Map.Entry<String, List<IBiologicalEntry>> cEntry = iterator.next();
                // Grouping used the raw name, and the key is upper-cased only now.
                String key = cEntry.getKey().toUpperCase().trim();
                names.add(key);

                scoreList = cEntry.getValue();
                if(scoreList.size() == 1)
                {
                    scoreMap.put(key, scoreList.get(0).getScore());
                }
                else
                {
                    scoreArray = new Float[scoreList.size()];
                    for(int i = 0, l = scoreList.size(); i < l; i++) {
                        scoreArray[i] = scoreList.get(i).getScore();
                    }
                    scoreMap.put(key, SubioMath.getMean(scoreArray));
                }
            }
        }

        for(String name : names)
        {
            float[] groupScores = new float[sampleGroups.length];
            for(int i = 0, j = sampleGroups.length; i < j; i++)
            {
                // Score maps are stored per region, so each group's map is found through its
                // region again.
                scoreMap = (Map)valuesMap.get(map.get(sampleGroups[i]));
                Float score = (Float)scoreMap.get(name);
                if(score == null) {
                    score = Float.NaN;
                }
                groupScores[i] = score;
            }
            scores.put(name, groupScores);
        }
        return scores;
    }

    /**
     * Maps the parameter's method to a DistanceMeasure. Any other value throws before any pair is
     * processed.
     */
    private void computeCorrelations(FindMiRNATargetsParameter parameter)
    {
        DistanceMeasure correlationMethod;
        String group;
        String miRNA;
        switch(parameter.getCorrelationsMethod())
        {
            case PEARSON:
                correlationMethod = new PearsonCorrelation();
                break;

            case SPEARMAN:
                correlationMethod = new SpearmanCorrelation();
                break;

            case UNCENTERED:
                correlationMethod = new StandardCorrelation();
                break;

            default:
                throw new RuntimeException("Correlation Method(=" + parameter.getCorrelationsMethod() + ") is unexpected.");
        }

        for(MiRNAGenePair miRNAGenePair : parameter.getMiRNAGenePairs())
        {
            group = miRNAGenePair.getGeneName();
            miRNA = miRNAGenePair.getMiRNAName();

            float[] geneScore = (float[])geneScores.get(group);
            float[] miRNAScore = (float[])miRNAScores.get(miRNA);
            // Both arrays must exist, pass the NaN tests, have equal length and hold more than two
            // slots. With only two sample groups no pair gets a result, even though isReady
            // accepts two.
            if(geneScore != null && !ArrayUtils.contains(geneScore, Float.NaN)
                    && miRNAScore != null && !ArrayUtils.contains(miRNAScore, Float.NaN)
                    && miRNAScore.length > 2 && geneScore.length > 2 && miRNAScore.length == geneScore.length)
            {
                // The gene scores are passed first and the miRNA scores second.
                float result = correlationMethod.calc(geneScore, miRNAScore);
                if(!Float.isNaN(result))
                {
                    correlationResultMap.put(miRNAGenePair, Float.valueOf(result));
                }
            }
        }
    }

    /**
     * Selects pairs whose correlation lies outside [minValue, maxValue]. A null bound disables
     * that side, and two nulls select nothing. For example, with min -0.5 and max 0.5, the values
     * -0.7 and 0.8 are selected and 0.2 is not.
     */
    @SuppressWarnings("unchecked")
    public void setFilterValues(Float minValue, Float maxValue)
    {
        selectionSet.clear();
        Iterator<Map.Entry<MiRNAGenePair, Float>> iterator = correlationResultMap.entrySet().iterator();
        while(iterator.hasNext())
        {
            Map.Entry<MiRNAGenePair, Float> entry = iterator.next();
            MiRNAGenePair miRNAGenePair = entry.getKey();
            Float value = entry.getValue();
            if(minValue != null && value < minValue)
            {
                selectionSet.add(miRNAGenePair);
            }
            else if(maxValue != null && value > maxValue)
            {
                selectionSet.add(miRNAGenePair);
            }
        }
    }

    public int getSelectionCount()
    {
        return selectionSet.size();
    }
}

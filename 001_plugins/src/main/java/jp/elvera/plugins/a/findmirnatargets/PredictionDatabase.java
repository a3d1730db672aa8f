/*
 * Extends the miRNA database with a per-pair numeric score read from a third configured column.
 * Loading keeps the lowest score seen for each pair in scoreMap and derives the median, max and
 * min of those scores. It then returns only the pairs whose score is below the threshold. Changing
 * the threshold refilters scoreMap without rereading the file. The threshold is read from and
 * saved to the same configuration as the base settings.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.math3.stat.descriptive.rank.Max;
import org.apache.commons.math3.stat.descriptive.rank.Median;
import org.apache.commons.math3.stat.descriptive.rank.Min;

public class PredictionDatabase extends MiRNADatabase {
    private static final Logger logger = Logger.getLogger(PredictionDatabase.class.getName());

    private static final String SCORE_COLUMN_KEY = "scoreColumn";
    private static final String SCORE_THRESHOLD_KEY = "scoreThreshold";

    private String scoreColumn;
    
    /**
     * Null means no threshold; filtering then uses Float.MAX_VALUE as the bound.
     */
    private Float scoreThreshold;
    /**
     * Statistics of the kept scores: 0 after a missing file or column, NaN when the file had no
     * scored rows.
     */
    private float scoreMax;
    private float scoreMin;
    private float scoreMedian;
    
    /**
     * Lowest score per normalized pair. Only pairs with a parsable score are present, so rows
     * without one never reach the result.
     */
    private Map<MiRNAGenePair, Float> scoreMap;
    
    /**
     * Settings and the initial load come from the base constructor, through the overridden
     * readConfig and getMiRNAGenePairFromFile.
     */
    PredictionDatabase(String name) {
        super(name);
    }

    /**
     * The base part copies settings and takes the source's pairs, loading them on the source if
     * needed. scoreMap is then the source's own map object, so a reload on either instance, which
     * clears it, changes both.
     */
    PredictionDatabase(PredictionDatabase database) {
        super(database);
        this.scoreColumn = database.getScoreColumn();
        this.scoreThreshold = database.getScoreThreshold();
        this.scoreMax = database.getScoreMax();
        this.scoreMin = database.getScoreMin();
        this.scoreMedian = database.getScoreMedian();
        this.scoreMap = database.getScoreMap();
    }
    
    @Override
    protected void readConfig() {
        super.readConfig();
        Map defaultMap = FindMiRNATargetsConfigUtilities.getDefaultParameterMap(getName());
        scoreColumn = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(SCORE_COLUMN_KEY), (String)defaultMap.get(SCORE_COLUMN_KEY));
        // A missing, empty or non-numeric threshold becomes null, meaning no filtering, e.g. "abc"
        // → null and "0.05" → 0.05.
        String thresholdString = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(SCORE_THRESHOLD_KEY), "");
        if(StringUtils.isEmpty(thresholdString)) {
            scoreThreshold = null;
        }
        else {
            if(!NumberUtils.isCreatable(thresholdString)) {
                scoreThreshold = null;
            }
            else {
                scoreThreshold = Float.valueOf(thresholdString);
            }
        }
        
        // Created here because this runs inside super(name), before the first load. A field
        // initializer on scoreMap would run after super() and discard the loaded map.
        this.scoreMap = new HashMap<>();
    }
    
    public Float getScoreThreshold() {
        return scoreThreshold;
    }
    
    /**
     * Refilters the already loaded scoreMap with no file I/O. E.g. scores {A: 0.3, B: 0.5} with
     * threshold 0.5 keep only A, and null keeps both. Fires the event even when the value is
     * unchanged.
     */
    public void setScoreThreshold(final Float threshold) {
        Float oldThreshold = scoreThreshold;
        
        this.scoreThreshold = threshold;
        this.miRNAGenePairs = filterByScoreThreshold();
        
        firePropertyChange(makePropertyKey(SCORE_THRESHOLD_KEY), oldThreshold, threshold);
    }
    
    public String getScoreColumn() {
        return scoreColumn;
    }
    
    /**
     * Same lazy rule as the base: return the cached array, return null while unselected, otherwise
     * load once.
     */
    @Override
    public MiRNAGenePair[] getMiRNAGenePairs() {
        if(miRNAGenePairs != null) {
            return miRNAGenePairs;
        }
        if(!isSelected()) {
            return miRNAGenePairs;
        }
        miRNAGenePairs = getMiRNAGenePairFromFile();
        
        return miRNAGenePairs;
    }
    
    public float getScoreMax() {
        return scoreMax;
    }
    public float getScoreMin() {
        return scoreMin;
    }

    public float getScoreMedian() {
        return this.scoreMedian;
    }
    
    /**
     * Returns the live map, not a copy.
     */
    public Map getScoreMap() {
        return scoreMap;
    }
    
    
    @Override
    @SneakyThrows
    protected MiRNAGenePair[] getMiRNAGenePairFromFile() {
        // A missing file zeroes the statistics and clears the path through setFilePath, which also
        // empties the cache and fires a filePath event, before throwing.
        final File file = new File(getFilePath());
        if(!file.exists()) {
            miRNAGenePairs = new MiRNAGenePair[0];
            scoreMin = 0;
            scoreMedian = 0;
            scoreMax = 0;
            setFilePath("");
            throw new FindMiRNATargetsDatabaseFileException(file.getPath() + " is not found.");
        }
        
        BufferedReader reader = null;
        // Cleared first so scores from a previous file do not survive the reload.
        scoreMap.clear();
        try {
            reader = new BufferedReader(new FileReader(file));

            String line = null;
            boolean isHeader = true;
            int miRNAIndex = -1;
            int geneNameIndex = -1;
            int scoreIndex = -1;

            while((line = reader.readLine()) != null) {
                final String[] items = StringUtils.split(line, getSeparator());
                if(isHeader) {
                    isHeader = false;

                    for(int i = 0, max = items.length; i < max; i++) {
                        if(Objects.equals(getMiRNAColumn(), items[i])) {
                            miRNAIndex = i;
                        }
                        else if(Objects.equals(getGeneNameColumn(), items[i])) {
                            geneNameIndex = i;
                        }
                        else if(Objects.equals(getScoreColumn(), items[i])) {
                            scoreIndex = i;
                        }

                        // Stops scanning the header once all three columns are found; any missing
                        // column aborts the load through reportMissingColumn.
                        if(miRNAIndex != -1 && geneNameIndex != -1 && scoreIndex != -1) {
                            break;
                        }
                    }

                    if(miRNAIndex == -1) {
                        reportMissingColumn(getMiRNAColumn());
                    }
                    if(geneNameIndex == -1) {
                        reportMissingColumn(getGeneNameColumn());
                    }
                    if(scoreIndex == -1) {
                        reportMissingColumn(getScoreColumn());
                    }
                }
                else {
                    // Rows that lack any of the three columns are skipped.
                    if(items.length <= miRNAIndex || items.length <= geneNameIndex || items.length <= scoreIndex) {
                        continue;
                    }
                    final String miRNAName = items[miRNAIndex].toLowerCase().trim();
                    final String geneName = items[geneNameIndex].toUpperCase().trim();

                    MiRNAGenePair pair = new MiRNAGenePair(miRNAName, geneName);
                    
                    // keep the lowest score for each pair
                    Float newScore = parseScore(items[scoreIndex]);
                    Float oldScore = scoreMap.get(pair);
                    // A new pair is stored only with a parsable score, and a repeat replaces it
                    // only if lower, e.g. rows scoring 0.8 then 0.2 keep 0.2.
                    if(newScore != null && (oldScore == null || newScore < oldScore)) {
                        scoreMap.put(pair, newScore);
                    }
                }
            }
            
            // Statistics cover every kept pair, before threshold filtering; with no entries each
            // one is NaN. For scores 1, 2, 3 and 4 the median is 2.5.
            double[] values = toDoubleArray(scoreMap.values());
            logger.fine("calculate median, max, min start");
            scoreMedian = median(values);
            scoreMax = max(values);
            scoreMin = min(values);
            logger.fine("calculate median, max, min end");
        } catch (FileNotFoundException e) {
            String message = getFilePath() + " is not found.";
            logger.log(Level.WARNING, message, e);
            // Clearing the path here also resets the cached pairs through setFilePath.
            setFilePath("");
            throw new FindMiRNATargetsDatabaseFileException(message);
        } catch (IOException e) {
            logger.log(Level.WARNING, "An error occurred while reading " + getFilePath() + " .");
            throw new RuntimeException(e);
        }
        finally {
            // The reader is closed in finally, and errors while closing are ignored.
            if(reader != null) {
                try {
                    reader.close();
                }
                catch(IOException e) {
                }
            }
        }
        
        
        // Returns the threshold-filtered pairs, not every pair in scoreMap.
        return filterByScoreThreshold();
    }
    
    /**
     * Like the base version, but also zeroes the statistics, since the header check failed before
     * any score was read.
     */
    private void reportMissingColumn(final String columnName) throws FindMiRNATargetsDatabaseFileException {
        final String message = String.format("\"%s\" column is not found in the file.", columnName);
        logger.warning(message);
        
        miRNAGenePairs = new MiRNAGenePair[0];
        scoreMin = 0;
        scoreMedian = 0;
        scoreMax = 0;
        throw new FindMiRNATargetsDatabaseFileException(message);
    }

    /**
     * Unboxes the scores for commons-math; the values are never null because only non-null scores
     * are put in the map.
     */
    private double[] toDoubleArray(final Collection<Float> floatArray) {
        double[] doubleArray = new double[floatArray.size()];
        int i = 0;
        for(Float f : floatArray) {
            doubleArray[i] = f;
            i++;
        }

        return doubleArray;
    }
    /**
     * Returns NaN for null or empty input.
     */
    private float median(final double[] values) {
        if(values == null || values.length == 0) {
            return Float.NaN;
        }
        return (float)new Median().evaluate(values);
    }

    private float max(final double[] values) {
        if(values == null || values.length == 0) {
            return Float.NaN;
        }
        return (float)new Max().evaluate(values);
    }

    private float min(final double[] values) {
        if(values == null || values.length == 0) {
            return Float.NaN;
        }
        return (float)new Min().evaluate(values);
    }
    
    /**
     * Keeps pairs whose score is strictly below the threshold. With a null threshold the bound is
     * Float.MAX_VALUE, so every pair with a smaller finite score passes.
     */
    private MiRNAGenePair[] filterByScoreThreshold() {
        Set<MiRNAGenePair> set = new HashSet<>();
        float threshold = (scoreThreshold == null) ? Float.MAX_VALUE : scoreThreshold;
        for(Map.Entry<MiRNAGenePair, Float> entry : scoreMap.entrySet()) {
            if(entry.getValue() < threshold) {
                set.add(entry.getKey());
            }
        }
        
        return set.toArray(new MiRNAGenePair[0]);
    }
    
    @Override
    public void save() {
        // A null threshold is saved as an empty string, which readConfig reads back as null.
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(makePropertyKey(SCORE_THRESHOLD_KEY), (scoreThreshold == null) ? "" : scoreThreshold.toString());
        super.save();
    }
    
    /**
     * isCreatable accepts forms that parseFloat rejects, such as "0x1A", so the parse is still
     * guarded. Such cells give null, as do non-numeric ones.
     */
    private Float parseScore(final String itemString) {
        String itemStringT = itemString.trim();
        if(!NumberUtils.isCreatable(itemStringT)) {
            return null;
        }
        

        Float result = null;
        try {
            result = Float.parseFloat(itemStringT);
        }
        catch(Exception e) {
            result = null;
        }
        
        return result;
    }
}

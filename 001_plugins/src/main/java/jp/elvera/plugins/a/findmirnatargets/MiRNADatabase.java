/*
 * Loads miRNA–gene pairs from a delimited text file. The file's layout (separator, column headers)
 * and its state (selected, file path) come from a shared configuration whose keys have the form
 * "<name>.<key>". The constructor reads the config and, if the database is selected, parses the
 * file at once; otherwise parsing waits until getMiRNAGenePairs or setSelected. The pairs array is
 * cached state: null means not loaded, and an empty array means a failed or cleared load. The
 * selection and path setters reload or reset the cache and fire property-change events, and save
 * writes those two values back to the config.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.elvera.framework.PropertyChangeObservable;
import lombok.SneakyThrows;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;
import org.apache.commons.lang3.StringUtils;

public class MiRNADatabase extends PropertyChangeObservable {
    private static final Logger logger = Logger.getLogger(MiRNADatabase.class.getName());

    private static final String DISPLAY_NAME_KEY = "displayName";
    protected static final String WEBSITE_PROPERTY = "website";
    private static final String SEPARATOR_KEY = "separator";
    private static final String GENE_NAME_COLUMN_KEY = "geneNameColumn";
    private static final String MIRNA_COLUMN_KEY = "miRNAColumn";

    private static final String SELECTED_KEY = "selected";
    private static final String FILE_PATH_KEY = "filePath";

    private String name;
    private String displayName;
    private String website;
    private String separator;
    private String geneNameColumn;
    private String miRNAColumn;
    
    private boolean selected;
    private String filePath;
    /**
     * Cached result: null until loaded, or after a path change on an unselected database;
     * subclasses assign it directly.
     */
    protected MiRNAGenePair[] miRNAGenePairs;

    /**
     * Reads the config first because selected, filePath, separator and the column names drive the
     * load. A missing file or column leaves an empty array and turns selection off instead of
     * failing construction. readConfig is overridable, so a subclass's version runs here, before
     * that subclass's own constructor body.
     */
    MiRNADatabase(String name) {
        this.name = name;

        readConfig();
        
        if(selected) {
            try {
                miRNAGenePairs = getMiRNAGenePairs();
            } catch (FindMiRNATargetsDatabaseFileException e) {
                miRNAGenePairs = new MiRNAGenePair[0];
                selected = false;
            }
        }
    }

    /**
     * Copies settings from another instance and takes its pair array through that instance's
     * getMiRNAGenePairs, which may trigger a load on the source; the array object itself is
     * shared. If that load fails, this copy gets an empty array and is unselected.
     */
    MiRNADatabase(MiRNADatabase database) {
        this.name = database.getName();
        this.displayName = database.getDisplayName();
        this.website = database.getWebsite();
        this.separator = database.getSeparator();
        this.geneNameColumn = database.getGeneNameColumn();
        this.miRNAColumn = database.getMiRNAColumn();
        this.selected = database.isSelected();
        this.filePath = database.getFilePath();

        try {
            miRNAGenePairs = database.getMiRNAGenePairs();
        } catch (FindMiRNATargetsDatabaseFileException e) {
            miRNAGenePairs = new MiRNAGenePair[0];
            selected = false;
        }
    }
    
    protected void readConfig() {
        // Each value falls back to the per-name default map when its key is absent from the
        // config.
        Map defaultMap = FindMiRNATargetsConfigUtilities.getDefaultParameterMap(name);
        displayName = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(DISPLAY_NAME_KEY), (String)defaultMap.get(DISPLAY_NAME_KEY));
        PropertiesConfigurationLayout layout = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig().getLayout(); 
        // Writes the database name as a comment, and a blank line, above its displayName entry in
        // the saved properties layout, so each database's keys are grouped.
        layout.setComment(makePropertyKey(DISPLAY_NAME_KEY), name);
        layout.setBlancLinesBefore(makePropertyKey(DISPLAY_NAME_KEY), 1);
        website = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(WEBSITE_PROPERTY), (String)defaultMap.get(WEBSITE_PROPERTY));
        separator = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(SEPARATOR_KEY), (String)defaultMap.get(SEPARATOR_KEY));
        // An empty separator could not split lines, so the default is restored and also written
        // back into the config.
        if(StringUtils.isEmpty(separator)) {
            separator = (String)defaultMap.get(SEPARATOR_KEY);
            FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(makePropertyKey(SEPARATOR_KEY), separator);
        }
        geneNameColumn = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(GENE_NAME_COLUMN_KEY), (String)defaultMap.get(GENE_NAME_COLUMN_KEY));
        miRNAColumn = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(MIRNA_COLUMN_KEY), (String)defaultMap.get(MIRNA_COLUMN_KEY));
        // Selection defaults to false and the path to empty, so an unconfigured database loads no
        // file in the constructor.
        selected = FindMiRNATargetsConfigUtilities.getConfigWrapper().getBoolean(makePropertyKey(SELECTED_KEY), false);
        filePath = FindMiRNATargetsConfigUtilities.getConfigWrapper().getString(makePropertyKey(FILE_PATH_KEY), "");
    }

    /**
     * Namespaces a key by database name, e.g. name "db" and key "filePath" give "db.filePath".
     */
    protected String makePropertyKey(final String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(name);
        sb.append(".");
        sb.append(key);
        
        return sb.toString();
    }
    
    public String getName() {
        return name;
    }
    public String getDisplayName() {
        return displayName;
    }

    public String getWebsite() {
        return website;
    }
    public String getSeparator() {
        return separator;
    }
    public String getGeneNameColumn() {
        return geneNameColumn;
    }
    public String getMiRNAColumn() {
        return miRNAColumn;
    }
    
    public boolean isSelected() {
        return selected;
    }
    /**
     * Selecting always rereads the file, even when pairs are cached; deselecting keeps the current
     * array. The field is updated before loading, so if the load throws, selected stays changed
     * and no event is fired.
     */
    public void setSelected(final boolean selected) {
        boolean oldSelected = this.selected;
        this.selected = selected;
        
        if(selected) {
            miRNAGenePairs = getMiRNAGenePairFromFile();
        }
        
        firePropertyChange(makePropertyKey(SELECTED_KEY), oldSelected, selected);
    }
    
    public String getFilePath() {
        return filePath;
    }
    
    public void setFilePath(final String filePath) {
        String oldFilePath = this.filePath;
        // Setting the same path again, including null to null, does nothing and fires no event.
        if(Objects.equals(oldFilePath, filePath)) {
            return;
        }
        
        this.filePath = filePath;
        // An empty path yields an empty array. A selected database reloads now. An unselected one
        // drops the cache to null, so a later load uses the new path.
        if(StringUtils.isEmpty(filePath)) {
            miRNAGenePairs = new MiRNAGenePair[0];
        }
        else if(selected) {
            miRNAGenePairs = getMiRNAGenePairFromFile();
        }
        else {
            miRNAGenePairs = null;
        }
        
        firePropertyChange(makePropertyKey(FILE_PATH_KEY), oldFilePath, filePath);
    }
    
    /**
     * Lazy loader: returns the cache if present, returns null while unselected with nothing
     * cached, and otherwise parses the file once and caches the result.
     */
    public MiRNAGenePair[] getMiRNAGenePairs() {
        if(miRNAGenePairs != null) {
            return miRNAGenePairs;
        }
        if(!selected) {
            return miRNAGenePairs;
        }
        miRNAGenePairs = getMiRNAGenePairFromFile();
        
        return miRNAGenePairs;
    }
    
    /**
     * SneakyThrows lets the checked database-file exception escape without a throws clause, so
     * callers such as setSelected propagate it unchecked.
     */
    @SneakyThrows
    protected MiRNAGenePair[] getMiRNAGenePairFromFile() {
        File file = new File(filePath);
        // A missing file empties the cache and clears the path before throwing.
        if(!file.exists()) {
            miRNAGenePairs = new MiRNAGenePair[0];
            filePath = "";
            throw new FindMiRNATargetsDatabaseFileException(file.getPath() + " is not found.");
        }
            
        // A set drops rows that become duplicates after case normalization.
        Set<MiRNAGenePair> pairSet = new HashSet<>();
        try(BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = null;
            boolean isHeader = true;
            int miRNAIndex = -1;
            int geneNameIndex = -1;
            
            while((line = reader.readLine()) != null) {
                // StringUtils.split treats each character of separator as a delimiter and merges
                // adjacent delimiters, so empty cells produce no item and later cells shift left.
                final String[] items = StringUtils.split(line, separator);
                // The first line is the header; an empty file returns an empty array without any
                // column check.
                if(isHeader) {
                    isHeader = false;
                    
                    // Header names must match the configured names exactly; the loop stops once
                    // both columns are found.
                    for(int i = 0, max = items.length; i < max; i++) {
                        if(Objects.equals(miRNAColumn, items[i])) {
                            miRNAIndex = i;
                        }
                        else if(Objects.equals(geneNameColumn, items[i])) {
                            geneNameIndex = i;
                        }
                        
                        if(miRNAIndex != -1 && geneNameIndex != -1) {
                            break;
                        }
                    }

                    if(miRNAIndex == -1) {
                        reportMissingColumn(getMiRNAColumn());
                    }
                    if(geneNameIndex == -1) {
                        reportMissingColumn(getGeneNameColumn());
                    }
                }
                else {
                    // Rows too short to hold both columns are skipped silently, e.g. a one-item
                    // row when the gene column is at index 1.
                    if(items.length <= miRNAIndex || items.length <= geneNameIndex) {
                        continue;
                    }
                    // miRNA names are lower-cased and gene names upper-cased, then trimmed, so "
                    // MIR-1" and "mir-1 " give the same pair.
                    final String miRNAName = items[miRNAIndex].toLowerCase().trim();
                    final String geneName = items[geneNameIndex].toUpperCase().trim();
                    
                    MiRNAGenePair pair = new MiRNAGenePair(miRNAName, geneName);
                    pairSet.add(pair);
                }
            }
        } catch (FileNotFoundException e) {
            String message = getFilePath() + " is not found.";
            filePath = "";
            throw new FindMiRNATargetsDatabaseFileException(message);
        } catch (IOException e) {
            logger.log(Level.WARNING, "An error occurred while reading " + filePath + " .");
            throw new RuntimeException(e);
        }
        
        return pairSet.toArray(new MiRNAGenePair[0]);
    }

    /**
     * Logs, empties the cache and throws, which aborts the parse from inside the header branch.
     */
    private void reportMissingColumn(final String columnName) throws FindMiRNATargetsDatabaseFileException {
        final String message = String.format("\"%s\" column is not found in the file.", columnName);
        logger.warning(message);
        miRNAGenePairs = new MiRNAGenePair[0];
        throw new FindMiRNATargetsDatabaseFileException(message);
    }
    
    /**
     * Only selection and path are persisted here; the layout settings are only read.
     */
    public void save() {
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(makePropertyKey(SELECTED_KEY), selected);
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(makePropertyKey(FILE_PATH_KEY), filePath);
    }
    
    protected void setWebsite(final String website) {
        this.website = website;
    }
}

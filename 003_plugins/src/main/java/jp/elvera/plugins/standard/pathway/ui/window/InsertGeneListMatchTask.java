/*
 * Background task that pairs each imported row with the measurement IDs whose values in the
 * selected platform columns match the row's key, for adding to an existing pathway. The
 * constructor copies the rows and search options from the wizard's panels and fetches the selected
 * columns' data once. matchRows then works only on these captured values plus the pathway's
 * element map. It validates each row, scans every selected column's entries and records
 * RowMappings in row order, each with a status that says why a row was rejected or flagged.
 */
package jp.elvera.plugins.standard.pathway.ui.window;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.SelectableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

class InsertGeneListMatchTask extends AbstractMatchTask
{
    private final PathwayRow[] rows;

    private final Pattern pattern;

    private final boolean exactMatch;

    private final boolean allowDuplicates;

    private final Set columnIds;

    private final ColumnDataMap columnData;

    private final IPathway pathway;

    final InsertGeneListWizard wizard;
    
    InsertGeneListMatchTask(final InsertGeneListWizard wizard, final WizardWindow wizardWindow)
    {
        super(wizardWindow);

        this.wizard = wizard;

        rows = wizard.importPanel.getRows();

        String searchTerm = wizard.columnSearchPanel.getSearchText();
        if (StringUtils.isEmpty(searchTerm)) {
            pattern = null;
        } else {
            // Quoting makes the text literal, so "a.b" matches only a real dot, not any character;
            // empty text leaves the pattern null.
            pattern = Pattern.compile(Pattern.quote(searchTerm));
        }

        exactMatch = wizard.columnSearchPanel.isExactMatch();
        allowDuplicates = wizard.columnSearchPanel.isDuplicatesAllowed();

        columnIds = new LinkedHashSet();
        for (SelectableColumnModel columnModel : (Set<SelectableColumnModel>) wizard.columnSearchPanel.getSelectedColumns()) {
            columnIds.add(columnModel.getID());
        }

        // The linked set has already dropped repeated column IDs before the platform is asked for
        // their data.
        columnData = wizardWindow.getSeriesProvider().getSeries().getPlatform().getPlatformColumnDataMap((String[]) columnIds.toArray(new String[0]));

        pathway = wizard.pathway;
    }

    protected Collection matchRows()
    {
        Set encounteredKeys = new HashSet();
        Map encounteredMeasurementIds = new HashMap();
        Set<RowMapping> rowMappingList = new LinkedHashSet();

        // Measurements already in the pathway are treated as earlier matches with no mapping. The
        // null value is never read, because retagging below happens only when duplicates are
        // allowed, and that case skips this preload.
        if (!allowDuplicates) {
            // Setup preloaded data to check for pathway duplicates
            Set preloadedMeasurementIds = pathway.getElementMap().keySet();
            for (String measurementId : (Set<String>) preloadedMeasurementIds) {
                encounteredMeasurementIds.put(measurementId, null);
            }
        }

        for (PathwayRow row : rows) {
            String key = row.getKey();

            // The checks run in this order and the first failure decides the status; e.g. a row
            // with an empty key and a bad X gets KEY_IS_EMPTY.
            if (StringUtils.isEmpty(key)) {
                rowMappingList.add(new RowMapping(row, null, MappingStatus.KEY_IS_EMPTY));
                continue;
            }

            // isDigits rejects signs, decimals and empty text, so "-3" or "2.5" gives X_IS_NAN.
            if (!NumberUtils.isDigits(row.getX())) {
                rowMappingList.add(new RowMapping(row, null, MappingStatus.X_IS_NAN));
                continue;
            }

            if (!NumberUtils.isDigits(row.getY())) {
                rowMappingList.add(new RowMapping(row, null, MappingStatus.Y_IS_NAN));
                continue;
            }

            if (encounteredKeys.contains(key)) {
                rowMappingList.add(new RowMapping(row, null, MappingStatus.DUPLICATE_KEY));
                continue;
            }

            // A key is recorded only after its row passes the three checks, so a later row that
            // repeats the key of an invalid row is not a duplicate.
            encounteredKeys.add(key);
            Set rowMeasurementIds = new HashSet();

            MappingStatus mappingStatus = MappingStatus.UNMATCHED;
            for (Map.Entry<String,ColumnData> platformColumnData : (Set<Map.Entry<String,ColumnData>>) (Set) columnData.entrySet()) {
                for (Map.Entry<String,Object> entry : (Set<Map.Entry<String,Object>>) (Set) platformColumnData.getValue().entrySet()) {
                    // Objects.toString turns a null cell into the text "null" before it is
                    // compared.
                    if (!matches(key, Objects.toString(entry.getValue()), pattern, exactMatch)) {
                        // filter check
                        continue;
                    }

                    String measurementId = entry.getKey();

                    // The same id matched through another selected column counts once per row.
                    if (!rowMeasurementIds.add(measurementId)) {
                        continue;
                    }

                    // If duplicates are allowed, the earlier mapping is retagged
                    // DUPLICATE_MEASUREMENT and the new mapping, with no status, takes its place.
                    // So for rows A then B both matching M, A is flagged and B stays clear.
                    // Otherwise only B is flagged, and M stays with A or with the pathway.
                    if (encounteredMeasurementIds.containsKey(measurementId)) {
                        // This measurement has already been matched.
                        if (allowDuplicates) {
                            ((RowMapping) encounteredMeasurementIds.get(measurementId)).setStatus(MappingStatus.DUPLICATE_MEASUREMENT);
                            mappingStatus = null;
                        } else {
                            mappingStatus = MappingStatus.DUPLICATE_MEASUREMENT;
                            rowMappingList.add(new RowMapping(row, measurementId, mappingStatus));
                            continue;
                        }
                    } else {
                        mappingStatus = null;
                    }

                    RowMapping mapping = new RowMapping(row, measurementId, mappingStatus);
                    encounteredMeasurementIds.put(measurementId, mapping);
                    rowMappingList.add(mapping);
                }
            }

            // The status stays UNMATCHED only when no entry matched at all; a row whose matches
            // were all rejected as duplicates adds no extra entry.
            if (mappingStatus == MappingStatus.UNMATCHED) {
                rowMappingList.add(new RowMapping(row, null, mappingStatus));
            }
        }

        return rowMappingList;
    }

    @Override
    protected Object doInBackground()
    {
        return matchRows();
    }
}

/*
 * Background task that pairs each imported row of a new pathway with the measurement IDs whose
 * values in the chosen platform columns match the row's key. The constructor captures the rows and
 * search options from the wizard's import and column-search panels and loads the selected columns'
 * data once. matchRows validates each row, scans every column entry and returns RowMappings in row
 * order. Duplicate measurements are judged only against earlier rows of this import, since no
 * existing elements are preloaded.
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
import jp.elvera.framework.model.SelectableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

class NewPathwayMatchTask extends AbstractMatchTask
{
    private final PathwayRow[] rows;

    private final Pattern pattern;

    private final boolean exactMatch;

    private final boolean allowDuplicates;

    private final Set columnIds;

    private final ColumnDataMap columnData;

    public NewPathwayMatchTask(final NewPathwayWizard wizard, final WizardWindow wizardWindow)
    {
        super(wizardWindow);

        this.wizard = wizard;

        rows = wizard.importPanel.getRows();

        String searchTerm = wizard.columnSearchPanel.getSearchText();
        if (StringUtils.isEmpty(searchTerm)) {
            pattern = null;
        } else {
            // Quoting keeps the search text literal, so regex characters in it match only
            // themselves; empty text leaves the pattern null.
            pattern = Pattern.compile(Pattern.quote(searchTerm));
        }

        exactMatch = wizard.columnSearchPanel.isExactMatch();
        allowDuplicates = wizard.columnSearchPanel.isDuplicatesAllowed();

        columnIds = new LinkedHashSet();
        for (SelectableColumnModel columnModel : (Set<SelectableColumnModel>) wizard.columnSearchPanel.getSelectedColumns()) {
            columnIds.add(columnModel.getID());
        }

        // Repeated column IDs have already been dropped, so each selected column's data is fetched
        // once.
        columnData = wizardWindow.getSeriesProvider().getSeries().getPlatform().getPlatformColumnDataMap((String[]) columnIds.toArray(new String[0]));
    }

    final NewPathwayWizard wizard;

    protected Collection matchRows()
    {
        Set encounteredKeys = new HashSet();
        Map encounteredMeasurementIds = new HashMap();
        Set<RowMapping> rowMappingList = new LinkedHashSet<>();

        for (PathwayRow row : rows) {
            String key = row.getKey();

            // The first failing check decides the status; e.g. an empty key with a bad X still
            // gives KEY_IS_EMPTY.
            if (StringUtils.isEmpty(key)) {
                rowMappingList.add(new RowMapping(row, null, MappingStatus.KEY_IS_EMPTY));
                continue;
            }

            // isDigits accepts only non-empty strings of digits, so "-3", "2.5" or "" gives
            // X_IS_NAN.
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

            // Only keys of rows that passed the checks are recorded, so repeating an invalid row's
            // key is not flagged.
            encounteredKeys.add(key);

            MappingStatus mappingStatus = MappingStatus.UNMATCHED;
            Set rowMeasurementIds = new HashSet();
            for (Map.Entry<String,ColumnData> platformColumnData : (Set<Map.Entry<String,ColumnData>>) (Set) columnData.entrySet()) {
                for (Map.Entry<String,Object> entry : (Set<Map.Entry<String,Object>>) (Set) platformColumnData.getValue().entrySet()) {
                    if (!matches(key, Objects.toString(entry.getValue()), pattern, exactMatch)) {
                        // filter check
                        continue;
                    }

                    String measurementId = entry.getKey();

                    // This row already matched the measurement in another selected column.
                    if (!rowMeasurementIds.add(measurementId)) {
                        continue;
                    }

                    // A measurement id seen before was matched by an earlier row.
                    if (encounteredMeasurementIds.containsKey(measurementId)) {
                        // This measurement has already been matched.
                        if (allowDuplicates) {
                            ((RowMapping) encounteredMeasurementIds.get(measurementId)).setStatus(MappingStatus.DUPLICATE_MEASUREMENT);
                            // The previous holder is flagged and the new mapping, with no status,
                            // replaces it in the map. So for rows A, B and C matching M, A and B
                            // end flagged and C stays clear.
                            mappingStatus = null;
                        } else {
                            // With duplicates disallowed, the first row keeps the measurement:
                            // this row gets a DUPLICATE_MEASUREMENT entry and the map is left as
                            // it was.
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

            // Still UNMATCHED means no entry matched; any match at all, even a rejected duplicate,
            // changes the status and skips this entry.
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

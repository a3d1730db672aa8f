/*
 * Matches each row read by the file panel against the data of the columns chosen in the column
 * selector, returning one or more MatchResult values per row, each with a status. The constructor
 * snapshots the rows, the search text, the case and duplicate options and the selected column IDs,
 * and fetches those columns' data from the platform; matchRows then runs in the background on
 * those snapshots only. Results keep insertion order in a LinkedHashSet.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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

class MatchWorker extends MatchWorkerBase {

  protected Collection matchRows() {

    Set keySet = new HashSet();
    Map measMap = new HashMap();
    Set results = new LinkedHashSet();
    // The checks run in a fixed order, so a row with an empty key and a non-numeric x is reported
    // only as KEY_IS_EMPTY.
    for(ColumnRow r : this.rows) {
      String value = r.getKey();
      if(StringUtils.isEmpty(value)) {
        // The key is empty.
        MatchResult result = new MatchResult(r, null, MatchStatus.KEY_IS_EMPTY);
        results.add(result);
      }
      else if(!NumberUtils.isDigits(r.getX())) {
        // The x value is not a number.
        MatchResult result = new MatchResult(r, null, MatchStatus.X_IS_NAN);
        results.add(result);
      }
      else if(!NumberUtils.isDigits(r.getY())) {
        // The y value is not a number.
        MatchResult result = new MatchResult(r, null, MatchStatus.Y_IS_NAN);
        results.add(result);
      }
      else if(keySet.contains(value)) {
        // The key is duplicate.
        MatchResult result = new MatchResult(r, null, MatchStatus.DUPLICATE_KEY);
        results.add(result);
      }
      else {
        keySet.add(value);
        MatchStatus status = MatchStatus.UNMATCHED;
        // Holds the measurement IDs already matched for this key, so an ID that matches in several
        // columns yields one result.
        Set rowIds = new HashSet();
        for(Map.Entry entry : this.columnDataMap.entrySet()) {
          ColumnData data = (ColumnData)entry.getValue();
          Iterator i = data.entrySet().iterator();
          while(i.hasNext()) {
            Map.Entry e = (Map.Entry)i.next();
            // A null cell value is compared as the text "null" through Objects.toString.
            if(!matches(value, Objects.toString(e.getValue()), this.pattern, this.ignoreCase)) {
              continue;
            }
            String id = (String)e.getKey();
            if(!rowIds.add(id)) {
              continue;
            }
            // measMap maps each measurement ID to the latest result that claims it; with
            // allowDuplicates the earlier holder is marked DUPLICATE_MEASUREMENT and the new row
            // takes the ID, otherwise the new row gets a DUPLICATE_MEASUREMENT result and the
            // first keeps it.
            if(measMap.containsKey(id)) {
              if(this.allowDuplicates) {
                ((MatchResult)measMap.get(id)).setStatus(MatchStatus.DUPLICATE_MEASUREMENT);
                status = null;
                MatchResult result = new MatchResult(r, id, null);
                measMap.put(id, result);
                results.add(result);
              }
              else {
                status = MatchStatus.DUPLICATE_MEASUREMENT;
                MatchResult result = new MatchResult(r, id, status);
                results.add(result);
              }
            }
            else {
              // status leaves UNMATCHED so no unmatched result is added for this row after the
              // loop.
              status = null;
              MatchResult result = new MatchResult(r, id, null);
              measMap.put(id, result);
              results.add(result);
            }
          }
        }
        // Still UNMATCHED only if no ID matched at all; a row whose only matches were rejected
        // duplicates gets no UNMATCHED entry.
        if(status == MatchStatus.UNMATCHED) {
          MatchResult result = new MatchResult(r, null, status);
          results.add(result);
        }
      }
    }

    return results;

  }

  @Override
  protected Object doInBackground() {
    return this.matchRows();
  }

  @SuppressWarnings("unchecked")
  public MatchWorker(final NewPathwayWizard wizard, final WizardStep step) {
    super(step);
    Objects.requireNonNull(wizard, "wizard is null");
    this.rows = wizard.filePanel.getRows();
    final String pattern = wizard.columnSelector.getPatternText();
    if(StringUtils.isEmpty(pattern)) this.pattern = null;
    else this.pattern = Pattern.compile(Pattern.quote(pattern));
    this.ignoreCase = wizard.columnSelector.isIgnoreCase();
    this.allowDuplicates = wizard.columnSelector.isOverwriteDuplicates();
    this.keys = new LinkedHashSet();
    for(SelectableColumnModel column : (Set<SelectableColumnModel>)wizard.columnSelector.getSelectedColumns()) {
      this.keys.add(column.getID());
    }
    // Column IDs are passed in the order getSelectedColumns iterated them.
    this.columnDataMap = step.getWizard().getSeries().getPlatform().getPlatformColumnDataMap(
        (String[])this.keys.toArray(new String[0]));
  }

  private final ColumnRow[] rows;
  private final Set keys;
  private final ColumnDataMap columnDataMap;
  private final boolean ignoreCase;
  private final boolean allowDuplicates;
  private final Pattern pattern;

}

/*
 * Matches each row of the chosen ID/X/Y file, in the background, against platform column values
 * for the selected columns, and returns the results in insertion order. The constructor captures
 * the rows, filter, flags, column data and pathway up front, so matchRows reads only these values.
 * A row is rejected for an empty key, a non-digit X or Y, or a repeated key. Any other row yields
 * one result per matching row ID, or a single UNMATCHED result.
 */
package jp.elvera.plugins.pathway.ui.window;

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

class MatchTask extends MatchWorkerBase {
	
	private final ColumnRow[] rows;
	private final Set<String> selectedIds;
	
	private final ColumnDataMap columnData;
	
	private final boolean exactMatch;
	private final boolean includeUnmatched;
	private final Pattern filterPattern;
	
	private final IPathway pathway;
	
	MatchTask(final InsertGeneListWizard owner, final WizardStep step) {
		super(step);
		
		Objects.requireNonNull(owner);
		
		this.rows = owner.filePanel.getRows();
		
		final String filter = owner.settings.getFilterText();
		
		if(StringUtils.isEmpty(filter)) {
			
			this.filterPattern = null;
			
		} else {
			
			// Quoting makes the filter text match literally; an empty or null filter leaves the
			// pattern null.
			this.filterPattern = Pattern.compile(Pattern.quote(filter));
			
		}
		
		this.exactMatch = owner.settings.isExactMatch();
		this.includeUnmatched = owner.settings.isIncludeUnmatched();
		
		this.selectedIds = new LinkedHashSet<>();
		for(final SelectableColumnModel column : owner.settings.getSelectedIds()) {
			
			selectedIds.add(column.getID());
			
		}
		
		this.columnData = step.getSettings().getSeries().getPlatform()
				.getPlatformColumnDataMap(this.selectedIds.toArray(new String[0]));
		
		this.pathway = owner.pathway;
		
	}
	
	protected Collection<MatchResult> matchRows() {
		
		final Set<String> keys = new HashSet<>();
		final Map<String, MatchResult> cache = new HashMap<>(); //id field to result
		final Set<MatchResult> results = new LinkedHashSet<>();
		
		// With unmatched rows excluded, IDs already in the pathway are seeded with null entries,
		// so a match on one of them is reported as DUPLICATE_MEASUREMENT.
		if(!this.includeUnmatched) {
			
			for(final String id : this.pathway.getElementMap().keySet()) {
				
				cache.put(id, null);
				
			}
			
		}
		
		for(final ColumnRow r : this.rows) {
			
			final String id = r.getKey();
			MatchStatus s;
			
			// The checks run in order, so a row with an empty key and a bad X is reported only as
			// KEY_IS_EMPTY. isDigits rejects "-3", "1.5" and "".
			if(StringUtils.isEmpty(id)) {
				
				results.add(new MatchResult(r, null, MatchStatus.KEY_IS_EMPTY));
				
			} else if(!NumberUtils.isDigits(r.getX())) {
				
				results.add(new MatchResult(r, null, MatchStatus.X_IS_NAN));
				
			} else if(!NumberUtils.isDigits(r.getY())) {
				
				results.add(new MatchResult(r, null, MatchStatus.Y_IS_NAN));
				
			} else if(keys.contains(id)) {
				
				results.add(new MatchResult(r, null, MatchStatus.DUPLICATE_KEY));
				
			} else {
				
				// Only rows that pass every check claim their key.
				keys.add(id);
				
				s = MatchStatus.UNMATCHED;
				final Set<String> rowIds = new HashSet<>();
				
				for(final Map.Entry<?, ColumnData> e : this.columnData.entrySet()) {
					
					final ColumnData regions = e.getValue();
					
					for(final Map.Entry<String, ?> entry : regions.entrySet()) {
						
						if(matches(id, Objects.toString(entry.getValue()), filterPattern, exactMatch)) {
							
							final String rid = entry.getKey();
							// Skips a row ID that another column already matched for this file
							// row, so it is not reported twice.
							if(!rowIds.add(rid)) {
								continue;
							}
							
							if(cache.containsKey(rid)) {
								
								if(this.includeUnmatched) {
									
									// The earlier result for this row ID is relabeled
									// DUPLICATE_MEASUREMENT, and the newest file row takes over
									// the cache slot with a null status.
									cache.get(rid).setStatus(MatchStatus.DUPLICATE_MEASUREMENT);
									s = null;
									final MatchResult tmp = new MatchResult(r, rid, s);
									cache.put(rid, tmp);
									results.add(tmp);
									
								} else {
									
									s = MatchStatus.DUPLICATE_MEASUREMENT;
									results.add(new MatchResult(r, rid, s));
									
								}
								
							} else {
								
								s = null;
								final MatchResult tmp = new MatchResult(r, rid, s);
								cache.put(rid, tmp);
								results.add(tmp);
								
							}
							
						}
						
					}
					
				}
				
				// s stays UNMATCHED only if no column value matched.
				if(s == MatchStatus.UNMATCHED) {
					
					results.add(new MatchResult(r, null, s));
					
				}
				
			}
			
		}
		
		return results;
		
	}
	
	@Override
	protected Object doInBackground() {
		
		return this.matchRows();
		
	}
	
}

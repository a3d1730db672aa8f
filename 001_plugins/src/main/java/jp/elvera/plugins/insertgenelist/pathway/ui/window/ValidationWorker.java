/*
 * Checks each coordinate row from the file page against the selected platform columns and builds
 * the result rows shown on the mapping page. The constructor reads all options from the search
 * page once. buildResults rejects a row whose ID is empty, whose X or Y is not all digits, or
 * whose ID repeats. For each other row it adds one result per distinct platform key the ID
 * matches, and flags keys already taken as duplicate measurements. A row that matches nothing is
 * reported as unmatched.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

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
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.SelectableColumnModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

class ValidationWorker
	extends MatchingWorker
{
	private final jp.elvera.plugins.insertgenelist.pathway.ui.window.CoordinateRow[] rows;
	private final Set ids;
	private final ColumnDataMap columnDataMap;
	private final boolean caseSensitive;
	private final boolean overwriteDuplicates;
	private final Pattern pattern;
	private final IPathway pathway;

	ValidationWorker(jp.elvera.plugins.insertgenelist.pathway.ui.window.InsertGeneListWizard wizard, ResultPage page) {
		super(page);
		rows = wizard.firstPage.getCoordinateRows();
		String separator = wizard.secondPage.getSeparator();
		// An empty separator means no splitting. Any other separator is quoted, so characters such
		// as "." or "|" match literally.
		if (StringUtils.isEmpty(separator)) {
			pattern = null;
		}
		else {
			pattern = Pattern.compile(Pattern.quote(separator));
		}
		caseSensitive = wizard.secondPage.isCaseSensitive();
		overwriteDuplicates = wizard.secondPage.isOverwriteDuplicate();
		ids = new LinkedHashSet();
		Set columns = wizard.secondPage.getSelectedColumns();
		for (Object o : columns) {
			SelectableColumnModel column = (SelectableColumnModel) o;
			ids.add(column.getID());
		}
		columnDataMap = page.getWizard().getSeries().getPlatform().getPlatformColumnDataMap((String[]) ids.toArray(new String[ids.size()]));
		pathway = wizard.pathway;
	}

	protected Collection buildResults() {

		Set previousIds = new HashSet();
		Map foundKeys = new HashMap();
		Set results = new LinkedHashSet();
		// Without overwrite, the pathway's existing keys are entered with null values, so any
		// match to them is a duplicate measurement. With overwrite the map starts empty, and only
		// results from this run can be replaced.
		if (!overwriteDuplicates) {
			for (Object key : pathway.getElementMap().keySet()) {
				foundKeys.put(key, null);
			}
		}
		for (CoordinateRow row : rows) {
			String id = row.getId();

			// Key が空
			if (StringUtils.isEmpty(id)) {
				results.add(new ResultRow(row, null, ValidationMessage.KEY_IS_EMPTY));
				continue;
			}

			// X が数値ではない
			if (!NumberUtils.isDigits(row.getX())) {
				results.add(new ResultRow(row, null, ValidationMessage.X_IS_NAN));
				continue;
			}

			// Y が数値ではない
			if (!NumberUtils.isDigits(row.getY())) {
				results.add(new ResultRow(row, null, ValidationMessage.Y_IS_NAN));
				continue;
			}

			// ID が重複している
			if (previousIds.contains(id)) {
				results.add(new ResultRow(row, null, ValidationMessage.DUPLICATE_KEY));
				continue;
			}
			// An ID is recorded only after its row passes the earlier checks. So a row rejected
			// for a bad X does not turn a later valid row with the same ID into a duplicate.
			previousIds.add(id);

			ValidationMessage error = ValidationMessage.UNMATCHED;
			// A measurement matched through several selected columns counts once for this row.
			Set rowKeys = new HashSet();
			Iterator it = columnDataMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry colMapEntry = (Map.Entry) it.next();
				ColumnData colData = (ColumnData) colMapEntry.getValue();
				for (Object o : colData.entrySet()) {
					Map.Entry dataEntry = (Map.Entry) o;
					// containsValue decides the match from the row ID, the cell text, the split
					// pattern and the case flag; a null cell becomes the text "null".
					if (containsValue(id, Objects.toString(dataEntry.getValue()), pattern, caseSensitive)) {
						String key = (String) dataEntry.getKey();
						if (!rowKeys.add(key)) {
							continue;
						}

						// グラフに対象行の key が存在するかどうか
						// 存在する、かつ上書きしない場合はエラー
						if (foundKeys.containsKey(key)) {
							// 最後の値で上書きする
							if (overwriteDuplicates) {
								// すでに挿入された値を上書きするので、すでに挿入された要素をエラーとする
								ResultRow oldRow = (ResultRow) foundKeys.get(key);
								// In overwrite mode the map is never given null values, so this
								// get always returns a row. Example: rows A and B both match key
								// k. A's result is added first with no error; then B takes k, and
								// A's result, already in the set, becomes DUPLICATE_MEASUREMENT.
								oldRow.setError(ValidationMessage.DUPLICATE_MEASUREMENT);

								error = null;
								ResultRow newRow = new ResultRow(row, key, error);
								foundKeys.put(key, newRow);
								results.add(newRow);
							}
							// すでに存在している場合はエラー
							else {
								error = ValidationMessage.DUPLICATE_MEASUREMENT;
								ResultRow newRow = new ResultRow(row, key, error);
								results.add(newRow);
							}
						}
						else {
							error = null;
							ResultRow newRow = new ResultRow(row, key, error);
							// The key is recorded even without overwrite, so a later row that
							// matches the same key is reported as a duplicate measurement.
							foundKeys.put(key, newRow);
							results.add(newRow);
						}
					}
				}
			}
			if (error == ValidationMessage.UNMATCHED) {
				results.add(new ResultRow(row, null, error));
			}
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Collection<ResultRow> doInBackground() {
		// The cast holds because buildResults adds only ResultRow objects.
		return (Collection<ResultRow>) buildResults();
	}
}

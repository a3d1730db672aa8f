/*
 * Matches the coordinate rows from the wizard's first page against platform column data for the
 * columns picked on the second page. The constructor reads the rows and the second page's options
 * and fetches the column data up front. matchRows then validates each row, scans every value of
 * every selected column, and records each match, duplicate, miss or invalid row as a ResultRow,
 * giving every input row at least one result.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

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

/**
 * 入力行とPlatformの列データを突合するworker
 */
class ElementMatchTask extends MatchingWorker {

    private final CoordinateRow[] rows;
    private final Set columnIds;

    private final ColumnDataMap dataMap;
    private final boolean caseSensitive;
    private final boolean allowDuplicates;
    private final Pattern keyPattern;

    /**
     * コンストラクタ
     *
     * @param _owner 前のwizard画面
     * @param _page 最終page
     */
    public ElementMatchTask(NewPathwayWizard _owner, ResultPage _page) {
        super(_page);
        this.rows = _owner.firstPage.getCoordinateRows();

        // Secondpageからの選択条件を保持
        final var sepStr = _owner.secondPage.getSeparator();
        if (StringUtils.isEmpty(sepStr)) {
            this.keyPattern = null;
        } else {
            // Quoting makes the separator literal, so a separator such as "|" or "." is not read
            // as a regex; an empty separator leaves keyPattern null.
            this.keyPattern = Pattern.compile(Pattern.quote(sepStr));
        }
        this.caseSensitive = _owner.secondPage.isCaseSensitive();
        this.allowDuplicates = _owner.secondPage.isOverwriteDuplicate();
        // 選択された列のみを突合して取得する
        this.columnIds = new LinkedHashSet();
        for (final Object object : _owner.secondPage.getSelectedColumns()) {
            this.columnIds.add(((SelectableColumnModel) object).getID());
        }
        this.dataMap = _page.getWizard().getSeries().getPlatform()
                .getPlatformColumnDataMap((String[]) this.columnIds.toArray(new String[0]));
    }

    /**
     * 入力行と対応するDataMapの行をマッチングさせる
     *
     * @return 突合結果の行
     */
    protected Collection matchRows() {
        // 設定値と検索対象のkeyを突合して抜き出す
        final var keys = new HashSet<String>();
        final Map<String, ResultRow> map = new HashMap<>();
        // A LinkedHashSet keeps results in the order they were produced, which follows the input
        // row order.
        final Collection<ResultRow> result = new LinkedHashSet<>();
        for (final var row : this.rows) {
            final String key = row.getKey();
            if (StringUtils.isEmpty(key)) {
                result.add(new ResultRow(row, null, ValidationMessage.KEY_IS_EMPTY));
                continue;
            }
            if (!NumberUtils.isDigits(row.getX())) {
                result.add(new ResultRow(row, null, ValidationMessage.X_IS_NAN));
                continue;
            }
            if (!NumberUtils.isDigits(row.getY())) {
                result.add(new ResultRow(row, null, ValidationMessage.Y_IS_NAN));
                continue;
            }
            // Keys are recorded only after a row passes the three checks above, so a row rejected
            // for bad coordinates does not block a later row with the same key.
            if (keys.contains(key)) {
                result.add(new ResultRow(row, null, ValidationMessage.DUPLICATE_KEY));
                continue;
            }
            keys.add(key);

            ValidationMessage msg = ValidationMessage.UNMATCHED;
            final var matchedKeys = new HashSet<String>();
            // Each selected column's data is walked entry by entry; the entry value is tested
            // against the input key and the entry key becomes the result's matched key.
            for (final Object columnEntry : this.dataMap.entrySet()) {
                final var columnData = (ColumnData) ((Map.Entry) columnEntry).getValue();
                for (final Object object : columnData.entrySet()) {
                    final var entry = (Map.Entry) object;
                    if (!this.containsValue(key, Objects.toString(entry.getValue()), this.keyPattern, this.caseSensitive)) {
                        continue;
                    }
                    final var keyStr = (String) entry.getKey();
                    // matchedKeys stops the same entry key from producing two results for one
                    // input row when several columns match it.
                    if (!matchedKeys.add(keyStr)) {
                        continue;
                    }
                    // 重複突合を許可するかどうかの判定
                    if (map.containsKey(keyStr)) {
                        if (this.allowDuplicates) {
                            map.get(keyStr).setError(ValidationMessage.DUPLICATE_MEASUREMENT);
                            msg = null;
                        } else {
                            msg = ValidationMessage.DUPLICATE_MEASUREMENT;
                            result.add(new ResultRow(row, keyStr, msg));
                            continue;
                        }
                    } else {
                        msg = null;
                    }

                    // 重複突合は許可されているか、重複がなかったVariant
                    final var variant = new ResultRow(row, keyStr, msg);
                    map.put(keyStr, variant);
                    result.add(variant);
                }
            }

            // 何も見つからなかったとき
            if (msg == ValidationMessage.UNMATCHED) {
                result.add(new ResultRow(row, null, msg));
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    protected Collection<ResultRow> doInBackground() {
        return (Collection<ResultRow>) this.matchRows();
    }
}

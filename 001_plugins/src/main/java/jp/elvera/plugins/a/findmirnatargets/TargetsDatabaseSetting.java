/*
 * Builds the miRNA-gene target pairs from two groups of databases, validation and prediction, and
 * merges them under configurable combination rules. The constructor reads the settings once from
 * the shared configuration. It then computes the validation pairs, the prediction pairs and
 * finally the combined pairs, which are derived from the other two. A combination setter or a
 * property change on any database recomputes the affected arrays. It then notifies that group's
 * listeners, followed by the global ones. save() writes the three combination choices back and
 * asks each database to save itself.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.configuration2.PropertiesConfigurationLayout;

public class TargetsDatabaseSetting {

    /** ロガー */
    private static final Logger LOGGER = Logger.getLogger(TargetsDatabaseSetting.class.getName());

    /** validation databases キー */
    private static final String VALIDATION_DATABASES_KEY = "validation.databases";

    /** prediction databases キー */
    private static final String PREDICTION_DATABASES_KEY = "prediction.databases";

    /** validated targets combination キー */
    private static final String VALIDATED_COMBINATION_KEY = "validatedTargetsCombination";

    /** predicted targets combination キー */
    private static final String PREDICTED_COMBINATION_KEY = "predictedTargetsCombination";

    /** global combination キー */
    private static final String GLOBAL_COMBINATION_KEY = "globalCombination";

    /** ミラーターゲットの統合方法 */
    private TargetsCombination validatedTargetsCombination;

    /** ミラーターゲットの統合方法 */
    private TargetsCombination predictedTargetsCombination;

    /** ミラーターゲットの統合方法 */
    private TargetsCombination globalCombination;

    /** ミラーターゲットデータベース */
    private ValidationDatabase[] validationDatabases;

    /** ミラーターゲットデータベース */
    private PredictionDatabase[] predictionDatabases;

    /** リスナ */
    private List validationListeners;

    /** リスナ */
    private List predictionListeners;

    /** リスナ */
    private List globalListeners;

    /** ミラーターゲットペア */
    private MiRNAGenePair[] validationGenePairs = new MiRNAGenePair[0];

    /** ミラーターゲットペア */
    private MiRNAGenePair[] predictionGenePairs = new MiRNAGenePair[0];

    /** ミラーターゲットペア */
    private MiRNAGenePair[] combinedGenePairs = new MiRNAGenePair[0];

    /**
     * コンストラクタです。
     */
    public TargetsDatabaseSetting() {
        super();
        validationListeners = new ArrayList<>();
        predictionListeners = new ArrayList<>();
        globalListeners = new ArrayList<>();
        // Must run before the collection calls: it creates the database arrays and combination
        // values that those calls read.
        loadSettings();
        // 収集
        updateValidationGenePairs();
        updatePredictionGenePairs();
        // Runs last because the combined pairs come from the two arrays just computed; no
        // listeners are notified during construction.
        updateCombinedGenePairs();
    }

    /**
     * mRNA-miRNAの統合方法を返します。
     */
    public TargetsCombination getValidatedTargetsCombination() {
        return validatedTargetsCombination;
    }

    /**
     * mRNA-miRNAの統合方法を返します。
     */
    public TargetsCombination getPredictedTargetsCombination() {
        return predictedTargetsCombination;
    }

    /**
     * mRNA-miRNAの統合方法を返します。
     */
    public TargetsCombination getGlobalCombination() {
        return globalCombination;
    }

    /**
     * データベースを返します。
     */
    public ValidationDatabase[] getValidationDatabases() {
        // Returns the live array, not a copy; property changes on its database objects trigger
        // recomputation here.
        return validationDatabases;
    }

    /**
     * データベースを返します。
     */
    public PredictionDatabase[] getPredictionDatabases() {
        return predictionDatabases;
    }

    /**
     * 設定を読み込みます。
     */
    private final void loadSettings() {
        // 組合せ
        validatedTargetsCombination = TargetsCombination.get(FindMiRNATargetsConfigUtilities
                .getConfigWrapper().getString(VALIDATED_COMBINATION_KEY,
                        FindMiRNATargetsConfigUtilities.defaultCombination.toString()));

        // Each combination falls back to its own default when its key is absent;
        // TargetsCombination.get reads back the toString() form that save() writes.
        predictedTargetsCombination = TargetsCombination.get(FindMiRNATargetsConfigUtilities
                .getConfigWrapper().getString(PREDICTED_COMBINATION_KEY,
                        FindMiRNATargetsConfigUtilities.defaultMirnaCombination.toString()));

        globalCombination = TargetsCombination.get(FindMiRNATargetsConfigUtilities
                .getConfigWrapper().getString(GLOBAL_COMBINATION_KEY,
                        FindMiRNATargetsConfigUtilities.defaultCorrelationCombination.toString()));

        // 利用データベース（Validation）
        PropertiesConfigurationLayout layout = FindMiRNATargetsConfigUtilities.getConfigWrapper().getConfig()
                .getLayout();

        // Sets only the layout's comment and blank lines, which shape how the key appears when the
        // configuration is written, not its value.
        layout.setComment(VALIDATED_COMBINATION_KEY, "Combination");
        layout.setBlancLinesBefore(VALIDATED_COMBINATION_KEY, 1);

        // The configured name list decides which validation databases exist and in what order;
        // without an entry, the default list is used.
        List validationDatabasesList = FindMiRNATargetsConfigUtilities
                .getConfigWrapper().getList(VALIDATION_DATABASES_KEY,
                        FindMiRNATargetsConfigUtilities.miRNADatabases);

        layout.setComment(VALIDATION_DATABASES_KEY, "Validation Databases");
        layout.setBlancLinesBefore(VALIDATION_DATABASES_KEY, 1);

        // Creates one database per name, in list order; collectGenePairs seeds its set with the
        // first selected database in this order.
        validationDatabases = new ValidationDatabase[validationDatabasesList.size()];
        for (int i = 0, len = validationDatabases.length; i < len; i++) {
            validationDatabases[i] = new ValidationDatabase((String) validationDatabasesList.get(i));
        }

        // 利用データベース（prediction）
        List predictionDatabasesList = FindMiRNATargetsConfigUtilities
                .getConfigWrapper().getList(PREDICTION_DATABASES_KEY,
                        FindMiRNATargetsConfigUtilities.predictionDatabases);

        layout.setComment(PREDICTION_DATABASES_KEY, "Prediction Databases");
        layout.setBlancLinesBefore(PREDICTION_DATABASES_KEY, 1);

        predictionDatabases = new PredictionDatabase[predictionDatabasesList.size()];
        for (int i = 0, len2 = predictionDatabases.length; i < len2; i++) {
            predictionDatabases[i] = new PredictionDatabase((String) predictionDatabasesList.get(i));
        }

        // Listeners are attached only after both arrays exist; any property change event from a
        // database reruns the refresh for its group.
        for (int i = 0, len2 = validationDatabases.length; i < len2; i++) {
            validationDatabases[i].addPropertyChangeListener(e -> refreshValidation());
        }
        for (int i = 0, len2 = predictionDatabases.length; i < len2; i++) {
            predictionDatabases[i].addPropertyChangeListener(e -> refreshPrediction());
        }
    }

    /**
     * Targetsの組合せを設定します。
     * @param value 組合せ
     */
    public void setValidatedTargetsCombination(TargetsCombination value) {
        // Stores the rule and recomputes at once, with no check that it changed, so listeners fire
        // even when the same value is set again.
        validatedTargetsCombination = value;
        refreshValidation();
    }

    /**
     * Targetsの組合せを設定します。
     * @param value 組合せ
     */
    public void setPredictedTargetsCombination(TargetsCombination value) {
        predictedTargetsCombination = value;
        refreshPrediction();
    }

    /**
     * Targetsの組合せを設定します。
     * @param value 組合せ
     */
    public void setGlobalCombination(TargetsCombination value) {
        // Only the merge of the two groups depends on this rule, so the per-group arrays are not
        // rebuilt.
        globalCombination = value;
        refreshGlobal();
    }

    /**
     * リスナを追加します。
     * @param listener 追加対象のリスナ
     */
    public void addValidationCombinationListener(CombinationListener listener) {
        // ArrayList accepts duplicates, so a listener added twice is notified twice per change.
        validationListeners.add(listener);
    }

    /**
     * リスナを追加します。
     * @param listener 追加対象のリスナ
     */
    public void addPredictionCombinationListener(CombinationListener listener) {
        predictionListeners.add(listener);
    }

    /**
     * リスナを追加します。
     * @param listener 追加対象のリスナ
     */
    public void addGlobalCombinationListener(CombinationListener listener) {
        globalListeners.add(listener);
    }

    /**
     * リスナを削除します。
     * @param listener 削除対象のリスナ
     */
    public void removeValidationCombinationListener(CombinationListener listener) {
        // Removes only the first matching occurrence; a listener added twice stays registered
        // once.
        validationListeners.remove(listener);
    }

    /**
     * リスナを削除します。
     * @param listener 削除対象のリスナ
     */
    public void removePredictionCombinationListener(CombinationListener listener) {
        predictionListeners.remove(listener);
    }

    /**
     * リスナを削除します。
     * @param listener 削除対象のリスナ
     */
    public void removeGlobalCombinationListener(CombinationListener listener) {
        globalListeners.remove(listener);
    }

    /**
     * miRNAとgeneのペアを返します。
     * @return miRNAとgeneのペア
     */
    public MiRNAGenePair[] getValidationMiRNAGenePairs() {
        return validationGenePairs;
    }

    /**
     * miRNAとgeneのペアを収集します。
     */
    private void updateValidationGenePairs() {
        // 収集
        validationGenePairs = collectGenePairs(validationDatabases, validatedTargetsCombination);
    }

    /**
     * miRNAとgeneのペアを返します。
     * @return miRNAとgeneのペア
     */
    public MiRNAGenePair[] getPredictionMiRNAGenePairs() {
        return predictionGenePairs;
    }

    /**
     * miRNAとgeneのペアを収集します。
     */
    private void updatePredictionGenePairs() {
        // 収集
        predictionGenePairs = collectGenePairs(predictionDatabases, predictedTargetsCombination);
    }

    /**
     * miRNAとgeneのペアを収集します。
     */
    private void updateCombinedGenePairs() {
        // With no validation database selected, the prediction pairs are used as they are,
        // whatever the global rule; falling through with INTERSECTION would intersect with an
        // empty set and give nothing.
        if (!hasSelectedDatabase(validationDatabases)) {
            // clone() keeps the combined array distinct from the prediction array.
            combinedGenePairs = predictionGenePairs.clone();
            return;
        }
        // Mirror case: with no prediction database selected, the validation pairs alone are used.
        if (!hasSelectedDatabase(predictionDatabases)) {
            combinedGenePairs = validationGenePairs.clone();
            return;
        }

        // Example: validation {A,B} and prediction {B,C} give {B} under INTERSECTION and {A,B,C}
        // under UNION. Duplicates collapse by MiRNAGenePair equals/hashCode, and the output order
        // follows the HashSet.
        Set set = new HashSet<>(Arrays.asList(validationGenePairs));
        switch (globalCombination) {
        case INTERSECTION:
            set.retainAll(new HashSet<>(Arrays.asList(predictionGenePairs)));
            break;
        case UNION:
            set.addAll(Arrays.asList(predictionGenePairs));
            break;
        }
        combinedGenePairs = (MiRNAGenePair[]) set.toArray(new MiRNAGenePair[0]);
    }

    /**
     * 選択済みのデータベースがあるか否かを返します。
     * @param databases MiRNADatabase
     * @return データベースが選択済みな場合はtrue。
     */
    private boolean hasSelectedDatabase(MiRNADatabase[] databases) {
        // An empty array returns false, so an empty group counts as unselected and the other group
        // is used alone.
        for (MiRNADatabase db : databases) {
            if (db.isSelected()) return true;
        }
        return false;
    }

    /**
     * miRNAとgeneのペアを返します。
     * @return miRNAとgeneのペア
     */
    public MiRNAGenePair[] getMiRNAGenePairs() {
        return combinedGenePairs;
    }

    /**
     * 検証データベースを再計算します。
     */
    private void refreshValidation() {
        // The validation pairs are rebuilt before the combined pairs read them. Listeners are
        // notified only after both arrays are current, validation listeners before global ones.
        updateValidationGenePairs();
        updateCombinedGenePairs();
        fireValidationListeners();
        fireGlobalListeners();
    }

    /**
     * 予測データベースを再計算します。
     */
    private void refreshPrediction() {
        // Same order as refreshValidation, for the prediction side.
        updatePredictionGenePairs();
        updateCombinedGenePairs();
        firePredictionListeners();
        fireGlobalListeners();
    }

    /**
     * 統合データベースを再計算します。
     */
    private void refreshGlobal() {
        // Reuses both per-group arrays and notifies only the global listeners.
        updateCombinedGenePairs();
        fireGlobalListeners();
    }

    /**
     * miRNAとgeneの組を収集します。
     * @return miRNAとgeneの組
     */
    private MiRNAGenePair[] collectGenePairs(MiRNADatabase[] databases, TargetsCombination combination) {
        // Example with three selected databases holding {A,B}, {B,C} and {B,D}: INTERSECTION gives
        // {B} and UNION gives {A,B,C,D}. Unselected databases are skipped and never count as
        // first.
        Set set = new HashSet();
        boolean first = true;

        for (MiRNADatabase database : databases) {
            if (database.isSelected()) {
                // The first selected database seeds the set. If its read fails, the failure is
                // logged and the set stays empty, so under INTERSECTION every later step also
                // stays empty.
                if (first) {
                    // 追加
                    try {
                        set.addAll(Arrays.asList(database.getMiRNAGenePairs()));
                    } catch (FindMiRNATargetsDatabaseFileException ex) {
                        LOGGER.log(Level.WARNING, database.getFilePath() + " has a problem.", ex);
                    }
                } else {
                    // データベースの情報を取得
                    List list = new ArrayList();
                    // A failed read is logged and leaves an empty list, which empties the result
                    // under INTERSECTION and adds nothing under UNION.
                    try {
                        list = Arrays.asList(database.getMiRNAGenePairs());
                    } catch (FindMiRNATargetsDatabaseFileException ex) {
                        LOGGER.log(Level.WARNING, database.getFilePath() + " has a problem.", ex);
                    }

                    // 統合方法を適用
                    switch (combination) {
                    case INTERSECTION:
                        set.retainAll(new HashSet(list));
                        break;
                    case UNION:
                        set.addAll(list);
                        break;
                    }
                }
                // Set even when the first read failed, so the next selected database is combined
                // rather than used as a new seed.
                first = false;
            }
        }

        // With no selected database the result is an empty array, never null.
        return (MiRNAGenePair[]) set.toArray(new MiRNAGenePair[0]);
    }

    /**
     * リスナを起動します。
     */
    private void fireValidationListeners() {
        // Listeners run in registration order on the calling thread, each given this object, whose
        // arrays are already updated.
        for (CombinationListener listener : (List<CombinationListener>) validationListeners) {
            listener.combinationChanged(this);
        }
    }

    /**
     * リスナを起動します。
     */
    private void firePredictionListeners() {
        for (CombinationListener listener : (List<CombinationListener>) predictionListeners) {
            listener.combinationChanged(this);
        }
    }

    /**
     * リスナを起動します。
     */
    private void fireGlobalListeners() {
        for (CombinationListener listener : (List<CombinationListener>) globalListeners) {
            listener.combinationChanged(this);
        }
    }

    /**
     * 設定を保存します。
     */
    public void save() {
        // Writes only the three combination choices here; every other per-database setting is
        // stored by each database's own save().
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(VALIDATED_COMBINATION_KEY,
                validatedTargetsCombination.toString());
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(PREDICTED_COMBINATION_KEY,
                predictedTargetsCombination.toString());
        FindMiRNATargetsConfigUtilities.getConfigWrapper().setProperty(GLOBAL_COMBINATION_KEY,
                globalCombination.toString());
        for (ValidationDatabase db : validationDatabases) {
            db.save();
        }
        for (PredictionDatabase db : predictionDatabases) {
            db.save();
        }
    }
}

package jp.elvera.plugins.enrichment;

/**
 * The {@link ConditionListener} interface is a listener dedicated to filters.
 */
interface ConditionListener {

    /**
     * Called when a filter's condition is changed.
     */
    public void conditionChanged();
}

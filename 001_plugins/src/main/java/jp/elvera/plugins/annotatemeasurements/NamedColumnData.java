/*
 * Raw HashMap marked as ColumnData that also carries a changeable name; the executor uses one per
 * selected column, mapping measurement ID to merged annotation text.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.util.HashMap;

import jp.elvera.framework.model.ColumnData;

class NamedColumnData extends HashMap implements ColumnData {
  private String name;

  final AnnotateMeasurementsExecutor executor;

  NamedColumnData(AnnotateMeasurementsExecutor executor, String name) {
    this.executor = executor;
    this.name = name;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public void setName(String name) {
    this.name = name;
  }
}

/*
 * Raw HashMap marked as ColumnDataMap, which the executor fills with one NamedColumnData per
 * column ID.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.util.HashMap;

import jp.elvera.framework.model.ColumnDataMap;

class ColumnDataMapImpl extends HashMap implements ColumnDataMap {
  final AnnotateMeasurementsExecutor executor;

  ColumnDataMapImpl(AnnotateMeasurementsExecutor executor) {
    this.executor = executor;
  }
}

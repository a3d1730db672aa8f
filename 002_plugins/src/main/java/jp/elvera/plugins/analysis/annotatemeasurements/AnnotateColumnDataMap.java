/*
 * A raw HashMap that serves as a ColumnDataMap and keeps a required non-null executor reference;
 * all map behaviour is plain HashMap.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.util.HashMap;
import java.util.Objects;

import jp.elvera.framework.model.ColumnDataMap;

class AnnotateColumnDataMap extends HashMap implements ColumnDataMap {

   final AnnotateMeasurementsExecutor executor;

   AnnotateColumnDataMap(AnnotateMeasurementsExecutor executor) {
      super();
      Objects.requireNonNull(executor);
      this.executor = executor;
   }

}

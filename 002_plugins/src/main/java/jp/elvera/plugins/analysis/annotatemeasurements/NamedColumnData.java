/*
 * A raw HashMap used as ColumnData that also carries a changeable name and a required non-null
 * executor reference; the name may be null, since the constructor does not check it.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.util.HashMap;
import java.util.Objects;

import jp.elvera.framework.model.ColumnData;

class NamedColumnData extends HashMap implements ColumnData {

   private String name;
   final AnnotateMeasurementsExecutor executor;

   NamedColumnData(AnnotateMeasurementsExecutor executor, String n) {
      super();
      Objects.requireNonNull(executor);
      this.executor = executor;
      name = n;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

}

/*
 * Defers selecting an item until the worker completes. The background step does nothing; done runs
 * on the event thread, looks the name up as a pathway or a measurement list according to the
 * panel's mode, and selects it in the current series if found.
 */
package jp.elvera.plugins.enrichment;

import java.util.Objects;

import javax.swing.SwingWorker;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

class SelectItemWorker extends SwingWorker<Void, Void> {

  final OpenItemAction action;

  SelectItemWorker(final OpenItemAction action) {
    this.action = Objects.requireNonNull(action);
  }

  @Override
  protected Void doInBackground() {

    return this.computeResult();
  }

  protected Void computeResult() {

    return null;
  }

  @Override
  protected void done() {
    try {
      this.selectItem(this.action.itemName);

    } finally {
      // Runs even if selection throws, so the interceptor shown by the action is always removed.
      FrameworkComponentUtilities.hideMouseInterceptor();
    }
  }

  void selectItem(final String itemName) {
    final ISeries series = ((ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement());
    if (this.action.panel.pathwayMode) {
      final IPathway pathway = series.getPathway(itemName);
      if (Objects.nonNull(pathway)) {
        series.select(pathway);
      }
    } else {
      final IMeasurementList list = series.getMeasurementList(itemName);
      if (Objects.nonNull(list)) {
        series.select(list);
      }
    }
  }

}

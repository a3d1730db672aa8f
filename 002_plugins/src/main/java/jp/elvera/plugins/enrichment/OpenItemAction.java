/*
 * Button action labelled Open that selects the named list or pathway in the series. It blocks the
 * panel with a mouse interceptor, then starts a worker whose completion selects the item and
 * removes the interceptor.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class OpenItemAction extends AbstractAction {

  final String itemName;
  final FolderEnrichmentPanel panel;

  OpenItemAction(final FolderEnrichmentPanel panel, final String itemName) {
    super("Open");
    this.panel = Objects.requireNonNull(panel);
    this.putValue(SHORT_DESCRIPTION, "Open in The Main Panel");
    this.itemName = itemName;
  }

  @Override
  public void actionPerformed(final ActionEvent ev) {
    FrameworkComponentUtilities.showMouseInterceptor(this.panel);

    new SelectItemWorker(this).execute();
  }
}

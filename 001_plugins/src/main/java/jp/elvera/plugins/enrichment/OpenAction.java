/*
 * Button action that opens one named measurement list or pathway in the main panel.
 * actionPerformed first blocks mouse input over the owner panel, and OpenWorker removes that block
 * when it finishes.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

class OpenAction extends AbstractAction {
    final String entryName;
    final MeasurementListPanel owner;

    OpenAction(MeasurementListPanel owner, String entryName) {
        super("Open");
        this.owner = owner;
        putValue("ToolTipText", "Open in The Main Panel");
        this.entryName = entryName;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        FrameworkComponentUtilities.showMouseInterceptor(owner);
        new OpenWorker(this).execute();
    }
}

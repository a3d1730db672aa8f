/*
 * A Swing action labelled Preview that only forwards to the panel's preview method; unlike the
 * copy and save actions, it sets no icon or tooltip.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class PreviewAction extends AbstractAction {

    final AbstractCorrelationDetailsPanel panel;

    PreviewAction(AbstractCorrelationDetailsPanel panel) {
        super("Preview");
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.preview();
    }
}

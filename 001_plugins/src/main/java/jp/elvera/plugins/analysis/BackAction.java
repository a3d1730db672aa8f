/*
 * Swing action with the button text "< Overview". Each time it fires, it calls back() on the
 * details panel passed to the constructor.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
final class BackAction extends AbstractAction {

    final AbstractCorrelationDetailsPanel panel;

    BackAction(AbstractCorrelationDetailsPanel panel) {
        super("< Overview");
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.panel.back();
    }

}

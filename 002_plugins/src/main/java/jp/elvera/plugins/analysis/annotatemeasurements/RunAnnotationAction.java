/*
 * Copies the window's chosen columns, strand flag, upstream and downstream margins and delimiter
 * into its shared config, then starts an AnnotateMeasurementsTask that reads that config. The
 * action starts disabled.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

class RunAnnotationAction extends AbstractAction {

   final AnnotateMeasurementsWindow window;

   public RunAnnotationAction(AnnotateMeasurementsWindow window) {
      super("Run");
      Objects.requireNonNull(window);
      this.window = window;
      setEnabled(false);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      window.config.setColumns(window.getSelectedColumns());

      window.config.setStrandConsideration(window.strandCheckBox.isSelected());
      // Integer.valueOf throws NumberFormatException on non-integer margin text, which ends the
      // action before the task starts.
      window.config.setUpstreamMargin(Integer.valueOf(window.upstreamMarginField.getText()));
      window.config.setDownstreamMargin(Integer.valueOf(window.downstreamMarginField.getText()));
      window.config.setDelimiter(window.delimiterField.getText());
      new AnnotateMeasurementsTask(window).execute();
   }

}

/*
 * Calls dispose on the AnnotateMeasurements instance when its window is being closed and again
 * once the window has closed, so either event releases it.
 */
package jp.elvera.plugins.analysis.annotatemeasurements;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Objects;

class AnnotateWindowCloseAdapter extends WindowAdapter {

   final AnnotateMeasurements measurements;

   AnnotateWindowCloseAdapter(AnnotateMeasurements measurements) {
      super();
      Objects.requireNonNull(measurements);
      this.measurements = measurements;
   }

   @Override
   public void windowClosing(WindowEvent arg0) {
      measurements.dispose();
   }

   @Override
   public void windowClosed(WindowEvent e) {
      measurements.dispose();
   }

}

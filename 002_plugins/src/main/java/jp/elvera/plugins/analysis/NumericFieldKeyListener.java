/*
 * Reapplies the genomic location filter after each key release in the position field, but only
 * when the field's whole text parses as an int; empty or non-numeric text leaves the current
 * filter as it is.
 */
package jp.elvera.plugins.analysis;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Objects;

class NumericFieldKeyListener implements KeyListener {

   final GenomicLocationFilter filter;

   NumericFieldKeyListener(GenomicLocationFilter filter) {
      Objects.requireNonNull(filter);
      this.filter = filter;
   }

   public void keyTyped(KeyEvent e) {
   }

   public void keyPressed(KeyEvent e) {
   }

   public void keyReleased(KeyEvent e) {
      // Only apply the filter when the field holds a valid integer.
      try {
         Integer.parseInt(filter.positionField.getText());
         filter.applyFilter();
      } catch (NumberFormatException e1) {
      }
   }

}

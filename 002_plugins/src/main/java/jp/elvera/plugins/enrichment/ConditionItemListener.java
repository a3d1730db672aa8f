/*
 * Forwards every item event from its box to each of the box's condition listeners, ignoring
 * whether the item was selected or deselected, so both kinds notify.
 */
package jp.elvera.plugins.enrichment;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

class ConditionItemListener implements ItemListener {

  final ColumnFilterBox box;

  ConditionItemListener(final ColumnFilterBox box) {
    this.box = Objects.requireNonNull(box);
  }

  @Override
  public void itemStateChanged(final ItemEvent e) {
    for (final ConditionListener cl : this.box.conditions) {
      cl.conditionChanged();
    }
  }
}

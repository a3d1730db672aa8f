/*
 * Fills the column selector's list the first time the selector is shown: it clears the list model,
 * adds each platform column of the wizard's series with its selected flag reset to false, enables
 * the selector only if at least one column was added, and then unregisters itself so later
 * showings keep the user's choices.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Objects;

import javax.swing.DefaultListModel;

import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SelectableColumnModel;

final class ColumnListPopulator extends ComponentAdapter {

  ColumnListPopulator(final ColumnSelector2 owner) {
    super();
    this.owner = Objects.requireNonNull(owner, "owner is null");
  }

  @SuppressWarnings({"unchecked","rawtypes"})
  public void componentShown(final ComponentEvent e) {
    DefaultListModel model = (DefaultListModel)this.owner.columnList.getModel();
    model.removeAllElements();
    ISeries series = this.owner.wizard.getSeries();
    for(SelectableColumnModel column : series.getPlatform().getColumns()) {
      column.setSelected(false);
      model.addElement(column);
    }
    this.owner.setEnabled(0 < model.getSize());
    this.owner.removeComponentListener(this);
  }

  final ColumnSelector2 owner;

}

/*
 * Applies the check box's state to the validation database on a background thread. The base worker
 * then warns about a bad database file or re-enables the box by file path.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.util.Objects;

import javax.swing.JCheckBox;

/**
 * The worker class that responds to the selection of the validation database.
 */
class SelectDatabaseWorker extends DatabaseValidationWorker {

    final JCheckBox box;

    final ValidationDatabasePanel panel3;

    SelectDatabaseWorker(final ValidationDatabasePanel panel, final JCheckBox box) {
        super(panel);

        this.panel3 = Objects.requireNonNull(panel);
        this.box = box;
    }

    @Override
    protected Object doInBackground() {
        this.panel3.database.setSelected(this.box.isSelected());
        return null;
    }

}

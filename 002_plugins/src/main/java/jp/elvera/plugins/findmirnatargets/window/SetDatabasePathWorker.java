package jp.elvera.plugins.findmirnatargets.window;

import java.io.File;
import java.util.Objects;

/**
 * The worker class that sets the file path of the validation database.
 */
class SetDatabasePathWorker extends DatabaseValidationWorker {

    private File file;

    final ValidationDatabasePanel panel4;

    SetDatabasePathWorker(final ValidationDatabasePanel panel, final File transfered) {
        super(panel);

        this.panel4 = Objects.requireNonNull(panel);
        this.file = transfered;
    }

    /**
     * A file error thrown here makes the base done() warn and disable the box.
     */
    @Override
    protected Object doInBackground() {
        this.panel4.database.setFilePath(this.file.getPath());

        return null;
    }

}

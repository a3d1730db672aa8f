/*
 * Writes a byte array to a file as the export worker's background job. The constructor stores the
 * editor, the bytes and the target file, and shows the editor's mouse interceptor. doInBackground
 * then delegates to writeFile, which writes every byte through a buffered stream that
 * try-with-resources closes.
 */
package jp.elvera.plugins.editor.pathway.ui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

final class BytesExportTask
extends FileExportWorker {

    final PathwayEditor editor;

    private final byte[] data;

    BytesExportTask(PathwayEditor editor, byte[] data, File file) {
        super(editor);

        this.editor = editor;

        this.data = data;
        this.file = file;

        FrameworkComponentUtilities.showMouseInterceptor(editor);
    }

    protected Void writeFile() throws IOException {
        try (final BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file))) {
            stream.write(data, 0, data.length);
        }

        return null;
    }

    @Override
    protected Object doInBackground() throws IOException {
        return writeFile();
    }
}

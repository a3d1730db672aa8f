/*
 * Background task that writes an already-encoded image byte array unchanged to a chosen file, with
 * the framework's mouse interceptor shown over the editor from the moment the task is built.
 */
package jp.elvera.plugins.editing.pathway.ui;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.elvera.framework.ui.FrameworkComponentUtilities;

/**
 * 画像データをファイルへ書き出すworker
 */
final class SaveFileTask extends SaveImageWorker {

    private final byte[] data;

    SaveFileTask(PathwayEditor _parent, byte[] _data, File target) {
        super(_parent);
        this.data = _data;
        this.file = target;
        FrameworkComponentUtilities.showMouseInterceptor(_parent);
    }

    protected Void writeFile() throws IOException {
        // FileOutputStream truncates an existing file, and try-with-resources closes the stream
        // even when the write throws; that IOException then propagates out of doInBackground.
        try (final var oStream = new BufferedOutputStream(new FileOutputStream(this.file))) {
            oStream.write(this.data, 0, this.data.length);
        }
        return null;
    }

    @Override
    protected Void doInBackground() throws IOException {
        return this.writeFile();
    }

}

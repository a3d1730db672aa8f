// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.io;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {
    /** Closes quietly; a null or a failing close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }
}

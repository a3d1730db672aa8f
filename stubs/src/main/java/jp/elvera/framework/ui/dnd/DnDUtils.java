// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui.dnd;

import java.awt.datatransfer.DataFlavor;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/** Drag and drop helpers: the flavor of the TreePath[] dragged from the host's trees. */
public class DnDUtils {
    public static final DataFlavor TREE_PATH_ARRAY_FLAVOR = createTreePathArrayFlavor();

    private static DataFlavor createTreePathArrayFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + TreePath[].class.getName() + "\"");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The host shows a drag image here; the stand-in shows none. */
    public static void showGhost(TransferHandler.TransferSupport support) {
    }
}

// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.Color;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.elvera.framework.model.IModel;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * Base of the drop labels: takes a drop of one node from the host's trees, resolves it to an
 * item, shows the item name (or the placeholder) and fires a property change under its name.
 */
abstract class DropLabel<T extends IModel> extends JLabel {
    private final String propertyName;
    private String placeholder = "";
    private T item;

    DropLabel(String propertyName, T item) {
        this.propertyName = propertyName;
        this.item = item;
        setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferSupport support) {
                return support.isDataFlavorSupported(DnDUtils.TREE_PATH_ARRAY_FLAVOR) && dropped(support) != null;
            }

            @Override
            public boolean importData(TransferSupport support) {
                T dropped = dropped(support);
                if (dropped == null) {
                    return false;
                }
                setItem(dropped);
                return true;
            }
        });
        refresh();
    }

    /** Returns the item a dragged tree node stands for, or null when it is not accepted. */
    abstract T resolve(Object node);

    private T dropped(TransferHandler.TransferSupport support) {
        try {
            TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
            return paths.length == 1 ? resolve(paths[0].getLastPathComponent()) : null;
        } catch (UnsupportedFlavorException | IOException e) {
            return null;
        }
    }

    T getItem() {
        return item;
    }

    void setItem(T item) {
        T old = this.item;
        this.item = item;
        refresh();
        firePropertyChange(propertyName, old, item);
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        refresh();
    }

    private void refresh() {
        setText(item == null ? placeholder : item.getName());
        setForeground(item == null ? Color.GRAY : UIManager.getColor("Label.foreground"));
    }
}

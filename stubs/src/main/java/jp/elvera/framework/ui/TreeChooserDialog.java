// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Plain modal dialog over one of the host's trees, shared by the series and region choosers.
 * Open picks an existing item; save picks a folder and a name (the result ends in a new node
 * holding the name under the folder); folder-only save picks a folder. Returns null on cancel.
 */
final class TreeChooserDialog {
    private TreeChooserDialog() {
    }

    static TreePath choose(Component owner, String title, TreeNode root, TreePath preset, boolean save,
            boolean folderOnly, String name, Predicate<Object> isFolder) {
        Predicate<Object> folder = n -> n == root || isFolder.test(n);
        if (GraphicsEnvironment.isHeadless()) {
            // no dialog can be shown: approve the preset item, or save under the root
            if (!save) {
                return preset;
            }
            TreePath rootPath = new TreePath(root);
            return folderOnly ? rootPath : rootPath.pathByAddingChild(new DefaultMutableTreeNode(name));
        }
        JDialog dialog = new JDialog(owner == null ? null : SwingUtilities.getWindowAncestor(owner), title,
                JDialog.DEFAULT_MODALITY_TYPE);
        JTree tree = new JTree(new DefaultTreeModel(root, true));
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        if (preset != null && preset.getLastPathComponent() instanceof TreeNode) {
            // the preset may leave out the root: select the same node by its path from the root
            List<Object> nodes = new ArrayList<>();
            for (TreeNode n = (TreeNode) preset.getLastPathComponent(); n != null && !nodes.contains(root); n = n.getParent()) {
                nodes.add(0, n);
            }
            if (nodes.get(0) == root) {
                TreePath path = new TreePath(nodes.toArray());
                tree.setSelectionPath(path);
                tree.scrollPathToVisible(path);
            }
        }
        JTextField nameField = new JTextField(name == null ? "" : name, 20);
        TreePath[] result = new TreePath[1];
        JButton ok = new JButton(save ? "Save" : "Open");
        ok.addActionListener(e -> {
            TreePath path = tree.getSelectionPath();
            if (path == null && save) {
                path = new TreePath(root);
            }
            if (path == null) {
                return;
            }
            Object node = path.getLastPathComponent();
            if (!save) {
                if (!folder.test(node)) {
                    result[0] = path;
                }
            } else if (folderOnly) {
                if (folder.test(node)) {
                    result[0] = path;
                }
            } else if (!nameField.getText().trim().isEmpty()) {
                // an item picked on saving stands for its folder
                TreePath parent = folder.test(node) ? path : path.getParentPath();
                result[0] = parent.pathByAddingChild(new DefaultMutableTreeNode(nameField.getText().trim()));
            }
            if (result[0] != null) {
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dialog.dispose());
        tree.addTreeSelectionListener(e -> {
            Object node = e.getPath().getLastPathComponent();
            if (save && !folderOnly && !folder.test(node)) {
                nameField.setText(node.toString());
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && !save) {
                    ok.doClick();
                }
            }
        });
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (save && !folderOnly) {
            south.add(nameField);
        }
        south.add(cancel);
        south.add(ok);
        dialog.add(new JScrollPane(tree), BorderLayout.CENTER);
        dialog.add(south, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.setSize(400, 400);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return result[0];
    }
}

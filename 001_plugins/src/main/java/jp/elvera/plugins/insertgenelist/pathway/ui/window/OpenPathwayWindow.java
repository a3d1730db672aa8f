/*
 * Modal, non-resizable dialog that shows a series' pathway tree and lets the user pick one pathway
 * to open. dialogInit, called from the JDialog constructor, builds the label, an empty tree and
 * the Open and Cancel buttons; the constructor then replaces the tree model with the series'
 * pathway tree. A selection listener enables Open only when the selected node is a pathway, and
 * getPathway returns whatever has been stored in the package-visible pathway field.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.SeriesItemTreeCellRenderer;

import org.apache.commons.lang3.Validate;

/**
 * 開くPathwayを選択するウィンドウ
 */
public class OpenPathwayWindow extends JDialog {
    static final Logger LOG = Logger.getLogger(OpenPathwayWindow.class.getName());

    /** ISeries object. */
    final ISeries series;
    /** Opened IPathway object. */
    IPathway pathway;

    private Action openAction;
    JTree tree;

    /**
     * Creates a modal dialog window.
     *
     * @param _owner Owner Window.
     * @param _series Target ISeries object.
     */
    public OpenPathwayWindow(Window _owner, ISeries _series) {
        super(_owner, "Open an Exiting Pathway", ModalityType.DOCUMENT_MODAL);

        Validate.notNull(_series, "series is null");
        this.series = _series;

        // SeriesのPathwayツリーを表示する
        this.tree.setModel(new DefaultTreeModel(_series.getPathwayTreeNode(), true));

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.pack();
    }

    protected void dialogInit() {
        super.dialogInit();
        // The size is fixed, so the packed springs below decide the final window size.
        this.setResizable(false);

        // Center Panel
        final SpringLayout layout = new SpringLayout();
        final JPanel centerPanel = new JPanel(layout);

        this.add(centerPanel, BorderLayout.CENTER);

        // リスト選択コンポーネントの定義
        final JLabel l = new JLabel("Select a Pathway to open.");
        centerPanel.add(l);

        // Starts with a null-root model; the constructor installs the real one once series is
        // known.
        this.tree = new JTree(new DefaultTreeModel(null));
        this.tree.setEditable(false);
        this.tree.setRootVisible(true);
        this.tree.setShowsRootHandles(true);
        this.tree.setCellRenderer(new SeriesItemTreeCellRenderer());
        // Single selection keeps the listener's last-path check to one node.
        this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.tree.setBorder(FrameworkComponentUtilities.createDefaultButtonBorder());

        final JScrollPane scrollPane = new JScrollPane(this.tree);
        centerPanel.add(scrollPane);
        scrollPane.setPreferredSize(new Dimension(300, 200));

        layout.putConstraint(SpringLayout.NORTH, l, 5, SpringLayout.NORTH, centerPanel);
        layout.putConstraint(SpringLayout.WEST, l, 5, SpringLayout.WEST, centerPanel);
        layout.putConstraint(SpringLayout.EAST, l, -5, SpringLayout.EAST, centerPanel);

        layout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.SOUTH, l);
        layout.putConstraint(SpringLayout.WEST, scrollPane, 0, SpringLayout.WEST, centerPanel);
        layout.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.EAST, centerPanel);
        layout.putConstraint(SpringLayout.SOUTH, scrollPane, 0, SpringLayout.SOUTH, centerPanel);

        // Height is 5 + label + 5 + scroll pane, e.g. 5 + 16 + 5 + 200 = 226.
        Spring vSpring = Spring.sum(Spring.sum(Spring.sum(Spring.constant(5), Spring.height(l)), Spring.constant(5)),
                Spring.height(scrollPane));
        // Width is the larger of label plus 10 px and the scroll pane, e.g. max(10 + 250, 300) =
        // 300, so the label's 5 px insets on both sides always fit.
        Spring hSpring = Spring.max(Spring.sum(Spring.constant(10), Spring.width(l)), Spring.width(scrollPane));

        // Set the parent's size.
        final SpringLayout.Constraints parentCons = layout.getConstraints(centerPanel);
        parentCons.setConstraint(SpringLayout.EAST, hSpring);
        parentCons.setConstraint(SpringLayout.SOUTH, vSpring);
        parentCons.setConstraint(SpringLayout.WIDTH, hSpring);
        parentCons.setConstraint(SpringLayout.HEIGHT, vSpring);

        // Button Panel
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        this.add(buttonPanel, BorderLayout.SOUTH);

        final var openButton = new JButton(this.openAction = new OpenPathwayAction(this));
        buttonPanel.add(openButton);
        final var cancelButton = new JButton(new CancelAction(this));
        buttonPanel.add(cancelButton);
        // Both buttons take the larger preferred width and height of the pair so they match.
        int xw = 0, xh = 0;
        for (final var btn : new JButton[]{openButton, cancelButton}) {
            final var pref = btn.getPreferredSize();
            xw = Math.max(xw, pref.width);
            xh = Math.max(xh, pref.height);
        }

        for (final var btn : new JButton[]{openButton, cancelButton}) {
            btn.setPreferredSize(new Dimension(xw, xh));
        }

        // Listeners are attached last, after tree and openAction exist, because the selection
        // listener reads openAction.
        this.setupBehavior();
    }

    /**
     * ビジネスロジックをくっつける
     */
    private void setupBehavior() {
        // ESC キーで閉じる。
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);

        this.tree.getSelectionModel().addTreeSelectionListener(_event -> {
            final var path = _event.getPath();
            if (path == null) {
                OpenPathwayWindow.this.openAction.setEnabled(false);
                return;
            }
            final var node = (SeriesItemTreeNode) path.getLastPathComponent();
            OpenPathwayWindow.this.openAction.setEnabled(node.getKind() == SeriesItemTreeNode.Kind.PATHWAY);
        });

        this.tree.addMouseListener(new PathwayDoubleClickHandler(this));
    }

    /**
     * 選択されたPathwayを返す。
     *
     * @return 開くPathway
     */
    public IPathway getPathway() {
        // Null unless a pathway has been stored in the field; nothing in this class assigns it.
        return this.pathway;
    }
}

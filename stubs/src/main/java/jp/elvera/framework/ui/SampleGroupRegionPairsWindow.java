// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.RegionItemTreeNode;

/**
 * Modal dialog pairing each sample group of a dataset with a region of the region tree (or
 * none). The pairs are read with getSampleGroupRegionMap once the dialog was saved.
 */
public class SampleGroupRegionPairsWindow extends JDialog {
    private final Map<ISampleGroup, JComboBox<IRegion>> boxes = new LinkedHashMap<>();
    private boolean saved;

    public SampleGroupRegionPairsWindow(Window owner, IDataset dataset, Map pairs) {
        super(owner, "Sample Group - Region Pairs", DEFAULT_MODALITY_TYPE);
        List<IRegion> regions = new ArrayList<>();
        regions.add(null);
        IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
        for (Object node : Collections.list(tree.getRoot().preorderEnumeration())) {
            RegionItemTreeNode item = (RegionItemTreeNode) node;
            if (item.getKind() != RegionItemTreeNode.Kind.FOLDER) {
                regions.add(tree.getRegion(item.getID()));
            }
        }
        JPanel rows = new JPanel(new GridLayout(0, 2, 5, 5));
        rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        for (ISampleGroup group : dataset.getSampleGroups()) {
            JComboBox<IRegion> box = new JComboBox<>(regions.toArray(new IRegion[0]));
            box.setRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean hasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
                    setText(value == null ? "(none)" : ((IRegion) value).getName());
                    return this;
                }
            });
            box.setSelectedItem(pairs == null ? null : pairs.get(group));
            boxes.put(group, box);
            rows.add(new JLabel(group.getName()));
            rows.add(box);
        }
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            saved = true;
            setVisible(false);
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(save);
        add(rows, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public boolean isSaved() {
        return saved;
    }

    /** The chosen pairs, sample group to region; groups paired with no region are left out. */
    public Map getSampleGroupRegionMap() {
        Map<ISampleGroup, IRegion> map = new HashMap<>();
        boxes.forEach((group, box) -> {
            if (box.getSelectedItem() != null) {
                map.put(group, (IRegion) box.getSelectedItem());
            }
        });
        return map;
    }
}

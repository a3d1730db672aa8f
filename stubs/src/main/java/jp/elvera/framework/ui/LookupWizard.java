// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Plain lookup: takes a tab-separated file with a header line (first column the key), matches
 * its keys against one column of the table and appends each other file column as a new column.
 */
public class LookupWizard extends JDialog {
    public LookupWizard(Frame owner, Lookupable lookupable) {
        super(owner, "Lookup", true);
        JTextField fileField = new JTextField(30);
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
            }
        });
        JSpinner keyColumn = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
        JPanel form = new JPanel(new FlowLayout(FlowLayout.LEFT));
        form.add(new JLabel("Lookup file:"));
        form.add(fileField);
        form.add(browse);
        form.add(new JLabel("Key column of the table (1 = first):"));
        form.add(keyColumn);
        JButton run = new JButton("Lookup");
        run.addActionListener(e -> {
            try {
                lookup(lookupable, new File(fileField.getText()), (Integer) keyColumn.getValue() - 1);
                dispose();
            } catch (IOException | RuntimeException ex) {
                JOptionPane.showMessageDialog(this, "Lookup failed: " + ex.getMessage());
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        buttons.add(run);
        add(form, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    private static void lookup(Lookupable lookupable, File file, int keyColumn) throws IOException {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        String[] header = lines.get(0).split("\t", -1);
        Map<String, String[]> rows = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] cells = line.split("\t", -1);
            rows.putIfAbsent(cells[0], cells);
        }
        Object[] keys = lookupable.getTableDataForLookup(keyColumn);
        lookupable.beginCompoundEdit();
        try {
            for (int c = header.length - 1; c >= 1; c--) {
                String[] values = new String[keys.length];
                for (int r = 0; r < keys.length; r++) {
                    String[] row = rows.get(String.valueOf(keys[r]));
                    values[r] = row != null && c < row.length ? row[c] : "";
                }
                lookupable.insertColumnData(header[c], values, Lookupable.OverwriteOption.INSERT);
            }
        } finally {
            lookupable.endCompoundEdit();
        }
    }
}

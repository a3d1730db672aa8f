/*
 * Builds one row of the arrangement window for a validation database, laid out left to right: a
 * check box with the database name, a path field that accepts dropped files, a Select... button
 * and a website link. The check box is enabled only while the database has a file path. Selecting
 * the box starts a worker that selects the database, while clearing it deselects the database
 * directly on the event thread. Dropped files and chooser picks both go through a worker that sets
 * the database path and then refreshes the box.
 */
package jp.elvera.plugins.findmirnatargets.window;

import java.awt.Dimension;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jp.elvera.plugins.a.findmirnatargets.FindMiRNATargetsDatabaseFileException;
import jp.elvera.plugins.a.findmirnatargets.ValidationDatabase;

import org.apache.commons.lang3.StringUtils;

/**
 * The panel that displays options for validation databases.
 */
class ValidationDatabasePanel extends JPanel {

    ValidationDatabase database;

    JCheckBox checkBox;

    final ArrangePairsWindow window;

    /**
     *
     * @param window The pair arrangement window.
     * @param database The validation database.
     */
    ValidationDatabasePanel(final ArrangePairsWindow window, final ValidationDatabase database) {
        super();

        this.window = Objects.requireNonNull(window);
        this.database = database;
        buildPanel();
    }

    /**
     * Build the panel.
     */
    private void buildPanel() {
        // Panel
        setMaximumSize(new Dimension(Short.MAX_VALUE, getMaximumSize().height));
        // The empty border lies outside the line border, giving a margin on the top, left and
        // bottom but none on the right.
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 0),
            BorderFactory.createLineBorder(ArrangePairsWindow.BORDER_COLOR)
        ));
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // Check box
        checkBox = new JCheckBox(database.getDisplayName(), database.isSelected());
        checkBox.setEnabled(!StringUtils.isEmpty(database.getFilePath()));
        checkBox.addItemListener((e) -> {
            final JCheckBox checkBox2 = (JCheckBox) e.getSource();
            if (!checkBox2.isSelected()) {
                try {
                    // A database file exception on deselection is ignored, and the box stays
                    // cleared.
                    this.database.setSelected(false);
                } catch (FindMiRNATargetsDatabaseFileException ex) {
                }
            } else {
                new SelectDatabaseWorker(this, checkBox2).execute();
            }
        });
        // Using the window's shared width gives the check box in every such row the same size.
        checkBox.setPreferredSize(new Dimension(window.checkBoxWidth, checkBox.getPreferredSize().height));
        checkBox.setMaximumSize(new Dimension(window.checkBoxWidth, checkBox.getMaximumSize().height));
        add(checkBox);

        // Path field
        final FilePathField field = new FilePathField(this.database.getFilePath());
        field.setPreferredSize(new Dimension(400, field.getPreferredSize().height));
        field.setMaximumSize(new Dimension(400, field.getPreferredSize().height));
        // Files dropped on the field are handed to a worker instead of being pasted as text.
        field.setTransferHandler(new FileDropTransferHandler(this));
        add(field);

        // Select button
        final JButton button = new JButton("Select...");
        button.putClientProperty("JButton.buttonType", "segmentedTextured");
        button.putClientProperty("JButton.segmentPosition", "only");
        add(button);
        button.addActionListener(new SelectFileListener(this, field));

        // URL link
        add(new WebsiteLinkLabel(this.database.getWebsite()));

        // Validate
        checkBox.setEnabled(!StringUtils.isEmpty(database.getFilePath()));
        // Clearing the box here fires the item listener added above, so the database is deselected
        // as well when it has no file path.
        if (!checkBox.isEnabled()) {
            checkBox.setSelected(false);
        }
    }

}

/*
 * Builds the settings block of one prediction database: a row with a check box named after the
 * database, a read-only path field, a file button and a website link, and beneath it a score
 * threshold row with min, median and max labels. Choosing a file fills the field and starts a
 * ScoreFileWorker; the field's transfer handler is a ScoreFileCallback. Typed thresholds are
 * picked up by the Enter and focus-lost listeners, which reach this panel through its package
 * fields. The threshold row is shown only when the database has a path and is selected, and the
 * window is packed again whenever that row appears or disappears.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.plugins.a.findmirnatargets.PredictionDatabase;

import org.apache.commons.lang3.StringUtils;

/**
 * The panel that sets the path and the score threshold of a prediction database.
 */
class PredictionDatabasePanel extends JPanel {
    /**
     * Creates the panel.
     * 
     * @param window the settings window
     * @param database the prediction database
     */
    PredictionDatabasePanel(final ArrangePairsWindow window,
            final PredictionDatabase database) {
        // The layout reads window.labelWidth, as ValidationDatabasePanel does.
        super();
        // Both fields must be set before buildLayout, which reads the database's name, path,
        // selection, threshold and score statistics.
        this.window = window;
        this.database = database;

        buildLayout();
    }

    /**
     * Builds the layout: the database row, and below it the score threshold row.
     */
    private void buildLayout() {
        // Width may grow without limit under BoxLayout while the height stays at its current
        // maximum.
        setMaximumSize(
                new Dimension(Short.MAX_VALUE, getMaximumSize().height));
        // A 5-pixel empty margin on top, left and bottom sits outside a line border in the
        // window's border colour.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(5, 5, 5, 0),
                BorderFactory.createLineBorder(ArrangePairsWindow.BORDER_COLOR)));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        final JPanel databaseRow = new JPanel();
        databaseRow.setLayout(new BoxLayout(databaseRow, BoxLayout.X_AXIS));
        add(databaseRow);

        checkBox = new JCheckBox(database.getDisplayName(),
                database.isSelected());
        // Width is fixed to window.labelWidth, the same width as the strut that starts the
        // threshold row, so the path field and score field start at the same x.
        checkBox.setPreferredSize(
                new Dimension(window.labelWidth, checkBox.getPreferredSize().height));
        checkBox.setMaximumSize(
                new Dimension(window.labelWidth, checkBox.getMaximumSize().height));
        databaseRow.add(checkBox);

        final ReadOnlyTextField field = new ReadOnlyTextField(
                database.getFilePath());
        // The path field is held at 400 pixels wide by both preferred and maximum size.
        field.setPreferredSize(new Dimension(400, field.getPreferredSize().height));
        field.setMaximumSize(new Dimension(400, field.getPreferredSize().height));
        field.setTransferHandler(new ScoreFileCallback(this));
        databaseRow.add(field);

        final JButton fileButton = new JButton("Select...");
        fileButton.putClientProperty("JButton.buttonType", "segmentedTextured");
        fileButton.putClientProperty("JButton.segmentPosition", "only");
        fileButton.addActionListener(event -> {
            final AdvancedFileChooser chooser = new AdvancedFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // The chooser opens at the current path only when it names an existing file, in which
            // case the file's parent directory is used; an empty or stale path keeps the chooser's
            // default directory.
            final File currentFile = new File(field.getText());
            if (currentFile.isFile()) {
                chooser.setCurrentDirectory(currentFile);
            }
            if (chooser.showOpenDialog(window) == JFileChooser.APPROVE_OPTION) {
                // The field shows the new path at once, before ScoreFileWorker has handled the
                // chosen file.
                field.setText(chooser.getSelectedFile().getPath());
                new ScoreFileWorker(this, chooser.getSelectedFile()).execute();
            }
        });
        databaseRow.add(fileButton);
        databaseRow.add(new WebsiteLinkPane(database.getWebsite()));

        thresholdPanel = new JPanel();
        thresholdPanel.setLayout(new BoxLayout(thresholdPanel, BoxLayout.X_AXIS));
        thresholdPanel.add(Box.createHorizontalStrut(window.labelWidth));
        thresholdPanel.add(new JLabel("Score < "));
        // A null threshold shows as an empty field; 8 columns set the preferred width, which is
        // then made the maximum so BoxLayout does not stretch the field.
        scoreField = new JTextField(database.getScoreThreshold() == null ? ""
                : String.valueOf(database.getScoreThreshold()), 8);
        scoreField.setMaximumSize(scoreField.getPreferredSize());
        // Both listeners apply the typed threshold: one on Enter, one when the field loses focus.
        scoreField.addKeyListener(new EnterKeyListener(this));
        scoreField.addFocusListener(new FocusLostListener(this));
        thresholdPanel.add(scoreField);
        thresholdPanel.add(minLabel);
        thresholdPanel.add(medianLabel);
        thresholdPanel.add(maxLabel);
        thresholdPanel.add(Box.createHorizontalGlue());
        add(thresholdPanel);

        // Fills the statistics labels from the database; the package setters below can refresh
        // them later.
        setScoreMin(database.getScoreMin());
        setScoreMedian(database.getScoreMedian());
        setScoreMax(database.getScoreMax());

        // Without a file path the box cannot be checked, and the threshold row is hidden.
        checkBox.setEnabled(!StringUtils.isEmpty(database.getFilePath()));
        if (!checkBox.isEnabled()) {
            checkBox.setSelected(false);
        }
        thresholdPanel.setVisible(checkBox.isEnabled() && database.isSelected());
        scoreField.setEnabled(database.isSelected());
        // The item listener is added after the initial setSelected(false), so that call does not
        // reach ScoreThresholdListener.
        checkBox.addItemListener(new ScoreThresholdListener(this));
        // The window is packed again when the row shows or hides, so its bottom row stays in sight.
        thresholdPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(final ComponentEvent event) {
                window.pack();
            }

            @Override
            public void componentHidden(final ComponentEvent event) {
                window.pack();
            }
        });
    }

    /**
     * Each label starts with two spaces to keep it apart from the one before; window.formatFloat
     * gives the number format.
     */
    void setScoreMax(final float max) {
        maxLabel.setText("  Max: " + window.formatFloat(max));
    }

    void setScoreMin(final float min) {
        minLabel.setText("  Min: " + window.formatFloat(min));
    }

    void setScoreMedian(final float median) {
        medianLabel.setText("  Median: " + window.formatFloat(median));
    }

    /** The check box */
    JCheckBox checkBox;

    /** The row of the score threshold */
    JPanel thresholdPanel;

    /** The field of the score threshold */
    JTextField scoreField;

    /**
     * Field initializers run before the constructor body, so these labels exist when buildLayout
     * adds them to the row.
     */
    private final JLabel minLabel = new JLabel();
    private final JLabel medianLabel = new JLabel();
    private final JLabel maxLabel = new JLabel();

    /** The prediction database */
    PredictionDatabase database;

    /** The window */
    final ArrangePairsWindow window;
}

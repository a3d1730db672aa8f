package jp.elvera.plugins.enrichment;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;

import jp.elvera.framework.ui.PlaceholderTextField;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * フィルタ文字列を監視するクラス。
 */
class KeywordFilterPanel extends JPanel {

    // -------------------------------------------------------------------------
    // Attributes

    /**
     * The table.
     */
    private final JTable table;

    /**
     * The index for the column.
     */
    private final int column;

    /**
     * キーワードを入力するテキストフィールド。
     */
    private final JTextField textField;

    /**
     * The registered {@link ConditionListener}s.
     */
    final Set conditionListeners;

    // -------------------------------------------------------------------------
    // Constructor

    /**
     * Creates a new filter.
     *
     * @param table The table.
     */
    KeywordFilterPanel(final JTable table) {
        // Sets the initial value.
        Validate.notNull(table, "table is null");
        this.table = table;
        // The keyword filter always targets column 0.
        this.column = 0;

        // Builds UI.
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        {
            this.textField = new PlaceholderTextField("Input keyword");
            this.textField.setMaximumSize(new Dimension(Short.MAX_VALUE, this.textField.getMaximumSize().height));
            this.textField.addKeyListener(new KeywordKeyListener(this));
            this.add(this.textField);
        }

        this.conditionListeners = new HashSet();
    }

    // -------------------------------------------------------------------------
    // Public instance methods

    /**
     * Builds a {@link RowFilter} for this filter.
     *
     * @return The new {@link RowFilter} or {@code null} if the filter text is blank.
     */
    final RowFilter buildRowFilter() {
        final String text = this.textField.getText();
        if (StringUtils.isNotBlank(text)) {
            // The keyword is quoted so regex characters match literally, and (?i) makes the match
            // case-insensitive; a keyword matches anywhere in the cell text.
            return RowFilter.regexFilter("(?i)" + Pattern.quote(text), this.column);
        }
        return null;
    }

    /**
     * Makes the panel width match the table column.
     */
    void updateWidth() {
        final Rectangle rect = this.table.getTableHeader().getHeaderRect(this.column);
        this.textField.revalidate();
        this.setMaximumSize(new Dimension(rect.width, this.getMaximumSize().height));
        this.setMinimumSize(new Dimension(rect.width, this.getMinimumSize().height));
        this.setPreferredSize(new Dimension(rect.width, this.getPreferredSize().height));
        this.setSize(rect.width, (int) this.getSize().getHeight());
    }

    /**
     * Adds a listener that listens change of filter conditions.
     *
     * @param listener The listener to be added.
     */
    void addConditionListener(final ConditionListener listener) {
        this.conditionListeners.add(listener);
    }

    /**
     * Re-initializes the filter.
     */
    void clear() {
        // Clearing the text does not notify condition listeners, since only key releases do.
        this.textField.setText("");
    }
}

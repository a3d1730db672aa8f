/*
 * Fixed, non-focusable toolbar for the sequence table with copy, cut, paste, clear, repeat,
 * look-up and add/delete-column buttons. Each button gets its own ToolBarActionListener, which
 * identifies the button by comparing the event source with these fields. Every child, separators
 * included, is added to GetSequence.controls. The look-up button opens a LookupWizard over this
 * table.
 */
package jp.elvera.plugins.analysis;

import java.util.Collections;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import jp.elvera.framework.ui.ExcelLikeTable;
import jp.elvera.framework.ui.LookupWizard;

class SequenceToolBar extends JToolBar {

    final ExcelLikeTable table;

    /**
     * Read by ToolBarActionListener to identify the clicked button by reference.
     */
    JButton copyButton;
    JButton cutButton;
    JButton pasteButton;
    JButton clearButton;
    JButton repeatButton;
    JButton lookupButton;
    JButton addColumnButton;    //列追加ボタン
    JButton deleteColumnButton; //列削除ボタン

    final GetSequence sequence;

    SequenceToolBar(GetSequence sequence, ExcelLikeTable table) {
        super();
        this.sequence = sequence;
        this.table = table;

        setFloatable(false);
        setFocusable(false);

        // Runs last because it reads sequence.controls, and the listeners it attaches read table.
        createButtons();
    }

    private void createButtons() {
        // Icons come from UIManager keys. Each button also gets a disabled icon to show when it is
        // turned off.
        this.copyButton = new JButton(UIManager.getIcon("subio.copyIcon"));
        this.copyButton.setDisabledIcon(UIManager.getIcon("subio.copyDisabledIcon"));
        addButton(copyButton);
        this.copyButton.setToolTipText("Copy");

        this.cutButton = new JButton(UIManager.getIcon("subio.cutIcon"));
        this.cutButton.setDisabledIcon(UIManager.getIcon("subio.cutDisabledIcon"));
        addButton(cutButton);
        this.cutButton.setToolTipText("Cut");

        this.pasteButton = new JButton(UIManager.getIcon("subio.pasteIcon"));
        this.pasteButton.setDisabledIcon(UIManager.getIcon("subio.pasteDisabledIcon"));
        addButton(pasteButton);
        this.pasteButton.setToolTipText("Paste");

        addSeparator();

        this.clearButton = new JButton(UIManager.getIcon("subio.clearIcon"));
        this.clearButton.setDisabledIcon(UIManager.getIcon("subio.clearDisabledIcon"));
        addButton(clearButton);
        this.clearButton.setToolTipText("Clear");

        this.repeatButton = new JButton(UIManager.getIcon("subio.repeatIcon"));
        this.repeatButton.setDisabledIcon(UIManager.getIcon("subio.repeatDisabledIcon"));
        addButton(repeatButton);
        this.repeatButton.setToolTipText("Repeat");

        addSeparator();

        this.lookupButton = new JButton(UIManager.getIcon("subio.lookupIcon"));
        this.lookupButton.setDisabledIcon(UIManager.getIcon("subio.lookupDisabledIcon"));
        addButton(lookupButton);
        this.lookupButton.setToolTipText("Look Up");

        addSeparator();
        this.addColumnButton = new JButton(UIManager.getIcon("subio.addColumnIcon"));
        this.addColumnButton.setDisabledIcon(UIManager.getIcon("subio.addColumnDisabledIcon"));
        addButton(addColumnButton);
        this.addColumnButton.setToolTipText("Add Column");

        this.deleteColumnButton = new JButton(UIManager.getIcon("subio.deleteColumnIcon"));
        this.deleteColumnButton.setDisabledIcon(UIManager.getIcon("subio.deleteColumnDisabledIcon"));
        addButton(deleteColumnButton);
        this.deleteColumnButton.setToolTipText("Delete Column");

        // getComponents() here returns all eight buttons and the three separators added above.
        Collections.addAll(sequence.controls, getComponents());
    }

    /** ツールバーにボタンを登録する */
    private void addButton(AbstractButton button) {
        this.add(button);
        button.addActionListener(new ToolBarActionListener(this));
        // A non-focusable button leaves keyboard focus with the table when clicked, so commands
        // act on the table's current selection.
        button.setFocusable(false);
    }

    final void openLookupWizard() {
        // The wizard works on a SequenceLookupTable built over this toolbar's table. It is sized
        // 700 by 500 and centred on the screen.
        LookupWizard wizard = new LookupWizard(sequence.frame, new SequenceLookupTable(sequence, table));
        wizard.setSize(700, 500);
        wizard.setLocationRelativeTo(null);
        wizard.setVisible(true);
    }

}

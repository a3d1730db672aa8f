/*
 * Modal dialog wizard that imports a gene list into an existing pathway through three card pages:
 * a file page, a search-column page and a result page. The back, next, finish and cancel actions
 * are created alongside the pages, which receive this dialog as their WizardContext.
 * validateActions enables the actions from whichever page is currently showing, and
 * getAddedElements reads its set from the result page.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Collections;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.lang3.Validate;

/**
 * 遺伝子リストを既存のPathwayへ取り込むwizard
 */
public class InsertGeneListWizard extends JDialog implements WizardContext {

    private Action goPreviousAction;
    private Action goNextAction;
    private Action finishAction;
    private Action cancelAction;

    final IPathway pathway;

    ColumnMappingPanel firstPage;
    SearchColumnsPage secondPage;
    private ResultPage finalPage;
    JPanel cardPanel;

    public InsertGeneListWizard(Window _owner, IPathway _pathway) {
        super(_owner, "Import Gene List", ModalityType.DOCUMENT_MODAL);

        // Validate.notNull throws NullPointerException with the given message, so a pathway
        // without a series is rejected here.
        Validate.notNull(_pathway, "pathway is null");
        Validate.notNull(_pathway.getSeries(), "pathway.getSeries() is null");
        this.pathway = _pathway;

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.pack();
    }

    /**
     * JDialog calls dialogInit from its own constructor, so this runs before pathway is assigned;
     * pages built here must not read getPathway or getSeries while being constructed.
     */
    protected void dialogInit() {
        super.dialogInit();
        this.setLayout(new BorderLayout(0, 0));

        // Buttons
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 5));
        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        final var backButton = new JButton(this.goPreviousAction = new InsertGeneListBackAction(this));
        buttonPanel.add(backButton);
        final var nextButton = new JButton(this.goNextAction = new NextAction(this));
        buttonPanel.add(nextButton);
        final var finishButton = new JButton(this.finishAction = new FinishAction(this));
        buttonPanel.add(finishButton);
        final var cancelButton = new JButton(this.cancelAction = new InsertGeneListCancelAction(this));
        buttonPanel.add(cancelButton);

        // All four buttons get the largest preferred width and height among them, e.g. 70x25 and
        // 90x23 give 90x25 for every button.
        final var btns = new JButton[]{backButton, nextButton, finishButton, cancelButton};
        int xw = 0, xh = 0;
        for (final var btn : btns) {
            final var pref = btn.getPreferredSize();
            xw = Math.max(xw, pref.width);
            xh = Math.max(xh, pref.height);
        }

        final var size = new Dimension(xw, xh);
        for (final var btn : btns) {
            btn.setPreferredSize(size);
        }

        // Card Panels
        this.cardPanel = new JPanel(new CardLayout());
        this.add(this.cardPanel, BorderLayout.CENTER);

        // File chooser
        this.firstPage = new FileSelectionPage(this, this);
        this.cardPanel.add(this.firstPage, ColumnMappingPanel.class.getName());

        // Column selector
        this.secondPage = new SearchColumnsPage(this);
        this.cardPanel.add(this.secondPage, SearchColumnsPage.class.getName());

        // Result
        this.finalPage = new MappingPage(this, this, this.firstPage, this.secondPage);
        this.cardPanel.add(this.finalPage, ResultPage.class.getName());

        // The dialog is not showing yet, so no page reports isShowing and the fallback path
        // disables all three actions.
        this.validateActions();
        this.makeClosable();
    }

    /**
     * ESCキーで閉じる処理
     */
    private void makeClosable() {
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);
    }

    public void dispose() {
        super.dispose();
    }

    public IPathway getPathway() {
        return this.pathway;
    }

    public Set<IPathwayElement> getAddedElements() {
        // Wraps the result page's set in an unmodifiable view; changes to that underlying set
        // still show through.
        return Collections.unmodifiableSet(this.finalPage.getExcludedRows());
    }

    public Action getGoPreviousAction() {
        return this.goPreviousAction;
    }

    public Action getGoNextAction() {
        return this.goNextAction;
    }

    public Action getFinishAction() {
        return this.finishAction;
    }

    public Action getCancelAction() {
        return this.cancelAction;
    }

    public void validateActions() {
        // Only the first showing page sets the states: Back is forced off on the first page and
        // Next on the last, Next otherwise follows canFinish and Finish follows hasExcludedRows.
        // Cancel is never changed here.
        for (var wp : new WizardPage[]{this.firstPage, this.secondPage, this.finalPage}) {
            if (((Component) wp).isShowing()) {
                this.getGoPreviousAction().setEnabled(wp == this.firstPage ? false : wp.canGoBack());
                this.getGoNextAction().setEnabled(wp == this.finalPage ? false : wp.canFinish());
                this.getFinishAction().setEnabled(wp.hasExcludedRows());
                return;
            }
        }
        this.getGoPreviousAction().setEnabled(false);
        this.getGoNextAction().setEnabled(false);
        this.getFinishAction().setEnabled(false);
    }

    public ISeries getSeries() {
        return this.pathway.getSeries();
    }
}

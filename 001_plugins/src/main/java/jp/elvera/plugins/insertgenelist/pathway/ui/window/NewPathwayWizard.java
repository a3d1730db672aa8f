/*
 * Modal dialog wizard that builds a new pathway for a series through four card pages: background
 * image selection, file selection, search-column selection and a matching step. The pages share
 * this dialog as their WizardContext and call validateActions, which enables back, next and finish
 * from the page now showing. The resulting pathway field stays null until it is assigned, and
 * getAddedElements reports that pathway's elements once it exists; ImagePickerPanel logs its
 * warnings through LOG.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.ui.FrameworkComponentUtilities;

import org.apache.commons.lang3.Validate;

public class NewPathwayWizard extends JDialog implements WizardContext {
    /**
     * Package-visible so that pages such as ImagePickerPanel log through the same logger.
     */
    static final Logger LOG = Logger.getLogger(NewPathwayWizard.class.getName());

    /** Target ISeries object. */
    final ISeries series;
    /** resulted DefaultPathway object. */
    DefaultPathway pathway;

    private Action backAction;
    private Action nextAction;
    private Action finishAction;
    private Action cancelAction;

    JPanel cardPanel;
    ImagePickerPanel browsePage;
    ColumnMappingPanel firstPage;
    SearchColumnsPage secondPage;
    ResultPage finalPage;

    private static final String TITLE = "New Pathway";
    static final String BROWSE_LABEL = "Browse...";

    /**
     * Creates a modal dialog window.
     *
     * @param _owner Owner Window.
     * @param _series Target ISeries object.
     */
    public NewPathwayWizard(Window _owner, ISeries _series) {
        super(_owner, TITLE, ModalityType.DOCUMENT_MODAL);

        // Rejects a null series with a NullPointerException carrying this message.
        Validate.notNull(_series, "series is null");
        this.series = _series;

        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.pack();
    }

    /**
     * Called from the JDialog constructor, before series is assigned, so page constructors must
     * not read getSeries.
     */
    protected void dialogInit() {
        super.dialogInit();
        this.setLayout(new BorderLayout(0, 0));

        // Buttons
        final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 5));

        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        final var backButton = new JButton(this.backAction = new BackAction(this));
        buttonPanel.add(backButton);
        final var nextButton = new JButton(this.nextAction = new NewPathwayNextAction(this));
        buttonPanel.add(nextButton);
        final var finishButton = new JButton(this.finishAction = new NewPathwayFinishAction(this));
        buttonPanel.add(finishButton);
        final var cancelButton = new JButton(this.cancelAction = new NewPathwayCancelAction(this));

        buttonPanel.add(cancelButton);
        // As in the other wizard, every button gets the widest preferred width and tallest
        // preferred height of the four.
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

        // 画像ファイル選択画面
        this.browsePage = new ImagePickerPanel(this);
        this.cardPanel.add(this.browsePage, ImagePickerPanel.class.getName());

        // ファイル選択画面
        this.firstPage = new FileSelectionStep(this, this);
        this.cardPanel.add(this.firstPage, ColumnMappingPanel.class.getName());

        // 遺伝子列選択画面
        this.secondPage = new SearchColumnsPage(this);
        this.cardPanel.add(this.secondPage, SearchColumnsPage.class.getName());

        // 突合ステップ
        this.finalPage = new MatchingStep(this, this, this.firstPage, this.secondPage);
        this.cardPanel.add(this.finalPage, ResultPage.class.getName());

        // Runs before the dialog is visible, so every isShowing check fails and the fallback
        // disables back, next and finish.
        this.validateActions();
        this.makeClosable();
    }

    /**
     * ESCキーで閉じる処理
     */
    private void makeClosable() {
        FrameworkComponentUtilities.makeClosableWithEscapeKey(this);
    }

    public Action getGoPreviousAction() {
        return this.backAction;
    }

    public Action getGoNextAction() {
        return this.nextAction;
    }

    public Action getFinishAction() {
        return this.finishAction;
    }

    public Action getCancelAction() {
        return this.cancelAction;
    }

    public void validateActions() {
        final var availablePages = new WizardPage[]{this.browsePage, this.firstPage, this.secondPage, this.finalPage};
        for (final var wp : availablePages) {
            if (((Component) wp).isShowing()) {
                // Back is forced off on the image page, where CardLayout.previous would wrap to
                // the last card, and Next is forced off on the matching step.
                this.getGoPreviousAction().setEnabled(wp == this.browsePage ? false : wp.canGoBack());
                this.getGoNextAction().setEnabled(wp == this.finalPage ? false : wp.canFinish());
                // Next follows canFinish and Finish follows hasExcludedRows, so the image page,
                // for example, enables Next only once an image is loaded and never enables Finish.
                this.getFinishAction().setEnabled(wp.hasExcludedRows());
                return;
            }
        }

        // Otherwise:
        this.getGoPreviousAction().setEnabled(false);
        this.getGoNextAction().setEnabled(false);
        this.getFinishAction().setEnabled(false);
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public ISeries getSeries() {
        return this.series;
    }

    /**
     * 作成されたPathwayを返す。作成されていない場合はnull。
     *
     * @return 作成されたPathway
     */
    public DefaultPathway getPathway() {
        return this.pathway;
    }

    /**
     * pathwayから追加された要素を取得する
     *
     * @return 新規追加されたPathway Element
     */
    public Set<IPathwayElement> getAddedElements() {
        // Returns a copy of the element map's values, so later pathway edits do not change it;
        // with no pathway yet the result is an empty set.
        return Collections.unmodifiableSet(this.pathway == null
                ? new HashSet<>()
                : new HashSet<>(this.pathway.getElementMap().values()));
    }
}

/*
 * First wizard page, where a path typed into the field or set by the attached handlers is read by
 * loadImage, which keeps the raw file bytes, checks that ImageIO can decode them, shows a preview
 * and records the file extension as the format. The page counts as finishable once bytes are held,
 * and after any non-empty path loadImage asks the owning wizard to re-check its buttons, so button
 * states follow the load result. The bytes and format are read back through getImageBytes and
 * getImageFormat.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 画像ファイルを選択するWizardDialogの1ページ目
 */
class ImagePickerPanel extends JPanel implements WizardPage {

    JTextField pathField;
    private JLabel previewLabel;
    final WizardContext owner;
    private byte[] imageBytes;
    private String imageFormat;

    public ImagePickerPanel(WizardContext _owner) {
        this.owner = _owner;
        this.layoutComponents();
    }

    private void layoutComponents() {
        final var layout = new SpringLayout();
        this.setLayout(layout);

        // 背景画像ファイルの選択
        final var dLabel = new JLabel("Select background image file.");
        this.add(dLabel);
        this.pathField = new JTextField();
        this.add(this.pathField);
        final var button = new JButton(new BrowseImageAction(this));
        this.add(button);

        // プレビューの追加
        this.previewLabel = new JLabel();
        this.previewLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        final var scrollPane = new JScrollPane(this.previewLabel);
        this.add(scrollPane);
        scrollPane.setPreferredSize(new Dimension(200, 200));

        layout.putConstraint(SpringLayout.NORTH, dLabel, 5, SpringLayout.NORTH, this);
        layout.putConstraint(SpringLayout.WEST, dLabel, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, dLabel, 5, SpringLayout.EAST, this);

        layout.putConstraint(SpringLayout.NORTH, this.pathField, 5, SpringLayout.SOUTH, dLabel);
        layout.putConstraint(SpringLayout.WEST, this.pathField, 5, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, this.pathField, 0, SpringLayout.WEST, button);

        layout.putConstraint(SpringLayout.BASELINE, button, 0, SpringLayout.BASELINE, this.pathField);
        layout.putConstraint(SpringLayout.EAST, button, -5, SpringLayout.EAST, this);

        layout.putConstraint(SpringLayout.NORTH, scrollPane, 5, SpringLayout.SOUTH, this.pathField);
        layout.putConstraint(SpringLayout.WEST, scrollPane, 0, SpringLayout.WEST, this);
        layout.putConstraint(SpringLayout.EAST, scrollPane, 0, SpringLayout.EAST, this);
        layout.putConstraint(SpringLayout.SOUTH, scrollPane, 0, SpringLayout.SOUTH, this);

        // Preferred height is label height, 5 px, the taller of field and button, 5 px and the
        // scroll pane, e.g. 16 + 5 + 25 + 5 + 200 = 251; the leading constant(0) adds nothing.
        final var height = Spring.sum(Spring.sum(
                Spring.sum(Spring.sum(Spring.sum(Spring.constant(0),
                        Spring.height(dLabel)), Spring.constant(5)),
                        Spring.max(Spring.height(this.pathField), Spring.height(button))),
                Spring.constant(5))
                , Spring.height(scrollPane));
        // Width follows the label only; the field, button and scroll pane stretch to it through
        // their WEST and EAST constraints.
        final var width = Spring.width(dLabel);

        // Set the parent's size.
        final var parentCons = layout.getConstraints(this);
        // Binding the panel's own EAST and SOUTH to these springs is what gives SpringLayout a
        // preferred size for this panel.
        parentCons.setConstraint(SpringLayout.EAST, width);
        parentCons.setConstraint(SpringLayout.SOUTH, height);
        parentCons.setConstraint(SpringLayout.WIDTH, width);
        parentCons.setConstraint(SpringLayout.HEIGHT, height);

        this.attachListeners();
    }

    /**
     * リスナ・ハンドラの追加
     */
    private void attachListeners() {
        // テキストボックス直接入力時のハンドラ
        this.pathField.addActionListener(new RefreshListener(this));
        // drag & dropなどでの入力
        this.pathField.setTransferHandler(new ImageFileDropHandler(this));
    }

    /**
     * 入力されたパスから画像を読み込む
     */
    final void loadImage() {
        final var input = this.pathField.getText();
        // An empty path returns early, leaving any earlier image and the button states unchanged.
        if (StringUtils.isEmpty(input)) {
            return;
        }

        File file = null;
        InputStream stream = null;
        try {
            file = new File(input);
            if (!file.exists()) {
                throw new FileNotFoundException();
            }
            final var iStream = new BufferedInputStream(new FileInputStream(file));
            stream = iStream;

            // The buffer is sized from file.length() cast to int, so the whole file must fit in
            // one array.
            final var buffer = new byte[(int) file.length()];
            iStream.read(buffer);

            // オープンに成功したかチェック
            final var image = ImageIO.read(file);
            if (image == null) {
                JOptionPane.showMessageDialog((Component) this.owner, "\"" + file.getName() + "\" could not be opened.\n" +
                        "It might not be a readable image file.", "", JOptionPane.WARNING_MESSAGE);
                this.imageBytes = null;
                this.imageFormat = null;
                // Throwing here routes to the catch below, which also clears the preview.
                throw new IOException("Unsupported image");
            }
            // The format is the extension as written, e.g. "map.JPG" gives "JPG"; a name without
            // an extension gives an empty string, not null.
            this.imageFormat = FilenameUtils.getExtension(file.getName());
            this.imageBytes = buffer;
            this.previewLabel.setIcon(new ImageIcon(image));
        } catch (final IOException e) {
            // On any failure the preview and the earlier image are cleared, so canFinish is false.
            this.previewLabel.setIcon(null);
            this.imageBytes = null;
            this.imageFormat = null;
            NewPathwayWizard.LOG.log(Level.WARNING, "Failed to read file: " + file, e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException ignored) {
                    // 読み込み済みのため無視する
                }
            }
            // ボタンの有効・無効を更新
            this.owner.validateActions();
        }
    }

    /**
     * 背景画像Bytes[]を取得する
     *
     * @return 背景画像Bytes[]
     */
    public byte[] getImageBytes() {
        return this.imageBytes;
    }

    public String getImageFormat() {
        // Falls back to "png" only while no image is loaded.
        return this.imageFormat == null ? "png" : this.imageFormat;
    }

    /**
     * {@inheritdoc}
     */
    public boolean canGoBack() {
        // First page, so Back stays off.
        return false;
    }

    /**
     * {@inheritdoc}
     */
    public boolean canFinish() {
        // The wizards enable Next from this value, so Next stays off until a readable image is
        // loaded.
        return this.getImageBytes() != null;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public boolean hasExcludedRows() {
        // Always false, so Finish is never enabled while this page is showing.
        return false;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public boolean canGoNext() {
        return true;
    }

    /**
     * {@inheritdoc}
     */
    @Override
    public WizardContext getWizard() {
        return this.owner;
    }
}

/*
 * JLabel whose text appends a count, grouped by the default locale, to the base text. In an
 * English locale, base text "Genes" with count 12345 reads "Genes (12,345)". A negative count
 * shows only the base text, and the constructor starts the count at 0.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import javax.swing.JLabel;

/**
 * 要素数を表示するラベルです。
 */
class CountLabel extends JLabel {
    /**
     * オブジェクトを作成します。
     * 
     * @param text ベースとなるテキスト
     */
    CountLabel(final String text) {
        super(text);

        // 要素数のデフォルト値を設定します。
        setCount(0);
    }

    @Override
    public String getText() {
        final String text = super.getText();

        // 要素数が指定されていない場合はそのまま元のテキストを返します。
        if (count < 0) {
            return text;
        }

        // 要素数付きのテキストを生成し、返します。
        final StringBuilder builder = new StringBuilder();
        builder.append(text);
        builder.append(" (");
        builder.append(String.format("%,d", count));
        builder.append(")");

        return builder.toString();
    }

    /**
     * 要素数を指定します。
     * 
     * @param count 要素数
     */
    public void setCount(final int count) {
        this.count = count;
    }

    /** 要素数 */
    private int count;
}

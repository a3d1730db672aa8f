/*
 * Starts a FocusLostWorker, passing this listener, every time the watched prediction database
 * panel text field loses focus. The event is not inspected, so temporary focus losses trigger it
 * too.
 */
package jp.elvera.plugins.correlation.findmirnatargets.window;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * テキストフィールドからフォーカスが外れた場合のイベントリスナーです。
 */
class FocusLostListener extends FocusAdapter {
    /**
     * オブジェクトを作成します。
     * 
     * @param panel 予測データベースパネル
     */
    FocusLostListener(final PredictionDatabasePanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void focusLost(final FocusEvent event) {
        new FocusLostWorker(this).execute();
    }

    /** 予測データベースパネルです。 */
    final PredictionDatabasePanel panel;
}

// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import jp.elvera.framework.model.ISeries;

/** Chooser over the series' measurement list tree. */
public class MeasurementListChooser extends SeriesItemChooser {
    public MeasurementListChooser(ISeries series) {
        super(series);
    }
}

// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import jp.elvera.framework.model.ISeries;

/** Chooser over the series' pathway tree. */
public class PathwayChooser extends SeriesItemChooser {
    public PathwayChooser(ISeries series) {
        super(series);
        this.root = series.getPathwayTreeNode();
    }
}

// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.framework.ui;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IDataset;
import jp.elvera.framework.model.SeriesItemTreeNode;

/** Label taking a DataSet dropped from the series tree; fires "datasetDropLabel.dataset". */
public class DatasetDropLabel extends DropLabel<IDataset> {
    public DatasetDropLabel() {
        this(null);
    }

    public DatasetDropLabel(IDataset dataset) {
        super("datasetDropLabel.dataset", dataset);
    }

    @Override
    IDataset resolve(Object node) {
        if (node instanceof SeriesItemTreeNode && ((SeriesItemTreeNode) node).getKind() == SeriesItemTreeNode.Kind.DATASET) {
            return SubioPlatform.getInstance().getSeriesManager().getSelectedElement().getDataset(((SeriesItemTreeNode) node).getID());
        }
        return null;
    }

    public IDataset getDataset() {
        return getItem();
    }

    public void setDataset(IDataset dataset) {
        setItem(dataset);
    }
}

/*
 * Lets a TrackLabel take a single tree node dragged from the series or region trees and turn it
 * into the label's track. canImport checks that the drop carries exactly one tree path whose last
 * node is a measurement list (when series are accepted), a region, or a region folder holding at
 * least one region (when folders are accepted). Apart from the drop feedback, canImport changes
 * nothing. importData repeats those checks, then sets the label's text, icon and tooltip and
 * stores either the track or the folder on the label, clearing the other, so only one of them
 * stays set.
 */
package jp.elvera.plugins.common;

import java.awt.Color;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.TransferHandler;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.MeasurementGenomeTable;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.framework.ui.dnd.DnDUtils;

/**
 * Transfer drag and drop Track.
 */
public class TrackLabelTransferHandler extends TransferHandler {

  private static final Logger LOGGER = Logger.getLogger(TrackLabelTransferHandler.class.getName());

  private TrackLabel label;
  /**
   * When false, measurement-list nodes from the series tree are refused; the one-argument
   * constructor sets it true.
   */
  private boolean acceptSeries;
  /**
   * When true, a region folder may be dropped; both shorter constructors leave it false.
   */
  private boolean acceptRegionFolder;

  /**
   * Constructs {@link TrackLabelTransferHandler}.
   * accepts Series, but not RegionFolder.
   *
   * @param label target TrackLabel
   */
  public TrackLabelTransferHandler(TrackLabel label) {
    this(label, true);
  }

  /**
   * Constructs {@link TrackLabelTransferHandler}.
   *
   * @param label target TrackLabel
   * @param acceptSeries accept Series or not
   */
  public TrackLabelTransferHandler(TrackLabel label, boolean acceptSeries) {
    this(label, acceptSeries, false);
  }

  /**
   * Constructs {@link TrackLabelTransferHandler}.
   *
   * @param label  target TrackLabel
   * @param acceptSeries  accept Series or not
   * @param acceptRegionFolder accept RegionFolder or not
   */
  public TrackLabelTransferHandler(TrackLabel label, boolean acceptSeries, boolean acceptRegionFolder) {
    this.label = label;
    this.acceptSeries = acceptSeries;
    this.acceptRegionFolder = acceptRegionFolder;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean canImport(TransferSupport support) {
    if (!support.isDrop()) {
      return false;
    }
    // A disabled label, such as a reference label while a search runs, takes no drop.
    if (!label.isEnabled()) {
      return false;
    }

    try {
      // The cast relies on the transferable returning a TreePath array for this flavor; dragging a
      // selection of several nodes yields more than one path and is refused.
      TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (paths.length != 1) {
        return false;
      }
      Object data = paths[0].getLastPathComponent();
      if (data instanceof SeriesItemTreeNode) {
        if (!acceptSeries) {
          return false;
        }
        SeriesItemTreeNode.Kind kind = ((SeriesItemTreeNode) data).getKind();
        if (!(kind == SeriesItemTreeNode.Kind.MEASUREMENT_LIST ||
                kind == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST)) {
          return false;
        }
      } else if (data instanceof RegionItemTreeNode) {
        RegionItemTreeNode node = (RegionItemTreeNode) data;
        RegionItemTreeNode.Kind kind = node.getKind();
        boolean canAccept = kind == RegionItemTreeNode.Kind.REGION || kind == RegionItemTreeNode.Kind.VALUED_REGION;
        // a folder is accepted only if it holds at least one region
        if (!canAccept && acceptRegionFolder && kind == RegionItemTreeNode.Kind.FOLDER) {
          boolean hasChild = false;
          // Only direct children are checked, so a folder holding nothing but subfolders is
          // refused even when those subfolders contain regions.
          for (int i = 0, c = node.getChildCount(); i < c; i++) {
            RegionItemTreeNode child = (RegionItemTreeNode) node.getChildAt(i);
            if (child.getKind() == RegionItemTreeNode.Kind.REGION || child.getKind() == RegionItemTreeNode.Kind.VALUED_REGION) {
              hasChild = true;
              break;
            }
          }
          canAccept = hasChild;
        }

        if (!canAccept) {
          return false;
        }
      } else {
        return false;
      }

    } catch (UnsupportedFlavorException e) {
      LOGGER.log(Level.SEVERE, "UnsupportedFlavorException", e);
      return false;

    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "IOException", e);
      return false;
    }

    // Reached only when every check has passed, so a refused drop gets neither the ghost image nor
    // the copy action.
    DnDUtils.showGhost(support);
    support.setDropAction(TransferHandler.COPY);

    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean importData(TransferSupport support) {
    // Since canImport refuses anything that is not a drop, this also makes importData refuse
    // clipboard pastes.
    if (!canImport(support)) {
      return false;
    }

    try {
      TreePath[] paths = (TreePath[]) support.getTransferable().getTransferData(DnDUtils.TREE_PATH_ARRAY_FLAVOR);
      if (paths.length != 1) {
        LOGGER.finer("false(1)");
        return false;
      }

      TreePath path = paths[0];
      Object data = path.getLastPathComponent();
      IGenomeTable track = null;

      if (data instanceof SeriesItemTreeNode) {
        LOGGER.fine("series");
        SeriesItemTreeNode item = (SeriesItemTreeNode) data;
        // The measurement list is looked up by the node's ID in the series currently selected in
        // the platform's series manager, so the dragged node must belong to that selected series.
        ISeries selected = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
        if (item.getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST || item.getKind() == SeriesItemTreeNode.Kind.VALUED_MEASUREMENT_LIST) {
          LOGGER.fine("MeasurementList");
          IMeasurementList ml = selected.getMeasurementList(item.getID());
          track = new MeasurementGenomeTable(ml);
          Icon icon;
          if (item.getKind() == SeriesItemTreeNode.Kind.MEASUREMENT_LIST) {
            icon = UIManager.getIcon("subio.measurementListIcon");
          } else {
            icon = UIManager.getIcon("subio.valuedMeasurementListIcon");
          }
          label.setText(ml.getName());
          label.setIcon(icon);
        }
      } else if (data instanceof RegionItemTreeNode) {
        LOGGER.fine("region");
        RegionItemTreeNode item = (RegionItemTreeNode) path.getLastPathComponent();

        if (item.getKind() == RegionItemTreeNode.Kind.REGION || item.getKind() == RegionItemTreeNode.Kind.VALUED_REGION) {
          SubioPlatform platform = SubioPlatform.getInstance();
          IRegion region = platform.getRegionManager().getRegionTree().getRegion(item.getID());
          track = region;
          Icon icon;
          if (item.getKind() == RegionItemTreeNode.Kind.REGION) {
            icon = UIManager.getIcon("subio.regionIcon");
          } else {
            icon = UIManager.getIcon("subio.valuedRegionIcon");
          }
          label.setText(region.getName());
          label.setIcon(icon);
        } else if (acceptRegionFolder && item.getKind() == RegionItemTreeNode.Kind.FOLDER) {
          label.setText(item.getName());
          label.setIcon(UIManager.getIcon("Tree.openIcon"));
          label.setRegionFolder(item);
          label.setToolTipText("");
          label.setTrack(null);
        }
      }

      label.setForeground(Color.black);
      if (track != null) {
        // Example: a track with 12345 entries shows "12,345 entries" in an English locale, because
        // the default NumberFormat groups digits.
        label.setToolTipText(NumberFormat.getNumberInstance().format(track.getEntries().length) + " entries");
        label.setTrack(track);
        // Clearing the folder after setting the track keeps isRegionFolder false and getRegions
        // null for a region or measurement-list drop.
        label.setRegionFolder(null);
      }
      return true;

    } catch (UnsupportedFlavorException e) {
      LOGGER.log(Level.SEVERE, "UnsupportedFlavorException", e);

    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "IOException", e);
    }

    // Reached only when reading the transfer data failed after canImport had already accepted it.
    return false;
  }

}

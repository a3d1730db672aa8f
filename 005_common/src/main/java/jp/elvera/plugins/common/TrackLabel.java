package jp.elvera.plugins.common;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.IRegionTree;
import jp.elvera.framework.model.RegionItemTreeNode;

import org.apache.commons.lang3.StringUtils;

/**
 * JLabel of track, showing a placeholder text when it has no text.
 * <p>
 * <strong>NB:</strong> <strong>TrackLabel</strong> can accept drag and drop
 * through {@link jp.elvera.plugins.common.TrackLabelTransferHandler TrackLabelTransferHandler}.
 * <pre>{@code
 * TrackLabel lbl = new TrackLabel();
 * lbl.setTransferHandler(new TrackLabelTransferHandler(lbl));
 * }</pre>
 *
 * @see jp.elvera.plugins.common.TrackLabelTransferHandler
 */
public class TrackLabel extends JLabel {

  /**
   * name of bounded property named "track".
   */
  public static String TRACK_PROPERTY = "track";

  /**
   * name of bounded property named "regionFolder".
   */
  public static String REGION_FOLDER_PROPERTY = "regionFolder";

  /**
   * Shown only from setPlaceholder; setText uses Color.gray for the placeholder instead.
   */
  private static Color PLACEHOLDER_COLOR = new Color(146, 146, 146);

  private String placeholder;
  private IGenomeTable track;
  private RegionItemTreeNode regionFolder;

  /**
   * Create a {@link TrackLabel TrackLabel} with no label.
   */
  public TrackLabel() {
    super();
    init();
  }

  /**
   * @param text The text to be displayed by the label.
   * @see JLabel#JLabel(String)
   */
  public TrackLabel(String text) {
    super(text);
    init();
  }

  private void init() {
    setBorder(BorderFactory.createEtchedBorder());
    // Runs after the JLabel constructor, which already routes its text through the overridden
    // setText.
    this.placeholder = null;
  }

  /**
   * get Track {@link IGenomeTable IGenomeTable}.
   *
   * @return Track {@link IGenomeTable IGenomeTable}
   */
  public IGenomeTable getTrack() {
    return track;
  }

  /**
   * Sets Track.
   *
   * @param track {@link IGenomeTable IGenomeTable}
   */
  public void setTrack(IGenomeTable track) {
    IGenomeTable prevTrack = this.track;
    this.track = track;
    // Listeners are not notified when the old and new values are the same non-null object.
    firePropertyChange(TRACK_PROPERTY, prevTrack, track);
  }

  /**
   * get placeHolder.
   *
   * @return placeHolder String
   */
  public String getPlaceholder() {
    return placeholder;
  }

  /**
   * Sets placeHolder.
   *
   * @param placeholder placeHolder String
   */
  public void setPlaceholder(String placeholder) {
    this.placeholder = placeholder;
    // The placeholder is shown only while the label has no text of its own.
    if (StringUtils.isEmpty(getText())) {
      super.setText(placeholder);
      setForeground(PLACEHOLDER_COLOR);
      super.setIcon(null);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void setText(String text) {
    // Null or empty text shows the placeholder and clears the icon, so a stale icon never sits
    // next to it.
    if (StringUtils.isEmpty(text)) {
      super.setText(placeholder);
      super.setIcon(null);
      setForeground(Color.gray);
    } else {
      super.setText(text);
      setForeground(Color.BLACK);
    }
  }

  /**
   * get whether a region folder is set or not.
   *
   * @return whether a region folder is set or not
   */
  public boolean isRegionFolder() {
    // A label can hold a region folder, a track, or neither.
    return regionFolder != null;
  }

  /**
   * set regionFolder {@link RegionItemTreeNode}.
   *
   * @param folder Region Folder node
   */
  public void setRegionFolder(RegionItemTreeNode folder) {
    RegionItemTreeNode prev = this.regionFolder;
    this.regionFolder = folder;
    firePropertyChange(REGION_FOLDER_PROPERTY, prev, folder);
  }

  /**
   * get Region list.
   *
   * @return {@link jp.elvera.framework.model.IRegion IRegion} list,
   * or null if no region folder is set.
   */
  public IRegion[] getRegions() {
    if (regionFolder == null) {
      return null;
    }

    List<IRegion> regions = new ArrayList<>();
    IRegionTree tree = SubioPlatform.getInstance().getRegionManager().getRegionTree();
    // Only direct children are read; regions in nested folders are not included.
    final int childCount = regionFolder.getChildCount();
    for (int i = 0; i < childCount; i++) {
      RegionItemTreeNode node = (RegionItemTreeNode) regionFolder.getChildAt(i);
      if (node.getKind() == RegionItemTreeNode.Kind.REGION ||
              node.getKind() == RegionItemTreeNode.Kind.VALUED_REGION) {
        IRegion region = tree.getRegion(node.getID());
        // IDs that the region tree no longer resolves are skipped, so the result may be empty but
        // never holds null.
        if (region != null) {
          regions.add(region);
        }
      }
    }

    return regions.toArray(new IRegion[0]);
  }


}

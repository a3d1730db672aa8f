/*
 * Scores one measurement list against every other list or pathway under a tree root on a
 * background thread, then fills the panel's result table. For each target it counts a 2x2 table of
 * values in or out of the list against values in or out of the target, all mapped through the key
 * filter. It then asks the panel for a chi-square or a one-sided (greater) Fisher p-value.
 * Progress has two halves: loading counts up to the number of targets, and each scored row adds
 * one more. done loads the rows and turns the ID column into open buttons.
 */
package jp.elvera.plugins.enrichment;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;

import jp.elvera.framework.IIdentified;
import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.IMeasurementList;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.SetUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.math3.stat.descriptive.rank.Percentile;

class EnrichmentWorker extends SwingWorker<Object[][], Void> {

  final FolderEnrichmentPanel panel;
  private final IMeasurementList measurementList;
  private final SeriesItemTreeNode root;
  private final AbstractEnrichmentPanel.TestType testType;
  /**
   * Supplies the universe and the value sets of the list and of every target, so all counts use
   * the same key mapping.
   */
  private final KeyFilteredMap keyFilter;

  EnrichmentWorker(final FolderEnrichmentPanel panel, final IMeasurementList measurementList, final SeriesItemTreeNode root, final AbstractEnrichmentPanel.TestType testType, final KeyFilteredMap keyFilter) {
    this.panel = Objects.requireNonNull(panel);

    this.measurementList = measurementList;
    this.keyFilter = keyFilter;
    this.root = root;
    this.testType = testType;
  }

  @Override
  protected Object[][] doInBackground() {

    return this.computeRows();
  }

  protected Object[][] computeRows() {

    // Returns null when no series is selected; done still hands those null rows to the panel.
    final ISeries selectedSeries = (ISeries) SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
    if (selectedSeries == null) {
      return null;
    }

    // Targets are the non-folder nodes under root with a non-blank ID, excluding the node with ID
    // "All Measurements" and the list under test.
    final List<SeriesItemTreeNode> compareTargets = SeriesItemTreeNode.stream(this.root.breadthFirstEnumeration())
        .filter(node -> node.getKind() != SeriesItemTreeNode.Kind.FOLDER)
        .filter(node -> StringUtils.isNotBlank(node.getID()))
        .filter(node -> !Objects.equals(node.getID(), "All Measurements"))
        .filter(node -> !Objects.equals(node.getID(), this.measurementList.getID())).collect(Collectors.toList());
    if (compareTargets.isEmpty()) {
      return null;
    }

    final Set<String> universe = keyFilter.nonBlankValues();

    final Set<String> thisElements = keyFilter.valuesFor(measurementList.stream().map(IIdentified::getID).collect(Collectors.toSet()));

    final int size = compareTargets.size();
    final int progressTotal = size * 2;
    final AtomicInteger progress = new AtomicInteger(0);

    final Map<SeriesItemTreeNode, Set<String>> all;
    // The first target's kind decides for all of them: either each is looked up as a measurement
    // list, or each as a pathway keyed by its element map. Targets with no matching item are
    // dropped but still counted in progress, because peek runs before the filter.
    if (compareTargets.get(0).isKindOfMeasurementList()) {
      all = compareTargets.parallelStream()
          .map(node -> new ImmutablePair<>(node, selectedSeries.getMeasurementList(node.getID())))
          .peek(pair -> progress.incrementAndGet())
          .filter(pair -> Objects.nonNull(pair.right))
          .collect(Collectors.toMap(pair -> pair.left, pair -> keyFilter.valuesFor(pair.right.stream().map(IIdentified::getID).collect(Collectors.toSet()))));
    } else {
      all = compareTargets.parallelStream()
          .map(node -> new ImmutablePair<>(node, selectedSeries.getPathway(node.getID())))
          .peek(pair -> progress.incrementAndGet())
          .filter(pair -> Objects.nonNull(pair.right))
          .collect(Collectors.toMap(pair -> pair.left, pair -> keyFilter.valuesFor(pair.right.getElementMap().keySet())));
    }

    // Six columns: name, target size, overlap, p-value, overlap percentile, ID.
    final Object[][] resultRows = new Object[all.size()][6];
    final Percentile percentile = new Percentile();

    for (final Map.Entry<SeriesItemTreeNode, Set<String>> entry : all.entrySet()) {
      // Cancellation is checked only between rows; the parallel loading above always runs to
      // completion.
      if (this.isCancelled()) {
        return null;
      }

      final Set<String> targetComparison = entry.getValue();

      // The cells are: in list and in target; in list only; in target among universe values
      // outside the list; and in neither. CollectionUtils returns new collections and leaves its
      // inputs unchanged. Example: universe 100, list 10, target 20, 4 shared, all within the
      // universe, gives 4, 6, 16 and 74.
      int AB = CollectionUtils.retainAll(thisElements, targetComparison).size();
      int AnotB = CollectionUtils.removeAll(thisElements, targetComparison).size();

      final Collection<String> backgroundA = CollectionUtils.removeAll(universe, thisElements);

      int notAB = CollectionUtils.retainAll(backgroundA, targetComparison).size();
      int notAnotB = CollectionUtils.removeAll(backgroundA, targetComparison).size();

      double pValue;
      if (this.testType == AbstractEnrichmentPanel.TestType.CHI_SQUARE) {
        pValue = panel.chiSquarePValue(AB, AnotB, notAB, notAnotB);
      } else {
        pValue = panel.fisherPValue(AB, AnotB, notAB, notAnotB, AbstractEnrichmentPanel.Alternative.GREATER);
      }

      FolderEnrichmentPanel.LOG.fine("-------");
      FolderEnrichmentPanel.LOG.fine(String.format("%d, %d, %d", AB, AnotB, AB + AnotB));
      FolderEnrichmentPanel.LOG.fine(String.format("%d, %d, %d", notAB, notAnotB, notAB + notAnotB));
      FolderEnrichmentPanel.LOG.fine(String.format("%d, %d, %d", AB + notAB, AnotB + notAnotB, AB + AnotB + notAB + notAnotB));
      FolderEnrichmentPanel.LOG.fine("pValue = " + pValue);

      final SeriesItemTreeNode targetNode = entry.getKey();

      // After loading, progress equals size and each scored row adds 1, so this yields 0,1,2,...
      final int rowIndex = progress.get() - size;

      resultRows[rowIndex][0] = targetNode.getName();
      resultRows[rowIndex][1] = targetComparison.size();
      resultRows[rowIndex][2] = AB;
      resultRows[rowIndex][3] = (float) pValue;
      // 最大内包率を求める、とりあえずパーセンタイルで代用。90%tileにする
      final double[] overlapPercents = all.keySet().parallelStream().filter(t -> !Objects.equals(t.getID(), targetNode.getID()))
          .mapToDouble(n -> (double) SetUtils.intersection(targetComparison, all.get(n)).size() / targetComparison.size() * 100d).toArray();
      // Column 4 is the 90th percentile of the shares of this target's values found in each other
      // target; for example, 5 shared out of 20 gives 25.
      resultRows[rowIndex][4] = (float) percentile.evaluate(overlapPercents, 90d);

      resultRows[rowIndex][5] = targetNode.getID();

      // With 4 targets the total is 8, so the rows report 62, 75, 87 and 100.
      this.setProgress((int) (progress.incrementAndGet() * 100d / progressTotal));
    }

    return resultRows;
  }

  @Override
  public void done() {
    // A cancelled run leaves the table as it was.
    if (this.isCancelled()) {
      return;
    }

    Object[][] rows = null;
    try {
      // get rethrows failures from computeRows; interruption and execution failures are logged and
      // rethrown unchecked on the event thread.
      rows = get();
    } catch (final CancellationException e) {
      FolderEnrichmentPanel.LOG.log(Level.INFO, "Catch CancellationException.", e);
    } catch (final InterruptedException e) {
      FolderEnrichmentPanel.LOG.log(Level.WARNING, "Catch InterruptedException.", e);
      throw new RuntimeException(e);
    } catch (final ExecutionException e) {
      final Throwable cause = e.getCause();
      FolderEnrichmentPanel.LOG.log(Level.WARNING, "Catch ExecutionException.", cause);
      throw new RuntimeException(cause);
    }

    // After the new rows are set, column 5, which holds target IDs, gets the button renderer and
    // editor and a fixed width.
    panel.setTableData(rows, panel.buildLayout());
    final TableColumn linkColumn = panel.getTable().getColumnModel().getColumn(5);
    linkColumn.setCellRenderer(new ButtonCellRenderer(this.panel));
    linkColumn.setCellEditor(new ButtonCellEditor(this.panel));
    linkColumn.setMaxWidth(FolderEnrichmentPanel.COLUMN_WIDTH);
    linkColumn.setMinWidth(FolderEnrichmentPanel.COLUMN_WIDTH);

  }
}

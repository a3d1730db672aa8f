/*
 * Finds measurement entries lying within a margin of genome entries and gathers the genome's
 * column values as annotations for those measurements. The constructor prepares one empty
 * annotation column per selected column and fetches the genome's data for those columns.
 * annotateChromosomes then walks every chromosome of the measurement table, pairs genome and
 * measurement entries by strand, sorts both by start, scans for overlaps, merges values, and
 * finally hands everything to the platform. searchStart is shared by that loop and findOverlapping
 * and is valid only for one scan of one measurement array.
 */
package jp.elvera.plugins.annotatemeasurements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.elvera.framework.model.ColumnData;
import jp.elvera.framework.model.ColumnDataMap;
import jp.elvera.framework.model.ColumnModel;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Range;
import org.apache.commons.lang3.StringUtils;

public class AnnotateMeasurementsExecutor {
  AnnotateMeasurementsParameter parameter;
  /**
   * Index in the current measurement array where the next overlap scan begins; reset to 0 per
   * array and advanced by findOverlapping.
   */
  private int searchStart;
	/**
	 * Genome column data keyed by column ID, each then read by gene ID.
	 */
	private ColumnDataMap sourceData;

	/**
	 * Column ID to a NamedColumnData mapping measurement ID to its merged value string.
	 */
	private ColumnDataMap annotations;

	/**
	 * Columns must already be set on the parameter, since their array is read here and fixes which
	 * columns are annotated.
	 */
	public AnnotateMeasurementsExecutor(AnnotateMeasurementsParameter parameter) {
    this.parameter = parameter;

		this.annotations = new ColumnDataMapImpl(this);
		ColumnModel[] columns = parameter.getColumns();
		String[] columnIDs = new String[columns.length];
		int length = columnIDs.length;
		for (int i = 0; i < length; i++) {
			columnIDs[i] = columns[i].getID();
			annotations.put(columns[i].getID(), new NamedColumnData(this, columns[i].getName()));
		}
		this.sourceData = parameter.getBiologicalTable().getColumnDataMap(columnIDs);
	}

  /**
   * Annotate all chromosomes.
   */
  void annotateChromosomes() {
    // Forward each chromosome
    for (String chrom: parameter.getMeasurementGenomeTable().getChroms()) {
      // Forward plus and minus
      Map<IChrom.Strand, IBiologicalEntry[]> genomeTable = groupByStrand(parameter.getBiologicalTable().getEntries(chrom));
      // With strand consideration off, all measurements come back under UNKNOWN, so every genome
      // strand is matched against the whole chromosome.
      Map<IChrom.Strand, IBiologicalEntry[]> measurementTable = getEntriesByStrand(chrom);
      for (IChrom.Strand genomeStrand: IChrom.Strand.values()) {
        IBiologicalEntry[] genomeEntries = genomeTable.get(genomeStrand);
        // Both arrays must be sorted by start, because findOverlapping stops at the first
        // measurement starting past the range.
        Arrays.sort(genomeEntries, new EntryStartComparator());
        for (Map.Entry<IChrom.Strand, IBiologicalEntry[]> entry: measurementTable.entrySet()) {
          IChrom.Strand entryStrand = entry.getKey();

          // When strand consideration is enabled and strands are not equal, skip annotating.
          if (parameter.isStrandConsideration() && !genomeStrand.equals(entryStrand)) {
            continue;
          }

          // Skip if there are no measurement entries for this strand in the chromosome
          IBiologicalEntry[] measurementEntries = entry.getValue();
          if (ArrayUtils.isEmpty(measurementEntries)) {
            continue;
          }

          Arrays.sort(measurementEntries, new EntryStartComparator());
          // Each measurement array is scanned from its beginning again for the first genome entry
          // of this pairing.
          searchStart = 0;
          // Annotate measurement entries with each genome entry
          for (IBiologicalEntry genomeEntry: genomeEntries) {
            // Genome entries with start -1 have no position and are skipped.
            if (genomeEntry.getStart() != -1) {
              // Compute start and end of this genome entry for searching
              Range<Integer> range = computeRange(genomeEntry, genomeStrand);
              // Fetch entries overlapping the region
              List overlappingEntries = findOverlapping(measurementEntries, range.getMinimum(), range.getMaximum());
              // Annotate overlapping measurement entries with this genome entry
              collectAnnotations(overlappingEntries, genomeEntry.getID());
            }
          }
        }
      }
    }
    applyAnnotations();
  }

  /**
   * Compute start and end of the genome entry to create annotations.
   */
  private Range<Integer> computeRange(IBiologicalEntry entry, IChrom.Strand strand) {
    // Margins follow the genome entry's strand: upstream lies before the start on PLUS and after
    // the end on MINUS. With upstream 2000 and downstream 0, a gene at 10000-12000 gives
    // 8000-12000 on PLUS, 10000-14000 on MINUS and 8000-14000 on UNKNOWN, which uses the larger
    // margin on both sides.
    if (strand == IChrom.Strand.UNKNOWN) {
      int margin = Math.max(parameter.getUpstreamMargin(), parameter.getDownstreamMargin());
      int min = entry.getStart() - margin;
      int max = entry.getEnd() + margin;
      return Range.between(min, max);
    } else if (strand == IChrom.Strand.PLUS) {
      int min = entry.getStart() - parameter.getUpstreamMargin();
      int max = entry.getEnd() + parameter.getDownstreamMargin();
      return Range.between(min, max);
    } else if (strand == IChrom.Strand.MINUS) {
      int min = entry.getStart() - parameter.getDownstreamMargin();
      int max = entry.getEnd() + parameter.getUpstreamMargin();
      return Range.between(min, max);
    } else {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Apply annotations to the platform.
   */
  private void applyAnnotations() {
    // Apply annotations to platform
    parameter.getPlatform().addAnnotations(annotations);
    // Clear cache
    annotations.clear();
  }

  /**
   * Group entries by strand.
   */
  private Map<IChrom.Strand, IBiologicalEntry[]> groupByStrand(IBiologicalEntry[] entries) {
    // Every one of the three keys gets an array, possibly empty, so lookups by PLUS, MINUS or
    // UNKNOWN are non-null; any strand other than PLUS or MINUS is filed under UNKNOWN.
    Map<IChrom.Strand, IBiologicalEntry[]> genomeEntries = new HashMap();
    List<IBiologicalEntry> plusEntries = new ArrayList<IBiologicalEntry>();
    List<IBiologicalEntry> minusEntries = new ArrayList<IBiologicalEntry>();
    List<IBiologicalEntry> unknownEntries = new ArrayList<IBiologicalEntry>();
    for (IBiologicalEntry entry: entries) {
      IChrom.Strand entryStrand = entry.getStrand();
      switch (entryStrand) {
        case PLUS:
          plusEntries.add(entry);
          break;
        case MINUS:
          minusEntries.add(entry);
          break;
        default:
          unknownEntries.add(entry);
          break;
      }
    }
    genomeEntries.put(IChrom.Strand.PLUS, plusEntries.toArray(new IBiologicalEntry[0]));
    genomeEntries.put(IChrom.Strand.MINUS, minusEntries.toArray(new IBiologicalEntry[0]));
    genomeEntries.put(IChrom.Strand.UNKNOWN, unknownEntries.toArray(new IBiologicalEntry[0]));

    return genomeEntries;
  }

  /**
   * Collect annotations from the genome entry for the overlapping measurement entries.
   */
  private void collectAnnotations(List overlappingEntries, String geneID) {
    if (overlappingEntries.size() <= 0) {
      return;
    }

    Object columnData = this.sourceData.get(geneID);

    for (IBiologicalEntry overlappingEntry: (List<IBiologicalEntry>) overlappingEntries) {
      String measurementID = overlappingEntry.getID();

      for (ColumnModel column: parameter.getColumns()) {
        // The gene's value for this column; null or empty values add nothing.
        Object value = ((ColumnData) this.sourceData.get(column.getID())).get(geneID);
        if (value != null) {
          String stringValue = value.toString();
          if (!stringValue.isEmpty()) {
            // Add the value to existing annotations for the measurement entry
            ColumnData annotationData = (ColumnData) annotations.get(column.getID());
            Object existingAnnotationData = annotationData.get(measurementID);
            if (existingAnnotationData == null) {
              existingAnnotationData = stringValue;
            } else {
              // The existing value is split on the delimiter and the new one appended only if it
              // is not already a token: with '///', 'A///B' plus 'B' stays 'A///B', plus 'C'
              // becomes 'A///B///C'.
              String[] splitValues = StringUtils.splitByWholeSeparator(existingAnnotationData.toString(), parameter.getDelimiter());
              if (!ArrayUtils.contains(splitValues, stringValue)) {
                existingAnnotationData = String.format("%s%s%s", existingAnnotationData, parameter.getDelimiter(), stringValue);
              }
            }
            annotationData.put(measurementID, existingAnnotationData);
          }
        }
      }
    }
  }

  /**
   * Find overlapping entries to given region.
   */
  private List findOverlapping(IBiologicalEntry[] entries, int start, int end) {
    List foundEntries = new ArrayList<IBiologicalEntry>();
    int length = entries.length;
    boolean firstFound = false;
    // Scanning resumes at the first overlap found for the previous genome entry, so earlier
    // measurements are not revisited.
    for (int i = searchStart; i < length; i++) {
      IBiologicalEntry entry = entries[i];
      // Measurements without coordinates are skipped but do not end the scan.
      if (entry.getStart() == -1 || entry.getEnd() == -1) {
        continue;
      }

      // Closed-interval test. Example: measurements 100-200, 500-550 and 900-950 against range
      // 400-600 skip the first, collect the second, set searchStart to 1, then stop at the third
      // because 900 > 600.
      if (entry.getStart() <= end && start <= entry.getEnd()) {
        // Overlapped
        foundEntries.add(entry);

        // Update search start position for next genome entry
        if (!firstFound) {
          searchStart = i;
          firstFound = true;
        }
      } else if (entry.getStart() > end) {
        // Sorted by start, so no later measurement can overlap.
        return foundEntries;
      }
    }
    return foundEntries;
  }

  /**
   * Group measurement entries by strand.
   */
  private Map getEntriesByStrand(String chrom) {
    Map<IChrom.Strand, IBiologicalEntry[]> table = null;

    // Create table for strand from measurement table
    if (parameter.isStrandConsideration()) {
      table = groupByStrand(parameter.getMeasurementGenomeTable().getEntries(chrom));
    } else {
      table = new HashMap<IChrom.Strand, IBiologicalEntry[]>();
      table.put(IChrom.Strand.UNKNOWN, parameter.getMeasurementGenomeTable().getEntries(chrom));
    }

    return table;
  }

}

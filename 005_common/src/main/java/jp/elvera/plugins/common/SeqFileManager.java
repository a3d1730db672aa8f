package jp.elvera.plugins.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Sequence File Manage class.
 */
public enum SeqFileManager {
  /**
   * Enum singleton: a single map of chromosome files is shared by every caller.
   */
  INSTANCE;

  private static final Logger LOGGER = Logger.getLogger(SeqFileManager.class.getName());

  /**
   * Keys are lower-case chromosome names such as "chr1"; values are the matching FASTA files.
   */
  private Map<String, File> chromFiles = new HashMap<>();

  /**
   * The method to get the INSTANCE of this class.
   *
   * @return the INSTANCE
   */
  public static SeqFileManager getInstance() {
    return SeqFileManager.INSTANCE;
  }

  /**
   * This is a method that sets the directory information.
   *
   * @param file directory file
   */
  public void setDirectory(File file) {
    // A null file throws NullPointerException here before any check.
    if (!file.isDirectory()) {
      throw new IllegalArgumentException(file + "is not directory.");
    }

    this.loadDirectory(file);
  }

  /**
   * Place files in the directory to the managed map.
   *
   * @param file the directory to be read
   */
  private void loadDirectory(File file) {
    // Replaces, not merges: entries from a directory set earlier are dropped.
    this.chromFiles.clear();
    for (File f : file.listFiles(new FastaFilenameFilter())) {
      if (f.isFile()) {
        String chromName = extractChromName(f.getName());
        // Files whose names hold no "chr" followed by a period are skipped.
        if (!StringUtils.isEmpty(chromName)) {
          // Two files with the same chromosome name, e.g. "chr1.fa" and "chr1.fa.gz", share one
          // key; the one listed last is kept.
          this.chromFiles.put(chromName, f);
          LOGGER.finest(chromName + "," + f.getName());
        }
      }
    }
  }

  /**
   * Retrieves chromosome name from file name.
   *
   * @param filename file name, may be gzipped fasta file
   * @return chromosome name on success,
   * empty string on fail
   */
  private static String extractChromName(String filename) {
    String chromName = "";
    // The last "chr" in any case is used, so "hg_chr1.fa.gz" gives "chr1" and "CHRX.fa" gives
    // "chrx".
    int index = StringUtils.lastIndexOfIgnoreCase(filename, "chr");
    if (index >= 0) {
      int nextPeriodIndex = filename.indexOf(".", index);
      if (nextPeriodIndex >= 0) {
        chromName = filename.substring(index, nextPeriodIndex).toLowerCase();
      }
    }

    return chromName;
  }

  /**
   * This method get file method.
   * Argument is chromosome name.
   *
   * @param chrom contains the chromosome name in the target file name.
   * @return file of target chromosome name
   */
  public File getFile(String chrom) {
    // Lower-casing matches the lower-case keys, so "Chr1" finds "chr1"; a null name throws.
    return this.chromFiles.get(chrom.toLowerCase());
  }


  /**
   * This method get files that manages this instance.
   *
   * @return chromosome names managed by this instance.
   * Elements of collection are ordered by {@link ChromNameComparator}.
   */
  public List<String> getAllChromosomeNames() {
    List<String> corChroms = new ArrayList<>(this.chromFiles.keySet());
    // Keys are lower case here, so named chromosomes compare as "x", "y", not "X", "Y".
    Collections.sort(corChroms, new ChromNameComparator());
    return corChroms;
  }

  /**
   * Checks if the argument name is gzipped file.
   *
   * @param name the name of the file
   * @return true when if gzipped file, false otherwise
   */
  public static boolean isGZFile(String name) {
    // Only the suffix "gz" is checked, with no period and in any case.
    return StringUtils.endsWithIgnoreCase(name, "gz");
  }

}

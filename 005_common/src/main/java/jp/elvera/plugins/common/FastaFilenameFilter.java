/*
 * Accepts a file name when, ignoring case and after dropping one trailing .gz, it ends in .fa,
 * .mfa, .fas or .fasta, and refuses names that resolve to a directory. SeqFileManager passes it to
 * listFiles to pick out the chromosome sequence files of a directory.
 */
package jp.elvera.plugins.common;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.lang3.StringUtils;

/**
 * <strong>FastaFilenameFilter</strong> is the file name filter of fasta.
 * <p>
 * <strong>NB</strong> <strong>FastaFilenameFilter</strong> accepts fasta files, gzipped or not.
 */
class FastaFilenameFilter implements FilenameFilter {

  private static final String FA_EXTENSION = ".fa";
  private static final String MFA_EXTENSION = ".mfa";
  private static final String FAS_EXTENSION = ".fas";
  private static final String FASTA_EXTENSION = ".fasta";

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean accept(File file, String name) {
    if (new File(name).isDirectory()) {
      return false;
    }

    // Only one trailing .gz is removed, so "chr1.FA.GZ" is checked as "chr1.FA" and accepted,
    // while "chr1.fa.gz.gz" is checked as "chr1.fa.gz" and refused.
    String baseName = StringUtils.removeEndIgnoreCase(name, ".gz");

    if (StringUtils.endsWithIgnoreCase(baseName, FA_EXTENSION) ||
            StringUtils.endsWithIgnoreCase(baseName, MFA_EXTENSION) ||
            StringUtils.endsWithIgnoreCase(baseName, FAS_EXTENSION) ||
            StringUtils.endsWithIgnoreCase(baseName, FASTA_EXTENSION)) {
      return true;
    }

    return false;
  }

}

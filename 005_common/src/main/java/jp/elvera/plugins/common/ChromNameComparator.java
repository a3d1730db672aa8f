package jp.elvera.plugins.common;

import java.util.Comparator;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * This is comparator of chromosome names.
 * Numbered chromosomes come first in numeric order, the others follow in lexical order.
 */
public class ChromNameComparator implements Comparator<String> {

  /**
   * {@inheritDoc}
   */
  @Override
  public int compare(String s1, String s2) {
    // Every "chr" is removed, case-sensitively, so "chr10" compares as "10" and "chrX" as "X".
    String chrName1 = s1.replace("chr", "");
    String chrName2 = s2.replace("chr", "");

    if (NumberUtils.isDigits(chrName1)) {
      if (NumberUtils.isDigits(chrName2)) {
        // Numeric names compare by value, so "chr2" sorts before "chr10" (2 < 10), which plain
        // string order would reverse.
        return Integer.compare(NumberUtils.toInt(chrName1), NumberUtils.toInt(chrName2));
      } else {
        // Numbered chromosomes always sort before named ones such as "X" or "M".
        return -1;
      }
    } else if (NumberUtils.isDigits(chrName2)) {
      return 1;
    }

    // Names that are both non-numeric fall back to case-sensitive lexical order.
    return chrName1.compareTo(chrName2);
  }

}

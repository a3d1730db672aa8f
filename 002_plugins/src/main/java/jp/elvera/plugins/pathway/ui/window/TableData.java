/*
 * Carries the rows and the widest column count that FileLoader reads from a file.
 */
package jp.elvera.plugins.pathway.ui.window;

import java.util.Objects;

class TableData {

  String[][] rows;

  int columnCount;

  TableData(final PathwayWindowPanel owner) {
    Objects.requireNonNull(owner, "owner is null");
  }

}

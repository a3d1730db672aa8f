/*
 * Holds the state every filter shares: the reference and query tables, the filter kind, the search
 * settings, and the extracted and filtered result sets that execute fills.
 */
package jp.elvera.plugins.analysis;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IGenomeTable;

abstract class AbstractFilter {

  final IGenomeTable reference;
  final IGenomeTable query;
  final FilterKind kind;

  IBiologicalEntry[] entries;

  int margin;

  int distance;

  final Set extracted;
  final Set filtered;

  AbstractFilter(IGenomeTable _reference, IGenomeTable _query, FilterKind _kind) {
    this.reference = _reference;
    this.query = _query;
    this.kind = _kind;

    // These are concurrent key sets, so parallel search tasks can add to them.
    this.extracted = ConcurrentHashMap.newKeySet();
    this.filtered = ConcurrentHashMap.newKeySet();
  }

  protected abstract void execute();

  Set getExtracted() {
    return this.extracted;
  }

  Set getFiltered() {
    return this.filtered;
  }

}

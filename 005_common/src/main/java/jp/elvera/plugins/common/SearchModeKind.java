package jp.elvera.plugins.common;

/**
 * Sequence search type.
 */
public enum SearchModeKind {
  /**
   * The value is the display name that get(String) matches against.
   */
  WHOLE("Whole"),
  BLOCKS("Blocks");

  private final String value;

  /**
   * Constructor of enum.
   *
   * @param value a value of the enum
   */
  SearchModeKind(String value) {
    this.value = value;
  }

  public String getValue() {
    return this.value;
  }

  /**
   * Get the Kind matching the argument Name.
   *
   * @param name name of Kind
   * @return SearchModeKind
   */
  public static SearchModeKind get(String name) {
    // Null and unknown names both give null rather than an exception.
    if (name == null) {
      return null;
    }
    for (SearchModeKind kind : values()) {
      // Case-insensitive match on the value, so "blocks" and "BLOCKS" both give BLOCKS.
      if (kind.getValue().toUpperCase().equals(name.toUpperCase())) {
        return kind;
      }
    }
    return null;
  }
}

package jp.elvera.plugins.enrichment;

/**
 * The comparison of a threshold filter. The threshold itself always passes.
 */
enum Comparison {

  /**
   * The labels are what the comparison combo box shows, through toString.
   */
  LESS("<="),
  MORE(">=");

  private final String label;

  Comparison(final String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return this.label;
  }
}

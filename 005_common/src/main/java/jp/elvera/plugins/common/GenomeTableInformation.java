package jp.elvera.plugins.common;

import jp.elvera.framework.model.IBiologicalTable;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.MeasurementGenomeTable;

/**
 * <strong>GenomeTableInformation</strong> is a property of current selected IGenomeTable.
 *
 * @see jp.elvera.framework.model.IGenomeTable
 */
public class GenomeTableInformation {

  /**
   * <strong>GenomeTableType</strong> is type of genome table.
   */
  public enum GenomeTableType {
    /**
     * Set by setInfo for a MeasurementGenomeTable; the ID stored is its measurement list's ID.
     */
    MT,   // Measurement genome table.

    BT,   // Biological table.

    RG,   // Region.

    /**
     * Default state, and the result for any unrecognised table, including null.
     */
    NON;  // No selection / non.
  }

  private GenomeTableType type;

  /**
   * Stays null while the type is NON.
   */
  private String id = null;

  /**
   * Default constructor.
   */
  public GenomeTableInformation() {
    type = GenomeTableType.NON;
  }

  /**
   * set GenomeTableType and target ID.
   *
   * @param type {@link GenomeTableType} type
   * @param ID   {@link jp.elvera.framework.model.IGenomeTable#getID} ID
   */
  public void setInfo(GenomeTableType type, String ID) {
    // Stored as given with no check, so a caller can pair any type with any ID.
    this.type = type;
    this.id = ID;
  }

  /**
   * set GenomeTableType and target ID.
   *
   * @param table {@link jp.elvera.framework.model.IGenomeTable IGenomeTable} target
   */
  public void setInfo(IGenomeTable table) {
    if (table instanceof MeasurementGenomeTable) {
      this.type = GenomeTableType.MT;
      // The ID taken is the measurement list's, not the table's own.
      this.id = ((MeasurementGenomeTable) table).getMeasurementList().getID();
    } else if (table instanceof IBiologicalTable) {
      this.type = GenomeTableType.BT;
      this.id = ((IBiologicalTable) table).getID();
    } else if (table instanceof IRegion) {
      this.type = GenomeTableType.RG;
      this.id = ((IRegion) table).getID();
    } else {
      // instanceof is false for null, so a null table also ends up here and clears the ID.
      this.type = GenomeTableType.NON;
      this.id = null;
    }
  }

  /**
   * get Type.
   *
   * @return {@link GenomeTableType GenomeTableType} Type
   */
  public GenomeTableType getType() {
    return type;
  }

  /**
   * get ID.
   *
   * @return ID
   */
  public String getID() {
    return id;
  }

}

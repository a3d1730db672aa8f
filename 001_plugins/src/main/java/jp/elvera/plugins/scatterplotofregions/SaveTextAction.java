/*
 * Exports the plotted points as tab-delimited text: the action suggests a name built from the two
 * regions and, once the user approves, builds a table with one row per point and hands it to
 * TableTextExporter.
 */
package jp.elvera.plugins.scatterplotofregions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.ui.AdvancedFileChooser;
import jp.elvera.framework.ui.TableTextExporter;

final class SaveTextAction extends AbstractAction {

	/**
	 * The header order matches the four cells that buildTableModel fills for each row.
	 */
	private final String[] columnNames = new String[] {"Region1","Region2","value1","value2"};

	final ScatterPlotOfRegionsGraphPanel owner;

	public SaveTextAction(ScatterPlotOfRegionsGraphPanel owner) {
		super("Save a Text File");
		this.owner = owner;
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(SMALL_ICON, UIManager.getIcon("subio.saveIcon"));
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		AdvancedFileChooser fileChooser = new AdvancedFileChooser();
		fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("tab delimited file(*.txt)", "txt"));

		String fname = "ScatterPlotOfRegions.txt";
		if (this.owner.horizontalRegion != null && this.owner.verticalRegion != null)
			fname = String.format("%s_vs_%s.txt", this.owner.horizontalRegion.getName() , this.owner.verticalRegion.getName());
		fileChooser.setSelectedFile(new File(fname));

		int showSaveDialog = fileChooser.showSaveDialog(this.owner);
		// Zero is JFileChooser.APPROVE_OPTION, so cancel or error returns without exporting.
		if(0 != showSaveDialog) return;
		TableTextExporter exporter = new TableTextExporter(fileChooser.getSelectedFile(), this.buildTableModel(), this.owner);
		exporter.start();
	}

	private TableModel buildTableModel(){
		// Rows follow the order of the owner's entries; value1 and value2 hold each point's x and
		// y.
		Object[][] data = new Object[this.owner.entries.size()][this.columnNames.length];
		int row = 0;

		for (ScatterPlotOfRegionsPoint point : this.owner.entries) {
			data[row][0] = formatRegion(point.getRegion1Entry());
			data[row][1] = formatRegion(point.getRegion2Entry());
			data[row][2] = point.x;
			data[row][3] = point.y;
			row++;
		}

		return new DefaultTableModel(data, this.columnNames);
	}

	private String formatRegion(IBiologicalEntry region) {
		IChrom.Strand strand = region.getStrand();
		// A null or UNKNOWN strand omits the suffix, so chrom chr1, start 100 and end 200 give
		// chr1:100-200; a known strand is appended in parentheses, as in chr1:100-200(strand).
		if (strand == null || strand == IChrom.Strand.UNKNOWN)
			return String.format("%s:%d-%d", region.getChrom(), region.getStart(), region.getEnd());
		else
			return String.format("%s:%d-%d(%s)", region.getChrom(), region.getStart(), region.getEnd(), strand);
	}

}

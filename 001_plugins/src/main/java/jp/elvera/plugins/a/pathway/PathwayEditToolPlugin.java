package jp.elvera.plugins.a.pathway;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.elvera.framework.SubioPlatform;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.plugin.IActionPlugin;
import jp.elvera.framework.preference.IPreference;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.plugins.editing.pathway.ui.PathwayEditor;

/**
 * 
 * An action plug-in that brings up a Pathway Edit Tool window from which the user can open and modify pathways.
 * 
 *
 */
public class PathwayEditToolPlugin implements IActionPlugin {
	
	private static final String TOOL_NAME = "Pathway Edit Tool";

	private Window window;

	private final ImageIcon icon;

	/**
	 * Constructs a plug-in that brings up a Pathway Edit Tool window.
	 * 
	 * @param icon image to use as the tool's icon
	 */
	public PathwayEditToolPlugin(ImageIcon icon) {
		this.icon = icon;
	}

	/* javadoc copied from interface */
	@Override
	public void execute(Object arg) {
		// Both checks below show a message and return, so a dialog is only created for a loaded,
		// unlocked series.
		SubioPlatform platform = SubioPlatform.getInstance();
		ISeries series = (ISeries)platform.getSeriesManager().getSelectedElement();
		if (series == null) {
			JOptionPane.showMessageDialog(platform.getMainFrame(), "No Series is loaded.", TOOL_NAME, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		if (series.isLocked()) {
			JOptionPane.showMessageDialog(platform.getMainFrame(), "\"" + series.getName() + "\" is locked.", TOOL_NAME, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Each run builds a fresh dialog and overwrites the field, so dispose() only reaches the
		// window opened most recently.
		this.window = createDialog();
		this.window.setLocationRelativeTo(null);
		this.window.setVisible(true);
	}

	private Window createDialog() {
		// The dialog is modeless and excluded from application modality, so it stays usable while
		// other modal dialogs from the main frame are open.
		JDialog dialog = new JDialog(SubioPlatform.getInstance().getMainFrame(), TOOL_NAME, Dialog.ModalityType.MODELESS);
		dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setIconImage(this.icon.getImage());
		dialog.add(getComponent());
		dialog.pack();
		FrameworkComponentUtilities.makeClosableWithEscapeKey(dialog);
		return dialog;
	}

	/* javadoc copied from interface */
	@Override
	public void dispose() {
		if (this.window != null) {
			this.window.setVisible(false);
			this.window.dispose();
			this.window = null;
		}
	}

	/* javadoc copied from interface */
	@Override
	public Component getComponent() {
		// Returns null when no series is selected; createDialog adds this result directly, so
		// execute() relies on its own null check first.
		ISeries series = (ISeries)SubioPlatform.getInstance().getSeriesManager().getSelectedElement();
		if (series == null) {
			return null;
		}
		PathwayEditor comp = new PathwayEditor(series, getTutorialUrl());

		// The editor copies the selected pathway, so edits do not touch the series' pathway until
		// they are saved.
		comp.setPathway(series.getSelectedPathway());
		return comp;
	}

	/* javadoc copied from interface */
	@Override
	public String getLabel() {
		return TOOL_NAME;
	}

	/* javadoc copied from interface */
	@Override
	public Icon getLabelIcon() {
		return this.icon;
	}

	/* javadoc copied from interface */
	@Override
	public IPreference getPreference() {
	    return null;
	}

	/* javadoc copied from interface */
	@Override
	public String getDescription() {
		return "Importing pathway images, overlaying expression patterns on them.";
	}

	/* javadoc copied from interface */
	@Override
	public String getTutorialUrl() {
        return "https://www.subioplatform.com/info_technical/149/pathway-edit-tool";
	}

	/* javadoc copied from interface */
	@Override
	public String getID() {
		// The ID is the class name, so two instances of this plug-in report the same ID.
		return getClass().getName();
	}

}

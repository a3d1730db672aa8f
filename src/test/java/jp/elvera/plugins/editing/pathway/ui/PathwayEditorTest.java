/*
 * Checks that Save in the pathway editor adds an edited copy to the series' pathway tree while the
 * source pathway keeps its values. The test builds a pathway from the example PNG with one
 * element, hands it to a PathwayEditor, and moves the element through the editor's pathway.
 * SavePathwayAction is queued with invokeLater, so the test thread stays free to find the dialog
 * it opens, name the pathway and press Save. The test then polls until the tree gains a child and
 * compares that newest child with the original.
 */
package jp.elvera.plugins.editing.pathway.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.model.DefaultPathway;
import jp.elvera.framework.model.DefaultPathwayElement;
import jp.elvera.framework.model.IPathway;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SeriesItemTreeNode;
import jp.elvera.launcher.Launcher;

/** Save puts the editor's pathway, as edited, into the series' pathway tree. */
class PathwayEditorTest {

    @Test
    void savePutsTheEditedPathwayIntoTheSeriesTree() throws Exception {
        ISeries series = Launcher.install(new File("stubs/example"));
        DefaultPathway original = new DefaultPathway();
        original.setSeries(series);
        original.setImageFormatName("png");
        original.setImageData(Files.readAllBytes(new File("stubs/example/pathway/pathway.png").toPath()));
        original.getElementMap().put("P004", new DefaultPathwayElement("P004", new Point(134, 20)));
        PathwayEditor[] editor = new PathwayEditor[1];
        SwingUtilities.invokeAndWait(() -> {
            editor[0] = new PathwayEditor(series, "");
            // The edit below goes through getPathway, and the final assertions expect original to
            // keep its location, so the editor must hold a copy.
            editor[0].setPathway(original);
            // an edit of the copy: the element moves
            editor[0].getPathway().getElementMap().get("P004").getLocation().translate(10, 5);
        });
        int before = series.getPathwayTreeNode().getChildCount();
        SwingUtilities.invokeLater(() -> new SavePathwayAction(editor[0]).actionPerformed(null));
        JDialog chooser = null;
        // Polls up to 100 times at 100 ms (about 10 seconds); when several dialogs show, the last
        // one in the window list is kept.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) chooser = (JDialog) w;
            }
        }
        JDialog dialog = chooser;
        SwingUtilities.invokeAndWait(() -> {
            // The first text field found is taken as the name field.
            find(dialog, JTextField.class, null).setText("Signalling");
            find(dialog, AbstractButton.class, "Save").doClick();
        });
        // The save may finish later, so the test waits up to about 10 seconds for the child count
        // to rise.
        for (int i = 0; i < 100 && series.getPathwayTreeNode().getChildCount() == before; i++) {
            Thread.sleep(100);
        }
        SeriesItemTreeNode node = (SeriesItemTreeNode) series.getPathwayTreeNode()
                .getChildAt(series.getPathwayTreeNode().getChildCount() - 1);
        assertEquals("Signalling", node.getName());
        IPathway saved = series.getPathway(node.getID());
        // (134, 20) translated by (10, 5) gives (144, 25).
        assertEquals(new Point(144, 25), saved.getElementMap().get("P004").getLocation());
        assertEquals(new Point(134, 20), original.getElementMap().get("P004").getLocation());
        assertNotSame(original, saved);
    }

    /**
     * Depth-first search returning the first match. A non-null text is compared through
     * AbstractButton.getText, so it works only for button types.
     */
    static <T> T find(java.awt.Container c, Class<T> type, String text) {
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof java.awt.Container) {
                T t = find((java.awt.Container) child, type, text);
                if (t != null) return t;
            }
        }
        return null;
    }
}

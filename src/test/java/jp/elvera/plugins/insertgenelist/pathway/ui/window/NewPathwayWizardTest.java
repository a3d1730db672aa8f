/*
 * Drives the New Pathway wizard end to end against the example series, with GeneSymbol offered as
 * two columns. It loads the pathway image and a coordinates file whose X value in one row is not a
 * number. It ticks only the GeneSymbol columns, then checks the matching table, the importable
 * count and the elements that Finish adds. Every touch of a Swing component goes through edt, and
 * each page change is followed by await, which polls until the next page holds data.
 */
package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.model.ISeries;
import jp.elvera.framework.model.SelectableColumnModel;
import jp.elvera.launcher.Launcher;
import jp.elvera.launcher.SimplePlatform;

/** New Pathway: the image, the coordinates file, GeneSymbol as search column, the matching task. */
class NewPathwayWizardTest {

    @Test
    void matchesCoordinatesAndMarksXThatIsNotANumber() throws Exception {
        ISeries series = Launcher.install(new File("stubs/example"));
        // a second column named GeneSymbol with the same values, ticked too: a measurement that a row
        // matches through both columns counts once for that row
        SimplePlatform platform = (SimplePlatform) series.getPlatform();
        platform.addAnnotations(platform.getPlatformColumnDataMap(new String[] { "GeneSymbol" }));
        // The wizard is built on the event thread like every other Swing call here; null is passed
        // as its owner.
        NewPathwayWizard w = edt(() -> new NewPathwayWizard(null, series));
        edt(() -> {
            w.browsePage.pathField.setText("stubs/example/pathway/pathway.png");
            w.browsePage.loadImage();
            w.getGoNextAction().actionPerformed(null);
            w.firstPage.filePathField.setText("stubs/example/pathway/coordinates-bad-x.txt");
            w.firstPage.reloadFile();
            return null;
        });
        // The coordinates file has three data rows, so this waits until the first page's table
        // shows all of them.
        await(() -> w.firstPage.dataTable.getRowCount() == 3);
        edt(() -> { w.getGoNextAction().actionPerformed(null); return null; });
        await(() -> w.secondPage.columnList.getModel().getSize() > 0);
        edt(() -> {
            // the column page's own models, as a click on its list ticks them
            for (int i = 0; i < w.secondPage.columnList.getModel().getSize(); i++) {
                SelectableColumnModel c = (SelectableColumnModel) w.secondPage.columnList.getModel().getElementAt(i);
                c.setSelected("GeneSymbol".equals(c.getName()));
            }
            w.getGoNextAction().actionPerformed(null);
            return null;
        });
        await(() -> w.finalPage.table.getRowCount() > 0);
        List<String> rows = edt(() -> {
            List<String> r = new ArrayList<>();
            for (int i = 0; i < w.finalPage.table.getRowCount(); i++) {
                StringBuilder b = new StringBuilder();
                // Only the first five columns are read; a null cell becomes an empty string, so an
                // empty column leaves a double space, as in the TP53 row below.
                for (int j = 0; j < 5; j++) b.append(Objects.toString(w.finalPage.table.getValueAt(i, j), "")).append(' ');
                r.add(b.toString().trim());
            }
            // Sorting makes the comparison independent of the order in which the table lists
            // matches.
            Collections.sort(r);
            return r;
        });
        assertEquals(List.of("MYC 134 20 P004", "MYC 134 20 P005", "MYC 134 20 P006",
                "TP53 left 20  X is not a number"), rows);
        // Only the three MYC rows count as importable; the TP53 row carries the error text
        // instead.
        assertTrue(w.finalPage.label.getText().startsWith("3 rows can be imported."));

        edt(() -> { w.getFinishAction().actionPerformed(null); return null; });
        // Finish adds one element per importable row, so the pathway holds three.
        assertEquals(3, w.getPathway().getElementMap().size());
        for (IPathwayElement e : w.getAddedElements()) {
            assertEquals(new Point(134, 20), e.getLocation());
        }
        // The stored image must equal the chosen file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/example/pathway/pathway.png").toPath()),
                w.getPathway().getImageData());
    }

    /**
     * Runs the callable with invokeAndWait and hands its result back through a one-element array,
     * because a lambda cannot assign a local variable; a checked exception is rethrown as
     * IllegalStateException. It must not be called from the event thread, where invokeAndWait
     * throws.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        Object[] r = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r[0] = c.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) r[0];
        return t;
    }

    static void await(BooleanSupplier condition) throws Exception {
        // Checks at most 100 times with 100 ms sleeps, about ten seconds in all, each check on the
        // event thread.
        for (int i = 0; i < 100 && !edt(condition::getAsBoolean); i++) {
            Thread.sleep(100);
        }
        // The final check fails the test if the condition never became true.
        assertTrue(edt(condition::getAsBoolean));
    }
}

package jp.elvera.plugins.insertgenelist.pathway.ui.window;

import java.awt.Point;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.SwingWorker;

import jp.elvera.framework.model.DefaultPathwayElement;
import jp.elvera.framework.model.IPathwayElement;
import jp.elvera.framework.ui.FrameworkComponentUtilities;
import jp.elvera.framework.ui.UneditableTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Common implementation for validation tasks.
 */
abstract class MatchingWorker extends
		SwingWorker<Collection<ResultRow>, Void> {

	private final ResultPage page;

	public MatchingWorker(ResultPage page) {
		this.page = page;

		/*
		 * Show a modal mouse interceptor to prevent the user from making any
		 * other changes to the wizard while matching is running.
		 */
		FrameworkComponentUtilities.showMouseInterceptor(page);
	}

	private String[] splitValues(String value, Pattern pattern) {
		if (pattern == null)
			return new String[] { value };
		else
			return pattern.split(value);
	}

	protected boolean containsValue(String searchText, String value,
			Pattern pattern, boolean isFast) {
		searchText = searchText.trim();

		// Prints any value containing that substring to standard output; matching does not depend
		// on it.
		if (value.indexOf("0061036") >= 0)
			System.out.println(value);
		// With no pattern the whole value is compared as one column; each split part is trimmed
		// before comparison.
		for (String valueColumn : splitValues(value, pattern)) {
			valueColumn = valueColumn.trim();
			// The fast path compares exactly, case-sensitive; otherwise equality ignores case.
			// Null or empty search text never matches a non-empty part.
			if (isFast && Objects.equals(searchText, valueColumn))
				return true;

			if (!isFast && StringUtils.equalsIgnoreCase(searchText, valueColumn))
				return true;
		}

		return false;
	}

	@Override
	protected final void done() {
		try {
			// done() runs on the event dispatch thread, so get() here returns without blocking and
			// the table and label are safe to touch.
			Collection<ResultRow> list = get();

			// A LinkedHashSet keeps row order and drops elements that compare equal, so the
			// imported count can be lower than the number of error-free rows.
			Set<IPathwayElement> validElements = new LinkedHashSet<>();

			int index = 0;

			String[][] dataRows = new String[list.size()][];

			for (ResultRow result : list) {
				dataRows[index++] = result.toCells();
				/*
				 * Keep track of rows that will be imported.
				 */
				if (result.getError() == null) {
					/*
					 * Rows without an error become pathway elements placed at
					 * their X/Y position.
					 */
					CoordinateRow row = result.getRow();
					// NumberUtils.toInt yields 0 for blank or non-numeric X/Y, so such rows land
					// at the origin rather than failing.
					IPathwayElement o = new DefaultPathwayElement(
							result.getKey(),
							new Point(NumberUtils.toInt(row.getX()),
									NumberUtils.toInt(row.getY())));
					validElements.add(o);
				}
			}

			/*
			 * Each result row provides one cell array matching the columns of
			 * the preview table.
			 */
			page.table.setModel(new UneditableTableModel(dataRows,
					new String[] { "Key", "X", "Y", "Matched Measurement",
							"Error Reason" }));

			int elementCount = validElements.size();

			if (elementCount == 0)
				page.label.setText("0 row can be imported.");
			else
				page.label.setText(elementCount
						+ " rows can be imported. To start importing, click \""
						+ page.wizard.getFinishAction().getValue(Action.NAME)
						+ "\".");

			// Replaced only on success; reportError clears the selection instead.
			page.selectedRows.clear();
			page.selectedRows.addAll(validElements);
		} catch (InterruptedException e) {
			reportError(e);
		} catch (ExecutionException e) {
			/*
			 * Report the original exception thrown from within
			 * doInBackground()
			 */
			reportError(e.getCause());
		} finally {
			// Runs on every outcome so the wizard's buttons match the new selection and the
			// interceptor shown in the constructor is always removed.
			page.wizard.validateActions();
			FrameworkComponentUtilities.hideMouseInterceptor();
		}
	}

	private void reportError(Throwable e) {
		String msg = "Matching could not be completed.";
		NewPathwayWizard.LOG.log(Level.WARNING, msg, e);
		page.selectedRows.clear();
		page.label.setText(msg);
		page.table.setModel(new UneditableTableModel());
	}

}

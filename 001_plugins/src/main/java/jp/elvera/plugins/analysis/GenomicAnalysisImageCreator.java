package jp.elvera.plugins.analysis;

import java.util.logging.Logger;

import javax.swing.ImageIcon;

import jp.elvera.plugins.common.SearchModeKind;

/**
 * class for creating icons for the filter kinds
 */
public class GenomicAnalysisImageCreator {
	private static final Logger logger = Logger.getLogger(GenomicAnalysisImageCreator.class.getName());

	/**
	 * create an icon according to the parameters values
	 * 
	 * @param filterKind
	 *            filter method kind
	 * @param chromosome
	 * @param fringe
	 *            negative value for negative fringe, 0 for no fringe and
	 *            positive value for positive fringe
	 * @param searchModelKind
	 *            whole or blocks
	 * @return the icon
	 */
	ImageIcon createIcon(final FilterKind filterKind, final String chromosome, final int fringe,
			final SearchModeKind searchModelKind) {
		final ClassLoader cl = getClass().getClassLoader();
		// Chromosome name is lowercased for the icon file name; a null chromosome throws here.
		final String chr = chromosome.toLowerCase();
		String fringeStr;
		// Only the sign of fringe matters: for example -3 gives "negative-fringe", 0 gives
		// "no-fringe" and 7 gives "positive-fringe".
		if (fringe < 0)
			fringeStr = "negative-fringe";
		else if (0 < fringe)
			fringeStr = "positive-fringe";
		else
			fringeStr = "no-fringe";

		String str = "icons/Filter";
		switch (searchModelKind) {
		case WHOLE:
			break;
		case BLOCKS:
			// Merge has a single icon shared by both search modes, so the blocks suffix is skipped
			// for it.
			if (filterKind != FilterKind.MERGE)
				str += "_blocks";
			break;
		default:
			throw new IllegalArgumentException("searchModeKind(" + searchModelKind + ")is no applicable.");
		}

		String file;
		switch (filterKind) {
		case BIN:
			// Bin icon ignores chromosome, fringe and mode.
			return new ImageIcon(cl.getResource("icons/Summarize_bins.png"));

		case DOWNSTREAM:
			// Example: BLOCKS, DOWNSTREAM, chromosome "ChrX" and fringe 0 give
			// "icons/Filter_blocks_downstream_chrx_no-fringe.png".
			file = str + "_downstream" + "_" + chr + "_" + fringeStr + ".png";
			break;
		case DOWNSTREAM_OF_QUERY_TRACK:
			file = str + "_downstreamofquerytrack" + "_" + chr + "_" + fringeStr + ".png";
			break;
		case MERGE:
			file = str + "_merge.png";
			break;
		case OVERLAPPING:
			file = str + "_overlapping" + "_" + chr + "_" + fringeStr + ".png";
			break;
		case UPSTREAM:
			file = str + "_upstream" + "_" + chr + "_" + fringeStr + ".png";
			break;
		case UPSTREAM_OF_QUERY_TRACK:
			file = str + "_upstreamofquerytrack" + "_" + chr + "_" + fringeStr + ".png";
			break;
		default:
			logger.finer("default");
			throw new IllegalArgumentException("filterKind(" + filterKind + ")is no applicable.");
		}
		// A resource missing from the classpath makes getResource return null.
		return new ImageIcon(cl.getResource(file));
	}
}

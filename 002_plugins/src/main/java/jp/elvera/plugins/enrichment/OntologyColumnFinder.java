/*
 * Picks the column most likely to hold gene ontology data, either by scoring header names or by
 * counting distinct known term phrases in the column values. Both searches skip columns whose
 * normalized name contains an identifier or accession word, and a tie keeps the earlier column.
 */
package jp.elvera.plugins.enrichment;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import jp.elvera.framework.model.ColumnModel;

final class OntologyColumnFinder {
    private static final Pattern ID_PATTERN =
            Pattern.compile("\\b(?:id|ids|identifier|identifiers|accession|accessions)\\b");
    private static final Pattern GO_PATTERN = Pattern.compile("\\bgo\\b");
    private static final Pattern ONTOLOGY_TERM_PATTERN = Pattern.compile(
            "(?i)(?<![a-z])(?:immune response|cell cycle|cell division|signal transduction|"
                    + "inflammatory response|apoptotic process|metabolic process|glycolytic process|"
                    + "protein binding|dna binding|atp binding|plasma membrane|cytoplasm|nucleus|"
                    + "mitochondrion|extracellular region|biological process|molecular function|"
                    + "cellular component|translation|transcription)(?![a-z])");

    private OntologyColumnFinder() {
    }

    /**
     * Scores each name: "gene ontology" 100, "go term" 90, a standalone "go" 80, and an exact
     * category name 70. "GO_Term" normalizes to "go term", compacts to "goterm" and scores 90,
     * while "GO ID" is skipped. Returns null if no column scores above 0.
     */
    static ColumnModel findGeneOntologyColumn(ColumnModel[] columns) {
        ColumnModel best = null;
        var score = 0;
        for (var column : columns) {
            var name = normalizeName(column.getName());
            if (ID_PATTERN.matcher(name).find())
                continue;
            var compact = name.replace(" ", "");
            var current = compact.contains("geneontology") ? 100
                    : compact.contains("goterm") ? 90
                    : GO_PATTERN.matcher(name).find() ? 80
                    : name.matches("biological process|molecular function|cellular component") ? 70 : 0;
            if (current > score) {
                best = column;
                score = current;
            }
        }
        return best;
    }

    static ColumnModel findOntologyTermColumn(ColumnModel[] columns, Map<String, List<String>> values) {
        ColumnModel best = null;
        // Starting at 1 means a column needs at least two distinct terms to be chosen.
        var bestCount = 1;
        for (var column : columns) {
            var name = normalizeName(column.getName());
            if (ID_PATTERN.matcher(name).find())
                continue;
            var terms = new HashSet<String>();
            // Values are looked up by column ID; a column without values counts zero terms.
            for (var value : values.getOrDefault(column.getID(), List.of())) {
                if (value == null)
                    continue;
                // Underscores become spaces so "cell_cycle" matches, and lowercasing makes case
                // variants count once.
                var matcher = ONTOLOGY_TERM_PATTERN.matcher(value.replace('_', ' '));
                while (matcher.find())
                    terms.add(matcher.group().toLowerCase(Locale.ROOT));
            }
            if (terms.size() > bestCount) {
                best = column;
                bestCount = terms.size();
            }
        }
        return best;
    }

    private static String normalizeName(String name) {
        // Lowercases the name, turns each run of non-alphanumerics into one space and strips the
        // result; "Gene-Ontology (BP)" becomes "gene ontology bp", and null becomes "".
        return name == null ? "" : name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", " ").strip();
    }
}

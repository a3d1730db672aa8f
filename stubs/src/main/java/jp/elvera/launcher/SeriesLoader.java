// Stand-in for the host application's framework (jp.elvera.framework), written for this build.
package jp.elvera.launcher;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.DefaultMeasurement;
import jp.elvera.framework.model.DefaultMeasurementList;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IChrom;
import jp.elvera.framework.model.ISample;
import jp.elvera.framework.model.ISampleGroup;
import jp.elvera.framework.model.ISetupParameter;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.framework.model.RegionItemTreeNode;
import jp.elvera.framework.model.SeriesItemTreeNode;

/**
 * Reads a series folder (formats in the README): signals.tsv, platform.tsv, samples.tsv,
 * lists/, genome/*.bed and regions/. Tab-separated; BED coordinates become 1-based inclusive.
 */
public class SeriesLoader {
    private static final String[] BED = { "chrom", "chromStart", "chromEnd", "name", "score", "strand",
            "thickStart", "thickEnd", "itemRgb", "blockCount", "blockSizes", "blockStarts" };

    final SimpleSeries series;
    final SimpleRegionTree regionTree = new SimpleRegionTree();
    final List<SimpleBiologicalTable> tables = new ArrayList<>();

    SeriesLoader(File folder) {
        // signals.tsv: ID + one column per sample
        List<String[]> signalRows = read(new File(folder, "signals.tsv"));
        List<String> sampleIDs = Arrays.asList(signalRows.get(0)).subList(1, signalRows.get(0).length);
        List<String> ids = new ArrayList<>();
        float[][] values = new float[signalRows.size() - 1][];
        DefaultMeasurementList all = new DefaultMeasurementList(SimpleSeries.ALL_MEASUREMENTS, SimpleSeries.ALL_MEASUREMENTS);
        for (int i = 1; i < signalRows.size(); i++) {
            String[] row = signalRows.get(i);
            ids.add(row[0]);
            all.add(new DefaultMeasurement(row[0]));
            values[i - 1] = new float[sampleIDs.size()];
            for (int j = 0; j < sampleIDs.size(); j++) {
                values[i - 1][j] = j + 1 < row.length && !row[j + 1].isEmpty() ? Float.parseFloat(row[j + 1]) : Float.NaN;
            }
        }

        // platform.tsv: ID + annotation columns
        SimplePlatform platform = new SimplePlatform("platform", folder.getName() + " platform", ids);
        List<String[]> platformRows = read(new File(folder, "platform.tsv"));
        SimpleColumnDataMap annotations = new SimpleColumnDataMap();
        String[] header = platformRows.get(0);
        for (int c = 1; c < header.length; c++) {
            SimpleColumnData column = new SimpleColumnData(header[c]);
            for (String[] row : platformRows.subList(1, platformRows.size())) column.put(row[0], c < row.length ? row[c] : "");
            annotations.put(header[c], column);
        }
        platform.addAnnotations(annotations);

        // samples.tsv: Sample, Group, then sample parameters
        List<String[]> sampleRows = read(new File(folder, "samples.tsv"));
        String[] params = sampleRows.get(0);
        ISetupParameter[] setupParameters = new ISetupParameter[params.length - 2];
        for (int c = 2; c < params.length; c++) {
            final int col = c;
            boolean numerical = sampleRows.stream().skip(1).map(r -> col < r.length ? r[col] : "")
                    .filter(v -> !v.isEmpty()).allMatch(NumberUtils::isCreatable);
            setupParameters[c - 2] = new SimpleSamples.SetupParameter(params[c], numerical);
        }
        List<ISample> samples = new ArrayList<>();
        Map<String, List<ISample>> groups = new LinkedHashMap<>();
        for (String[] row : sampleRows.subList(1, sampleRows.size())) {
            Map<String, String> attributes = new LinkedHashMap<>();
            for (int c = 2; c < params.length; c++) attributes.put(params[c], c < row.length ? row[c] : "");
            ISample sample = new SimpleSamples.Sample(row[0], attributes);
            samples.add(sample);
            groups.computeIfAbsent(row[1], g -> new ArrayList<>()).add(sample);
        }
        SimpleSignalMap signalMap = new SimpleSignalMap(ids, sampleIDs, values);
        series = new SimpleSeries(folder.getName(), platform, samples.toArray(new ISample[0]), setupParameters,
                signalMap, all, new LinkedHashSet<>(ids));
        ISampleGroup[] sampleGroups = groups.entrySet().stream()
                .map(e -> new SimpleSamples.SampleGroup(e.getKey(), e.getValue().toArray(new ISample[0])))
                .toArray(ISampleGroup[]::new);
        series.addDataset(new SimpleSamples.Dataset("Groups", sampleGroups));
        // datasets.tsv (optional): Sample, then one column per further dataset giving each sample's group
        File datasetsFile = new File(folder, "datasets.tsv");
        if (datasetsFile.isFile()) {
            List<String[]> datasetRows = read(datasetsFile);
            String[] names = datasetRows.get(0);
            for (int c = 1; c < names.length; c++) {
                Map<String, List<ISample>> datasetGroups = new LinkedHashMap<>();
                for (String[] row : datasetRows.subList(1, datasetRows.size())) {
                    for (ISample sample : samples) {
                        if (sample.getID().equals(row[0]) && c < row.length && !row[c].isEmpty()) {
                            datasetGroups.computeIfAbsent(row[c], g -> new ArrayList<>()).add(sample);
                        }
                    }
                }
                series.addDataset(new SimpleSamples.Dataset(names[c], datasetGroups.entrySet().stream()
                        .map(e -> new SimpleSamples.SampleGroup(e.getKey(), e.getValue().toArray(new ISample[0])))
                        .toArray(ISampleGroup[]::new)));
            }
        }

        loadLists(new File(folder, "lists"), series.getMeasurementListTreeNode());

        // genome/*.bed: genome tables
        for (File f : files(new File(folder, "genome"))) {
            if (!f.getName().endsWith(".bed")) continue;
            String name = f.getName().substring(0, f.getName().length() - 4);
            Map<String, SimpleColumnData> extra = new LinkedHashMap<>();
            IBiologicalEntry[] entries = readBed(f, extra);
            tables.add(new SimpleBiologicalTable(name, name, entries, extra));
        }

        loadRegions(new File(folder, "regions"), regionTree.getRoot());
    }

    private void loadLists(File dir, SeriesItemTreeNode parent) {
        for (File f : files(dir)) {
            if (f.isDirectory()) {
                loadLists(f, series.addFolder(f.getName(), parent));
            } else if (f.getName().endsWith(".txt")) {
                DefaultMeasurementList list = new DefaultMeasurementList();
                list.setName(f.getName().substring(0, f.getName().length() - 4));
                for (String[] row : read(f)) list.add(new DefaultMeasurement(row[0]));
                series.add(list, parent);
            }
        }
    }

    private void loadRegions(File dir, RegionItemTreeNode parent) {
        for (File f : files(dir)) {
            if (f.isDirectory()) {
                loadRegions(f, regionTree.addFolder(f.getName(), parent));
            } else if (f.getName().endsWith(".bed")) {
                RegionImpl region = new RegionImpl(null, f.getName().substring(0, f.getName().length() - 4));
                IBiologicalEntry[] entries = readBed(f, new LinkedHashMap<>());
                region.setEntries(entries);
                region.setValued(entries.length > 0 && Arrays.stream(entries).noneMatch(e -> Float.isNaN(e.getScore())));
                regionTree.addWithoutSavingTreeNode(region, parent);
            }
        }
    }

    /**
     * Reads BED6 or BED12 (the header line, starting with '#', names the columns: BED12 when it
     * names blockStarts; columns after the BED ones are extra columns, filled into extra by entry ID).
     * Entry ID and name = the name column, or chrom:start-end without one. Score "." or none = NaN.
     */
    private static IBiologicalEntry[] readBed(File f, Map<String, SimpleColumnData> extra) {
        List<String> lines = lines(f);
        String[] header = lines.stream().filter(l -> l.startsWith("#")).findFirst().map(l -> l.substring(1).split("\t")).orElse(new String[0]);
        int bedColumns = Arrays.asList(header).contains("blockStarts") ? 12 : Math.min(6, header.length == 0 ? 6 : header.length);
        for (int c = bedColumns; c < header.length; c++) extra.put(header[c], new SimpleColumnData(header[c]));
        List<IBiologicalEntry> entries = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith("#") || line.isBlank()) continue;
            String[] r = line.split("\t", -1);
            String chrom = r[0];
            int start = Integer.parseInt(r[1]) + 1;
            int end = Integer.parseInt(r[2]);
            String id = r.length > 3 && !r[3].isEmpty() ? r[3] : chrom + ":" + start + "-" + end;
            float score = r.length > 4 && NumberUtils.isCreatable(r[4]) ? Float.parseFloat(r[4]) : Float.NaN;
            IChrom.Strand strand = r.length > 5 && "+".equals(r[5]) ? IChrom.Strand.PLUS
                    : r.length > 5 && "-".equals(r[5]) ? IChrom.Strand.MINUS : IChrom.Strand.UNKNOWN;
            IBiologicalEntry.IBlock[] blocks = new IBiologicalEntry.IBlock[0];
            if (bedColumns == 12) {
                String[] sizes = r[10].split(",");
                String[] starts = r[11].split(",");
                blocks = new IBiologicalEntry.IBlock[Integer.parseInt(r[9])];
                for (int b = 0; b < blocks.length; b++) {
                    int offset = Integer.parseInt(starts[b].trim());
                    blocks[b] = new Block(offset, offset + Integer.parseInt(sizes[b].trim()) - 1);
                }
            }
            entries.add(new BiologicalEntry(id, chrom, start, end, id, score, strand, blocks));
            for (int c = bedColumns; c < header.length; c++) extra.get(header[c]).put(id, c < r.length ? r[c] : "");
        }
        return entries.toArray(new IBiologicalEntry[0]);
    }

    /** Non-empty lines, split at tabs. */
    private static List<String[]> read(File f) {
        List<String[]> rows = new ArrayList<>();
        for (String line : lines(f)) {
            if (!line.isBlank()) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    private static List<String> lines(File f) {
        try {
            return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The files of a folder sorted by name; none when it does not exist. */
    private static File[] files(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return new File[0];
        Arrays.sort(files);
        return files;
    }
}

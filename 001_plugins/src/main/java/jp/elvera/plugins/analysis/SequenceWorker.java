/*
 * Cuts DNA sequence windows around the entries of a track, one chromosome at a time, on a
 * background thread, and fills the owner's sequence table with the rows. prepare() must be called
 * on the event thread before execute(), since it copies the flank, extension, search mode,
 * sequence directory and chromosome list from the owner. doInBackground reads each chromosome's
 * FASTA file, hands every record to a block or entry extractor and publishes the chromosome name
 * for the status label. done() builds the table model or reports the failure, and in every case
 * resets the run button and controls.
 */
package jp.elvera.plugins.analysis;

import htsjdk.samtools.reference.ReferenceSequence;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import jp.elvera.framework.ui.OutOfMemoryErrorDialog;
import jp.elvera.plugins.common.ChromNameComparator;
import jp.elvera.plugins.common.ReadFastaException;
import jp.elvera.plugins.common.SearchModeKind;
import jp.elvera.plugins.common.SeqFileManager;

import org.biojava.bio.BioException;
import org.biojava.bio.seq.DNATools;
import org.biojava.bio.seq.Sequence;
import org.biojava.bio.seq.SequenceIterator;
import org.biojava.bio.seq.io.SeqIOTools;

/**
 * Reads the sequence file of each chromosome of the track and cuts the windows of its entries.
 */
class SequenceWorker extends SwingWorker<List<Object[]>, String> {

    final GetSequence sequence;

    private int flank;
    private int extension;
    private SearchModeKind searchMode;
    /**
     * Null until prepare() runs, which doInBackground relies on.
     */
    private String[] chroms;

    SequenceWorker(GetSequence sequence) {
        this.sequence = sequence;
    }

    /**
     * Reads the settings on the event thread, as they are when Run is pressed.
     */
    void prepare() {
        // Integer.parseInt throws NumberFormatException for empty or non-numeric text, on the
        // calling thread, before the worker starts.
        flank = Integer.parseInt(sequence.fringeField.getText());
        extension = Integer.parseInt(sequence.distanceField.getText());
        searchMode = sequence.searchMode;
        // The directory is set on the shared SeqFileManager instance, which doInBackground later
        // queries through getFile.
        SeqFileManager.getInstance().setDirectory(sequence.directory);
        // The array is cloned before sorting so the table's own chromosome array keeps its order.
        chroms = sequence.table.getChroms().clone();
        Arrays.sort(chroms, new ChromNameComparator());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Object[]> doInBackground() {
        List<Object[]> rows = new ArrayList<>();
        for (String chrom : chroms) {
            // Cancellation is checked before each chromosome and before each record; rows already
            // cut are dropped, since get() then throws CancellationException.
            if (isCancelled()) {
                break;
            }
            File file = SeqFileManager.getInstance().getFile(chrom);
            // A chromosome with no sequence file is skipped silently and adds no rows.
            if (file == null) {
                continue;
            }
            // Only chromosomes that have a file are published.
            publish(chrom);
            try {
                // A file may hold several records; each is cut under the same chrom name.
                for (ReferenceSequence ref : readFasta(file)) {
                    if (isCancelled()) {
                        break;
                    }
                    SequenceExtractor extractor;
                    // BLOCKS mode uses BlockSequenceExtractor; every other search mode falls to
                    // EntrySequenceExtractor.
                    if (searchMode == SearchModeKind.BLOCKS) {
                        extractor = new BlockSequenceExtractor(this, chrom, ref, flank, extension);
                    } else {
                        extractor = new EntrySequenceExtractor(this, chrom, ref, flank, extension);
                    }
                    rows.addAll(extractor.extract());
                }
            } catch (IOException e) {
                String message = "An error occurred while attempting to read \"" + file.getName() + "\".";
                GetSequence.logger.log(Level.SEVERE, message, e);
                // One unreadable file stops the whole run; done() shows this message in an error
                // dialog rather than rethrowing.
                throw new ReadFastaException(message, e);
            }
        }
        return rows;
    }

    /**
     * Reads every record of a FASTA file, gzipped when its name says so.
     */
    private List<ReferenceSequence> readFasta(File file) throws IOException {
        List<ReferenceSequence> records = new ArrayList<>();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        // Decompression is chosen by the file name through isGZFile, not by the file content.
        if (SeqFileManager.isGZFile(file.getName())) {
            in = new GZIPInputStream(in);
        }
        try (InputStream stream = in) {
            SequenceIterator iterator = SeqIOTools.readFasta(stream, DNATools.getDNA()).sequenceIterator();
            while (iterator.hasNext()) {
                Sequence record = iterator.nextSequence();
                // The index is records.size() before the add, so records are numbered 0, 1, 2 in
                // file order; bases are stored as US-ASCII bytes of the sequence string.
                records.add(new ReferenceSequence(record.getName(), records.size(),
                        record.seqString().getBytes(StandardCharsets.US_ASCII)));
            }
        } catch (BioException e) {
            // BioJava parse errors become IOException so the caller treats them as any other read
            // failure.
            throw new IOException(e);
        }
        return records;
    }

    @Override
    protected void process(List<String> chunks) {
        // publish may batch several names into one call; only the last is shown, so chunks [chr1,
        // chr2] show "Reading chr2 ...".
        sequence.statusLabel.setText("Reading " + chunks.get(chunks.size() - 1) + " ...");
    }

    @Override
    protected void done() {
        try {
            List<Object[]> rows = get();
            // Each Object[] becomes one table row under the owner's column names.
            sequence.sequenceTable.setModel(new ColumnNameTableModel(rows.toArray(new Object[0][]), sequence.columnNames));
            sequence.initTable();
            sequence.fitColumnWidths(sequence.forwardButton.isSelected());
            sequence.statusLabel.setText(rows.size() + " sequences");
        } catch (CancellationException e) {
            GetSequence.logger.log(Level.INFO, "Catch CancellationException.", e);
            sequence.statusLabel.setText("");
        } catch (InterruptedException e) {
            GetSequence.logger.log(Level.WARNING, "Catch InterruptedException.", e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // An OutOfMemoryError or ReadFastaException gets its own dialog; any other cause is
            // logged and rethrown.
            if (cause instanceof OutOfMemoryError) {
                OutOfMemoryErrorDialog.showDialog(sequence.frame, "There is not enough memory to get sequences.");
            } else if (cause instanceof ReadFastaException) {
                JOptionPane.showMessageDialog(sequence.frame, cause.getMessage(), GetSequence.TITLE, JOptionPane.ERROR_MESSAGE);
            } else {
                GetSequence.logger.log(Level.SEVERE, "Failed to get sequences.", cause);
                throw new RuntimeException(cause);
            }
            // Reached only for the two handled causes, since the last branch throws first.
            sequence.statusLabel.setText("");
        } finally {
            // Runs on every outcome, so the run button label and controls return even when a cause
            // is rethrown.
            sequence.runButton.setText(GetSequence.RUN_LABEL);
            sequence.setControlsEnabled(true, true);
        }
    }

}

/*
 * Converts a DNA base string into its reverse-complement string by parsing it with BioJava, and
 * turns parse failures into unchecked exceptions.
 */
package jp.elvera.plugins.b;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.biojava.bio.seq.DNATools;
import org.biojava.bio.symbol.IllegalAlphabetException;
import org.biojava.bio.symbol.IllegalSymbolException;
import org.biojava.bio.symbol.SymbolList;

/** ゲノム解析ユーティリティクラス
 */
public class GenomicAnalysisUtils {
    /** ロガー */
    private static final Logger LOGGER = Logger.getLogger(GenomicAnalysisUtils.class.getName());
    
    /** 文字列を、DNA塩基配列として解析して逆相補配列として返す
     * @param seqString 正方向DNA塩基配列
     * @return 逆方向DNA塩基配列
     */
    public static String getReverseSequence(final String seqString) {
        try {
            // A null input throws NullPointerException here, outside the catch; the input is
            // lowercased before parsing.
            final SymbolList symbolList = DNATools.createDNA(seqString.toLowerCase());
            // Complements each base and reverses the order, e.g. "atgc" gives "gcat".
            final SymbolList reverseSymbolList = DNATools.reverseComplement(symbolList);
            return reverseSymbolList.seqString();
        } catch (final IllegalSymbolException | IllegalAlphabetException e) {
            LOGGER.log(Level.SEVERE, "GetReverseSequence failed.(seqString=" + seqString + ")", e);
            // Characters that are not DNA symbols are logged, then rethrown unchecked, so callers
            // need no checked handling.
            throw new RuntimeException(e);
        }
    }
}

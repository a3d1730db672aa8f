/*
 * Shared contract of the block-level and entry-level extractors: extract() returns Object[]
 * sequence rows for one chromosome.
 */
package jp.elvera.plugins.analysis;

import java.util.List;

interface SequenceExtractor {

    List extract();

}

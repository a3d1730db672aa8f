/*
 * Turns a search table into scored entries, either around each entry of a base table or in fixed
 * bins, and wraps them as regions. buildRegion searches searchTable once, while buildRegions
 * searches each given region in turn and names each result after it. Upstream, downstream and
 * overlapping modes derive a window from each base entry, collect the start-sorted search entries
 * overlapping it through buildOverlapEntry, and emit one entry spanning the window; bin mode
 * groups search entries by bin. The idCounter, scanStart and median fields are shared working
 * state, so calls on one instance must not overlap, and setWorker must come before a build for
 * cancellation to stop it.
 */
package jp.elvera.plugins.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.SwingWorker;

import jp.elvera.framework.model.BiologicalEntry;
import jp.elvera.framework.model.Block;
import jp.elvera.framework.model.EntryEndComparator;
import jp.elvera.framework.model.EntryStartComparator;
import jp.elvera.framework.model.IBiologicalEntry;
import jp.elvera.framework.model.IBiologicalEntry.IBlock;
import jp.elvera.framework.model.IChrom.Strand;
import jp.elvera.framework.model.IGenomeTable;
import jp.elvera.framework.model.IRegion;
import jp.elvera.framework.model.RegionImpl;
import jp.elvera.plugins.common.SearchModeKind;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.math3.stat.descriptive.rank.Median;

/**
 * エントリを検索（アノテーション）する。
 */
class RegionFinder {
	// 一致条件
	private final FilterKind filterKind;
	private final IGenomeTable baseTable;
	private final IGenomeTable searchTable;
	private final SearchModeKind searchMode;
	/**
	 * Distance between the reference point and its window; a positive value widens the side facing
	 * away from the entry body, a negative one the side facing into it.
	 */
	private final int offset;
	/**
	 * Width added around each reference point, or on both sides of the base span in overlapping
	 * mode.
	 */
	private final int window;
	private final SummaryMethod summaryMethod;
	private final StrandTreat strandTreat;
	private final boolean weighted;
	/**
	 * Bin width for BIN mode, with bins 1..binSize, binSize+1..2*binSize and so on; zero makes
	 * binStart throw ArithmeticException.
	 */
	private final int binSize;
	private final boolean valued;
	private final IRegion[] regions;
	private final String name;
	// 作業時のインスタンス変数
	private int idCounter;
	/**
	 * Index in the current start-sorted filter array where buildOverlapEntry begins; it moves to
	 * each window's first match so later windows skip entries already passed.
	 */
	private int scanStart;
	/**
	 * Created lazily by getMedian and reused for every median.
	 */
	private Median median;
	private SwingWorker worker;	// キャンセルチェック用に保持。処理後セットしなければ動作に影響しない。

	/**
	 * @param filterKind 開始点から調べる？あるいは、反応算出のためボックスサイズとする？
	 * @param searchTable 検索対象テーブル
	 * @param valued 得点のみしか生成されないリージョンとする？
	 * @param regions 対象リージョン
	 * @param name 対象エントリ名等。
	 * @param offset 基準点と後続反応解析領域のオフセット値。
	 * @param summaryMethod 得点算出方法。
	 * @param strandTreat エントリの鎖を考慮する？
	 */
	public RegionFinder(FilterKind filterKind, IGenomeTable baseTable, IGenomeTable searchTable, boolean valued, IRegion[] regions, String name,
			SearchModeKind searchMode, int offset, int window, SummaryMethod summaryMethod, boolean weighted, StrandTreat strandTreat, int binSize) {
		this.filterKind = filterKind;
		this.baseTable = baseTable;
		this.searchTable = searchTable;
		this.valued = valued;
		this.regions = regions;
		this.name = name;
		this.searchMode = searchMode;
		this.offset = offset;
		this.window = window;
		this.summaryMethod = summaryMethod;
		this.weighted = weighted;
		this.strandTreat = strandTreat;
		this.binSize = binSize;
	}

	/**
	 * キャンセル検知用
	 */
	public void setWorker(SwingWorker worker) {
		this.worker = worker;
	}

	public IGenomeTable getBaseTable() {
		return baseTable;
	}

	public IGenomeTable getSearchTable() {
		return searchTable;
	}

	public SearchModeKind getSearchMode() {
		return searchMode;
	}

	public int getOffset() {
		return offset;
	}

	public int getWindow() {
		return window;
	}

	public SummaryMethod getSummaryMethod() {
		return summaryMethod;
	}

	public StrandTreat getStrandTreat() {
		return strandTreat;
	}

	public int getBinSize() {
		return binSize;
	}

	public boolean isValued() {
		return valued;
	}

	public IRegion[] getRegions() {
		return regions;
	}

	public String getName() {
		return name;
	}

	/**
	 * Searches searchTable itself and returns one region holding every produced entry, flagged as
	 * valued.
	 */
	IRegion buildRegion() {
		List<IBiologicalEntry> entries = null;

		switch (filterKind) {
			case UPSTREAM:
			case DOWNSTREAM:
				entries = findDirectional(searchTable, filterKind);
				break;
			case OVERLAPPING:
				entries = findOverlapping(searchTable);
				break;
			case BIN:
				entries = findBins(searchTable);
		}
		RegionImpl res = new RegionImpl();
		res.setEntries(entries.toArray(new IBiologicalEntry[0]));
		res.setValued(true);
		return res;
	}

	/**
	 * Produces one region per element of regions, searched as the table and named after it; since
	 * each find method restarts its numbering, IDs repeat across the returned regions.
	 */
	List buildRegions() {
		List<IRegion> subRegions = new ArrayList<IRegion>();
		for (IRegion region : regions) {
			List<IBiologicalEntry> selected = null;

			switch (filterKind) {
				case UPSTREAM:
				case DOWNSTREAM:
					selected = findDirectional(region, filterKind);
					break;
				case OVERLAPPING:
					selected = findOverlapping(region);
					break;
				case BIN:
					selected = findBins(region);
					break;
			}

			RegionImpl res = new RegionImpl();
			res.setName(region.getName());
			res.setEntries(selected.toArray(new IBiologicalEntry[0]));
			res.setValued(true);
			subRegions.add(res);
		}
		return subRegions;
	}

	/**
	 * ベーステーブルのエントリを基準に、上流方向・下流方向のウィンドウにオーバーラップするエントリを探す。
	 *
	 * <h3>方向定義</h3>
	 * <table border=1>
	 * <tr><th>鎖</th><th>開始点</th><th>終了点</th></tr>
	 * <tr><td>プラス (+)</td><td>start 点(小さい値)</td><td>end 点(大きい値)</td></tr>
	 * <tr><td>マイナス (-)</td><td>end 点(大きい値)</td><td>start 点(小さい値)</td></tr>
	 * </table>
	 * 上流方向は開始点、下流方向は終了点を基準点とする。
	 *
	 * <h3>ウィンドウ定義</h3>
	 * 基準点が start 点の場合
	 * <pre>
	 * offset &gt;= 0: start - offset - window 〜 start + window - 1
	 * offset &lt; 0 : start - window 〜 start - offset + window - 1
	 * </pre>
	 * 基準点が end 点の場合
	 * <pre>
	 * offset &gt;= 0: end - window + 1 〜 end + offset + window
	 * offset &lt; 0 : end + offset - window + 1 〜 end + window
	 * </pre>
	 *
	 * <h3>エントリの得点付け</h3>
	 * ウィンドウにオーバーラップする検索エントリがあればエントリを生成し、
	 * それらのエントリに summaryMethod を適用した値を得点とする。
	 *
	 * @param search 検索対象テーブル
	 * @param filterKind 上流方向か下流方向か
	 */
	private List findDirectional(IGenomeTable search, FilterKind filterKind) {
		idCounter = 1;
		List<IBiologicalEntry> ret = new ArrayList<IBiologicalEntry>();
		for (String chromName : baseTable.getChroms()) {
			IBiologicalEntry[] bases = baseTable.getEntries(chromName);
			// splitByStrand fills PLUS, MINUS and UNKNOWN keys, so the lookups below find an
			// array; base entries of unknown strand are not visited here because only plus and
			// minus are looped.
			Map<Strand, IBiologicalEntry[]> baseStrandMap = splitByStrand(bases);
			// With StrandTreat.IGNORE this map has one UNKNOWN group holding all of the
			// chromosome's search entries, so each base strand is compared with all of them.
			Map<Strand, IBiologicalEntry[]> searchStrandMap = entriesByStrand(search, strandTreat, chromName);
			// 各鎖ごとにバインドに走査し range の最初を見つける
			Strand[] strands = new Strand[]{Strand.PLUS,Strand.MINUS};
			// 上方からの走査ごとにエントリの重複は許される。
			for (Strand strand : strands) {
				IBiologicalEntry[] baseEntries = baseStrandMap.get(strand);
				Comparator comparator;
				// The reference point is the start for plus-strand upstream or minus-strand
				// downstream, otherwise the end. Base entries are sorted on that point, so the
				// windows ascend; filter entries are sorted by start, so the scanStart pointer
				// can move forward (an entry before it ended before an earlier window began).
				if (filterKind == FilterKind.UPSTREAM && strand == Strand.PLUS ||
					filterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS)
				{
					comparator = new EntryStartComparator();
				} else {
					comparator = new EntryEndComparator();
				}

				Arrays.sort(baseEntries,comparator);

				for (Entry<Strand, IBiologicalEntry[]> entry : searchStrandMap.entrySet()) {
					Strand searchStrand = entry.getKey();
					// Under CONSIDER a base strand meets only the search group of the same strand;
					// the produced entry takes the base strand in every case.
					if (strandTreat == StrandTreat.CONSIDER && !strand.equals(searchStrand)) continue;

					IBiologicalEntry[] filterEntries = entry.getValue();
					// A null or zero-length group produces nothing for this strand pair.
					if (ArrayUtils.isEmpty(filterEntries)) continue;
					Arrays.sort(filterEntries,new EntryStartComparator());
					// The forward scan pointer is reset once per strand pair, because the windows
					// ascend with the base entries; in Blocks mode it is reset per base entry.
					scanStart = 0;

					for (IBiologicalEntry baseEntry : baseEntries) {
						// When a worker is set and cancelled, the entries built so far are
						// returned without error.
						if (worker != null && worker.isCancelled()) return ret;
						if (baseEntry.getStart() == -1) continue;	// -1 は センツェルエントリ
						if (searchMode == SearchModeKind.BLOCKS) {
							scanStart = 0;
							IBlock[] blocks = baseEntry.getBlocks();
							// Block coordinates are offsets from the entry start: start 1000 with
							// a block at 200..299 puts the start reference at 1200 and the end
							// reference at 1299.
							int start = baseEntry.getStart();
							for (IBlock block : blocks) {
								int rangeStart;
								int rangeEnd;
								if (filterKind == FilterKind.UPSTREAM && strand == Strand.PLUS || filterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS) {
									if (offset >= 0) {
										rangeStart = start + block.getStart() - offset - window;
										rangeEnd = start + block.getStart() + window - 1;
									} else {
										rangeStart = start + block.getStart() - window;
										rangeEnd = start + block.getStart() - offset + window - 1;
									}
								} else {
									if (offset >= 0) {
										rangeStart = start + block.getEnd() - window + 1;
										rangeEnd = start + block.getEnd() + offset + window;
									} else {
										rangeStart = start + block.getEnd() + offset - window + 1;
										rangeEnd = start + block.getEnd() + window;
									}
								}
								// Each block window may yield its own entry, all carrying the base
								// entry's name.
								IBiologicalEntry eachEntry = buildOverlapEntry(filterEntries, rangeStart, rangeEnd, chromName, strand, baseEntry.getName());
								if (eachEntry != null) ret.add(eachEntry);
							}

						} else {
							int rangeStart;
							int rangeEnd;
							if (filterKind == FilterKind.UPSTREAM && strand == Strand.PLUS || filterKind == FilterKind.DOWNSTREAM && strand == Strand.MINUS) {
								if (offset >= 0) {
									// Example: start 1000, offset 200 and window 50 give
									// 750..1049; offset -200 gives 950..1249.
									rangeStart = baseEntry.getStart() - offset - window;
									rangeEnd = baseEntry.getStart() + window - 1;
								} else {
									rangeStart = baseEntry.getStart() - window;
									rangeEnd = baseEntry.getStart() - offset + window - 1;
								}
							} else {
								if (offset >= 0) {
									// Example: end 2000, offset 200 and window 50 give 1951..2250;
									// offset -200 gives 1751..2050.
									rangeStart = baseEntry.getEnd() - window + 1;
									rangeEnd = baseEntry.getEnd() + offset + window;
								} else {
									rangeStart = baseEntry.getEnd() + offset - window + 1;
									rangeEnd = baseEntry.getEnd() + window;
								}
							}
							IBiologicalEntry eachEntry = buildOverlapEntry(filterEntries, rangeStart, rangeEnd, chromName, strand, baseEntry.getName());
							if (eachEntry != null) ret.add(eachEntry);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * ベーステーブルのエントリ（前後に window を加えた範囲）にオーバーラップするエントリを抽出する。
	 * StrandTreat.CONSIDER の場合、ベースエントリと同じ鎖の検索エントリのみを対象とする。
	 */
	private List findOverlapping(IGenomeTable search) {
		List<IBiologicalEntry> ret = new ArrayList<IBiologicalEntry>();
		idCounter = 1;
		for (String chromName : baseTable.getChroms()) {
			IBiologicalEntry[] bases = baseTable.getEntries(chromName);
			Map<Strand, IBiologicalEntry[]> baseStrandMap = splitByStrand(bases);

			Map<Strand, IBiologicalEntry[]> searchStrandMap = entriesByStrand(search, strandTreat, chromName);
			// 各鎖ごとにバインドに走査し range の最初を見つける
			Strand[] strands = Strand.values();
			// 上方からの走査ごとにエントリの重複は許される。
			for (Strand strand : strands) {
				// Unlike findDirectional, every strand value is looped here, so base entries of
				// unknown strand are searched too; under CONSIDER they meet only unknown-strand
				// search entries.
				IBiologicalEntry[] baseEntries = baseStrandMap.get(strand);
				Arrays.sort(baseEntries,new EntryStartComparator());	// 鎖変更時に一度だけソートすればいい

				for (Entry<Strand, IBiologicalEntry[]> entry : searchStrandMap.entrySet()) {
					Strand searchStrand = entry.getKey();
					if (strandTreat == StrandTreat.CONSIDER && !strand.equals(searchStrand)) continue;

					IBiologicalEntry[] filterEntries = entry.getValue();
					if (ArrayUtils.isEmpty(filterEntries)) continue;
					Arrays.sort(filterEntries,new EntryStartComparator());

					for (IBiologicalEntry baseEntry : baseEntries) {
						if (worker != null && worker.isCancelled()) return ret;
						// scanStart resets for each base entry, so every entry scans the filter
						// array from its first element, while its blocks share one pointer.
						scanStart = 0;
						if (baseEntry.getStart() == -1) continue;
						if (searchMode == SearchModeKind.BLOCKS) {
							IBlock[] blocks = baseEntry.getBlocks();
							int start = baseEntry.getStart();
							for (IBlock block : blocks) {
								// Example: entry start 1000, block 200..299 and window 100 give
								// 1100..1399.
								int rangeStart = start + block.getStart() - window;
								int rangeEnd = start + block.getEnd() + window;
								IBiologicalEntry eachEntry = buildOverlapEntry(filterEntries, rangeStart, rangeEnd, chromName, strand, baseEntry.getName());
								if (eachEntry != null) ret.add(eachEntry);
							}

						} else {
							// Example: base 1000..2000 with window 100 searches 900..2100.
							int rangeStart = baseEntry.getStart() - window;
							int rangeEnd = baseEntry.getEnd() + window;
							IBiologicalEntry eachEntry = buildOverlapEntry(filterEntries, rangeStart, rangeEnd, chromName, strand, baseEntry.getName());
							if (eachEntry != null) ret.add(eachEntry);
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 指定された範囲にオーバーラップするフィルタエントリを調べ一つにまとめたエントリを生成する。
	 * @param filterEntries 検索対象のエントリ群
	 * @param rangeStart 範囲の開始点
	 * @param rangeEnd 範囲の終了点
	 */
	private IBiologicalEntry buildOverlapEntry(IBiologicalEntry[] filterEntries,int rangeStart, int rangeEnd, String chromName, Strand strand, String baseEntryName) {
		// Intervals are closed at both ends: for range 750..1049 an entry 1049..1100 overlaps,
		// while one starting at 1050 ends the scan, because the array is sorted by start and no
		// later entry begins earlier.
		List<IBiologicalEntry> filterEntryList = new ArrayList<IBiologicalEntry>();
		boolean positionFound = false;
		// フィルタエントリを調べる。ベースエントリの範囲、および追加する範囲で重なる部分を明らかにする
		for (int i = scanStart, n = filterEntries.length; i < n; i++) {
			IBiologicalEntry filterEntry = filterEntries[i];
			// Sentinel entries with -1 at either end are passed over without ending the scan.
			if (filterEntry.getStart() == -1 || filterEntry.getEnd() == -1) continue;
			if (filterEntry.getStart() <= rangeEnd && rangeStart <= filterEntry.getEnd()) {
				filterEntryList.add(filterEntry);
				if (!positionFound) {
					// 最初に重なったエントリの位置を次回のスキャン開始地点とする。
					scanStart = i;
					positionFound = true;
				}
			} else if (filterEntry.getStart() > rangeEnd) {
				// 範囲の終了点より大きい数値のものが現れたので終了する。
				break;
			}
		}
		IBiologicalEntry ret = null;
		if (filterEntryList.size() > 0) {
			// The new entry spans the window, not the matched entries, and is scored over that
			// window; with no match the method returns null and idCounter stays unchanged.
			float score = summarizeRange(filterEntryList, rangeStart, rangeEnd);
			// ID を打ちなおす
			ret = new BiologicalEntry("ID" + idCounter++, chromName, rangeStart, rangeEnd, baseEntryName, score, strand, null);
		}
		return ret;
	}

	private Map entriesByStrand(IGenomeTable search, StrandTreat strandTreat, String chromName) {
		// IGNORE puts the chromosome's whole entry array under UNKNOWN; any other treatment splits
		// it into PLUS, MINUS and UNKNOWN arrays.
		Map<Strand, IBiologicalEntry[]> map;
		if (strandTreat == StrandTreat.IGNORE) {
			map = new HashMap<Strand, IBiologicalEntry[]>();
			map.put(Strand.UNKNOWN, search.getEntries(chromName));
		} else {
			map = splitByStrand(search.getEntries(chromName));
		}
		return map;
	}

	private List findBins(IGenomeTable searchTable) {
		// Bins come from the search table alone; the base table, offset and window play no part.
		List<IBiologicalEntry> entriesList = new ArrayList<IBiologicalEntry>();
		String[] chromNames = searchTable.getChroms();
		// ID 打ち直し
		int c = 0;
		for (String chromName : chromNames) {
			Map<Strand, IBiologicalEntry[]> searchStrandMap = entriesByStrand(searchTable, strandTreat, chromName);
			for (Entry<Strand, IBiologicalEntry[]> e : searchStrandMap.entrySet()) {
				if (worker != null && worker.isCancelled()) return entriesList;
				Strand strand = e.getKey();
				IBiologicalEntry[] entries = e.getValue();

				// Collects, per chromosome and strand group, the entries touching each bin; an
				// entry spanning several bins joins each of them.
				Map<ChromInterval, List<IBiologicalEntry>> map = new HashMap<ChromInterval, List<IBiologicalEntry>>();
				for (IBiologicalEntry entry : entries) {
					int start = entry.getStart();
					int end = entry.getEnd();
					if (start == -1) continue;
					// 0-bpを含むエントリは例外扱いにする
					if (start == 0) {
						// Such an entry also gets a bin keyed by its own span, such as 0..15;
						// binStart(0, 10) yields 1 because Java gives -1 % 10 as -1, so its
						// regular bins start at 1..10.
						ChromInterval bin0 = new ChromInterval(this, chromName, start, end);
						map.computeIfAbsent(bin0, k -> new ArrayList<IBiologicalEntry>()).add(entry);
					}
					// Example with binSize 10: start 23 and end 37 give binFirst 21 and lastEnd
					// 40, so the entry lands in bins 21..30 and 31..40.
					int binFirst = binStart(start, binSize);
					int lastEnd = binEnd(end, binSize);
					while (true) {
						int binEnd = binFirst + binSize - 1;
						ChromInterval bin = new ChromInterval(this, chromName, binFirst, binEnd);
						map.computeIfAbsent(bin, k -> new ArrayList<IBiologicalEntry>()).add(entry);
						// Stops once the bin end reaches the rounded end. binEnd always returns a multiple of
						// binSize, and every bin end here is a multiple when start is at least 1.
						if (binEnd >= lastEnd) break;
						binFirst += binSize;
					}
				}
				// Output follows HashMap iteration order, not position; each bin's own bounds are
				// used for weighted clipping.
				for (Entry<ChromInterval, List<IBiologicalEntry>> entry : map.entrySet()) {
					ChromInterval binKey = entry.getKey();
					List<IBiologicalEntry> tagsOnBin = entry.getValue();
					float score = summarizeRange(tagsOnBin, binKey.getStart(), binKey.getEnd());
					int start = binKey.getStart();
					int end = binKey.getEnd();
					// IDs are plain counts "1", "2" and so on, running across all chromosomes and
					// strands of this call; the name comes from the bin key.
					IBiologicalEntry bin = new BiologicalEntry(String.valueOf(++c), chromName, start, end, binKey.getName(), score, strand, new Block[0]);
					entriesList.add(bin);
				}
			}
		}
		return entriesList;
	}

	/**
	 * エントリを考慮してサマライズを行う。
	 * @param entries 範囲にオーバーラップするエントリ
	 * @param rangeStart サマライズの範囲始まり
	 * @param rangeEnd サマライズの範囲終わり
	 * @return サマリー値
	 */
	private float summarizeRange(List<IBiologicalEntry> entries, int rangeStart, int rangeEnd) {
		if (weighted) {	// 各項目の幅で影響度を算出する
			return weightedScore(entries, rangeStart, rangeEnd);
		} else {
			return summarize(entries);
		}
	}

	/**
	 * サマライズを行う
	 * @return サマリー値
	 */
	private float summarize(List<IBiologicalEntry> entries) {
		// MEDIAN, MEAN and SUM drop non-finite scores and return NaN when none remain, while COUNT
		// counts every entry, including those with NaN scores.
		switch (summaryMethod) {
			case MEDIAN:
				int scoreCount = 0;
				// Only the first scoreCount slots are filled and evaluated: scores 2, NaN, 5, 9
				// give the median of 2, 5 and 9, which is 5.
				double[] scores = new double[entries.size()];
				for (IBiologicalEntry entry : entries) {
					float value = entry.getScore();
					if (Float.isNaN(value) || Float.isInfinite(value)) continue;
					scores[scoreCount++] = value;
				}
				if (scoreCount == 0) return Float.NaN;
				return (float) getMedian().evaluate(scores, 0, scoreCount);
			case MEAN:
			case SUM:
				float sum = 0;
				int count = 0;	// 以下で計算処理が可能な得点項目のみを集計する
				for (IBiologicalEntry entry : entries) {
					float value = entry.getScore();
					if (Float.isNaN(value) || Float.isInfinite(value)) continue;
					count++;
					sum += value;
				}
				if (count == 0) return Float.NaN;
				if (summaryMethod == SummaryMethod.MEAN)
					return sum / count;
				else
					return sum;
			case COUNT:
				return entries.size();
			default:
				return Float.NaN;
		}
	}

	/**
	 * 各アノテーションの範囲の長さを考慮して、スコアを算出
	 * <p>重み = 範囲内で重なる長さ / 範囲の長さ。得点が NaN・無限大の項目は除く。</p>
	 *
	 * <h4>算出方法</h4>
	 * <li>COUNT
	 * <pre>
	 * 重み1 + 重み2 + 重み3
	 * </pre>
	 * <li>MEAN
	 * <pre>
	 * (重み1 * val1 + 重み2 * val2 + 重み3 * val3) / 項目数(Count)
	 * </pre>
	 *
	 * <li>MEDIAN
	 * <pre>
	 * (重み1 * val1), (重み2 * val2), (重み3 * val3),.... の中央値
	 * </pre>
	 *
	 * <li>SUM
	 * <pre>
	 * 重み1 * val1 + 重み2 * val2 + 重み3 * val3
	 * </pre>
	 */
	private float weightedScore(List<IBiologicalEntry> entries, int rangeStart, int rangeEnd) {
		// Weights use the overlap clipped to the range: range 1..100 and an entry 91..150 scored 4
		// overlap by 10 bases, adding 4 × 10 / 100 = 0.4 to SUM and 0.1 to COUNT.
		int windowLength = rangeEnd - rangeStart + 1;
		int scoreCount = 0;
		double[] scores = new double[entries.size()];
		double total = 0;
		double total_percent = 0;
		for (IBiologicalEntry entry : entries) {
			float value = entry.getScore();
			if (Float.isNaN(value) || Float.isInfinite(value)) continue;
			// Clipping keeps each weight at most 1 for entries that overlap the range.
			int start = entry.getStart();
			if (start < rangeStart) start = rangeStart;
			int end = entry.getEnd();
			if (end > rangeEnd) end = rangeEnd;
			int len = end - start + 1;
			scores[scoreCount++] = (double) value * len / windowLength;	// サブエントリの重なりを考慮した割合とするスコア 重みをかけて、全体（ウィンドウ）に対する割合を加重していく
			total += (double) value * len / windowLength;				// 総数
			total_percent += (double) len / windowLength;		// サブエントリの重なりを考慮した影響度
		}
		if (scoreCount == 0) return Float.NaN;
		switch (summaryMethod) {
			case MEDIAN:
				return (float) getMedian().evaluate(scores, 0, scoreCount);
			case MEAN:
				// MEAN divides by the number of finite-score entries, not by their summed weights;
				// entries with non-finite scores also drop out of COUNT here, unlike in summarize.
				return (float) total / scoreCount;
			case COUNT:
				return (float) total_percent;
			case SUM:
				return (float) total;
			default:
				throw new UnsupportedOperationException(summaryMethod + "is not supported.");
		}
	}

	private Median getMedian() {
		if (median == null) {
			median = new Median();
		}
		return median;
	}

	/**
	 * エントリ配列を鎖ごとにまとめる。
	 */
	private Map splitByStrand(IBiologicalEntry[] entries) {
		// All three keys are present, with empty arrays for absent strands; any strand other than
		// PLUS or MINUS goes to UNKNOWN, and input order is kept within each array.
		Map<Strand, IBiologicalEntry[]> map = new HashMap<Strand, IBiologicalEntry[]>();
		// 鎖によって振り分け
		List<IBiologicalEntry> pEntries = new ArrayList<IBiologicalEntry>();
		List<IBiologicalEntry> mEntries = new ArrayList<IBiologicalEntry>();
		List<IBiologicalEntry> uEntries = new ArrayList<IBiologicalEntry>();
		for (IBiologicalEntry entry : entries) {
			switch (entry.getStrand()) {
				case PLUS:
					pEntries.add(entry);
					break;
				case MINUS:
					mEntries.add(entry);
					break;
				default:
					uEntries.add(entry);
			}
		}
		map.put(Strand.PLUS, pEntries.toArray(new IBiologicalEntry[0]));
		map.put(Strand.MINUS, mEntries.toArray(new IBiologicalEntry[0]));
		map.put(Strand.UNKNOWN, uEntries.toArray(new IBiologicalEntry[0]));
		return map;
	}

	/**
	 * ビンを指定して、ビン開始点を計算する。
	 * ビンは 1 始まり（1-10, 11-20, ...）となる。
	 *
	 * @param start エントリーの開始点
	 * @param binSize ビンサイズ
	 * @return ビンの開始点
	 */
	private static int binStart(int start, int binSize) {
		// Examples with binSize 10: 1 and 10 give 1, 11 gives 11, 23 gives 21.
		return start - (start - 1) % binSize;
	}

	/**
	 * ビンサイズを指定してエントリ終点を調整する
	 * @param end エントリ終点
	 * @param binSize ビンサイズ
	 * @return 割り切れた場合は同じ値を返す。割り切れない場合は切り上げ値を返す。
	 */
	private static int binEnd(int end, int binSize) {
		// Examples with binSize 10: 40 stays 40, 41 becomes 50.
		if (end % binSize == 0) return end; // 割り切れる場合にはそのまま
		return binSize * (end / binSize + 1);

	}

}

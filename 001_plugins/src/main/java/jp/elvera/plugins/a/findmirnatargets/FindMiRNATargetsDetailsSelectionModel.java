/*
 * Scatter-plot model for one miRNA–gene pair: miRNA scores go on the horizontal axis, gene scores
 * on the vertical axis, and the pair's correlation is carried with them. Labels and the name come
 * from the pair; for example, miRNA m1 and gene g1 give "miRNA (m1)", "Target (g1)" and
 * "m1_vs_g1".
 */
package jp.elvera.plugins.a.findmirnatargets;

import jp.elvera.framework.model.ICorrelationSelectionModel;

public class FindMiRNATargetsDetailsSelectionModel implements ICorrelationSelectionModel
{
	private static final String horizontalLabelFormat = "miRNA (%s)";
	private static final String verticalLabelFormat = "Target (%s)";
	private static final String nameFormat = "%s_vs_%s";

	private final float[] horizontalScores;
	private final float[] verticalScores;
	private final float correlation;
	private final MiRNAGenePair pair;

	/**
	 * 選択されたペアの散布図用モデルを初期化します。
	 *
	 * @param horizontalScores miRNAのスコア
	 * @param verticalScores ターゲット遺伝子のスコア
	 * @param correlation 相関値
	 * @param pair miRNAと遺伝子のペア
	 */
	public FindMiRNATargetsDetailsSelectionModel(float[] horizontalScores,
												 float[] verticalScores,
												 float correlation,
												 MiRNAGenePair pair)
	{
		// The score arrays are kept as passed, not copied, so later changes to them show through
		// this model.
		this.horizontalScores = horizontalScores;
		this.verticalScores = verticalScores;
		this.correlation = correlation;
		this.pair = pair;
	}

	@Override
	public float[] getHorizontalScores()
	{
		return this.horizontalScores;
	}

	@Override
	public float[] getVerticalScores()
	{
		return this.verticalScores;
	}

	@Override
	public float getCorrelation()
	{
		return this.correlation;
	}

	@Override
	public String getHorizontalLabel()
	{
		return String.format(horizontalLabelFormat, this.pair.getMiRNAName());
	}

	@Override
	public String getVerticalLabel()
	{
		return String.format(verticalLabelFormat, this.pair.getGeneName());
	}

	@Override
	public String getName()
	{
		return String.format(nameFormat, this.pair.getMiRNAName(), this.pair.getGeneName());
	}
}

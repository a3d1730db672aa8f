/*
 * Narrows a FindMiRNATargetsModel to the pairs in its selection set and serves the details view.
 * The constructor copies the correlation results and score arrays for those pairs only. It then
 * computes the miRNA and gene score ranges and smallest positive values once, through
 * ValueStatistics. setSelectedPair turns a chosen pair into a
 * FindMiRNATargetsDetailsSelectionModel for the registered listener. preview pushes that pair's
 * measurement IDs into the parameter's measurement selection model.
 */
package jp.elvera.plugins.a.findmirnatargets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import jp.elvera.framework.event.MeasurementSelectionModel;
import jp.elvera.framework.model.ICorrelationSelectionListener;
import jp.elvera.framework.model.IMeasurement;

import org.apache.commons.lang3.Range;

public class FindMiRNATargetsDetailsModel
{
	private static final Logger logger = Logger.getLogger(FindMiRNATargetsModel.class.getName());

	/** 結果モデル */
	private FindMiRNATargetsModel model;

	private FindMiRNATargetsParameter parameter;

	/** miRNAスコアのMap */
	private Map miRNAScores;

	/** 遺伝子スコアのMap */
	private Map geneScores;

	/** 選択された相関結果のMap */
	private Map selectedCorrelationResults;

	/** Listener */
	private ICorrelationSelectionListener selectionListener;

	private Range miRNAScoreRange;
	private Range geneScoreRange;

	private float miRNAScorePositiveMin;
	private float geneScorePositiveMin;

	/**
	 * FindMiRNATargetsDetailsModelクラスの新しいインスタンスを初期化します。
	 *
	 * @param model FindMiRNATargetsModel instance
	 * @param parameter FindMiRNATargetsParameter instance
	 */
	public FindMiRNATargetsDetailsModel(FindMiRNATargetsModel model, FindMiRNATargetsParameter parameter)
	{
		this.model = model;
		this.parameter = parameter;

		// 選択されたペアのみに絞った相関結果のMap
		this.selectedCorrelationResults = new HashMap(model.getCorrelationResultMap());
		// retainAll on the copy's key set drops every pair that is not selected; the source map is
		// untouched because it was copied first.
		this.selectedCorrelationResults.keySet().retainAll(model.getSelectionSet());

		// スコアのMap
		Map miRNAScores = model.getMiRNAScores();
		Map geneScores = model.getGeneScores();

		this.miRNAScores = new HashMap();
		this.geneScores = new HashMap();

		// A miRNA or gene shared by several pairs is put again with the same array, so each name
		// appears once; a name absent from the model's scores maps to null.
		for (MiRNAGenePair mirnaGenePair : (Set<MiRNAGenePair>) model.getSelectionSet())
		{
			String mirnaName = mirnaGenePair.getMiRNAName();
			String geneName = mirnaGenePair.getGeneName();

			this.miRNAScores.put(mirnaName, (float[]) miRNAScores.get(mirnaName));
			this.geneScores.put(geneName, (float[]) geneScores.get(geneName));
		}

		// miRNAスコアの統計情報を求める。
		ValueStatistics miRNAValueStatistics = new ValueStatistics(this, this.miRNAScores);
		// Statistics are taken over the filtered maps only, so the ranges reflect the selected
		// pairs and not the whole result.
		this.miRNAScoreRange = miRNAValueStatistics.getValueRange();
		this.miRNAScorePositiveMin = miRNAValueStatistics.getMinPositiveValue();

		// 遺伝子スコアの統計情報を求める。
		ValueStatistics valueStatistics = new ValueStatistics(this, this.geneScores);
		this.geneScoreRange = valueStatistics.getValueRange();
		this.geneScorePositiveMin = valueStatistics.getMinPositiveValue();
	}

	/**
	 * 現在選択されている指定されたペアを設定します。
	 *
	 * @param selectedPair 選択された相互作用miRNAと遺伝子のペア
	 */
	public void setSelectedPair(MiRNAGenePair selectedPair)
	{
		// Without a listener there is nothing to notify, so the pair is ignored.
		if (selectionListener == null)
		{
			return;
		}

		FindMiRNATargetsDetailsSelectionModel selectionModel = null;

		// A null pair is passed on to the listener as a null model.
		if (selectedPair != null)
		{
			float[] miRNAScores = (float[]) this.miRNAScores.get(selectedPair.getMiRNAName());
			float[] geneScores = (float[]) this.geneScores.get(selectedPair.getGeneName());
			// The pair must be a key of the selected results; otherwise get returns null, and
			// unboxing that null throws NullPointerException.
			float correlationResult = (float) this.selectedCorrelationResults.get(selectedPair);

			selectionModel = new FindMiRNATargetsDetailsSelectionModel(miRNAScores, geneScores, correlationResult, selectedPair);
		}

		selectionListener.selectionChanged(selectionModel);
	}

	/**
	 * 指定されたリスナーを設定します。
	 *
	 * @param selectionListener 選択リスナー
	 */
	public void setSelectionListener(ICorrelationSelectionListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}

	/**
	 * 選択されたペアの相関結果のMapを返します。
	 *
	 * @return 選択されたペアの相関結果のMap
	 */
	public Map getSelectedCorrelationResultMap()
	{
		// Returns the internal map itself, so changes made by callers alter this model.
		return this.selectedCorrelationResults;
	}

	/**
	 * FindMiRNATargetsParameterオブジェクトを返します。
	 *
	 * @return FindMiRNATargetsParameterオブジェクト
	 */
	public FindMiRNATargetsParameter getParameter()
	{
		return this.parameter;
	}

	/**
	 * miRNAのスコア範囲を返します。
	 *
	 * @return miRNAのスコア範囲
	 */
	public Range getMiRNAScoreRange()
	{
		return this.miRNAScoreRange;
	}

	/**
	 * 遺伝子のスコア範囲を返します。
	 *
	 * @return 遺伝子のスコア範囲
	 */
	public Range getGeneScoreRange()
	{
		return this.geneScoreRange;
	}

	/**
	 * miRNAのスコアの正の最小値を返します。
	 *
	 * @return miRNAのスコアの正の最小値
	 */
	public float getMiRNAScorePositiveMin()
	{
		return this.miRNAScorePositiveMin;
	}

	/**
	 * 遺伝子のスコアの正の最小値を返します。
	 *
	 * @return 遺伝子のスコアの正の最小値
	 */
	public float getGeneScorePositiveMin()
	{
		return this.geneScorePositiveMin;
	}

	/**
	 * 選択モデルを更新します。
	 *
	 * @param pair selected pair
	 */
	public void preview(MiRNAGenePair pair)
	{
		MeasurementSelectionModel measurementSelectionModel = this.parameter.getMeasurementSelectionModel();

		// Does nothing when the parameter has no measurement selection model. Otherwise the
		// selection is replaced, not extended, with the pair's measurement IDs, and the set
		// collapses duplicate IDs.
		if (measurementSelectionModel != null)
		{
			Set uniqueIdSet = new HashSet();

			for (Object measurement : this.model.getSelectedMeasurements(pair))
			{
				uniqueIdSet.add(((IMeasurement) measurement).getID());
			}

			measurementSelectionModel.replaceSelection(uniqueIdSet);
		}
	}
}

/*
 * Three region relations, each with a display label that toString also returns.
 */
package jp.elvera.plugins.strand.findcorrelatedregions;

enum RegionRelation
{
	OVERLAPPING("Overlapping"),
	UPSTREAM("Upstream"),
	DOWNSTREAM("Downstream");

	private String label;

	/**
	 * すべての<code>RegionRelation</code>を取得する。
	 *
	 * @return すべての<code>RegionRelation</code>の配列
	 */
	public static RegionRelation[] getAll()
	{
		// Returns a copy, so callers may change the array without affecting others.
		return values().clone();
	}

	/**
	 * 指定した定数名の<code>RegionRelation</code>を返す。
	 *
	 * @param name 定数名
	 * @return 変換後のRegionRelation
	 */
	public static RegionRelation parse(String name)
	{
		// Takes the constant name, for example "UPSTREAM", not the label; an unknown name throws
		// IllegalArgumentException.
		return Enum.valueOf(RegionRelation.class, name);
	}

	private RegionRelation(String label)
	{
		this.label = label;
	}

	/**
	 * ラベルを取得する
	 *
	 * @return ラベル
	 */
	public String getLabel()
	{
		return this.label;
	}

	/**
	 * &quot;{@link #label}&quot;を返す。
	 */
	@Override
	public String toString()
	{
		return this.label;
	}

	/**
	 * ラベルから対応する<code>RegionRelation</code>を取得する。
	 *
	 * @param label ラベル
	 * @return labelに対応する<code>RegionRelation</code>。見つからなかったときはnull
	 */
	public static RegionRelation fromLabel(String label)
	{
		// Matches labels ignoring case, so "upstream" gives UPSTREAM; null or no match gives null.
		if (label == null)
			return null;

		for(RegionRelation e : RegionRelation.getAll())
		{
			if (e.label.toUpperCase().equals(label.toUpperCase()))
				return e;
		}

		return null;
	}
}

/*
 * Wraps a ranking list response whose data field holds TyranRankingbean rows; data stays null, not
 * empty, when the source has no such list.
 */
package com.selrelix.kongxia.model.bean;

import java.util.List;

/**
 * <p>描述：排行榜列表 </p>
 */

public class TyrantRankingListBean extends BaseBean{

	private List<TyranRankingbean> data;

	public List<TyranRankingbean> getData() {
		return data;
	}

	public void setData(List<TyranRankingbean> data) {
		this.data = data;
	}
}

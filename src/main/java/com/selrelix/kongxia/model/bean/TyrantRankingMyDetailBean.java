/*
 * Wraps the current user's ranking detail. data holds a TyrantRankingListDataBean, which pairs the
 * ranked rows in result with a TyrantRankingListTextBean carrying a title and a list of text
 * lines.
 */
package com.selrelix.kongxia.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>描述： 排行榜中，个人的上榜详情数据 </p>
 */

public class TyrantRankingMyDetailBean extends BaseBean implements Serializable {

	private TyrantRankingListDataBean data;

	public TyrantRankingListDataBean getData() {
		return data;
	}

	public void setData(TyrantRankingListDataBean data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance carries a hidden reference to an enclosing
	 * TyrantRankingMyDetailBean. Java serialization of an instance therefore writes that outer
	 * bean too.
	 */
	public class TyrantRankingListTextBean  implements Serializable{

		private String title;
		private List<String> text_arr;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<String> getText_arr() {
			return text_arr;
		}

		public void setText_arr(List<String> text_arr) {
			this.text_arr = text_arr;
		}
	}

	/**
	 * Also an inner class with the same hidden outer reference; result reuses the TyranRankingbean
	 * rows of the plain list response.
	 */
	public class TyrantRankingListDataBean implements Serializable{

		private List<TyranRankingbean> result;
		private TyrantRankingListTextBean text;

		public List<TyranRankingbean> getResult() {
			return result;
		}

		public void setResult(List<TyranRankingbean> result) {
			this.result = result;
		}

		public TyrantRankingListTextBean getText() {
			return text;
		}

		public void setText(TyrantRankingListTextBean text) {
			this.text = text;
		}
	}
}

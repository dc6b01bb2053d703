/*
 * Carries one ranking entry's totals: an _id, a totalPrice held as a String that callers must
 * parse before summing or sorting, and an integer totalDay, each with a plain getter and setter.
 */
package com.selrelix.kongxia.model.bean;

/**
 * <p>描述：农豪排行的聚合体 </p>
 */

public class TyranRankingAggregate extends BaseBean {

	private String _id;
	private String totalPrice;
	private int totalDay;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(int totalDay) {
		this.totalDay = totalDay;
	}
}

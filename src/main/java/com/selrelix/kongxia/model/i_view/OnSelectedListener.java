/*
 * Callbacks for when an interest category's button is selected or unselected, each passing the
 * view and the category.
 */
package com.selrelix.kongxia.model.i_view;

import android.view.View;

import com.selrelix.kongxia.model.bean.InterestCateBean;

/**
 * 选择按钮的方法
 */
public interface OnSelectedListener {
	void onSelect(View v, InterestCateBean interestCate);
	void onUnSelect(View v, InterestCateBean interestCate);
}

package com.selrelix.kongxia.view.flowtag;

import com.selrelix.kongxia.view.FlowTagLayout;

import java.util.List;

/**
 * description: 标签选中变化回调，selectedList 为当前全部选中项的位置（升序）
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}

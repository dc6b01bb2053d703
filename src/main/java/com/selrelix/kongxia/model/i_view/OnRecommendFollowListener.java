package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RecommendFollowBean;

/**
 * Delivers the RecommendFollowBean on success; the error callback carries no detail.
 */
public interface OnRecommendFollowListener {

    public void onRFError();

    public void onRFSuccess(RecommendFollowBean recommendFollowBean);
}

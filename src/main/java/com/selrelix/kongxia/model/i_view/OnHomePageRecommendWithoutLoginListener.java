package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HomePageRecommendWithoutLoginBean;

/**
 * Delivers the HomePageRecommendWithoutLoginBean on success; the error callback carries no detail.
 */
public interface OnHomePageRecommendWithoutLoginListener {

    public void onHomePageRecommendInfoError();

    public void onHomePageRecommendInfoWithoutLoginSuccess(HomePageRecommendWithoutLoginBean homePageRecommendWithoutLoginBean);
}

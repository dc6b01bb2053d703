package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HomePageRecommendBean;

/**
 * Delivers the HomePageRecommendBean on success; the error callback carries no detail.
 */
public interface OnHomePageRecommendListener {

    public void onHomePageRecommendInfoError();

    public void onHomePageRecommendInfoSuccess(HomePageRecommendBean homePageRecommendBean);
}

package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.HomePageCatesBean;

/**
 * Delivers the HomePageCatesBean on success; the error callback carries no detail.
 */
public interface OnHomePageCateListener {

    public void onHomePageNewError();

    public void onHomePageNewSuccess(HomePageCatesBean homePageCatesBean);
}

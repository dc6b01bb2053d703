package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.LMCityListBean;

/**
 * Delivers the LMCityListBean on success; the error callback carries no detail.
 */
public interface OnLmCityListListener {

    public void onLmCityListError();

    public void onLmCityListSuccess(LMCityListBean lMCityListBean);
}

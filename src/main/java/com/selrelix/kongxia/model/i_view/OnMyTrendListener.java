package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MyTrendBean;

/**
 * Delivers the MyTrendBean on success; the error callback carries no detail.
 */
public interface OnMyTrendListener {

    public void onMyTrendError();

    public void onMyTrendSuccess(MyTrendBean myTrendBean);
}

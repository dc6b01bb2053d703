package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.GDCityModel;

/**
 * Delivers the GDCityModel on success; the error callback carries no detail.
 */
public interface OnCityListListener {

    public void onError();

    public void onSuccess(GDCityModel gDCityModel);
}

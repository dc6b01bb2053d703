package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RentUpDownBean;

/**
 * Delivers the RentUpDownBean on success; the error callback carries no detail.
 */
public interface ChangeRentStatus {

    public void onChangeRentStatusError();

    public void onChangeRentStatusSuccess(RentUpDownBean rentUpDownBean);
}

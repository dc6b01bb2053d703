package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.RentSkillsBean;

/**
 * Delivers the RentSkillsBean on success; the error callback carries no detail.
 */
public interface OnRentSkillsListener {

    public void onGetSkillsError();

    public void onGetSkillsSuccess(RentSkillsBean rentSkillsBean);
}

package com.selrelix.kongxia.model.i_view;

import com.selrelix.kongxia.model.bean.MomentLabel2Bean;

/**
 * Delivers the MomentLabel2Bean on success; the error callback carries no detail.
 */
public interface OnSKLabel2ListListener {

    public void onSKLabel2ListError();

    public void onSKLabel2ListSuccess(MomentLabel2Bean momentLabel2Bean);
}

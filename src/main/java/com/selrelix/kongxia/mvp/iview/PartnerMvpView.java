/*
 * Partner main-screen callback showing the tip and invite code; extends the base subpackage's
 * BaseMvpView.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.PartnerInvitateCodeData;

/**
 * partner main ms view
 */

public interface PartnerMvpView extends com.selrelix.kongxia.mvp.iview.base.BaseMvpView {

    void showTipAndCode(PartnerInvitateCodeData code);
}

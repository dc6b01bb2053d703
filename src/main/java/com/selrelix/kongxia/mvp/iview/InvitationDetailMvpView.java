package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;

/**
 * 邀约详情
 */

public interface InvitationDetailMvpView extends com.selrelix.kongxia.mvp.iview.base.BaseMvpView{
    /**
     * Parent type is com.selrelix.kongxia.mvp.iview.base.BaseMvpView, a different type from this
     * package's BaseMvpView.
     */
    void showDetail(InvitationDetailBean bean);

    void chooseSuccess();

    void goOrderDetails(PDConfirmBean bean);

    void refreshData();
}

/*
 * Invitation-list callbacks: fill both lists, refresh, close progress, show a pd count, and report
 * like, enter and end results by position; extends the base subpackage's BaseMvpView.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.InvitationMyBean;

/**
 * 邀约
 */

public interface InvitationMvpView extends com.selrelix.kongxia.mvp.iview.base.BaseMvpView{
    void setInvitationList(InvitationListBean listBeen);

    void setMyInvitationList(InvitationMyBean listBeen);

    void closeProgress();

    void likeSuccess(int position);

    void showPdCount(int result);

    void enterForTaskSuccess(int position);

    void refreshData();

    void endPdTaskSuccess(int position);

}

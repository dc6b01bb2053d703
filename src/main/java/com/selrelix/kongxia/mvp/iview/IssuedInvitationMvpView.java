/*
 * Callbacks for publishing an invitation, with separate success callbacks carrying LMIssueBean or
 * LMWomanIssueBean, plus status and error; extends the base subpackage's BaseMvpView.
 */
package com.selrelix.kongxia.mvp.iview;

import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;

/**
 * 发布邀约
 */

public interface IssuedInvitationMvpView extends com.selrelix.kongxia.mvp.iview.base.BaseMvpView{
    void issuedInvitationStatus();

    void publishSuccess(LMIssueBean bean);

    void womanPublishSuccess(LMWomanIssueBean bean);

    void publishError();
}

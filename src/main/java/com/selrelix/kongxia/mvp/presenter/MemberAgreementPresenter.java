/*
 * Keeps the member introduction activity, stored under the member agreement view type, as the view
 * for its agreement URL request. The constructor accepts only that activity class.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.selrelix.kongxia.mvp.ipresenter.MemberAgreementMvpPresenter;
import com.selrelix.kongxia.mvp.iview.MemberAgreementMvpView;
import com.selrelix.kongxia.mvp.view.member.MemberIntroductionActivity;

public class MemberAgreementPresenter implements MemberAgreementMvpPresenter {
    private MemberAgreementMvpView memberAgreementMvpView;

    public MemberAgreementPresenter(MemberIntroductionActivity memberAgreementMvpView) {
        this.memberAgreementMvpView = memberAgreementMvpView;
    }

    @Override
    public void getAgreementUrl() {
    }
}

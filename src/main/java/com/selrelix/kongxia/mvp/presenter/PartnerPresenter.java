/*
 * Fetches the user's invite code through UserModel and hands its data to the view's
 * showTipAndCode. A reply that is null or has no data toasts the api_error string, looked up
 * through the current activity. A network failure toasts the Volley message. Neither case calls an
 * error method on the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.mvp.ipresenter.PartnerMvpPresenter;
import com.selrelix.kongxia.mvp.iview.PartnerMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class PartnerPresenter implements PartnerMvpPresenter {
    private PartnerMvpView mPartnerMvpView;

    public PartnerPresenter(PartnerMvpView partnerMvpView) {
        this.mPartnerMvpView = partnerMvpView;
    }

    /**
     * 获取用户邀请码
     *
     * @param userId
     */
    @Override
    public void getUserInviteCode(String userId) {
        UserModel.getUserModelInstance().getUserInviteCode(userId, new JavaBeanResponseCallback<PartnerInvitateCodeBean>() {
            @Override
            public void requestSuccess(PartnerInvitateCodeBean partnerInvitateCodeBean) {
                // The reply's error field is not read; whether data is present decides success
                // alone. PartnerDividendPresenter uses the same rule for its invite code lookup.
                if (partnerInvitateCodeBean != null && partnerInvitateCodeBean.getData() != null) {
                    mPartnerMvpView.showTipAndCode(partnerInvitateCodeBean.getData());
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }
}

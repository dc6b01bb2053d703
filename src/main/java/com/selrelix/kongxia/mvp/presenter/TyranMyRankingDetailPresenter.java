/*
 * Fetches the user's own ranking details through UserModel and hands the whole reply, not just its
 * data, to fillTyrantMyRankingDetailData. A server error toasts its message and a network failure
 * toasts the Volley message. Neither failure notifies the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.TyrantRankingMyDetailBean;
import com.selrelix.kongxia.mvp.ipresenter.TyrantMyRankingDetailMvpPresenter;
import com.selrelix.kongxia.mvp.iview.TyrantMyRankingDetailMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class TyranMyRankingDetailPresenter implements TyrantMyRankingDetailMvpPresenter {

    private TyrantMyRankingDetailMvpView mView;

    public TyranMyRankingDetailPresenter(TyrantMyRankingDetailMvpView view) {
        this.mView = view;
    }


    @Override
    public void getMyRankingDetail(String userId) {
        UserModel.getUserModelInstance().getMyRankingDetail(userId, new JavaBeanResponseCallback<TyrantRankingMyDetailBean>() {
            @Override
            public void requestSuccess(TyrantRankingMyDetailBean tyrantRankingMyDetailBean) {
                if (tyrantRankingMyDetailBean.getError() == null) {
                    // The full bean is passed, so the view reads the data and any other fields
                    // itself. A reply with null data still reaches the view.
                    mView.fillTyrantMyRankingDetailData(tyrantRankingMyDetailBean);
                } else {
                    ToastManager.showShortToast(tyrantRankingMyDetailBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }
}

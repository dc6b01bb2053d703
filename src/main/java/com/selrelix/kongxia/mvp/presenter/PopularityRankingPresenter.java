/*
 * Loads paged ranking data for a user through UserModel, with one endpoint for the charisma rank
 * and another for the priority rank. Either result fills the same view method. Each callback
 * checks in order for a null reply, a server error and missing data. The server error case toasts
 * the server message, and the other two toast the api_error string. No path calls an error method
 * on the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.PopularityRankingBean;
import com.selrelix.kongxia.mvp.ipresenter.PopularityRankingMvpPresenter;
import com.selrelix.kongxia.mvp.iview.PopularityRankingMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class PopularityRankingPresenter implements PopularityRankingMvpPresenter {

    /**
     * Both ranking requests write to this one view, so the view shows whichever reply arrived
     * last.
     */
    private PopularityRankingMvpView mvpView;

    public PopularityRankingPresenter(PopularityRankingMvpView view) {
        this.mvpView = view;
    }

    /**
     * 人气榜单
     *
     * @param userId
     * @param page
     */
    @Override
    public void getUserCharismaRank(String userId, int page) {
        UserModel.getUserModelInstance().getUserCharismaRank(userId, page, new JavaBeanResponseCallback<PopularityRankingBean>() {
            @Override
            public void requestSuccess(PopularityRankingBean popularityRankingBean) {
                if (popularityRankingBean != null) {
                    if (popularityRankingBean.getError() == null) {
                        // Data present with no error is the only path that reaches the view.
                        if (popularityRankingBean.getData() != null) {
                            mvpView.fillRankingData(popularityRankingBean.getData());
                        } else {
                            // The fallback text is looked up through the current activity's
                            // resources, so that activity must be available when the reply
                            // arrives.
                            ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                        }
                    } else {
                        ToastManager.showShortToast(popularityRankingBean.getError().getMessage());
                    }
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

    /**
     * 土豪排行榜
     *
     * @param userId
     * @param page
     */
    @Override
    public void getUserPriorityRank(String userId, int page) {
        // Differs from getUserCharismaRank only in the model endpoint. The checks and the view
        // method are the same, so both rankings fill fillRankingData.
        UserModel.getUserModelInstance().getUserPriorityRank(userId, page, new JavaBeanResponseCallback<PopularityRankingBean>() {
            @Override
            public void requestSuccess(PopularityRankingBean popularityRankingBean) {
                if (popularityRankingBean != null) {
                    if (popularityRankingBean.getError() == null) {
                        if (popularityRankingBean.getData() != null) {
                            mvpView.fillRankingData(popularityRankingBean.getData());
                        } else {
                            ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                        }
                    } else {
                        ToastManager.showShortToast(popularityRankingBean.getError().getMessage());
                    }
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            // A network failure on the priority rank toasts the Volley message, as in getUserCharismaRank.
            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }
}

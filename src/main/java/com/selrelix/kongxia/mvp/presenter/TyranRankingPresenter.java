/*
 * Passes ranking requests from a view to the UserModel singleton and sends each callback's result
 * back to the view held in mView. A response whose getError() is null fills the view. Any other
 * response, or a network error, shows a short toast, and network errors also call
 * mView.requestError(). After a display setting changes, the presenter fetches the user's own
 * ranking again so the view can show the new state.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.MyTyranRankingBean;
import com.selrelix.kongxia.model.bean.TyrantRankingListBean;
import com.selrelix.kongxia.model.bean.TyrantRankingSettingBean;
import com.selrelix.kongxia.mvp.ipresenter.TyrantRankingMvpPresenter;
import com.selrelix.kongxia.mvp.iview.TyrantRankingMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class TyranRankingPresenter implements TyrantRankingMvpPresenter {

    /**
     * Set once by the constructor; every callback below reports to this view.
     */
    private TyrantRankingMvpView mView;

    public  TyranRankingPresenter(TyrantRankingMvpView mView) {
        this.mView = mView;
    }

    @Override
    public void getRanking(String type, int page) {
        UserModel.getUserModelInstance().getTyranRanking(type, page, new JavaBeanResponseCallback<TyrantRankingListBean>() {
            @Override
            public void requestSuccess(TyrantRankingListBean userBean) {
                // A null error means success. On failure the toast text comes from getMsg(),
                // whereas getMyRanking reads the message of the error object.
                if (userBean.getError() == null){
                    mView.fillTyrantRankingData(userBean);
                }else {
                    ToastManager.showShortToast(userBean.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // Toast the Volley message, then tell the view the request failed.
                ToastManager.showShortToast(error.getMessage());
                mView.requestError();

            }
        });
    }

    @Override
    public void getMyRanking(final String datetype) {
        UserModel.getUserModelInstance().getMyTyrantRanking(datetype, new JavaBeanResponseCallback<MyTyranRankingBean>() {
            @Override
            public void requestSuccess(MyTyranRankingBean userBean) {
                if (userBean.getError() == null){
                    mView.fillMyTyrantRanking(userBean);
                }else {
                    ToastManager.showShortToast(userBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
                mView.requestError();

            }
        });
    }

    @Override
    public void settingUserShowTyrantRanking(final String datatype, final int isShow) {
        UserModel.getUserModelInstance().settingUserShow(datatype, isShow, new JavaBeanResponseCallback<TyrantRankingSettingBean>() {
            @Override
            public void requestSuccess(TyrantRankingSettingBean settingBean) {
                if (settingBean.getError() == null){
                    // Reload the user's own ranking for the same datatype so the view reflects the
                    // changed visibility.
                    getMyRanking(datatype);
                    // An isShow of 1 hides the user and passes -1 to the view; any other value,
                    // for example 0, unhides the user and passes 1.
                    if (isShow == 1){
                        ToastManager.showShortToast("隐榜成功");
                        mView.setUserShow(settingBean, -1);
                    }else {
                        ToastManager.showShortToast("已取消隐榜");
                        mView.setUserShow(settingBean,1);
                    }
                }else {
                    ToastManager.showShortToast("修改失败");
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
                mView.requestError();
            }
        });
    }

}

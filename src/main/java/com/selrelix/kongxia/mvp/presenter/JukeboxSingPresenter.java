/*
 * Sends one completion request for a song order through OrderModel and turns the reply into a view
 * outcome. If the reply has no error object, code 304 calls broughtOut and 200 calls
 * broughtSuccess. Any other code toasts the server message and calls onError. A reply with an
 * error object toasts that message and calls onError.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.mvp.ipresenter.JukeboxSingMvpPresenter;
import com.selrelix.kongxia.mvp.iview.JukeboxSingMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class JukeboxSingPresenter implements JukeboxSingMvpPresenter {

    private JukeboxSingMvpView mvpView;

    public JukeboxSingPresenter(JukeboxSingMvpView mvpView) {
        this.mvpView = mvpView;
    }

    /**
     * 完成点歌
     *
     * @param orderId
     * @param userId
     * @param auditionState
     */
    @Override
    public void completePdSong(String orderId, String userId, String auditionState) {
        OrderModel.getOrderModelInstance().completePdSong(orderId, userId, auditionState, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean.getError() == null) {
                    if (baseBean.getCode() == 304) {
                        mvpView.broughtOut();
                    } else if(baseBean.getCode() == 200){
                        mvpView.broughtSuccess();
                    }else if(baseBean.getCode() == 305){
                        // Code 305 takes the same path as the final else branch: both toast the
                        // server message and report onError.
                        ToastManager.showShortToast(baseBean.getMsg());
                        mvpView.onError();
                    }
                    else{
                        ToastManager.showShortToast(baseBean.getMsg());
                        mvpView.onError();
                    }

                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                    mvpView.onError();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // A network failure only shows the Volley message and calls no view method.
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });

    }

}

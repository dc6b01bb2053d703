/*
 * Loads one jukebox mission's detail by id and gives it to the view, or calls onError when the
 * request yields no usable detail.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.JukeboxMissionDetailBean;
import com.selrelix.kongxia.mvp.ipresenter.JukeboxDetailMvpPresenter;
import com.selrelix.kongxia.mvp.iview.JukeboxDetailMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class JukeboxDetailPresenter implements JukeboxDetailMvpPresenter {
    /**
     * For each request the view receives either getDetailSuccess or onError, never both.
     */
    private JukeboxDetailMvpView mvpView;

    public JukeboxDetailPresenter(JukeboxDetailMvpView mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void getPdSongDetail(String id) {
        OrderModel.getOrderModelInstance().getPdSongDetail(id, new JavaBeanResponseCallback<JukeboxMissionDetailBean>() {
            @Override
            public void requestSuccess(JukeboxMissionDetailBean response) {
                // A null reply and a reply carrying an error both go to onError, as does a network
                // failure after its toast.
                if(response!=null && response.getError() == null){
                    mvpView.getDetailSuccess(response);
                } else{
                    mvpView.onError();
                }
            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(e.getMessage());
                mvpView.onError();
            }
        });
    }
}

/*
 * Loads one page of songs, filtered by a keyword, through OrderModel and passes the data object to
 * the view's showSongList. Server errors and a null reply only toast a message. No path in this
 * presenter calls an error method on the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.SongListBean;
import com.selrelix.kongxia.mvp.ipresenter.JukeboxSongMvpPresenter;
import com.selrelix.kongxia.mvp.iview.JukeboxSongMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class JukeboxSongPresenter implements JukeboxSongMvpPresenter {

    private JukeboxSongMvpView mView;

    public JukeboxSongPresenter(JukeboxSongMvpView view) {
        this.mView = view;
    }

    /**
     * 谁唱歌 获取列表
     *
     * @param page
     */
    @Override
    public void getSongList(int page, String keyword) {
        OrderModel.getOrderModelInstance().getSongList(page, keyword, new JavaBeanResponseCallback<SongListBean>() {
            @Override
            public void requestSuccess(SongListBean songListBean) {
                if (songListBean != null) {
                    if (songListBean.getError() == null) {
                        // If there is no error but the data is null, nothing happens: no toast and
                        // no view call.
                        if (songListBean.getData() != null) {
                            mView.showSongList(songListBean.getData());
                        }
                    } else {
                        ToastManager.showShortToast(songListBean.getError().getMessage());
                    }
                } else {
                    // The fallback text comes from the current activity held by the app manager,
                    // so that activity must be set when this callback runs.
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
            }
        });
    }
}

/*
 * Fetches four paged song-order lists through the shared OrderModel instance and sends each result
 * to the single view given to the constructor. Each method passes the page straight to the model
 * along with an anonymous callback. Every callback checks the reply in the same order. A null
 * reply does nothing. A reply with an error calls onError and toasts the error message. A reply
 * missing its data or inner list calls onError without a toast. Network failures call onError and
 * then toast the Volley message.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.JukeboxLeadingSingerBean;
import com.selrelix.kongxia.model.bean.JukeboxMissionBean;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveBean;
import com.selrelix.kongxia.mvp.ipresenter.JukeboxMvpPresenter;
import com.selrelix.kongxia.mvp.iview.JukeboxMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class JukeboxPresenter implements JukeboxMvpPresenter {

    /**
     * The view that every callback reports to; it is set once in the constructor and never
     * replaced here.
     */
    private JukeboxMvpView mView;

    public JukeboxPresenter(JukeboxMvpView view) {
        this.mView = view;
    }

    /**
     * 游戏大神
     * 点歌列表
     *
     * @param page
     */
    @Override
    public void getSongList(int page) {
        // The page goes to the model unchanged, and the result reaches the view only through the
        // callback below, never as a return value.
        OrderModel.getOrderModelInstance().getPdSongList(page, new JavaBeanResponseCallback<JukeboxMissionBean>() {
            @Override
            public void requestSuccess(JukeboxMissionBean jukeboxMissionBean) {
                // A null reply skips every branch, so the view gets neither a list nor onError.
                if (jukeboxMissionBean != null) {
                    if (jukeboxMissionBean.getError() == null) {
                        // Both the data and its list must be present. An empty but non-null list
                        // still goes to showMissionList, so the view decides what an empty page
                        // means.
                        if (jukeboxMissionBean.getData() != null && jukeboxMissionBean.getData().getList() != null) {
                            mView.showMissionList(jukeboxMissionBean.getData().getList());
                        } else {
                            mView.onError();
                        }
                    } else {
                        mView.onError();
                        ToastManager.showShortToast(jukeboxMissionBean.getError().getMessage());
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // A network failure is handled like a server error: the view is told first, then
                // the Volley message is shown.
                mView.onError();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    /**
     * 游戏大神
     * 领唱抢单列表
     *
     * @param page
     */
    @Override
    public void getPdSongReceiveList(int page) {
        // The checks match getSongList, but the list comes from getSongList() on the data and goes
        // to showLeadingSingerList.
        OrderModel.getOrderModelInstance().getPdSongReceiveList(page, new JavaBeanResponseCallback<JukeboxLeadingSingerBean>() {
            @Override
            public void requestSuccess(JukeboxLeadingSingerBean jukeboxLeadingSingerBean) {
                if (jukeboxLeadingSingerBean != null) {
                    if (jukeboxLeadingSingerBean.getError() == null) {
                        if (jukeboxLeadingSingerBean.getData() != null && jukeboxLeadingSingerBean.getData().getSongList() != null) {
                            mView.showLeadingSingerList(jukeboxLeadingSingerBean.getData().getSongList());
                        } else {
                            mView.onError();
                        }
                    } else {
                        mView.onError();
                        ToastManager.showShortToast(jukeboxLeadingSingerBean.getError().getMessage());
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                mView.onError();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    /**
     * 我的点歌列表
     *
     * @param page
     */
    @Override
    public void getMyPdSongList(int page) {
        // Handled exactly as getSongList, including the view method, so both song-request lists
        // share showMissionList and only the model endpoint differs.
        OrderModel.getOrderModelInstance().getMyPdSongList(page, new JavaBeanResponseCallback<JukeboxMissionBean>() {
            @Override
            public void requestSuccess(JukeboxMissionBean jukeboxMissionBean) {
                if (jukeboxMissionBean != null) {
                    if (jukeboxMissionBean.getError() == null) {
                        if (jukeboxMissionBean.getData() != null && jukeboxMissionBean.getData().getList() != null) {
                            mView.showMissionList(jukeboxMissionBean.getData().getList());
                        } else {
                            mView.onError();
                        }
                    } else {
                        mView.onError();
                        ToastManager.showShortToast(jukeboxMissionBean.getError().getMessage());
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                mView.onError();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    /**
     * 我的领唱抢单列表
     *
     * @param page
     */
    @Override
    public void getMyPdSongReceiveList(int page) {
        OrderModel.getOrderModelInstance().getMyPdSongReceiveList(page, new JavaBeanResponseCallback<JukeboxMyReceiveBean>() {
            @Override
            public void requestSuccess(JukeboxMyReceiveBean jukeboxMyReceiveBean) {
                if (jukeboxMyReceiveBean != null) {
                    if (jukeboxMyReceiveBean.getError() == null) {
                        if (jukeboxMyReceiveBean.getData() != null && jukeboxMyReceiveBean.getData().getSongList() != null) {
                            // Unlike the other three methods, this one passes the whole data
                            // object once its song list is known to exist, and the view reads the
                            // list and any other fields from it.
                            mView.showMyReceiveList(jukeboxMyReceiveBean.getData());
                        } else {
                            mView.onError();
                        }
                    } else {
                        mView.onError();
                        ToastManager.showShortToast(jukeboxMyReceiveBean.getError().getMessage());
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                mView.onError();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }
}

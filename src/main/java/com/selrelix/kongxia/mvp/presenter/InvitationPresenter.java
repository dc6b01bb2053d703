/*
 * Turns user actions on invitation lists into OrderModel requests and sends each reply back to the
 * one InvitationMvpView passed to the constructor. Most handlers follow one pattern: close the
 * view's progress indicator, test the reply, then either give the view data or a row position, or
 * show a toast. List replies count as valid only with no error object and a msg of "success".
 * Action replies mostly check msg alone, while offPdg checks only the error object. Cancel actions
 * end by asking the view to refresh. Like, enter and end actions hand back the list position they
 * were given, so the view can update that row.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.InvitationMyBean;
import com.selrelix.kongxia.model.bean.OrderUnReadBean;
import com.selrelix.kongxia.model.i_view.OnMessageListener;
import com.selrelix.kongxia.model.i_view.OnUnReadListener;
import com.selrelix.kongxia.mvp.ipresenter.InvitationMvpPresenter;
import com.selrelix.kongxia.mvp.iview.InvitationMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class InvitationPresenter implements InvitationMvpPresenter {
    /**
     * Set once in the constructor and called from the reply handlers with no null check.
     */
    private InvitationMvpView invitationMvpView;

    public InvitationPresenter(InvitationMvpView invitationMvpView) {
        this.invitationMvpView = invitationMvpView;
    }

    @Override
    public void getInvitationList(int page, int per_page) {
        // The coordinates are read as floats from SpHelper and passed on unchanged. The false
        // argument is the same in both list calls.
        float lat = SpHelper.getLatitude();
        float lng = SpHelper.getLongitude();
        // page and per_page go to the request unchanged, so paging is left entirely to the caller.
        OrderModel.getOrderModelInstance().getTasksList(lat, lng, false, page, per_page, new JavaBeanResponseCallback<InvitationListBean>() {
            @Override
            public void requestSuccess(InvitationListBean response) {
                // Progress is closed before the check, so the indicator is dismissed whether the
                // reply is accepted or rejected.
                invitationMvpView.closeProgress();
                // A reply passes only when getError() is null and msg equals "success". Putting
                // the constant first keeps a null msg on the failure path instead of throwing.
                if (response.getError() == null && "success".equals(response.getMsg())) {
                    invitationMvpView.setInvitationList(response);
                } else {
                    // A rejected list reply shows a generic error string looked up through the
                    // current activity's resources, not the server's msg.
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                // A transport failure shows the VolleyError message directly, and the view gets no
                // list call.
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void getInvitationDarenList(int page, int per_page) {
        float lat = SpHelper.getLatitude();
        float lng = SpHelper.getLongitude();
        // Same flow as getInvitationList but through getDarenTasksList. Both deliver to
        // setInvitationList, so the view cannot tell from the call which list a reply belongs to.
        OrderModel.getOrderModelInstance().getDarenTasksList(lat, lng, false, page, per_page, new JavaBeanResponseCallback<InvitationListBean>() {
            @Override
            public void requestSuccess(InvitationListBean response) {
                invitationMvpView.closeProgress();
                if (response.getError() == null && "success".equals(response.getMsg())) {
                    invitationMvpView.setInvitationList(response);
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void getMyInvitationList(String uid) {
        // Fetches the given user's own list. Unlike the public lists, a rejected reply toasts the
        // server's msg rather than the generic error string.
        OrderModel.getOrderModelInstance().getMyPdTasksList(uid,new JavaBeanResponseCallback<InvitationMyBean>() {
            @Override
            public void requestSuccess(InvitationMyBean response) {
                invitationMvpView.closeProgress();
                if (response.getError() == null && "success".equals(response.getMsg())) {
                    invitationMvpView.setMyInvitationList(response);
                } else {
                    ToastManager.showShortToast(response.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });

    }

    @Override
    public void getMyInvitationDarenList(String uid) {
        // Same as getMyInvitationList but through getMyPdTasksDarenList, and it is also delivered
        // to setMyInvitationList.
        OrderModel.getOrderModelInstance().getMyPdTasksDarenList(uid,new JavaBeanResponseCallback<InvitationMyBean>() {
            @Override
            public void requestSuccess(InvitationMyBean response) {
                invitationMvpView.closeProgress();
                if (response.getError() == null && "success".equals(response.getMsg())) {
                    invitationMvpView.setMyInvitationList(response);
                } else {
                    ToastManager.showShortToast(response.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });

    }

    @Override
    public void likeTask(String id, final int position) {
        // position is final so the anonymous callback can read it after the request returns.
        OrderModel.getOrderModelInstance().likePd(id, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                invitationMvpView.closeProgress();
                // Only msg is checked here, not getError(). On "success" a like message is shown
                // first, then likeSuccess receives the row position.
                if ("success".equals(response.getMsg())) {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.like_success));
                    invitationMvpView.likeSuccess(position);
                } else {
                    ToastManager.showShortToast(response.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void enterForTask(String receive_id, String send_id, final int position) {
        // receive_id and send_id are passed to enterForTasks in that order, so swapping the
        // arguments changes the request.
        OrderModel.getOrderModelInstance().enterForTasks(receive_id, send_id, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                invitationMvpView.closeProgress();
                if ("success".equals(response.getMsg())) {
                    // A long toast confirms the entry before enterForTaskSuccess receives the row
                    // position.
                    ToastManager.showLongToast("报名成功，请等待对方选择");
                    invitationMvpView.enterForTaskSuccess(position);
                } else {
                    ToastManager.showShortToast(response.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void endPdTask(String pd_id, final int position) {
        OrderModel.getOrderModelInstance().endPdTask(pd_id, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                invitationMvpView.closeProgress();
                if ("success".equals(response.getMsg())) {
                    // No toast is shown on success here, so the view's endPdTaskSuccess is the
                    // only reaction.
                    invitationMvpView.endPdTaskSuccess(position);
                } else {
                    ToastManager.showShortToast(response.getMsg());
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void cancelLmPd(String id, final int position) {
        // This model call reports through OnMessageListener with plain strings, so the error toast
        // shows whatever text the model passes.
        OrderModel.getOrderModelInstance().cancelLmPd(id, new OnMessageListener() {
            @Override
            public void onSuccess(String message) {
                // The toast is shown before progress closes, and the view reloads all data instead
                // of updating the given row.
                ToastManager.showShortToast("取消成功");
                invitationMvpView.closeProgress();
                invitationMvpView.refreshData();
            }

            @Override
            public void onError(String message) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(message);
            }
        });
    }

    @Override
    public void cancelLmPdAfterV4(String pd_id,int position) {
        // Same flow as cancelLmPd but through cancelLmPdV4, also ending in a full refresh.
        OrderModel.getOrderModelInstance().cancelLmPdV4(pd_id, new OnMessageListener() {
            @Override
            public void onSuccess(String message) {
                ToastManager.showShortToast("取消成功");
                invitationMvpView.closeProgress();
                invitationMvpView.refreshData();
            }

            @Override
            public void onError(String message) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(message);
            }
        });
    }

    @Override
    public void getPdCount() {
        String key = "pd_receive";
        // The value saved in preferences under "pd_receive" is read and sent as the key for the
        // unread query.
        final String pdCountKey = PreferencesSaver.getStringAttr(key);
        OrderModel.getOrderModelInstance().getUnRead(pdCountKey, new OnUnReadListener() {
            @Override
            public void onUnReadSuccess(OrderUnReadBean bean) {
                // Missing data, or a count of zero or below, reports 0. For example, pd_receive =
                // 3 shows 3, while -1 shows 0, so the view only receives counts of 0 or more.
                if (bean.getData() != null && bean.getData().getPd_receive() > 0) {
                    int count = bean.getData().getPd_receive();
                    invitationMvpView.showPdCount(count);
                } else {
                    invitationMvpView.showPdCount(0);
                }
            }

            @Override
            public void onUnReadError() {
                // Errors also report 0, so every path of this request ends in exactly one
                // showPdCount call.
                invitationMvpView.showPdCount(0);
            }
        });
    }

    @Override
    public void pdgClickWechatBtn(String id, String pdg_id, String pdg_wechat) {
        // Reports the wechat button click to the server. Success changes nothing, and progress is
        // not touched on either path.
        OrderModel.getOrderModelInstance().pdgClickWechatBtn(id, pdg_id, pdg_wechat, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                //不做处理
            }

            @Override
            public void requestError(VolleyError e) {
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

    @Override
    public void reportPd(String id, String reason, String des) {
    }

    @Override
    public void offPdg(final String pd_id, String pdg_wechat) {
        OrderModel.getOrderModelInstance().offPdg(pd_id, pdg_wechat, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean response) {
                invitationMvpView.closeProgress();
                // Success is judged only by a null error object, not by msg. On success the view
                // refreshes before the toast.
                if (response.getError() == null) {
                    invitationMvpView.refreshData();
                    ToastManager.showShortToast("取消成功");
                } else {
                    ToastManager.showShortToast("取消失败");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                invitationMvpView.closeProgress();
                ToastManager.showShortToast(e.getMessage());
            }
        });
    }

}

/*
 * Drives an invitation detail screen by forwarding each user action (load, like, apply, confirm,
 * pick users, cancel, end) to the order model singleton and translating the asynchronous reply for
 * the view given to the constructor. Replies typed as BaseBean or PDConfirmBean count as success
 * only when getError() is null; otherwise the server's error message is toasted. Successful state
 * changes mostly end in refreshData so the view reloads the detail, while confirm and user
 * selection call their own view methods instead. Volley failures in the JavaBeanResponseCallback
 * paths are only toasted, with no view callback.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.i_view.OnMessageListener;
import com.selrelix.kongxia.mvp.ipresenter.InvitationDetailMvpPresenter;
import com.selrelix.kongxia.mvp.iview.InvitationDetailMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import org.json.JSONArray;

public class InvitationDetailPresenter implements InvitationDetailMvpPresenter {

    private InvitationDetailMvpView invitationDetailMvpView;

    public InvitationDetailPresenter(InvitationDetailMvpView invitationDetailMvpView) {
        this.invitationDetailMvpView = invitationDetailMvpView;
    }

    @Override
    public void getTaskDetail(String taskId) {
        // The parsed detail is shown directly, with no check of an error field.
        OrderModel.getOrderModelInstance().getTaskDetail(taskId, new JavaBeanResponseCallback<InvitationDetailBean>() {
            @Override
            public void requestSuccess(InvitationDetailBean pdDetail) {
                invitationDetailMvpView.showDetail(pdDetail);
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void likeTask(String taskId) {
        // Liking goes through the model's likePd request using the task id.
        OrderModel.getOrderModelInstance().likePd(taskId, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean.getError() == null) {
                    // The success text comes from the current activity's resources, so AppManager
                    // must report a current activity when the reply arrives.
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.like_success));
                    invitationDetailMvpView.refreshData();
                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void enterForTask(String taskId, String userId) {
        // Both the task id and the applying user's id are forwarded to enterForTasks.
        OrderModel.getOrderModelInstance().enterForTasks(taskId, userId, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean.getError() == null) {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.apply_success));
                    invitationDetailMvpView.refreshData();
                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void reportPd(String master_user_id, String order_id, String rent_type) {

    }

    @Override
    public void confirmDaren(String chat_id, String partner_id, String master_user_id, String order_id, String user_id) {
        // Only chat, partner, master user and order ids are sent to the model.
        OrderModel.getOrderModelInstance().confirmDaren(chat_id, partner_id, master_user_id, order_id, new JavaBeanResponseCallback<PDConfirmBean>() {
            @Override
            public void requestSuccess(PDConfirmBean pdConfirmBean) {
                // On success the confirm bean itself is passed to goOrderDetails for the view to
                // open the order.
                if (pdConfirmBean.getError() == null) {
                    invitationDetailMvpView.goOrderDetails(pdConfirmBean);
                } else {
                    ToastManager.showShortToast(pdConfirmBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void onSelectedUser(String master_user_id, String pd_order_id, JSONArray users) {
        // The JSONArray of chosen users is passed to the model as is, along with the master user
        // and order ids.
        OrderModel.getOrderModelInstance().pdSelectedUser(master_user_id, pd_order_id, users, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean.getError() == null) {
                    // Selection success calls chooseSuccess rather than refreshData.
                    invitationDetailMvpView.chooseSuccess();
                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public void cancelLmPdAfterV4(final String pdId) {
        // The V4 cancel reports through OnMessageListener, whose error is already plain text.
        OrderModel.getOrderModelInstance().cancelLmPdV4(pdId, new OnMessageListener() {
            @Override
            public void onSuccess(String message) {
                ToastManager.showShortToast("取消成功");
                invitationDetailMvpView.refreshData();
                invitationDetailMvpView.refreshData();
            }

            @Override
            public void onError(String error) {
                // The detail is reloaded on failure as well as on success.
                invitationDetailMvpView.refreshData();
                ToastManager.showShortToast(error);
            }
        });
    }

    @Override
    public void endPdTask(String pdId) {
        OrderModel.getOrderModelInstance().endPdTask(pdId,
                new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        // A successful end shows the generic success string and reloads the
                        // detail.
                        if (baseBean.getError() == null) {
                            ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.success));
                            invitationDetailMvpView.refreshData();
                        } else {
                            ToastManager.showShortToast(baseBean.getError().getMessage());
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void cancelLmPd(String pdId) {
        // Unlike cancelLmPdAfterV4, success reloads without a toast and failure only toasts, with
        // no reload.
        OrderModel.getOrderModelInstance().cancelLmPd(pdId, new OnMessageListener() {
            @Override
            public void onSuccess(String message) {
                invitationDetailMvpView.refreshData();
            }

            @Override
            public void onError(String error) {
                ToastManager.showShortToast(error);
            }
        });
    }
}

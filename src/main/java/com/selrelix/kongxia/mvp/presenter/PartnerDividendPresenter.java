/*
 * Drives a partner dividend screen through UserModel: two invite-record lists, a page of collected
 * earnings records, the invite push switch and the user's invite code. The three list methods
 * check the reply in the same order: server error first, then view and data. They report failures
 * through onError after a toast. The push switch reports through its own success and error
 * methods. Network failures toast the Volley message, and every method except the invite code
 * lookup also notifies the view.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.PartnerDetailListBean;
import com.selrelix.kongxia.model.bean.PartnerInvitateCodeBean;
import com.selrelix.kongxia.model.bean.PartnerRecordedData;
import com.selrelix.kongxia.mvp.ipresenter.PartnerDividendMvpPresenter;
import com.selrelix.kongxia.mvp.iview.PartnerDividendMvpView;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class PartnerDividendPresenter implements PartnerDividendMvpPresenter {
    /**
     * The view is read when each callback runs, not when the request is made.
     */
    private PartnerDividendMvpView mView;

    public PartnerDividendPresenter(PartnerDividendMvpView view) {
        this.mView = view;
    }

    /**
     * 获取邀请记录
     *
     * @param userId
     * @param page
     */
    @Override
    public void getInviteUserList(String userId, int page) {
        UserModel.getUserModelInstance().getInviteUserList(userId, page, new JavaBeanResponseCallback<PartnerDetailListBean>() {
            @Override
            public void requestSuccess(PartnerDetailListBean partnerDetailListBean) {
                if (partnerDetailListBean != null) {
                    if (partnerDetailListBean.getError() == null) {
                        // If the data object is missing, the api_error toast and onError follow.
                        // This is the same outcome as a server error, apart from the message.
                        if (mView != null && partnerDetailListBean.getData() != null) {
                            mView.addDetailData(partnerDetailListBean.getData());
                        } else {
                            // This toast takes the string resource id directly, while
                            // getUserInviteCode looks up the same string through the current
                            // activity.
                            ToastManager.showShortToast(R.string.api_error);
                            mView.onError();
                        }
                    } else {
                        ToastManager.showShortToast(partnerDetailListBean.getError().getMessage());
                        mView.onError();
                    }
                }

            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
                mView.onError();
            }
        });
    }

    /**
     * 邀请记录2 领唱派单的分成
     *
     * @param userId
     * @param page
     */
    @Override
    public void getInviteUserList2(String userId, int page) {
        // Handled like getInviteUserList, with only the model endpoint different. Results also go
        // to addDetailData.
        UserModel.getUserModelInstance().getInviteUserList2(userId, page, new JavaBeanResponseCallback<PartnerDetailListBean>() {
            @Override
            public void requestSuccess(PartnerDetailListBean partnerDetailListBean) {
                if (partnerDetailListBean != null) {
                    if (partnerDetailListBean.getError() == null) {
                        if (mView != null && partnerDetailListBean.getData() != null) {
                            mView.addDetailData(partnerDetailListBean.getData());
                        } else {
                            ToastManager.showShortToast(R.string.api_error);
                            mView.onError();
                        }
                    } else {
                        ToastManager.showShortToast(partnerDetailListBean.getError().getMessage());
                        mView.onError();
                    }
                }

            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
                mView.onError();
            }
        });
    }


    /**
     * 获取领取收益记录
     *
     * @param page
     */
    @Override
    public void getInviteTotalDetail(int page) {
        // Records go to addRecordData instead of addDetailData, so earnings records and invite
        // records reach separate view methods.
        UserModel.getUserModelInstance().getInviteTotalDetail(page, new JavaBeanResponseCallback<PartnerRecordedData>() {
            @Override
            public void requestSuccess(PartnerRecordedData partnerRecordedData) {
                if (partnerRecordedData != null) {
                    if (partnerRecordedData.getError() == null) {
                        if (mView != null && partnerRecordedData.getData() != null) {
                            mView.addRecordData(partnerRecordedData.getData());
                        } else {
                            ToastManager.showShortToast(R.string.api_error);
                            mView.onError();
                        }
                    } else {
                        ToastManager.showShortToast(partnerRecordedData.getError().getMessage());
                        mView.onError();
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
                mView.onError();
            }
        });
    }

    /**
     * 设置开启关闭
     *
     * @param status
     */
    @Override
    public void openInvitePush(int status) {
        // The status is sent unchanged, and the view learns only whether the call succeeded, not
        // the new state.
        UserModel.getUserModelInstance().openInvitePush(status, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                if (baseBean != null) {
                    // A reply without an error counts as success; its data is not examined.
                    if (baseBean.getError() == null) {
                        mView.onPushSettingSuccess();
                    } else {
                        ToastManager.showShortToast(baseBean.getError().getMessage());
                        mView.onPushSettingError();
                    }
                } else {
                    // A null reply counts as a failure here, unlike the list methods, where a null
                    // reply calls nothing.
                    ToastManager.showShortToast(R.string.api_error);
                    mView.onPushSettingError();
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                ToastManager.showShortToast(volleyError.getMessage());
                mView.onPushSettingError();
            }
        });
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
                // Only the data field is checked and the error object is not read. A reply with an
                // error and null data shows the generic api_error text, not the server message.
                if (partnerInvitateCodeBean != null && partnerInvitateCodeBean.getData() != null) {
                    mView.showTipAndCode(partnerInvitateCodeBean.getData());
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources().getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // A network failure only toasts; this method gives the view no error callback.
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }
}

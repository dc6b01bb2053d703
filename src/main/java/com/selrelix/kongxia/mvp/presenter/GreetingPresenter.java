/*
 * Handles greeting messages: sending a greeting to a set of users through one of two order-model
 * requests, saving a greeting text, and checking text for banned words through the user model.
 * Results go to the view given to the constructor. Every failure path, including the settings
 * request and a rejected text check, calls sendError. checkContrabandWord is the only path that
 * calls noContrabandWord, handing back the exact text that was checked.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.mvp.ipresenter.GreetingMvpPresenter;
import com.selrelix.kongxia.mvp.iview.GreetingMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class GreetingPresenter implements GreetingMvpPresenter {

    private GreetingMvpView mView;

    public GreetingPresenter(GreetingMvpView mView) {
        this.mView = mView;
    }

    @Override
    public void sendSayhiToUsers(String sayhi, String userIds, String sayHiText, int page, int pageSize) {
        // All arguments, including the paging values, are forwarded unchanged to the model.
        OrderModel.getOrderModelInstance().sendSayhiToUsers(sayhi, userIds, sayHiText, page, pageSize,
                new JavaBeanResponseCallback<BaseBean>() {
                    // Any parsed reply counts as sent; the BaseBean's error field is not inspected
                    // here.
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                            mView.sendSuccess();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // The view is notified first, then the Volley message is shown as a toast.
                        mView.sendError();
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void sendSayhiToUsers2(String sayhi, String userIds, String sayHiText, int page, int pageSize) {
        // Same flow as sendSayhiToUsers but through the model's second variant; the callbacks are
        // identical.
        OrderModel.getOrderModelInstance().sendSayhiToUsers2(sayhi, userIds, sayHiText, page, pageSize,
                new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        mView.sendSuccess();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        mView.sendError();
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void settingSayhi(String sayhi) {
        OrderModel.getOrderModelInstance().settingSayhi(sayhi,
                new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        mView.settingSuccess();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // A failed settings save reuses sendError, since the view has no separate
                        // settings-error callback.
                        mView.sendError();
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void checkContrabandWord(final String content) {
        // The text goes to the user model's checkText with a fixed type argument of 6; content is
        // final so the callback can return it.
        UserModel.getUserModelInstance().checkText(content, 6, new OnBaseBeanListener() {
            @Override
            public void onBaseBeanSuccess(BaseBean baseBean) {
                // A rejection arrives as a successful reply carrying an error object, so its
                // message is toasted and the view is treated as failed.
                if(baseBean.getError() != null) {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                    mView.sendError();
                } else {
                    mView.noContrabandWord(content);
                }
            }

            @Override
            public void onBaseBeanError(VolleyError volleyError) {
                mView.sendError();
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

}

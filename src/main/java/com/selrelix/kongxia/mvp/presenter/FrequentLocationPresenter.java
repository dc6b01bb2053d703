/*
 * Saves the user's frequent addresses through the user model and tells the view only when the
 * server reply is an unambiguous success. The address names and LocationBean list are passed
 * alongside each other, together with the user id, type and cookie, all unchanged.
 */
package com.selrelix.kongxia.mvp.presenter;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.LocationBean;
import com.selrelix.kongxia.mvp.ipresenter.FrequentLocationMvpPresenter;
import com.selrelix.kongxia.mvp.iview.FrequentLocationMvpView;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

import java.util.List;

public class FrequentLocationPresenter implements FrequentLocationMvpPresenter {

    private FrequentLocationMvpView mvpView;

    public  FrequentLocationPresenter(FrequentLocationMvpView mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void userOftenGoAddress(List<String> addressNames, List<LocationBean> locations, int userId, int type, String cookie) {
        UserModel.getUserModelInstance().userOftenGoAddress(addressNames, locations, userId, type,
                cookie, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean baseBean) {
                        // Success needs both a null error object and msg exactly "success"; a
                        // reply with no error but msg "fail" falls through to the generic
                        // api_error toast.
                        if (baseBean.getError() == null) {
                            if ("success".equals(baseBean.getMsg())) {
                                //编辑成功
                                mvpView.editSuccess();
                                // Returning here keeps the api_error toast below from also
                                // appearing after a successful edit.
                                return;
                            }
                        }
                        ToastManager.showShortToast(R.string.api_error);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }
}

/*
 * Shows and saves one SMS switch of the logged-in user, read through getOpenPdgSms and written
 * through openPdgSmsSwitch. The login user is read before the views are set up. initView seeds the
 * toggle from that user and registers a listener that saves on every flip. saveSmsSetting sends
 * the switch with the user's uid and writes the new value into the cached login user only when the
 * server reports no error.
 */
package com.selrelix.kongxia.fastrent;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;

public class InvitationDarenSettingActivity extends BaseViewActivityWithTitleBar {


    @BindView(R.id.tb_sms)
    MyToggleButton mtbSms;

    private UserInfo loginUser;
    /**
     * 1 means on and 0 means off. It stays 1, and the toggle keeps its layout state, when there is
     * no login user.
     */
    private int smsSwitch = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_daren_setting;
    }

    @Override
    protected void initComponents() {
        initView();
    }

    @Override
    protected void initDataBeforeComponents() {
        loginUser = RMApplication.getInstance().getLoginUser();
        setTxtTitle(R.string.activity_notice_setting);
        showBack();
    }

    private void initView() {

        if (loginUser != null) {
            // Only a value of 1 counts as on.
            if (loginUser.getOpenPdgSms() == 1) {
                mtbSms.setToggleOn();
                smsSwitch = 1;
            } else {
                mtbSms.setToggleOff();
                smsSwitch = 0;
            }
        }

        mtbSms.setOnToggleChanged(isChanged -> {
            if (isChanged) {
                smsSwitch = 1;
            } else {
                smsSwitch = 0;
            }
            saveSmsSetting();
        });

    }

    private void saveSmsSetting() {
        showProgressDialog(getString(R.string.saving));
        // With no login user, the uid is sent as an empty string.
        String uid = "";
        if (loginUser != null) {
            uid = loginUser.getUid();
        }
        OrderModel.getOrderModelInstance().openPdgSmsSwitch(smsSwitch, uid, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean baseBean) {
                closeProgressDialog();
                // A null response shows a generic API error and leaves the cache alone. An error
                // response shows the server's message.
                if (baseBean == null) {
                    ToastManager.showShortToast(R.string.api_error);
                    return;
                }
                if (baseBean.getError() == null) {
                    UserInfo loginUserInfo = RMApplication.getInstance().getLoginUser();
                    if (loginUserInfo != null) {
                        loginUserInfo.setOpenPdgSms(smsSwitch);
                        RMApplication.getInstance().setLoginUser(loginUserInfo);
                    }
                    ToastManager.showShortToast("修改成功");

                } else {
                    ToastManager.showShortToast(baseBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // On a network failure the toggle keeps the user's choice, while the cached value
                // stays as it was.
                ToastManager.showShortToast(error.getMessage());
                closeProgressDialog();
            }
        });
    }
}

/*
 * Runs the privacy settings screen, which has a private-chat switch and an invisibility switch.
 * initData reads the login user into the user field and sets both switches from it; every later
 * handler reads or changes that same object, so initData must run before any toggle is used. The
 * private switch sends the new value through UserModel, and the reply arrives in onUserLFSuccess
 * or onUserLFError. The invisibility switch takes the listing down through offRent or puts it up
 * through onRent, and the reply arrives in onChangeRentStatusSuccess or onChangeRentStatusError.
 * Both of those reset the switch from the rent state with syncInvisibleToggle.
 */
package com.selrelix.kongxia.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentUpDownBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.mvp.view.my.HomeGreetingActivity;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/**
 * 隐私设置
 */
public class SecretFragmentActivity extends BaseFragmentActivity implements OnUserLFListener,
        ChangeRentStatus {
    private MyToggleButton tb_private;
    private MyToggleButton tb_invisible;
    private RelativeLayout rl_black, rl_contact, rl_invisible;
    private UserModel userModel;
    /**
     * Last value chosen on the private-chat switch; it is the value sent to the server.
     */
    private boolean isOnPrivate;
    /**
     * Cached login user. The callbacks change its privacy config and rent show flag, and
     * onUserLFSuccess writes it back to the application.
     */
    private UserInfo user;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_secret);
        setTitleBarView(true, "隐私");
    }

    @Override
    protected void findViewById() {
        rl_black = (RelativeLayout) findViewById(R.id.rl_black);
        rl_contact = (RelativeLayout) findViewById(R.id.rl_contact);
        rl_invisible = (RelativeLayout) findViewById(R.id.rl_invisible);
        tb_private = (MyToggleButton) findViewById(R.id.tb_private);
        tb_invisible = (MyToggleButton) findViewById(R.id.tb_invisible);

    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        // When no login user is found, only a toast is shown and the switches keep their layout
        // defaults.
        user = getGlobalLoginUser();
        if (user != null) {
            isOnPrivate = user.getPrivacy_config().isOpen_chat();
            setMyToggleButton(isOnPrivate, tb_private);

            // The invisibility row appears only when the rent status is 2; its switch position
            // then comes from the rent show flag.
            if (user.getRent().getStatus() == 2) {
                rl_invisible.setVisibility(View.VISIBLE);
                syncInvisibleToggle();
            } else {
                rl_invisible.setVisibility(View.GONE);
            }
        } else {
            ToastManager.showLongToast("获取数据出错！");
        }
    }

    @Override
    protected void setListener() {
        rl_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        rl_black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records an analytics event before the black list screen opens.
                MobclickAgent.onEvent(appContext, "click_privacy_black");
                Intent intent = new Intent(SecretFragmentActivity.this,
                        BlackListFragmentActivity.class);
                startActivity(intent);
            }
        });


        tb_private.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                isOnPrivate = on;
                // Redraws the switch to the chosen value before the request is sent. The progress
                // dialog stays up until one of the onUserLF callbacks closes it.
                setMyToggleButton(isOnPrivate, tb_private);
                showProgressDialog("正在保存...");
                userModel.setPrivacyConfig(isOnPrivate, SecretFragmentActivity.this);
            }
        });

        tb_invisible.setOnToggleChanged(new MyToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {

                // On means hidden. Turning it on asks for confirmation and then takes the listing
                // down. Turning it off first checks the photo and avatar rules.
                if (on) {
                    offRent();
                } else {
                    // 判断自己是否上传了个人头像
                    boolean isFace = false;
                    // With no original photos the avatar checks are skipped. The avatar checks below
                    // apply only when the first photo's face-detect status is 1 or 2. Any other
                    // status goes straight to onRent.
                    if (!user.getOriginalPhotos().isEmpty() && (user.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 || user.getOriginalPhotos().get(0).getFaceDetectStatus() == 1)) {
                        isFace = true;
                    }
                    if (isFace) {
                        // If the first photo passed face detection but the manual avatar status is
                        // not 1, the user is sent to upload a photo. The switch is forced back on
                        // so the screen still shows the user as hidden, and no request is made.
                        if (user.getAvatar_manual_status() != 1) {
                            DialogUtils.createDialog(SecretFragmentActivity.this,
                                    "您未上传本人正脸五官清晰照，暂不可出租", "",
                                    "去上传", "取消",
                                    false,
                                    view -> {
                                        // Reads the login user from the application, not from the
                                        // cached field, and passes its rent show flag and status
                                        // to the edit screen when a rent exists. Request code 1
                                        // comes back to onActivityResult.
                                        UserInfo loginUserBean =
                                                RMApplication.getInstance().getLoginUser();
                                        Intent intent =
                                                new Intent(SecretFragmentActivity.this,
                                                        UserEditFragmentActivity.class);
                                        RentBean rent = loginUserBean.getRent();
                                        if (rent != null) {
                                            boolean show = rent.isShow();
                                            int status = rent.getStatus();
                                            intent.putExtra("IS_SHOW", show);
                                            intent.putExtra("RENT_STATUS", status);
                                        }
                                        startActivityForResult(intent, 1);
                                    }, (DialogUtils.OnDiaLogCancelClickListener) view -> {
                                    });
                            tb_invisible.setToggleOn();
                            return;
                        }
                        // An empty old avatar is treated as an avatar under manual review. For
                        // example, face status 1, manual status 1 and old avatar "" show this
                        // notice and send nothing, while face status 0 goes straight to onRent.
                        if (TextUtils.isEmpty(user.getOld_avatar())) {
                            DialogUtils.createDialog(SecretFragmentActivity.this,
                                    getString(R.string.mildly_tip),
                                    "您的头像正在人工审核中，暂不可出租", "", "知道了", true,
                                    view -> {
                                    },
                                    (DialogUtils.OnDiaLogCancelClickListener) view -> {
                                    });
                            tb_invisible.setToggleOn();
                            return;
                        }
                    }
                    onRent();
                }
            }
        });
    }

    /**
     * Records the event, shows progress and asks OrderModel to put the listing up. This activity
     * receives the reply as the ChangeRentStatus callback.
     */
    private void onRent() {
        MobclickAgent.onEvent(this, "chuzu_up");
        showProgressDialog("正在上架");
        OrderModel.getOrderModelInstance().rentUp(this);
    }

    private void offRent() {
        // The dialog cannot be cancelled, so only its buttons close it. Confirming sends rentDown.
        // Cancelling turns the switch back off to match the listing, which is still visible.
        new AlertDialog.Builder(this).setTitle("确定隐身么?").setMessage("隐身之后其他人将无法在首页看到你的信息,是否隐身?").setCancelable(false).setPositiveButton(R.string.sure,
                (dialog, which) -> {
                    MobclickAgent.onEvent(SecretFragmentActivity.this, "chuzu_down");
                    showProgressDialog("正在隐身");
                    OrderModel.getOrderModelInstance().rentDown(SecretFragmentActivity.
                            this);
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tb_invisible.setToggleOff();
            }
        }).show();
    }

    /**
     * Moves the switch to the given state.
     */
    private void setMyToggleButton(boolean isOn, MyToggleButton tb) {
        if (isOn) {
            tb.setToggleOn();
        } else {
            tb.setToggleOff();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK reloads both switches from the current login
        // user, so changes made on the edit screen appear here.
        if (resultCode == RESULT_OK) {
            initData();
        }

    }

    @Override
    public void onUserLFSuccess(UserInfo bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else {
            // Only the privacy config from the reply is copied onto the cached user before it is
            // stored as the application's login user.
            user.setPrivacy_config(bean.getPrivacy_config());
            RMApplication.getInstance().setLoginUser(user);
            ToastManager.showShortToast("修改成功");
        }
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onChangeRentStatusSuccess(RentUpDownBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else {
            // A null error means the change worked. The new show flag is stored in the cached
            // rent, and the switch is reset from it.
            if (bean.getError() == null) {
                user.getRent().setShow(bean.getData().isShow());
                // True only when the user is now shown with rent status 2. For example, a rentUp
                // reply with show true turns the switch off, sets home_hiding_time to -1 and runs
                // greetingSB. A rentDown reply with show false only turns the switch on.
                if (syncInvisibleToggle()) {
                    PreferencesSaver.setLongAttr("home_hiding_time", -1L);
                    greetingSB();
                }
            } else {
                RequestError.handleError(this, bean.getError());
            }
        }
    }

    @Override
    public void onChangeRentStatusError() {
        // On error the toggle is put back to the last known rent state and a message is shown.
        closeProgressDialog();
        syncInvisibleToggle();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Sets the invisible toggle from the rent state: off when the user is shown and rent status
     * is 2, else on. Returns whether it was set off.
     */
    private boolean syncInvisibleToggle() {
        // Requires the user's rent to be non-null.
        if (user.getRent().isShow() && user.getRent().getStatus() == 2) {
            tb_invisible.setToggleOff();
            return true;
        }
        tb_invisible.setToggleOn();
        return false;
    }

    /**
     * 出租方可收到收搭讪消息
     */
    private void greetingSB() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // With no login user in the application, returns without sending a request.
        if (userInfo == null) {
            if (!TextUtils.isEmpty(SpHelper.getLoginUId())) {
                SpHelper.getLoginUId();
            }
            return;
        }
        String uid = userInfo.getUid();
        if (!TextUtils.isEmpty(uid)) {
            boolean isOpenPayChat = userInfo.isOpenPayChat();
            // All four must hold: pay chat is open, gender is 2, rent status is 2, and the
            // open_sayhi_new preference is true, which defaults to false when unset.
            if (isOpenPayChat && userInfo.getGender() == 2 && userInfo.getRent().getStatus() ==
                    2 && PreferencesSaver.getBooleanAttr(
                    "open_sayhi_new", false)) {
                OrderModel.getOrderModelInstance().getSayHiFirm42(uid, 3,
                        new JavaBeanResponseCallback<GreetingBean>() {
                            @Override
                            public void requestSuccess(GreetingBean bean) {
                                // The greeting screen opens only when the reply says to show it
                                // and lists at least one user. The whole reply is first saved as
                                // JSON under greet_data, and firmType 3 matches the type sent in
                                // the request.
                                if (bean != null && bean.getData() != null && bean.getData().isShowFirm() && bean.getData().getUsers().size() > 0) {
                                    Intent intent = new Intent(SecretFragmentActivity.this,
                                            HomeGreetingActivity.class);
                                    PreferencesSaver.setStringAttr("greet_data", new Gson().toJson(bean));
                                    intent.putExtra("firmType", 3);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {
                                // Shows the Volley error message as a short toast.
                                ToastManager.showShortToast(error.getMessage());
                            }
                        });
            }

        }
    }
}

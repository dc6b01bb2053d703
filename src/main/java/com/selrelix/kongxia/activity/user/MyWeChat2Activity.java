/*
 * Lets the user edit a stored ID and save it through UserModel. initData fills the field from the
 * logged-in user and watches layout passes to switch the hint depending on how much of the window
 * is covered. The title bar's right button runs saveWechatNumber, which checks the length and
 * calls uploadWeChat with this activity as the OnUserLFListener. On success the returned value is
 * copied into the cached login user, an EditWeChatEvent is posted and the screen closes. On error
 * only a toast is shown. An empty field first opens a dialog, and the upload happens from that
 * dialog's cancel callback.
 */
package com.selrelix.kongxia.activity.user;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.EditWeChatEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑微信号
 */
public class MyWeChat2Activity extends BaseFragmentActivity implements OnUserLFListener {

    /**
     * Row that opens a help page in RentMeWebView when tapped.
     */
    private RelativeLayout findWayLayout;

    private EditText wechatNumber;
    private UserModel userModel;
    /**
     * Snapshot of the login user taken in initData; onUserLFSuccess writes the new value into this
     * same object and stores it back as the login user.
     */
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_we_chat2);
        setTitleBarViewRight(true, true, getResources().getString(R.string.write_wechat_id),
                getResources().getString(R.string.save));
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWechatNumber();
            }
        });
    }

    @Override
    protected void findViewById() {
        findWayLayout = (RelativeLayout) findViewById(R.id.rl_find_way);
        wechatNumber = (EditText) findViewById(R.id.et_wechat);

    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        mUserInfo = RMApplication.getInstance().getLoginUser();

        // Every link of the chain is checked, so a user with no stored value starts with a blank
        // field.
        if (mUserInfo != null && mUserInfo.getWechat() != null && StringUtils.isNotNullOrEmpty(mUserInfo
                        .getWechat
                                ().getNo())) {
            wechatNumber.setText(mUserInfo.getWechat().getNo());
        }

        final View mRoot = getWindow().getDecorView();
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                mRoot.getWindowVisibleDisplayFrame(r);
                // heightDiff is the part of the root view below the visible frame. For example, a
                // root height of 1920 with a visible bottom of 1100 gives 820. That is above the
                // 100 threshold, so the second hint is used.
                int heightDiff = mRoot.getRootView().getHeight() - r.bottom;
                //应该这里可以根据这个值判断键盘关闭还是打开。
                if (heightDiff <= 100) {
                    wechatNumber.setHint("请输入您的微信号，开始收取红包");
                } else {
                    wechatNumber.setHint("保存的微信号为空时将隐藏您的微信号");
                }
            }
        });
    }


    @Override
    protected void setListener() {
        // Only the help row is registered here; the title-bar save button got its listener in
        // loadViewLayout.
        findWayLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_find_way) {
            Intent i = new Intent(currentActivity, RentMeWebView.class);
            i.putExtra("WEB_TITLE", "如何找到微信号");
            i.putExtra("WEB_URL", "http://cdn.example/wechat/how_to_get_wechat.html");
            startActivity(i);
        }

    }

    /**
     * 保存微信
     */
    private void saveWechatNumber() {

        // The keyboard is hidden before any branch runs, so it closes whether or not the save goes
        // ahead.
        Utils.hideSoftKeyBroad(this, wechatNumber);

        if (StringUtils.isNotNullOrEmpty(wechatNumber.getText().toString())) {

            // The lower limit uses the trimmed text. For example, "  abc12  " trims to 5
            // characters, so it is rejected and the field is cleared.
            if (wechatNumber.getText().toString().trim().length() < 6) {
                ToastManager.showLongToast(R.string.input_correct_wechat);
                wechatNumber.setText("");
            } else if (wechatNumber.getText().toString().length() <= 20) {
                showProgressDialog("正在保存...");
                userModel.uploadWeChat(wechatNumber.getText().toString().trim
                        (), this);
            } else {
                ToastManager.showLongToast("微信号长度不能大于20个字");
            }
        } else {
            // For an empty field, the dialog's confirm callback does nothing. Saving only proceeds
            // from its cancel callback, which uploads the current trimmed text.
            DialogUtils.createWeChatHide(this, new DialogUtils.OnDiaLogClickListener() {
                @Override
                public void onDiaLogClick(View v) {

                }
            }, new DialogUtils.OnDiaLogCancelClickListener() {
                @Override
                public void onDialogCancelClick(View v) {
                    showProgressDialog("正在保存...");
                    userModel.uploadWeChat(wechatNumber.getText().toString().trim(),
                            MyWeChat2Activity.this);
                }
            });

        }
    }

    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        // The progress dialog is closed on both outcomes before anything else happens.
        closeProgressDialog();
        if (userInfo == null) {
            ToastManager.showLongToast("获取数据出错！");
        } else {
            TabUserCenterActivity.isUpdateInfo = true;
            // Only the wechat part of the response is copied; the other fields of the cached user
            // keep their local values.
            mUserInfo.setWechat(userInfo.getWechat());
            RMApplication.getInstance().setLoginUser(mUserInfo);
            ToastManager.showShortToast("保存成功");
            // The event is posted before finish, so subscribers hear of the change while this
            // screen is still closing.
            EventBus.getDefault().post(new EditWeChatEvent());
            finish();
        }
    }


    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}

/*
 * Base for AppCompat activities. onCreate stores this activity and the application context,
 * chooses a status-bar style from the concrete activity class, and registers with AppManager.
 * onDestroy unregisters the activity and closes any loading dialog. onResume and onPause report to
 * the MobclickAgent analytics agent. onPostResume runs an emulator check, and on a match it shows
 * a non-cancelable notice and finishes the activity after a tap or after 6 seconds. The class also
 * provides title-bar helpers, a lazily created loading dialog that is reused across calls, and
 * access to the login user stored on the application object.
 */
package com.selrelix.kongxia.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.OpenFastChatWebViewActivity;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHomePageActivity;
import com.selrelix.kongxia.activity.TopicDetailActivity;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.activity.moment.PublishVideoActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.EmulatorUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

public abstract class BaseCompatActivity extends AppCompatActivity implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    protected BaseCompatActivity activity;
    /**
     * Application context, which outlives the activity. It cannot host dialogs, which is why
     * showProgressDialog passes the activity instead.
     */
    protected Context context;
    protected android.widget.ImageView imgTitleBack;
    protected android.widget.TextView txtTitleMiddle;
    protected android.widget.ImageView imgTitleRight;
    protected android.widget.TextView txtTitleRight;
    protected android.widget.TextView txtTitleLeft;
    /**
     * Created on the first showProgressDialog and then reused until the activity is destroyed.
     */
    private LoadingDialog progressDialog;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this.getApplicationContext();
        // A subclass that calls super.onCreate first reaches this before it sets its content view.
        // That order is what the requestFeature call in setFullScreen needs.
        setStateBarColor();
        AppManager.getAppManager().addActivity(this);

    }

    @Override protected void onResume() {
        super.onResume();
        // Pairs with onPause below, so the analytics agent sees each visible period of this
        // activity.
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    //检测模拟器运行本app
    @Override protected void onPostResume() {
        super.onPostResume();
        // The check runs on every resume, so an activity detected as running on an emulator shows
        // the notice each time it comes back.
        EmulatorUtils emulatorUtils = new EmulatorUtils();
        if (emulatorUtils.isEmulator(this)) {
            final Dialog dialog = new AlertDialog.Builder(this).setMessage("您在疑似非手机设备中使用\"空虾\"，即将退出程序").setCancelable(false)
                    .setPositiveButton(R.string.yes_i_knew, ((dialog1, which) -> finish())).show();
            // onPostResume runs on the main thread, so this Handler posts to the main looper, and
            // the dismiss and finish calls run on the UI thread 6 seconds later. The task runs
            // whether or not the button was tapped.
            new android.os.Handler().postDelayed(() -> {
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
            }, 6000);
        }
    }


    @Override protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        // The dialog belongs to this activity's window, so it is dismissed before the activity is
        // torn down.
        closeProgressDialog();
        super.onDestroy();
    }

    /**
     * android 4.4版本以上时设置状态栏背景色
     *
     */
    protected void setStateBarColor() {
        // Below KitKat nothing changes. instanceof also matches subclasses, so a subclass of any
        // listed class gets the full-screen style too. TabHomePageActivity gets a transparent
        // tint, and every other class gets title_bg.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (this instanceof MomentListActivity
                    || this instanceof RentalDetailsActivity
                    || this instanceof VideoFragmentActivity
                    || this instanceof RentMeWebViewFull
                    || this instanceof RecordVideoActivity
                    || this instanceof TopicDetailActivity
                    || this instanceof PublishVideoActivity
                    || this instanceof OpenFastChatWebViewActivity
                    ) {
                setFullScreen();
            } else if (this instanceof TabHomePageActivity) {
                SystemBarUtil.setStatusBarTint(this, R.color.transparent, true);
            } else {
                SystemBarUtil.setStatusBarTint(this, R.color.title_bg, false);
            }
        }
    }



    private void setFullScreen() {
        // Allowed here only because setStateBarColor runs from onCreate before the subclass sets
        // its content.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            int color = getResources().getColor(R.color.transparent);
            // 取出第一个 ChildView, 也就是为我们项目实际布局的根 View
            View statusBarView = mContentView.getChildAt(0);
            // A first child exactly as high as the bar is taken as a placeholder from an earlier
            // call. For example, with a 50 px bar, a first child 50 px high is only recoloured,
            // and the method returns.
            if (statusBarView != null
                    && statusBarView.getLayoutParams() != null
                    && statusBarView.getLayoutParams().height == statusBarHeight) {
                statusBarView.setBackgroundColor(color);
                return;
            }
            if (null != statusBarView) {
                // Pads the existing root by the bar height, so the placeholder inserted above it
                // does not cover its content.
                ViewCompat.setFitsSystemWindows(statusBarView, true);
            }
            statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(color);
            // Inserted at index 0, so a later call finds it as the first child and takes the early
            // return above.
            mContentView.addView(statusBarView, 0, lp);
        }
    }

    private void initTitleView() {
        imgTitleBack = (ImageView) findViewById(R.id.img_back);
        txtTitleLeft = (TextView) findViewById(R.id.txt_left);
        txtTitleMiddle = (TextView) findViewById(R.id.txt_title);
        imgTitleRight = (ImageView) findViewById(R.id.img_right);
        txtTitleRight = (TextView) findViewById(R.id.txt_right);
    }

    /**
     * Unlike the version in BaseActivity, the back arrow here is always wired to this activity's
     * onClick.
     */
    protected void setTitleBarView(boolean showIcon, String titleName) {
        initTitleView();
        //设置返回图标
        if (showIcon) {
            imgTitleBack.setVisibility(View.VISIBLE);
            imgTitleBack.setOnClickListener(this);
        } else {
            imgTitleBack.setVisibility(View.INVISIBLE);
        }
        //设置标题
        txtTitleMiddle.setText(titleName);
    }

    /**
     * Always shows the back arrow. getString throws for an unknown id.
     */
    protected void setTitleBarView(int titleName) {
        setTitleBarView(true, getString(titleName));
    }

    protected void setTitleRightText(String title) {
        txtTitleRight.setText(title);
    }

    /**
     * A null listener is ignored, and the text view must already have been found by one of the
     * setTitleBarView forms.
     */
    protected void setRightTextClickListener(View.OnClickListener rightListener) {
        if (null != rightListener) {
            txtTitleRight.setOnClickListener(rightListener);
            Log.d(TAG, "setRightTextClickListener: ");
        }
    }

    /**
     * The right image is wired to this activity's onClick. The base onClick handles only the back
     * arrow, so a subclass must override onClick to react to img_right. With right false, GONE
     * frees the image's space.
     */
    protected void setTitleBarView(boolean showIcon, String titleName, boolean right) {
        initTitleView();
        //设置返回图标
        if (showIcon) {
            imgTitleBack.setVisibility(View.VISIBLE);
            imgTitleBack.setOnClickListener(this);
        } else {
            imgTitleBack.setVisibility(View.INVISIBLE);
        }
        if (right) {
            imgTitleRight.setVisibility(View.VISIBLE);
            imgTitleRight.setOnClickListener(this);
        } else {
            imgTitleRight.setVisibility(View.GONE);
        }
        //设置标题
        txtTitleMiddle.setText(titleName);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * A null message falls back to a default text. Repeated calls only update the text of the
     * single dialog and never show it twice.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        message = null == message ? "请稍侯....." : message;
        progressDialog.setContent(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    /**
     * The dialog is made by the first showProgressDialog and kept, so call this after showing; the
     * listener stays for later shows.
     */
    protected void setOnProgressDialogListener(DialogInterface.OnCancelListener onCancelListener) {
        if (progressDialog != null && onCancelListener != null) {
            progressDialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * Returns false before the first showProgressDialog, when no dialog exists yet.
     */
    public boolean progressDialogIsShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        }
        return false;
    }

    /**
     * The dialog is only dismissed, not released, so the next showProgressDialog reuses it along
     * with any cancel listener.
     */
    public void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * If the application object is not an RMApplication, the cast throws. The exception is logged
     * and null is returned, so a null here can mean either that failure or whatever getLoginUser
     * returned.
     */
    protected UserInfo getGlobalUser() {
        try {
            RMApplication app = (RMApplication) getApplication();
            return app.getLoginUser();
        } catch (Exception e) {
            Log.e(TAG, "getGlobalUser: " + e.getMessage());
            return null;
        }
    }

    /**
     * Failures are logged and swallowed, so the caller is not told whether the user was stored.
     */
    protected void setGlobalUser(UserInfo user) {
        try {
            RMApplication app = (RMApplication) getApplication();
            app.setLoginUser(user);
        } catch (Exception e) {
            Log.e(TAG, "setGlobalUser: " + e.getMessage());
        }
    }
}

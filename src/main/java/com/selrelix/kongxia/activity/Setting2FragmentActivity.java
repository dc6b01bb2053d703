/*
 * Builds the settings screen: it shows the app cache size and a customer-service WeChat id, sends
 * each row tap to a sub-screen or an action, clears the cache folder on a worker thread, and logs
 * the user out. The same `filePath` is used both to measure the cache and to delete it. The cache
 * worker reports back through `handler` with the `CLEAR_CACHE` code, and that handler then closes
 * the progress dialog. Logout is requested from `UserModel` with this activity as its
 * `OnStringListener`, so `onSuccess` or `onError` finishes that flow.
 */
package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.setting.AboutFragmentActivity;
import com.selrelix.kongxia.activity.setting.AccountSafeFragmentActivity;
import com.selrelix.kongxia.activity.setting.CurrencyFragmentActivity;
import com.selrelix.kongxia.activity.setting.HelpFragmentActivity;
import com.selrelix.kongxia.activity.setting.NewPushFragmentActivity;
import com.selrelix.kongxia.activity.setting.SecretFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.WechatServiceBean;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.util.DataCleanManager;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FileSizeUtil;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.rong.imkit.RongIM;

import java.io.File;

/**
 * 设置页面
 */

public class Setting2FragmentActivity extends BaseFragmentActivity implements OnStringListener{
    private TextView tv_logout;
    private RelativeLayout rl_safely;
    private RelativeLayout rl_new_push;
    private RelativeLayout rl_secret;
    private RelativeLayout rl_currency;
    private RelativeLayout rl_about;
    private RelativeLayout rl_help;
    private RelativeLayout rl_explain;
    private RelativeLayout rl_grade;
    private RelativeLayout rl_clear_cache;
    private UserModel userModel;
    /**
     * Shows the WeChat id. The copy button copies whatever text is showing, so it copies an empty
     * string if neither the cache nor the network has supplied an id.
     */
    private TextView tvServiceWechat;//客服微信
    private TextView tvWechatCopy;
    private String wechatService;

    private TextView tv_cache_size;
    /**
     * Message code that the cache-clearing worker posts and `handler` matches. It only needs to be
     * distinct among the messages this handler receives.
     */
    private final int CLEAR_CACHE = 1;
    private TextView tvPrivacy;

    /**
     * Folder under the path returned by `FileUtils.GetStoragePath`, ending in a separator. It is
     * built when the activity object is constructed.
     */
    private String filePath =
            FileUtils.GetStoragePath()
                    + File.separator
                    + "Android"
                    + File.separator
                    + "data"
                    + File.separator
                    + Constants.DEFAULT_FILE_DIR
                    + File.separator;

    @Override
    protected void loadViewLayout() {
        // The views looked up in `findViewById` come from this layout, so renamed ids must match
        // it.
        setContentView(R.layout.activity_setting2);
        setTitleBarView(true, "设置");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reported page name is the simple class name. It is paired with `onPageEnd` in
        // `onPause`, so renaming the class changes the page in analytics.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void findViewById() {
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        rl_safely = (RelativeLayout) findViewById(R.id.rl_safely);
        rl_new_push = (RelativeLayout) findViewById(R.id.rl_new_push);
        rl_secret = (RelativeLayout) findViewById(R.id.rl_secret);
        rl_currency = (RelativeLayout) findViewById(R.id.rl_currency);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_explain = (RelativeLayout) findViewById(R.id.rl_explain);
        rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        tv_cache_size = (TextView) findViewById(R.id.tv_cache_size);
        tvServiceWechat = (TextView) findViewById(R.id.tv_service_wechat);
        tvWechatCopy = (TextView) findViewById(R.id.copy_btn);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        // The help row is hidden, so its click case in `onClick` only fires if this visibility is
        // changed.
        rl_help.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        // Walks the whole cache folder on the calling thread before showing a formatted size, so a
        // large folder delays this step.
        tv_cache_size.setText(
                FileSizeUtil.FormetFileSize(FileSizeUtil.getFolderSize(new File(filePath))));
        // Shows the last saved id at once, or an empty string if none was saved, until
        // `getWechatService` replaces it from the network.
        wechatService = getSharedPreferences("wechat",MODE_PRIVATE).getString("wechatService","");
        tvServiceWechat.setText(wechatService);
        getWechatService();

    }

    /**
     * Asks the server for the WeChat id. A reply counts only when it is non-null, has no error and
     * has non-empty data; otherwise the shown and saved values stay unchanged.
     */
    private void  getWechatService (){
        OrderModel.getOrderModelInstance()
                .getWechatService(new JavaBeanResponseCallback<WechatServiceBean>() {
                    @Override
                    public void requestSuccess(WechatServiceBean wechatServiceBean) {
                        if(wechatServiceBean != null && wechatServiceBean.getError() == null){
                            if (!TextUtils.isEmpty(wechatServiceBean.getData())){
                                // The file name and key must match the ones read in `initData`.
                                // `apply` writes in the background.
                                SharedPreferences.Editor edit = getSharedPreferences("wechat",MODE_PRIVATE).edit();
                                edit.putString("wechatService",wechatServiceBean.getData());
                                edit.apply();
                                tvServiceWechat.setText(wechatServiceBean.getData());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(error.getMessage());

                    }
                });

    }

    @Override
    protected void setListener() {
        // Every row shares this activity as its listener, and `onClick` tells them apart by view
        // id.
        tv_logout.setOnClickListener(this);
        rl_safely.setOnClickListener(this);
        rl_new_push.setOnClickListener(this);
        rl_secret.setOnClickListener(this);
        rl_currency.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_explain.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        tvWechatCopy.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After the matching case runs, control always continues to `super.onClick(v)` below the
        // switch.
        switch (v.getId()) {
            case R.id.copy_btn:
                ClipboardManager cm= (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tvServiceWechat.getText().toString());
                ToastManager.showLongToast("复制成功，请前往微信添加");
                break;
            case R.id.rl_about: // 关于我们
                MobclickAgent.onEvent(appContext,"click_about");
                Intent intentAbout = new Intent(appContext, AboutFragmentActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.rl_clear_cache:
                MobclickAgent.onEvent(appContext,"click_setting_clear");
                // This dialog stays open until `handler` receives `CLEAR_CACHE` and closes it.
                showProgressDialog("正在清除...");
                // The delete runs on a worker thread, so the progress dialog stays responsive. The
                // completion message is handled on the looper that created this activity.
                ThreadUtils.executeSingleThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the main thread, so this only deletes files and then posts a
                        // message instead of touching views.
                        DataCleanManager.DeleteFile(new File(filePath));
                        //让主线程知道清除缓存完成
                        Message message = new Message();
                        message.what = CLEAR_CACHE;
                        handler.sendMessage(message);
                    }
                });
                break;
            case R.id.rl_currency: // 货币单位
                MobclickAgent.onEvent(appContext,"click_setting_currency");
                Intent intentCurrency = new Intent(appContext, CurrencyFragmentActivity.class);
                startActivity(intentCurrency);
                break;
            case R.id.rl_explain: // 免责声明
                MobclickAgent.onEvent(appContext,"click_setting_protocol");
                Intent intentWeb = new Intent(appContext, RentMeWebView.class);
                intentWeb.putExtra("WEB_TITLE", "免责声明");
                intentWeb.putExtra("WEB_URL", Constants.ARTICLE_URL);
                startActivity(intentWeb);
                break;
            case R.id.rl_grade: // 给空虾评分
                MobclickAgent.onEvent(appContext,"click_setting_comment");
                try {
                    // If no app handles the `market:` scheme, `startActivity` throws and the catch
                    // below shows a toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Adds the new-task flag to the store intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastManager.showLongToast("确认手机是否安装应用市场");
                }
                break;
            case R.id.rl_help: // 帮助与反馈
                MobclickAgent.onEvent(appContext,"click_setting_helpAndFeedback");
                Intent intentHelp = new Intent(appContext, HelpFragmentActivity.class);
                startActivity(intentHelp);
                break;
            case R.id.rl_new_push: // 新消息推送
                MobclickAgent.onEvent(appContext,"click_setting_notification");
                Intent intentNewPush = new Intent(appContext, NewPushFragmentActivity.class);
                startActivity(intentNewPush);
                break;
            case R.id.rl_safely: // 账号安全
                MobclickAgent.onEvent(appContext,"click_setting_sucure");
                // Request code 1001 is checked in `onActivityResult`. A `RESULT_OK` from the
                // account-safety screen closes this screen too.
                startActivityForResult(new Intent(appContext,
                        AccountSafeFragmentActivity.class),1001);
                break;
            case R.id.rl_secret: // 隐私
                MobclickAgent.onEvent(appContext,"click_setting_privacy");
                Intent intentSecret = new Intent(appContext, SecretFragmentActivity.class);
                startActivity(intentSecret);
                break;
            case R.id.tv_logout: // 退出登录
                MobclickAgent.onEvent(currentActivity,"click_logout");
                DialogUtils.createDialog(currentActivity,
                        "提示",
                        "确定退出登录吗?",
                        "确定",
                        "取消",
                        false,
                        (dialogView) -> {
                            // This dialog is closed in `onSuccess` or `onError`, whichever
                            // `loginOut` reports.
                            showProgressDialog("正在退出...");
                            // 退出登录
                            userModel.loginOut(this);
                        });
                break;
            case R.id.tv_privacy:
                Intent intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "空虾隐私权政策");
                intent.putExtra("WEB_URL", "http://v2.rental.example/agreementknew");
                startActivity(intent);
                break;
            default:
        }
        // Runs for every id, including the ones handled above.
        super.onClick(v);
    }

    /**
     * 刷新
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CLEAR_CACHE:// 清除缓存完成
                    closeProgressDialog();
                    // Measures the folder again from its path string, using a different helper
                    // than the one in `initData`.
                    tv_cache_size.setText(FileSizeUtil.getAutoFileOrFilesSize(filePath));
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler's own `handleMessage` run as well after this
            // callback.
            return false;
        }
    });

    @Override
    public void onSuccess(String result) {
        // Clears the session in memory, in preferences, in chat, in push and in the local
        // database, then closes the screen.
        closeProgressDialog();

        // Logs out of the chat session, then disconnects.
        RongIM.getInstance().logout();
        RongIM.getInstance().disconnect();
        // Sets the logged-out flag in preferences and in `RMApplication`, then clears the login
        // user.
        PreferencesSaver.setBooleanAttr("LOGIN_OUT",true);
        RMApplication.isExitLogin= true;
        RMApplication.getInstance().setLoginUser(null);
        // Blanks the saved tokens so later launches do not reuse them.
        PreferencesSaver.setStringAttr("user_token", "");// remove token
        PreferencesSaver.setStringAttr("rongcloud_token", "");// remove token
        UnreadUtils.resetUnreadCount();// remove unread
        // Resets the main tab to index 0. The home page instance is a static reference that may be
        // null, hence the check before setting its index to 1.
        TabHostMainActivity.getInstance().setSelectIndexNew(0);
        if (TabHomePageActivity.tabHomePageActivity != null) {
            TabHomePageActivity.tabHomePageActivity.setIndex(1);
        }
        //删除本地付费消息状态
        DBManager.getInstance(this).deleteAllPaidMessageStatus();
        // 解除绑定小米推送
        MiPushClient.unsetAlias(appContext, PreferencesSaver.getStringAttr("user_id"), null);
        // remove user_id
        PreferencesSaver.setStringAttr("user_id", "");
        // Resets every stored filter to an empty string so the next user starts without the
        // previous filters.
        SpHelper.saveFilterAge("");
        SpHelper.saveFilterGender("");
        SpHelper.saveFilterHeight("");
        SpHelper.saveFilterPrice("");
        SpHelper.saveFilterCity("");
        // Closes the settings screen once all cleanup is done.
        finish();
    }

    @Override
    public void onError() {
        // Only closes the dialog and shows a toast; no local state is changed, so the user stays
        // logged in.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the account-safety request is handled. Any other result, or a non-OK result, leaves
        // this screen open.
        if(requestCode == 1001 && resultCode == RESULT_OK){
            finish();
        }
    }
}

/*
 * Shows and edits the logged-in user's fast-chat push settings: an on/off switch and a begin/end
 * hour window. initView copies the user's PushConfigBean into the switch, the tip text and two
 * working time strings, then builds a bottom chooser dialog whose confirm button rewrites those
 * strings. initData shows a success dialog only when launched with the apply-succeeded flag.
 * Leaving by the back key or the title bar compares the edited state with pushConfig. An unchanged
 * state goes straight to FastChatActivity; a changed one is written into pushConfig, sent to the
 * server, and rolled back if the request fails.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.event.SettingSucceedEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.PushConfigBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.AutoStartUtils;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class FastChatSettingActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.ll_fast_chat_push_time)
    LinearLayout fastChatPushTimeLayout;
    @BindView(R.id.ll_set_fast_chat_push_time)
    LinearLayout setFastChatPushTime;
    @BindView(R.id.tv_push_time)
    TextView pushTime;
    @BindView(R.id.fast_chat_tip)
    TextView fastChatTip;

    /**
     * Same object as the login user's push config; it holds the last saved state that
     * isPushConfigChange compares against, and saveConfig overwrites it before the request is
     * sent.
     */
    private PushConfigBean pushConfig;
    private DialogPlus chooserDialog;
    /**
     * Built lazily on the first switch-off and reused afterwards, so its button listeners are
     * attached only once.
     */
    private DialogPlus tipDialog;
    /**
     * Application context, set in setLayoutRes; used to start FastChatActivity, to open the
     * auto-start page and to look up error messages.
     */
    private Context context;

    private UserInfo user;

    /**
     * Working copies of the push window as "HH:00" strings, where both ends at "00:00" mean the
     * whole day. They change on chooser confirm and reach pushConfig only in saveConfig.
     */
    private String beginPushTime = "00:00";
    private String endPushTime = "00:00";

    @BindView(R.id.my_toggle_button_open_fast_chat)
    MyToggleButton fastChatPushSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBar(true, R.string.fast_chat_setting);
    }

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_fast_chat_setting);

        // Binding fills the @BindView fields that initView and initListener read, and the
        // ViewBinding class also wires the time row's click to onPushTimeClick.
        context = getApplicationContext();
        ButterKnife.bind(this);
    }

    public static void start(Bundle extras) {
        // If no current activity is tracked, the resulting NullPointerException is swallowed and
        // nothing opens.
        try {
            Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
            Intent intent = new Intent(currentActivity, FastChatSettingActivity.class);
            intent.putExtra("extra_info", extras);
            currentActivity.startActivity(intent);
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Opens without the extras bundle, so initData gets a null bundle, catches the
     * NullPointerException and shows no success dialog.
     */
    public static void start() {
        Activity currentActivity = AppManager.getAppManager().getCurrentActivity();
        Intent intent = new Intent(currentActivity, FastChatSettingActivity.class);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // 获取用户信息，并获取用户的推送设置信息
        RMApplication app = (RMApplication) getApplication();
        user = app.getLoginUser();
        // Without a logged-in user the method returns before the time chooser is built, and
        // pushConfig stays null, so isPushConfigChange reports no change.
        if (user == null) {
            Log.e(TAG, "initView: user==null" );
            return;
        }
        pushConfig = user.getPush_config();
        if (pushConfig != null) {
            // 初始化开关
            if (pushConfig.isOpenUpFastChatPush()) {
                fastChatPushSwitch.setToggleOn();
                fastChatTip.setText(R.string.fast_chat_tip_opened);
                fastChatPushTimeLayout.setVisibility(View.VISIBLE);
            } else {
                fastChatPushSwitch.setToggleOff();
                fastChatTip.setText(R.string.fast_chat_tip_closed);
                fastChatPushTimeLayout.setVisibility(View.GONE);
            }

            // Empty or missing times from the server keep the "00:00" defaults.
            if (!TextUtils.isEmpty(pushConfig.getFastChatPushBeginTime())) {
                beginPushTime = pushConfig.getFastChatPushBeginTime();
            }

            if (!TextUtils.isEmpty(pushConfig.getFastChatPushEndTime())) {
                endPushTime = pushConfig.getFastChatPushEndTime();
            }

            // Both ends at 00:00 are shown with the all-day label instead of a plain range.
            if ("00:00".equals(beginPushTime) && "00:00".equals(endPushTime)) {
                pushTime.setText("(全天)00:00至00:00");
            } else {
                pushTime.setText(beginPushTime + "至" + endPushTime);
            }
        }

        String[] data = initTimeChooserData();

        // 找出当前开始和结束时间在列表中的位置，找不到时默认选中00:00
        int begin = 0;
        int end = 0;

        // The index equals the hour: "18:00" maps to 18. A time not in the list, such as "09:30",
        // leaves its index at 0.
        for (int i = 0; i < data.length; i++) {
            if (beginPushTime.equals(data[i])) {
                begin = i;
            }
            if (endPushTime.equals(data[i])) {
                end = i;
            }
        }

        initTimeChooser(data, begin, end);

    }

    private String[] initTimeChooserData() {
        // Produces 24 whole-hour strings, zero-padded below 10: index 9 gives "09:00", index 23
        // gives "23:00".
        String[] data = new String[24];
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                data[i] = "0" + i + ":00";
            } else {
                data[i] = i + ":00";
            }
        }
        return data;
    }

    @Override
    protected void initViewWithData() {

    }

    @Override
    protected void initData() {
        try {
            Bundle extras = getIntent().getBundleExtra("extra_info");
            boolean isShow = extras.getBoolean("apply_for_fast_chat_succeed", false);
            if (isShow) {
                EventBus.getDefault().post(new OpenFastChatEvent());
                // 申请快速聊天成功时显示对话框
                DialogPlus dialog = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.dlg_success_open_up_fast_chat))
                        .setGravity(Gravity.CENTER)
                        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setContentBackgroundResource(R.color.transparent)
                        .setCancelable(false).create();

                // The same button acknowledges the dialog and, for users without a pending avatar
                // review, leads to the auto-start instructions.
                Button btnAutoStart = dialog.getHolderView().findViewById(R.id.btn_dlg_i_knew);

                // 区分提交头像和没有提交头像的用户
                UserInfo user = RMApplication.getInstance().getLoginUser();
                // Avatar status 1 swaps in a title and message about the avatar under manual
                // review and keeps the layout's button text.
                if (null != user && user.getAvatar_manual_status() == 1) {

                    String title = "视频咨询功能开通成功";
                    String msg = "视频咨询广场推荐的都是有真实头像的优质达人，您的头像正在人工审核中，请您等待审核结果";

                    TextView tvTitle = dialog.getHolderView().findViewById(R.id.tv_title);
                    TextView tvMsg = dialog.getHolderView().findViewById(R.id.tv_msg);

                    tvTitle.setText(title);
                    tvMsg.setText(msg);
                } else {

                    // 根据手机厂商设置按钮文字
                    String company = DeviceUtils.getManufacturer().toUpperCase();
                    switch (company) {
                        case "HUAWEI":
                            btnAutoStart.setText("查看如何添加");
                            break;
                        case "XIAOMI":
                            btnAutoStart.setText("查看如何添加");
                            break;
                        case "VIVO":
                            btnAutoStart.setText("查看如何添加");
                            break;
                        case "OPPO":
                            btnAutoStart.setText("查看如何添加");
                            break;
                        default:
                            btnAutoStart.setText(R.string.yes_i_knew);
                            break;
                    }
                }

                ImageView btnClose = dialog.getHolderView().findViewById(R.id.btn_close_dlg);
                btnClose.setOnClickListener(v -> {
                    dialog.dismiss();
                });
                btnAutoStart.setOnClickListener(v -> {
                    dialog.dismiss();

                    // Re-reads the login user at click time; only when that user exists and the
                    // avatar status is not 1 does the click go on to the auto-start web page,
                    // otherwise it just closes.
                    UserInfo info = RMApplication.getInstance().getLoginUser();
                    if (null != info && (info.getAvatar_manual_status() != 1)) {
                        AutoStartUtils autoStartUtils = new AutoStartUtils();
                        autoStartUtils.goAutoStartWebView(context);
                    }
                });
                dialog.show();
            }
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // Switching off does not hide the time row at once: the confirm dialog decides, while the
        // tip already reads closed. Switching on shows the row immediately.
        fastChatPushSwitch.setOnToggleChanged(on -> {
            if (!on) {
                showCloseFastChatPushDlg();
                fastChatTip.setText(R.string.fast_chat_tip_closed);
            } else {
                showFastChatLayout();
                fastChatTip.setText(R.string.fast_chat_tip_opened);
            }
        });

        // Title-bar back goes through the same save-or-leave path as the system back key.
        setLeftImgClickListener((v) -> {
            onBackPressed();
        });
    }

    private void showCloseFastChatPushDlg() {
        if (tipDialog == null) {
            tipDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(R.layout.dlg_close_fast_chat_push))
                    .setCancelable(false).create();

            View view = tipDialog.getHolderView().getRootView();

            Button btnCancel = view.findViewById(R.id.btn_dlg_left);
            Button btnKeep = view.findViewById(R.id.btn_dlg_right);

            btnCancel.setOnClickListener((v) -> {
                tipDialog.dismiss();
                // Cancel puts the switch back on (setToggleOn calls no listener, so the tip too), so
                // that toggle alone no longer counts as a change.
                fastChatPushSwitch.setToggleOn();
                fastChatTip.setText(R.string.fast_chat_tip_opened);
            });

            // Keeping the switch off hides the time row; the off state is saved when the screen is
            // left.
            btnKeep.setOnClickListener((v) -> {
                tipDialog.dismiss();
                hideFastChatLayout();
            });
        }
        tipDialog.show();
    }

    private void hideFastChatLayout() {
        fastChatPushTimeLayout.setVisibility(View.GONE);
    }

    private void showFastChatLayout() {
        fastChatPushTimeLayout.setVisibility(View.VISIBLE);
    }

    public void onPushTimeClick() {
        showTimeChooser();
    }


    private void showTimeChooser() {
        // chooserDialog is created by initTimeChooser during initView.
        chooserDialog.show();
    }

    private void initTimeChooser(String[] data, int begin, int end) {
        Log.d(TAG, "initTimeChooser: begin: " + begin + " end: " + end);

        // Built once with the starting indexes; later opens reuse it, so the pickers keep whatever
        // was last chosen.
        chooserDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.layout_fast_chat_time_chooser))
                .setGravity(Gravity.BOTTOM)
                .create();

        View rootView = chooserDialog.getHolderView();
        TextView cancel = rootView.findViewById(R.id.tv_cancel);
        TextView confirm = rootView.findViewById(R.id.tv_confirm);
        NumberPickerView startPicker = rootView.findViewById(R.id.number_picker_start_time);
        NumberPickerView endPicker = rootView.findViewById(R.id.number_picker_end_time);

        startPicker.refreshByNewDisplayedValues(data);
        startPicker.setDisplayedValuesAndPickedIndex(data, begin, true);
        endPicker.refreshByNewDisplayedValues(data);
        endPicker.setDisplayedValuesAndPickedIndex(data, end, true);

        cancel.setOnClickListener((v) -> chooserDialog.dismiss());
        confirm.setOnClickListener((v) -> {
            int startTime = startPicker.getValue();
            int endTime = endPicker.getValue();

            // Guards the list index; an out-of-range picker value leaves the times unchanged while
            // the dialog still closes. A begin later than the end, such as 22:00 to 06:00, is
            // accepted as is.
            if (startTime < data.length && endTime < data.length) {
                beginPushTime = data[startTime];
                endPushTime = data[endTime];
                if ("00:00".equals(beginPushTime) && "00:00".equals(endPushTime)) {
                    pushTime.setText("(全天)00:00至00:00");
                } else {
                    pushTime.setText(beginPushTime + "至" + endPushTime);
                }
            }

            Log.d(TAG, "initTimeChooser:  startTime: " + startTime + " endTime: " + endTime);
            chooserDialog.dismiss();
        });
    }

    public void toChatRecord(View view) {
        startActivity(new Intent(this, VideoChatRecordActivity.class));
    }

    /**
     * Compares the switch state first, then both time strings. A stored null or empty time never
     * equals the working copy, which kept its "00:00" default, so it counts as a change. With no
     * config to compare, it returns false.
     */
    private boolean isPushConfigChange() {
        if (pushConfig == null) {
            return false;
        }
        boolean currentStatus = fastChatPushSwitch.getToggleStatus();
        Log.d(TAG, "isPushConfigChange: currentStatus: " + currentStatus
                + " formerStatus: " + pushConfig.isOpenUpFastChatPush());
        if (currentStatus != pushConfig.isOpenUpFastChatPush()) {
            return true;
        }

        String formerBeginTime = pushConfig.getFastChatPushBeginTime();
        String formerEndTime = pushConfig.getFastChatPushEndTime();
        Log.d(TAG, "isPushConfigChange: formerBegin: " + formerBeginTime
                + " formerEnd: " + formerEndTime
                + " currentBegin: " + beginPushTime
                + " currentEnd: " + endPushTime);
        return !beginPushTime.equals(formerBeginTime) || !endPushTime.equals(formerEndTime);

    }

    /**
     * Never calls super: every exit goes through finishAndBack, either directly or after the save
     * request answers. If the request fails, the screen stays open.
     */
    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: " + isPushConfigChange());
        // 保存设置的信息
        if (isPushConfigChange()) {
            saveConfig();
        } else {
            finishAndBack();
        }
    }

    private void finishAndBack() {
        // Closes this screen and opens FastChatActivity, whichever screen opened this one.
        finish();
        Intent intent = new Intent(context, FastChatActivity.class);
        startActivity(intent);
    }

    private void saveConfig() {
        // 将本地配置更新到user，再发送设置的数据到服务器
        final boolean formerStatus = pushConfig.isOpenUpFastChatPush();
        final String formerBeginTime = pushConfig.getFastChatPushBeginTime();
        final String formerEndTime = pushConfig.getFastChatPushEndTime();
        pushConfig.setFastChatPushEndTime(endPushTime);
        pushConfig.setFastChatPushBeginTime(beginPushTime);
        pushConfig.setOpenUpFastChatPush(fastChatPushSwitch.getToggleStatus());
        user.setPush_config(pushConfig);

        UserModel.getUserModelInstance().updateUserInfo(true, user,
                new JavaBeanResponseCallback<BaseUserBean>() {
                    @Override
                    public void requestSuccess(BaseUserBean response) {
                        // A response with an error field still finishes the screen after the
                        // toast; only the success branch posts SettingSucceedEvent.
                        if (response.getError() == null) {
                            RMApplication app = (RMApplication) getApplication();
                            // The login user gets the locally edited pushConfig; the config
                            // returned by the server is only logged.
                            app.getLoginUser().setPush_config(pushConfig);
                            PushConfigBean pushConfigBean = response.getData().getPush_config();
                            boolean toggleStatus = pushConfigBean.isOpenUpFastChatPush();
                            String beginTime = pushConfigBean.getFastChatPushBeginTime();
                            String endTime = pushConfigBean.getFastChatPushEndTime();
                            Log.d(TAG, "requestSuccess: 设置成功 " + toggleStatus + " begin " + beginTime + " end " + endTime);
                            EventBus.getDefault().post(new SettingSucceedEvent());
                        } else {
                            ToastManager.showShortToast(response.getError().getMessage());
                        }
                        finishAndBack();
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        // Restores the three former values and stays on screen. The working copies
                        // and switch still differ from them, so a later back tries the save again.
                        pushConfig.setFastChatPushEndTime(formerEndTime);
                        pushConfig.setFastChatPushBeginTime(formerBeginTime);
                        pushConfig.setOpenUpFastChatPush(formerStatus);
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, context));
                    }
                });
    }
}

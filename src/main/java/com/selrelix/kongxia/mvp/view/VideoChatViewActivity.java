/*
 * Runs the screen for a one-to-one video call as the passive view of an MVP pair. onCreate builds
 * a VideoChatPresenter, which then drives the UI through the VideoChatMvpView callbacks: caller
 * versus receiver layouts, video container sizes, dialogs, bubbles and timers. Clicks are passed
 * back to the presenter, and call events that arrive as broadcasts are turned into presenter calls
 * by an inner receiver registered in onStart. Each video container keeps its children in fixed
 * slots: 0 the camera SurfaceView, 1 a background image, 2 a tip text and 3 a countdown timer, and
 * several methods reach them by index. The remote container can be moved into a system overlay
 * window and brought back on resume, and isFloat records which state it is in.
 */
package com.selrelix.kongxia.mvp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.video.VideoReportArrayAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.ipresenter.VideoChatMvpPresenter;
import com.selrelix.kongxia.mvp.iview.VideoChatMvpView;
import com.selrelix.kongxia.mvp.presenter.VideoChatPresenter;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlickTextView;
import com.selrelix.kongxia.widget.ChargePanel;
import com.selrelix.kongxia.widget.EvaluationPanel;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.pingplusplus.android.Pingpp;
import com.yongchun.library.utils.ScreenUtils;

import io.agora.rtc.video.BeautyOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoChatViewActivity extends BaseViewActivity implements VideoChatMvpView {
    /**
     * True while the local camera is off. It is flipped by the debug button, the close-camera
     * button and the camera bubble, saved through SpHelper in onPause and read back in onResume.
     */
    private boolean isMuteVideo;
    private boolean isMuteAudio;
    /**
     * Flipped by the debug switch and by turnCamera; it only picks the debug button's tint and
     * feeds a log line, while the presenter does the actual switch.
     */
    private boolean isSwitchCamera;
    private static final String TAG = "1V1视频V";
    /**
     * The application context, set in onCreate and used for resources, inflation and toasts;
     * dialogs, popups and timers are built with the activity itself.
     */
    private Context context;
    /**
     * The most recent end-call or deny dialog built by showDialogPlus; hideDialog dismisses it
     * together with cancelDialog.
     */
    private DialogPlus dialogPlus;
    private DialogPlus cancelDialog;
    private VideoChatMvpPresenter presenter;
    /**
     * Stays non-null once a report panel has been shown; showEvaluationPanel uses that to decide
     * whether to wait before showing its own panel.
     */
    private DialogPlus videoReportDlg;
    /**
     * 通话浮层相关
     **/
    private View viewFloat;
    /**
     * Taken from the application context in onToWindowClick, so it is only set once floating has
     * begun; onDestroy and onResume touch it only when isFloat is true.
     */
    private WindowManager windowManager;
    /**
     * Layout of the overlay window; its x, y and gravity are rewritten on every drag of the
     * floating video.
     */
    private WindowManager.LayoutParams floatingButtonParams;
    /**
     * Touch-down point in view coordinates, shared by the three drag listeners (local container,
     * remote container and overlay window).
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * 按钮颜色
     **/
    private int unselectedColor;
    /**
     * Loaded in onStart; selectedColor tints a debug button while its option is on, and
     * unselectedColor (transparent) clears the tint.
     */
    private int selectedColor;


    /**
     * Null until the first onStart; a non-null value is the guard that stops registerReceiver from
     * registering twice.
     */
    private VideoChatBroadcastReceiver receiver;
    /**
     * Popup
     **/
    private PopupWindow cameraPopupWindow;
    /**
     * Built lazily by showMCoinsBubble; its offsets are worked out only once, when it is built.
     */
    private PopupWindow lackMCoinBubble;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fade-in and fade-out transition for entering the call screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_video_chat_view);

        // Keeps the display on for as long as this window is shown, so the screen does not sleep
        // during a call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = getApplicationContext();
        // The presenter receives this activity as its view; all later callbacks come back through
        // VideoChatMvpView.
        presenter = new VideoChatPresenter(this);

        Intent intent = getIntent();

        // Runs before initView, so @BindView fields and view stubs are not yet bound at this
        // point.
        presenter.onActivityCreate();
        initView();
        // Runs after initView, so any view callbacks it triggers find the bound views and the
        // stubs.
        presenter.getIntentData(intent);
        // Set at the end of onCreate and cleared at the start of onDestroy, so other code can
        // check whether a call screen exists.
        isOnVideoChat = true;
    }

    @Override
    protected void onDestroy() {
        isOnVideoChat = false;
        // The overlay was added through the application-level WindowManager, so it stays on screen
        // after this activity unless it is removed here.
        if (isFloat) {
            isFloat = false;
            windowManager.removeViewImmediate(viewFloat);
        }
        // Popups are dismissed before the presenter is torn down and the receiver is unregistered.
        hideMCoinBubble();
        hideCameraBubble();
        hideChargePanel();
        presenter.onActivityDestroy();
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void closeActivity() {
        // Posted to the main thread so the presenter can end the screen from any thread.
        runOnUiThread(this::finish);
    }

    /**
     * Dismisses the charge panel if it was ever built; before showChargePanel runs this does
     * nothing.
     */
    public void hideChargePanel() {
        runOnUiThread(() -> {
            if (chargePanel != null) {
                chargePanel.dismiss();
            }
        });
    }

    private void hideVideoReportPanel() {
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (videoReportDlg != null) {
                    videoReportDlg.dismiss();
                }
            }
        });
    }

    /**
     * No-argument wrapper that passes the stored receiver to Activity.unregisterReceiver; it pairs
     * with the registration in onStart.
     */
    private void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * Public and static so code outside this activity can read it without a reference to the
     * instance.
     */
    public static boolean isOnVideoChat = false;
    /**
     * Offsets for the lack-of-coin bubble, set once in showMCoinsBubble from chargeBtn's size at
     * that moment.
     */
    private int yBubbleOffset;
    private int xBubbleOffset;

    /**
     * Offsets for the camera bubble, set once in initCameraBubble from handleCameraBtn's size.
     */
    private int xOffset;
    private int yOffset;
    /**
     * Set true by showCameraBubble and set false 200 ms after the bubble is dismissed;
     * handlerCamera reads it to toggle.
     */
    private boolean isBubbleShow;
    /**
     * Created by the first showChargePanel and reused afterwards; after a successful payment
     * onActivityResult reads its chosen coin amount.
     */
    private ChargePanel chargePanel;

    /**
     * Hidden until showEndCallWallPaper loads a photo into it.
     */
    @BindView(R.id.iv_wall_paper)
    ImageView wallPaper;

    @BindView(R.id.fl_local_video_container)
    FrameLayout localVideoViewContainer;

    @BindView(R.id.rl_remote_video_container)
    RelativeLayout remoteVideoViewContainer;

    private ViewStub onCallLayout;
    private ConstraintLayout callLayout;
    private ViewStub onAnswerLayout;
    private ConstraintLayout answerLayout;
    /**
     * Parent of both video containers. The resize helpers cast container params to
     * FrameLayout.LayoutParams, which requires this FrameLayout parent.
     */
    @BindView(R.id.fl_video_chat_container)
    FrameLayout videosContainer;

    FrameLayout fakeContainer;

    @BindView(R.id.tv_video_chat_status)
    FlickTextView statusText;

    /**
     * Arrow that showReportNotice makes visible and bounces toward the report button.
     */
    @BindView(R.id.iv_arrow_pointer)
    ImageView pointer;

    /**
     * Button for floating mode, shown by showShrinkVideoBtn; tapping it leads to onToWindowClick.
     */
    @BindView(R.id.iv_to_window)
    ImageView toWindow;
    CircularImage avatar;
    TextView username;
    TextView level;


    Button followButton;
    private Button handleCameraBtn;
    private Button faceEffectBar;
    private Button chargeBtn;
    Button reportButton;
    private boolean isFloat=false;
    private LinearLayout sponsorBottomBar;
    private LinearLayout receiverBottomBar;
    private ImageView closeMicroPhone;
    TextView notice;
    RelativeLayout userProfile;

    private void initView() {
        // Binding has to come first so the @BindView containers exist before the touch listeners
        // below are set on them.
        ButterKnife.bind(this);
        findDebugToolsView();
        findViewStub();
        findBottomBar();
        // Drag handler for the local preview. It moves the container by the finger's offset, keeps
        // it inside the screen, and returns true on ACTION_UP after a real drag, which uses up the
        // event so no click fires.
        localVideoViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        // getX is relative to the view, and the view moves with the finger, so
                        // each MOVE delta is the movement since the last re-layout rather than
                        // since touch-down.
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getX() - mTouchStartX);
                        int dy = (int) (event.getY() - mTouchStartY);
                        int l = localVideoViewContainer.getLeft() + dx;
                        int b = localVideoViewContainer.getBottom() + dy;
                        int r = localVideoViewContainer.getRight() + dx;
                        int t = localVideoViewContainer.getTop() + dy;

                        // Clamps to the screen edges. With a 300 px wide view on a 1080 px screen,
                        // a left of -40 becomes l=0 and r=300, and a right of 1100 becomes r=1080
                        // and l=780.
                        if (l < 0) {
                            l = 0;
                            r = l + localVideoViewContainer.getWidth();
                        } else if (r > ScreenUtils.getScreenWidth(VideoChatViewActivity.this)) {
                            r = ScreenUtils.getScreenWidth(VideoChatViewActivity.this);
                            l = r - localVideoViewContainer.getWidth();
                        }

                        if (t < 0) {
                            t = 0;
                            b = t + localVideoViewContainer.getHeight();
                        } else if (b > ScreenUtils.getScreenHeight(VideoChatViewActivity.this)) {
                            b = ScreenUtils.getScreenHeight(VideoChatViewActivity.this);
                            t = b - localVideoViewContainer.getHeight();
                        }
                        // layout() moves the view without changing its LayoutParams, so the
                        // position lasts only until the next layout pass recomputes it.
                        localVideoViewContainer.layout(l, t, r, b);
                        // Movement over 20 px on either axis counts as a drag; a smaller movement
                        // lets ACTION_UP through as an ordinary tap.
                        if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                            isMove = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isMove) {
                            isMove = false;
                            return true;
                        }
                        break;
                }

                return false;
            }
        });

        // The remote container uses the shared field listener so onResume can put it back after
        // floating replaces it.
        remoteVideoViewContainer.setOnTouchListener(onTouchListener);
    }

    private void findViewStub() {
        // The stubs are kept uninflated until the presenter picks the caller layout
        // (setSponsorView) or the answer layout (setReceiverView).
        onCallLayout = findViewById(R.id.vs_on_call_layout);
        onAnswerLayout = findViewById(R.id.vs_answer_layout);
    }

    private void findBottomBar() {
        sponsorBottomBar = findViewById(R.id.ll_sponsor_bottom);
        findSponsorBottomLayout(sponsorBottomBar);

        receiverBottomBar = findViewById(R.id.ll_receiver_bottom);
    }

    private void findSponsorBottomLayout(View view) {
        // Looked up inside the caller's bottom bar; handleCameraBtn later anchors the camera
        // bubble and chargeBtn anchors the coin bubble and the charge panel.
        handleCameraBtn = view.findViewById(R.id.btn_handle_camera);
        chargeBtn = view.findViewById(R.id.btn_charge);
        faceEffectBar=findViewById(R.id.btn_face_effect);
    }

    /**
     * 注册广播
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");

        // Called on every onStart; the null check inside makes only the first call register.
        registerReceiver();

        // The colors are loaded here, so the debug buttons' tints are ready before any of those
        // buttons can be clicked.
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        unselectedColor = ContextCompat.getColor(context, R.color.transparent);
    }

    private void registerReceiver() {
        // 只注册一次，onDestroy 中注销
        if (receiver != null) {
            return;
        }
        // Matching is done on the five actions. An intent with no categories still matches,
        // because a filter only rejects intents that carry categories it does not list.
        IntentFilter filter = new IntentFilter();
        filter.addCategory("video_chat");
        filter.addAction("video_call_answer");
        filter.addAction("video_call_cancel");
        filter.addAction("video_call_deny");
        filter.addAction("video_chat_busy");
        filter.addAction("video_chat_can_report");

        // The inner receiver turns each action string into a presenter call.
        receiver = new VideoChatBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Returning from floating mode: remove the overlay, put the normal drag listener back,
        // move the remote container into videosContainer at full screen, shrink the local preview,
        // raise it above the remote video and show its timer.
        if (isFloat) {
            isFloat = false;

            windowManager.removeViewImmediate(viewFloat);
            remoteVideoViewContainer.setOnTouchListener(onTouchListener);
            LinearLayout frameLayout = viewFloat.findViewById(R.id.framelayout_root);
            // The container must be detached from the overlay's layout before it is added to
            // videosContainer, because a view can have only one parent.
            frameLayout.removeView(remoteVideoViewContainer);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            );
            params.gravity = Gravity.END;

            videosContainer.addView(remoteVideoViewContainer, params);
            expandVideoContainerToFullScreen(remoteVideoViewContainer);
            ((VideoChatPresenter) presenter).shrinkLocalContainer();
            // true puts the local preview on top, matching the shrink step just before it.
            bringViewContainerToFront(true);
            // With true, the timer in the local container is shown and the remote one is hidden.
            showTime(true);
        }
        /**
         * 恢复上次用户关闭摄像头的样式
         */
        isMuteVideo = SpHelper.getCameraStatus();
        // Only the caller's side relabels the close-camera button and tells the presenter the
        // camera starts off.
        if (isMuteVideo&&presenter.isSponsor()) {
            ((Button) findViewById(R.id.btn_close_camera)).setText("开启镜头");
            presenter.onCloseCameraBeforeVideo(true);
        }

        // Resets the stored flag to false on every resume.
        PreferencesSaver.setBooleanAttr("video_chat_from_notification", false);
    }


    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 保存摄像头状态
         */
        SpHelper.setCameraStatus(isMuteVideo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Starts empty and stays that way unless the payment result carries extras.
        String mCoinStatus = "";
        /**
         * 处理充值结果
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK with no extras closes the call screen instead of showing a result.
                if (data != null && data.getExtras() != null) {

                    mCoinStatus = data.getExtras().getString("pay_result");
                } else {
                    finish();
                    return;
                }
                /**
                 * 显示对应的结果
                 */
                if (mCoinStatus == null) {
                    return;
                }

                // Two steps: the result string becomes a status code, and the code picks the
                // toast. For example "cancel" gives 3 and the cancelled toast; an unknown string
                // keeps -1 and nothing is shown.
                int status = -1;
                switch (mCoinStatus) {
                    case "success":
                        status = 0;
                        break;
                    case "fail":
                        status = 1;
                        break;
                    case "cancel":
                        status = 3;
                        break;
                    case "invalid":
                        status = 2;
                        break;
                }

                switch (status) {
                    case 0:
                        Toast.makeText(context, "充值成功", Toast.LENGTH_SHORT).show();
                        // On success the presenter is credited with the amount picked in the
                        // charge panel, and the lack-of-coin bubble is closed.
                        presenter.addMCoin(chargePanel.getChargeMCoin());
                        hideMCoinBubble();
                        break;
                    case 1:
                        Toast.makeText(context, "充值失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "无效的操作", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "充值取消", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }


    public void onRemoteContainerClick() {
        Log.d(TAG, "onRemoteContainerClick: ");
        // While floating, a tap starts this activity from the application context. NEW_TASK is
        // needed because that context is not an activity; undoing the floating state is done in
        // onResume.
        if (isFloat){
            Intent intent=new Intent(RMApplication.getInstance(),VideoChatViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            RMApplication.getInstance().startActivity(intent);
        }else{
            Log.d(TAG, "onRemoteContainerClick: isFloat");
            presenter.onRemoteContainerClick();
        }
    }

    public void onLocalContainerClick() {
        Log.d(TAG, "onLocalContainerClick: ");
        presenter.onLocalContainerClick();
    }


    public void onToWindowClick(){
        // DeviceUtils.getAppOps gates floating mode; without the overlay permission a toast is
        // shown and nothing changes.
        if (!DeviceUtils.getAppOps(this)) {
            ToastManager.showLongToast("请为空虾APP添加显示悬浮窗权限");
            return;
        }
        isFloat = true;
        // The application context is used so the overlay window does not depend on this activity's
        // window.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        floatingButtonParams = new WindowManager.LayoutParams();
        floatingButtonParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // NOT_FOCUSABLE with NOT_TOUCH_MODAL lets touches outside the small window reach whatever
        // lies underneath, and the window never takes input focus.
        floatingButtonParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        floatingButtonParams.format = PixelFormat.TRANSLUCENT;
        // The window is one third of the screen height, and its width follows the remote video's
        // aspect ratio. For example, a 1920 px screen gives 640 px height, and a ratio of 0.5625
        // gives 360 px width.
        int containerHeight = ScreenUtils.getScreenHeight(this) / 3;
        int containerWidth = (int) (containerHeight * ((VideoChatPresenter) presenter).remoteVideoRatio);
        floatingButtonParams.width = containerWidth;
        floatingButtonParams.height = containerHeight;
        // END|TOP with x=0 and y=0 starts the window in the top-right corner.
        floatingButtonParams.gravity = Gravity.END | Gravity.TOP;
        floatingButtonParams.x = 0;
        floatingButtonParams.y = 0;

        // runOnUiThread runs at once on the main thread, so the resize sees the container while
        // its parent is still the FrameLayout, before it is removed on the next line.
        shrinkVideoContainerToSize(remoteVideoViewContainer, containerWidth, containerHeight);
        videosContainer.removeView(remoteVideoViewContainer);

        if (viewFloat == null) {
            viewFloat = LayoutInflater.from(context).inflate(R.layout.dialog_float, null);
        }

        LinearLayout frameLayout = viewFloat.findViewById(R.id.framelayout_root);
        frameLayout.addView(remoteVideoViewContainer);

        // Drag handler for the overlay. It places the window's top-left at the raw screen point
        // minus the touch offset inside the view; touching at (40,60) and moving to raw (500,800)
        // places it at x=460, y=740.
        remoteVideoViewContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    Log.d(TAG, "ACTION_OUTSIDE");
                } else {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            mTouchStartX = event.getX();
                            mTouchStartY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:

                            floatingButtonParams.x = (int) (event.getRawX() - mTouchStartX);
                            floatingButtonParams.y = (int) (event.getRawY() - mTouchStartY);
                            // Gravity changes to LEFT|TOP because the x just computed is measured
                            // from the left edge; with END it would be measured from the right.
                            floatingButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
                            windowManager.updateViewLayout(viewFloat, floatingButtonParams);

                            break;
                    }
                }

                // Returns false so taps on the floating video still reach its click handling.
                return false;
            }
        });
        // The overlay is added before the task moves back, so the remote video stays visible over
        // other apps while this activity is in the background.
        windowManager.addView(viewFloat, floatingButtonParams);
        moveTaskToBack(true);
    }


    public void onAvatarClick() {
        presenter.onTargetAvatarClick();
    }

    public void onDebugLocalVideoMuteClicked(final View button) {
        // Debug toggle: the tint and the presenter call both read the new value of isMuteVideo.
        isMuteVideo = !isMuteVideo;

        Log.d(TAG, "onDebugLocalVideoMuteClicked: " + isMuteVideo);

        runOnUiThread(() -> {
            button.setBackgroundColor(isMuteVideo ? selectedColor : unselectedColor);
            presenter.onLocalVideoMuteClicked(isMuteVideo);
        });

    }


    public void closeCameraBeforeVideo(final View button) {
        Log.d(TAG, "closeCameraBeforeVideo: ");
        // Shares isMuteVideo with the camera bubble and the onPause save, so the button's label
        // and selected state follow the same flag.
        isMuteVideo = !isMuteVideo;
        button.setSelected(isMuteVideo);
        if (isMuteVideo) {
            ((Button) button).setText("开启镜头");
        } else {
            ((Button) button).setText("关闭镜头");
        }
        presenter.onCloseCameraBeforeVideo(isMuteVideo);
    }

    @Override
    public void onOpenLocalCamera() {
        // The notice is hidden once the presenter reports that the local camera is open.
        runOnUiThread(() -> notice.setVisibility(View.GONE));
    }

    @Override
    public void setAudioView() {
        runOnUiThread(() -> {
            // The icon's own selected state is the toggle here, not isMuteAudio. A selected icon
            // is tinted with the primary color (MULTIPLY), and an unselected one has its filter
            // cleared.
            if (closeMicroPhone.isSelected()) {
                closeMicroPhone.setSelected(false);
                closeMicroPhone.clearColorFilter();
            } else {
                closeMicroPhone.setSelected(true);
                closeMicroPhone.setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
        });

    }

    @Override
    public void setSponsorView() {
        Log.d(TAG, "VideoChatViewActivity->setSponsorView:  ");
        runOnUiThread(() -> {
            // Inflates the caller's calling layout from its stub and keeps the result in
            // callLayout for hideSponsorCallLayout.
            if (onCallLayout.getVisibility() != View.VISIBLE) {
                callLayout = (ConstraintLayout) onCallLayout.inflate();
            }
        });
    }


    @Override
    public void setReceiverView() {
        Log.d(TAG, "VideoChatViewActivity->setReceiverView:  ");
        runOnUiThread(() -> {
            // Inflates the receiver's answer layout and keeps it in answerLayout for
            // hideReceiverAnswerLayout.
            if (onAnswerLayout.getVisibility() != View.VISIBLE) {
                answerLayout = (ConstraintLayout) onAnswerLayout.inflate();
            }
        });
    }



    //设置主要布局
    @Override
    public void setUserInfo(UserInfo userInfo) {
        // The views are set directly, without runOnUiThread, so this must be called on the main
        // thread.
        username.setText(userInfo.getNickname());
        ImageLoadUtil.getInstance().loadImageWithUrl(context, avatar, userInfo.getAvatar(), R.color.image_overlay2);
        ViewUtils.setLevelIcon(level, userInfo.getLevel());
        setFollowButton(userInfo.getFollowStatus());
        userProfile.setVisibility(View.VISIBLE);
    }


    @Override
    public void setFollowButton(int followStatus) {
        // Three states are handled: not yet followed (dark text, unselected), followed (white
        // text, selected) and mutual (white text, selected, wider). All use a 26 dp height, and
        // any other status leaves the button as it is.
        ViewGroup.LayoutParams params = followButton.getLayoutParams();
        switch (followStatus) {
            case UserInfo.FOLLOW_STATUS_NO_YET:
                followButton.setText("＋关注");
                params.width = PixelUtils.dp2px(context, 62);
                params.height = PixelUtils.dp2px(context, 26);
                followButton.setLayoutParams(params);
                followButton.setTextColor(Color.parseColor("#3f3a3a"));
                followButton.setSelected(false);
                break;
            case UserInfo.FOLLOW_STATUS_FOLLOWED:
                followButton.setText("已关注");
                followButton.setSelected(true);
                params.width = PixelUtils.dp2px(context, 62);
                params.height = PixelUtils.dp2px(context, 26);
                followButton.setLayoutParams(params);
                followButton.setTextColor(Color.WHITE);
                break;
            case UserInfo.FOLLOW_STATUS_MUTUALLY:
                followButton.setText("互相关注");

                followButton.setSelected(true);
                // The mutual label is longer, so the width grows from 62 dp to 81 dp.
                params.width = PixelUtils.dp2px(context, 81);
                params.height = PixelUtils.dp2px(context, 26);
                followButton.setLayoutParams(params);
                followButton.setTextColor(Color.WHITE);
                break;
        }
    }


    @Override
    public void showNotice(String content) {
        runOnUiThread(() -> {
            notice.setVisibility(View.VISIBLE);
            notice.setText(content);
        });
    }

    @Override
    public void hideNotice() {
        runOnUiThread(() -> {
            notice.setVisibility(View.GONE);
        });
    }


    /**
     * 将view添加到指定容器的指定位置
     *
     * @param userView    view
     * @param renderMode 容器中的位置
     */
    @Override
    public void addViewToRemoteContainer(View userView, int renderMode) {
        runOnUiThread(() -> {
            if (remoteVideoViewContainer != null) {
                // renderMode is a child index (a slot). The old child in that slot is removed and
                // the new one is put in its place, so the child count stays the same. addView
                // throws if the index is past the current count, so slots must be filled in order
                // from 0.
                if (remoteVideoViewContainer.getChildAt(renderMode) != null) {
                    remoteVideoViewContainer.removeViewAt(renderMode);
                }
                remoteVideoViewContainer.addView(userView, renderMode);
            }
        });
    }

    /**
     * 将view添加到指定容器的指定位置
     *
     * @param userView    view
     * @param renderMode  容器中的位置
     */
    @Override
    public void addViewToLocalContainer(View userView, int renderMode) {
        runOnUiThread(() -> {
            if (localVideoViewContainer != null) {
                // Same slot replacement as the remote container: with four children, renderMode 1
                // swaps out the background image and leaves slots 0, 2 and 3 where they were.
                if (localVideoViewContainer.getChildAt(renderMode) != null) {
                    localVideoViewContainer.removeViewAt(renderMode);
                }
                localVideoViewContainer.addView(userView, renderMode);
            }
        });
    }

    @Override
    public void shrinkLocalVideoContainer(int containerWidth, int containerHeight) {
        Log.d(TAG, "shrinkLocalVideoContainer: " + containerWidth + "  " + containerHeight);
        shrinkVideoContainerToSize(localVideoViewContainer, containerWidth, containerHeight);
    }

    /**
     * Gives the container a fixed pixel size and 16 dp margins at the top and right. The params
     * cast requires a FrameLayout parent.
     */
    private void shrinkVideoContainerToSize(View view, int width, int height) {
        runOnUiThread(() -> {
            FrameLayout.LayoutParams params;
            params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.width = width;
            params.height = height;
            int margin = PixelUtils.dp2px(getApplicationContext(), 16);
            params.setMargins(0, margin, margin, 0);
            view.setLayoutParams(params);
        });
    }

    @Override
    public void shrinkRemoteVideoContainer(final int containerWidth, final int containerHeight) {
        shrinkVideoContainerToSize(remoteVideoViewContainer, containerWidth, containerHeight);
    }

    @Override
    public void expandLocalVideoContainer() {
        expandVideoContainerToFullScreen(localVideoViewContainer);
    }

    @Override
    public void expandRemoteVideoContainer() {
        expandVideoContainerToFullScreen(remoteVideoViewContainer);
    }

    @Override
    public void showCameraBubble() {
        // The bubble is built on first use; its offsets come from the sizes measured in
        // initCameraBubble.
        if (cameraPopupWindow == null) {
            initCameraBubble();
        }
        // showAsDropDown places the bubble below the anchor, so the negative y offset lifts it
        // above the button. With a 120x60 button and a 200x90 bubble, x=(120-200)/2=-40 and
        // y=-(90+60)=-150.
        cameraPopupWindow.showAsDropDown(handleCameraBtn, xOffset, yOffset);
        isBubbleShow = true;
    }

    @Override
    public void hideCameraBubble() {
        // isBubbleShow is not changed here; the dismiss listener clears it 200 ms later.
        runOnUiThread(() -> {
            if (cameraPopupWindow != null) {
                cameraPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void setStatusText(final String text, final boolean isFlick) {
        runOnUiThread(() -> {
            // Still text is white with a location icon and 5 dp padding on its left; flicking text
            // has the icon and padding removed.
            if (!isFlick) {
                statusText.setNoFlickTextColor(Color.WHITE);
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.rm_icon_location);
                // setCompoundDrawables uses the drawable's current bounds, so they are set to its
                // minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                statusText.setCompoundDrawablePadding(PixelUtils.dp2px(this, 5));
                statusText.setCompoundDrawables(drawable, null, null, null);
            } else {
                statusText.setCompoundDrawablePadding(0);
                statusText.setCompoundDrawables(null, null, null, null);
            }
            statusText.setFlick(isFlick);
            statusText.setText(text);
        });
    }

    @Override
    public void showReportPanel(final String[] data) {
        // Open bubbles and the charge panel are closed so they do not sit over the report list.
        hideCameraBubble();
        hideMCoinBubble();
        hideChargePanel();

        VideoReportArrayAdapter adapter = new VideoReportArrayAdapter(context, data);
        videoReportDlg = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> showBaseDialog(0, R.string.dlg_report_message,
                        R.string.report, (dialog1, which) -> {
                            presenter.report(data[position]);
                            dialog.dismiss();
                        }, R.string.dlg_cancel, null))
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setExpanded(false)
                .create();

        videoReportDlg.show();
    }


    @Override
    public void showSponsorFunctionBar() {
        runOnUiThread(() -> sponsorBottomBar.setVisibility(View.VISIBLE));

    }

    @Override
    public void showReceiverFunctionBar() {
        runOnUiThread(() -> receiverBottomBar.setVisibility(View.VISIBLE));

    }

    @Override
    public void showCancelDialog(View.OnClickListener listener) {
        // Cannot be closed by back or by tapping outside. The left button only dismisses it, and
        // the right button runs the caller's listener unchanged, so closing is left to that
        // listener or to hideDialog.
        cancelDialog = DialogPlus.newDialog(VideoChatViewActivity.this)
                .setGravity(Gravity.CENTER)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHolder(new ViewHolder(R.layout.dlg_cancel_video_call))
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View holderView = cancelDialog.getHolderView();

        Button leftBtn = holderView.findViewById(R.id.btn_left);
        leftBtn.setOnClickListener(v -> cancelDialog.dismiss());

        View rightBtn = holderView.findViewById(R.id.btn_right);
        rightBtn.setOnClickListener(listener);
        cancelDialog.show();
    }


    @Override
    public void showChargePanel(int myMCoin, List<MCoinItemBean.MCoinItem> chargeItemDataList, ChargePanel.OnSuccessChargeInWalletListener listener) {
        hideMCoinBubble();
        hideCameraBubble();

        // Balance, items and listener are set only when the panel is first built; later calls
        // reuse it as it is, and updatePanelMCoin refreshes the balance.
        if (chargePanel == null) {
            chargePanel = new ChargePanel(this);
            chargePanel.setOutsideTouchable(false);
            Log.d("么币充值", "showChargePanel: " +myMCoin );
            chargePanel.setMyMCoin(myMCoin);
            chargePanel.setData(chargeItemDataList);
            chargePanel.setOnSuccessChargeInWalletListener(listener);
        }
        // The panel is shown at the bottom of the window; chargeBtn only supplies the window to
        // attach to.
        chargePanel.showAtLocation(chargeBtn, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showEvaluationPanel(String roomId) {
        Log.d(TAG, "显示评价面板: 房间号->" + roomId);
        runOnUiThread(() -> {
            hideCameraBubble();
            hideMCoinBubble();
            hideChargePanel();

            EvaluationPanel evaluationPanel = new EvaluationPanel(VideoChatViewActivity.this, roomId);
            // Closing or submitting the evaluation both end the call screen.
            evaluationPanel.setOnCloseClickListener(view -> closeActivity());
            evaluationPanel.setOnCommitClickListener(view -> closeActivity());
            // If a report dialog was ever created, it is dismissed and the panel appears 400 ms
            // later, which keeps the two from overlapping.
            if (videoReportDlg != null) {
                hideVideoReportPanel();
                new Handler().postDelayed((() -> evaluationPanel.showPanel()), 400);
            } else {
                evaluationPanel.showPanel();
            }
        });

    }

    @Override
    public TextView makeFullScreenTextView(String text) {
        // Builds the slot-2 tip overlay: full size, half-transparent background, centred white 17
        // sp text with 12 dp side padding.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        TextView textView = new TextView(VideoChatViewActivity.this);
        textView.setLayoutParams(params);
        textView.setBackgroundResource(R.color.black_half_trans);
        textView.setText(text);
        int padding = PixelUtils.dp2px(context, 12);
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(context, R.color.white));
        textView.setTextSize(17);
        return textView;
    }

    @Override
    public ImageView makeFullScreenImageView(String imageUrl) {
        ImageView imageView = new ImageView(VideoChatViewActivity.this);
        // A null or empty URL leaves the slot-1 background blank; a failed load shows a dark
        // translucent color instead.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(context).load(imageUrl).error(R.color.black_66_trans).into(imageView);
        }
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void hideSponsorCallLayout() {
        runOnUiThread(() -> {
            // Does nothing if the caller's layout was never inflated.
            if(callLayout!=null){
                callLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideReceiverAnswerLayout() {
        runOnUiThread(() -> {
            if(answerLayout!=null){
                answerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Holds every timer created, so updateTimer can push the same value to the timers in both
     * containers.
     */
    private List<CountdownView> timers=new ArrayList<>();
    @Override
    public CountdownView createTimer() {
        CountdownView countdownView = new CountdownView(this);
        // Styles the countdown as white 14 sp digits and suffixes.
        countdownView.dynamicShow(new DynamicConfig.Builder()
                .setSuffixTextColor(ContextCompat.getColor(context, R.color.white))
                .setTimeTextColor(ContextCompat.getColor(context, R.color.white))
                .setTimeTextSize(14f)
                .setSuffixTextSize(14f)
                .build());

        FrameLayout.LayoutParams timeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.gravity = Gravity.BOTTOM;
        // Full width and bottom-aligned inside the container, with a 10 px bottom margin
        // (setMargins takes pixels).
        timeLp.setMargins(0, 0, 0, 10);
        countdownView.setLayoutParams(timeLp);
        timers.add(countdownView);
        return countdownView;
    }

    @Override
    public void updateTimer(long time) {
        runOnUiThread(()->{
            // With no timers created yet, the update does nothing.
            if(timers.size()>0){
                for(CountdownView timer:timers){
                    timer.updateShow(time);
                }
            }
        });
    }

    @Override
    public void setLocalVideoContainer(SurfaceView localView, String localVideoBackground) {
        runOnUiThread(() -> {
            // Fills slots 0 to 3 in order, which addView at an index needs. The overlays start
            // INVISIBLE and are later shown through setLocalContainerViewVisibility or showTime.
            addViewToLocalContainer(localView, 0);

            ImageView localOpenCameraFirst = makeFullScreenImageView(localVideoBackground);
            addViewToLocalContainer(localOpenCameraFirst, 1);
            localOpenCameraFirst.setVisibility(View.INVISIBLE);

            TextView localOpenCameraFirstTip = makeFullScreenTextView(context.getString(R.string.close_camera_tip_for_local));
            addViewToLocalContainer(localOpenCameraFirstTip, 2);
            localOpenCameraFirstTip.setVisibility(View.INVISIBLE);

            CountdownView localTimer = createTimer();
            addViewToLocalContainer(localTimer, 3);
            localTimer.setVisibility(View.INVISIBLE);
        });
    }

    @Override
    public void setRemoteVideoContainer(SurfaceView remoteView, String remoteVideoBackground) {
        runOnUiThread(() -> {
            // Same slot layout as the local container, using the remote background and tip; each
            // overlay is hidden before it is added.
            addViewToRemoteContainer(remoteView, 0);

            ImageView remoteCameraFirst = makeFullScreenImageView(remoteVideoBackground);
            remoteCameraFirst.setVisibility(View.INVISIBLE);
            addViewToRemoteContainer(remoteCameraFirst, 1);

            TextView remoteOpenCameraFirstTip = makeFullScreenTextView(context.getString(R.string.close_camera_tip_for_remote));
            remoteOpenCameraFirstTip.setVisibility(View.INVISIBLE);
            addViewToRemoteContainer(remoteOpenCameraFirstTip, 2);

            CountdownView remoteTimer = createTimer();
            remoteTimer.setVisibility(View.INVISIBLE);
            addViewToRemoteContainer(remoteTimer, 3);
        });
    }

    @Override
    public void setLocalContainerViewVisibility(int visibility, int... renderModes) {
        runOnUiThread(() -> {
            // Each vararg is a slot index, and empty slots are skipped. For example (View.VISIBLE,
            // 1, 2) shows the background image and the tip.
            for (int renderMode : renderModes) {
                if (localVideoViewContainer.getChildAt(renderMode) != null) {
                    localVideoViewContainer.getChildAt(renderMode).setVisibility(visibility);
                }
            }
        });
    }

    @Override
    public void setRemoteContainerViewVisibility(int visibility, int... renderModes) {
        runOnUiThread(() -> {
            for (int renderMode : renderModes) {
                if (remoteVideoViewContainer.getChildAt(renderMode) != null) {
                    remoteVideoViewContainer.getChildAt(renderMode).setVisibility(visibility);
                }
            }
        });
    }


    @Override
    public void showTime(boolean showLocalTime) {
        runOnUiThread(() -> {
            // Exactly one slot-3 timer is made visible: the local one when showLocalTime is true,
            // otherwise the remote one.
            if (showLocalTime) {
                if (localVideoViewContainer.getChildAt(3) != null) {
                    localVideoViewContainer.getChildAt(3).setVisibility(View.VISIBLE);
                }
                if (remoteVideoViewContainer.getChildAt(3) != null) {
                    remoteVideoViewContainer.getChildAt(3).setVisibility(View.INVISIBLE);
                }
            } else {
                if (localVideoViewContainer.getChildAt(3) != null) {
                    localVideoViewContainer.getChildAt(3).setVisibility(View.INVISIBLE);
                }
                if (remoteVideoViewContainer.getChildAt(3) != null) {
                    remoteVideoViewContainer.getChildAt(3).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showMCoinsBubble() {
        runOnUiThread(() -> {
            if (lackMCoinBubble == null) {
                lackMCoinBubble = new PopupWindow();
                View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_charge_mcoin, null);
                TextView contentText = contentView.findViewById(R.id.tv_bubble_content);

                contentText.setText(R.string.lack_of_mcoin_bubble_content);

                // measure(0,0) measures with UNSPECIFIED specs, giving the natural size used for
                // the offsets below.
                contentView.measure(0, 0);

                lackMCoinBubble.setContentView(contentView);
                lackMCoinBubble.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
                lackMCoinBubble.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                lackMCoinBubble.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                lackMCoinBubble.setOutsideTouchable(false);
                lackMCoinBubble.setAnimationStyle(R.style.pop_anim_style);

                int contentW = lackMCoinBubble.getContentView().getMeasuredWidth();
                int contentH = lackMCoinBubble.getContentView().getMeasuredHeight();

                int viewW = chargeBtn.getWidth();
                int viewH = chargeBtn.getHeight();

                // Centres the bubble over chargeBtn and lifts it above the button by the bubble's
                // height plus the button's height. A button that has not been laid out yet gives 0
                // for its size.
                xBubbleOffset = (viewW - contentW) / 2;
                yBubbleOffset = -(contentH + viewH);
            }

            // The bubble is not shown while the activity is finishing. Other popups and dialogs
            // are closed first, so only this one is on screen.
            if (!isFinishing()) {
                hideChargePanel();
                hideCameraBubble();
                hideDialog();
                hideVideoReportPanel();
                lackMCoinBubble.showAsDropDown(chargeBtn, xBubbleOffset, yBubbleOffset);
            }
        });
    }


    @Override
    public void hideMCoinBubble() {
        runOnUiThread(() -> {
            if (lackMCoinBubble != null) {
                lackMCoinBubble.dismiss();
            }
        });
    }


    @Override
    public void updatePanelMCoin(int count) {
        // Before the charge panel exists there is nothing to update, and the count is dropped.
        if (chargePanel != null) {
            Log.d("么币充值", "updatePanelMCoin: " + count);
            chargePanel.setMyMCoin(count);
        }
    }


    @Override
    public void showEndCallDialog(Drawable inviterMessage, String endText, boolean showClose, String leftBtnText, View.OnClickListener leftOnClickListener, String rightBtnText, View.OnClickListener rightOnClickListener) {
        // The full form that the other two overloads call. It adds the end-call title and hands
        // everything to showDialogPlus.
        showDialogPlus(getString(R.string.end_call_title), inviterMessage, endText, showClose, leftBtnText, leftOnClickListener, rightBtnText, rightOnClickListener);
    }

    @Override
    public void showEndCallDialog(int text, int leftText, View.OnClickListener leftOnClickListener, int rightText, View.OnClickListener rightOnClickListener) {
        // Resolves the resource ids to strings and passes them to the string overload.
        showEndCallDialog(getString(text), getString(leftText), leftOnClickListener, getString(rightText), rightOnClickListener);
    }

    @Override
    public void showEndCallDialog(String textToDisplay, String leftText, View.OnClickListener leftOnClickListener, String rightText, View.OnClickListener rightOnClickListener) {
        // No picture and no close icon for this form.
        showEndCallDialog(null, textToDisplay, false, leftText, leftOnClickListener, rightText, rightOnClickListener);
    }


    @Override
    public void showDenyDialog(String leftText, View.OnClickListener leftOnClickListener, String rightText, View.OnClickListener rightOnClickListener) {
        // Same dialog layout as the end-call dialog, with the deny title and message.
        showDialogPlus(getString(R.string.dlg_title_deny_video_call), null, getString(R.string.dlg_msg_deny_video_call), false, leftText, leftOnClickListener, rightText, rightOnClickListener);
    }


    @Override
    public void hideDialog() {
        // Either dialog may not exist yet, so each is checked before it is dismissed.
        runOnUiThread(() -> {
            if (dialogPlus != null) {
                dialogPlus.dismiss();
            }

            if (cancelDialog != null) {
                cancelDialog.dismiss();
            }
        });
    }

    @Override
    public void showEndCallWallPaper(String photoUrl) {
        // Passes 0 as the last argument and makes the wallpaper visible; it is not wrapped in
        // runOnUiThread, so it must be called on the main thread.
        ImageLoadUtil.getInstance().loadImageWithUrl(context, wallPaper, photoUrl, 0);
        wallPaper.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestVideoChatPermission() {
        // The callback is empty, so this screen does nothing with the permission result.
        PermissionUtils.getInstance().checkVideoChatPermission(this, list -> {});
    }

    @Override
    public void bringViewContainerToFront(boolean isLocalContainerInFront) {
        runOnUiThread(() -> {
            // Both containers must already hold a view in slot 0; an empty slot would fail here.
            View remoteCameraView = remoteVideoViewContainer.getChildAt(0);
            View localCameraView = localVideoViewContainer.getChildAt(0);

            remoteCameraView.setVisibility(View.GONE);
            localCameraView.setVisibility(View.GONE);

            // Surface stacking is set by setZOrderMediaOverlay and not by view order. Each camera
            // view is removed, given the new flag and re-added, so the flag takes effect on a
            // fresh surface.
            remoteVideoViewContainer.removeViewAt(0);
            localVideoViewContainer.removeViewAt(0);

            // The container brought forward gets its surface raised as a media overlay, and the
            // other container's surface is lowered.
            if (remoteCameraView instanceof SurfaceView) {
                ((SurfaceView) remoteCameraView).setZOrderMediaOverlay(!isLocalContainerInFront);
            }

            if (localCameraView instanceof SurfaceView) {
                ((SurfaceView) localCameraView).setZOrderMediaOverlay(isLocalContainerInFront);
            }

            remoteVideoViewContainer.addView(remoteCameraView, 0);
            localVideoViewContainer.addView(localCameraView, 0);

            remoteCameraView.setVisibility(View.VISIBLE);
            localCameraView.setVisibility(View.VISIBLE);

            // After the surfaces are ordered, bringChildToFront puts the front container last in
            // videosContainer so its ordinary children also draw on top.
            if (isLocalContainerInFront) {
                videosContainer.bringChildToFront(localVideoViewContainer);
            } else {
                videosContainer.bringChildToFront(remoteVideoViewContainer);
            }
        });
    }


    @Override
    public void clearContainers() {
        runOnUiThread(() -> {
            // Removing all children empties every slot, so a later bringViewContainerToFront needs
            // the containers to be filled again first.
            if (remoteVideoViewContainer != null) {
                remoteVideoViewContainer.removeAllViews();
            }
            if (localVideoViewContainer != null) {
                localVideoViewContainer.removeAllViews();
            }
        });
    }

    @Override
    public void showShrinkVideoBtn() {
        runOnUIThread(() -> {
            toWindow.setVisibility(View.VISIBLE);
        });
    }


    private void showDialogPlus(String title, Drawable inviterMessage, String textToDisplay, boolean showClose, String leftBtnText, final View.OnClickListener leftOnClickListener, String rightBtnText, final View.OnClickListener rightOnClickListener) {
        // Builds a new dialog on each call and replaces the dialogPlus reference; it cannot be
        // closed by back or by tapping outside.
        dialogPlus = DialogPlus.newDialog(this)
                .setGravity(Gravity.CENTER)
                .setContentHolder(new ViewHolder(R.layout.dlg_end_video_call))
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .create();
        View holderView = dialogPlus.getHolderView();
        // An empty or null title keeps the title already in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTextView = holderView.findViewById(R.id.tv_dlg_end_call_title);
            titleTextView.setText(title);
        }
        // The close icon appears only when asked for and only dismisses.
        if (showClose) {
            View close = holderView.findViewById(R.id.iv_dlg_end_call_close);
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(v -> dialogPlus.dismiss());
        }

        TextView textView = holderView.findViewById(R.id.tv_end_call_msg);
        textView.setText(textToDisplay);

        Button rightButton = holderView.findViewById(R.id.btn_end_call);
        rightButton.setText(rightBtnText);
        // Each button closes the dialog before running the caller's listener; with no listener it
        // just closes.
        if (rightOnClickListener != null) {
            rightButton.setOnClickListener(v -> {
                dialogPlus.dismiss();
                rightOnClickListener.onClick(v);
            });
        } else {
            rightButton.setOnClickListener(v -> dialogPlus.dismiss());
        }

        Button leftButton = holderView.findViewById(R.id.btn_end_call_left);
        leftButton.setText(leftBtnText);
        if (leftOnClickListener != null) {
            leftButton.setOnClickListener(v -> {
                dialogPlus.dismiss();
                leftOnClickListener.onClick(v);
            });
        } else {
            leftButton.setOnClickListener(v -> dialogPlus.dismiss());
        }

        ImageView inviteMessage = holderView.findViewById(R.id.iv_dlg_end_call_pic);
        // A null drawable leaves the layout's own picture in place.
        if (inviterMessage != null) {
            inviteMessage.setImageDrawable(inviterMessage);
        }

        dialogPlus.show();
    }




    private void expandVideoContainerToFullScreen(View view) {
        runOnUiThread(() -> {
            // Clears the margins and sets the size to the screen's pixel size instead of
            // MATCH_PARENT.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.width = ScreenUtils.getScreenWidth(this);
            params.height = ScreenUtils.getScreenHeight(this);
            view.setLayoutParams(params);
        });
    }

    //本页面的主要点击事件
    public void onDebugLocalAudioMuteClicked(final View button) {
        // Debug toggle: the button tint follows isMuteAudio, and the presenter gets the new value.
        isMuteAudio = !isMuteAudio;

        Log.d(TAG, "onDebugLocalAudioMuteClicked: " + isMuteAudio);
        button.setBackgroundColor(isMuteAudio ? selectedColor : unselectedColor);
        presenter.onLocalAudioMuteClicked(isMuteAudio);
    }

    public void onDebugSwitchCameraClicked(final View button) {
        // The presenter switches the camera on every click; the flag only chooses the debug
        // button's tint.
        isSwitchCamera = !isSwitchCamera;
        Log.d(TAG, "onDebugSwitchCameraClicked: ");
        showLongToast("切换摄像头");
        button.setBackgroundColor(isSwitchCamera ? selectedColor : unselectedColor);
        presenter.onSwitchCameraClicked();
    }

    public void onDebugEncCallClicked(View button) {
        Log.d(TAG, "onDebugEncCallClicked: ");
        showLongToast("结束通话");
        presenter.onDebugEndCallClicked();
    }


    //添加关注
    public void clickFollowButton(View followButton) {
        Log.d(TAG, "clickFollowButton: ");
        presenter.onFollowClick();
    }


    //举报对方
    public void onReport(View view) {
        Log.d(TAG, "onReport: ");
        presenter.onReportClick();
    }

    //拨号方挂断电话
    public void cancelCall(View cancelBtn) {
        Log.d(TAG, "cancelCall: ");
        // ClickUtils.isDoubleClick drops a rapid second tap so presenter.onCancelClick is not sent
        // twice.
        if (ClickUtils.isDoubleClick()) {
            //防止连续两次onclick
            return;
        }
        presenter.onCancelClick();
    }

    public void onAnswer(View answerBtn) {
        Log.d(TAG, "onAnswer: ");
        // The same guard as cancelCall, so a quick double tap answers only once.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        presenter.onAnswerClick();
    }

    //接收方拒绝接通电话
    public void onDeny(View denyBtn) {
        Log.d(TAG, "onDeny: ");
        if (ClickUtils.isDoubleClick()) {
            //防止连续两次onclick
            return;
        }
        presenter.onDenyClick();
    }

    //打开美颜设置
    public void addFaceEffect(View view){
        // Closes the charge panel and both bubbles so only the beauty dialog is on screen.
        hideChargePanel();
        hideMCoinBubble();
        hideCameraBubble();
        createBeautyDialog();
    }
    private DialogPlus beautyDialog;
    private SeekBar seekBar1, seekBar2, seekBar3;
    boolean beautiful = false;
    public void createBeautyDialog(){
        // The dialog and its three 0 to 100 sliders (lightening, smoothness, redness) are built
        // once and reused on later opens.
        if (beautyDialog==null){
            beautyDialog=DialogPlus.newDialog(VideoChatViewActivity.this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_beauty))
                    .setGravity(Gravity.BOTTOM)
                    .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setCancelable(true)
                    .create();
            View view=beautyDialog.getHolderView();
            seekBar1=view.findViewById(R.id.seek_bar_1);
            seekBar1.getThumb().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
            seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release the slider's value is saved, and all three current values are
                    // sent to the presenter scaled to 0 to 1. For example 50, 70 and 30 become
                    // 0.5, 0.7 and 0.3, with normal contrast.
                    PreferencesSaver.setIntAttr("lightening", seekBar1.getProgress());
                    presenter.setBeautiful(true,BeautyOptions.LIGHTENING_CONTRAST_NORMAL, seekBar1.getProgress() / 100F, seekBar2.getProgress() / 100F, seekBar3.getProgress() / 100F);
                }
            });
            seekBar2=view.findViewById(R.id.seek_bar_2);
            seekBar2.getThumb().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
            seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    PreferencesSaver.setIntAttr("smoothness", seekBar2.getProgress());
                    presenter.setBeautiful(true,BeautyOptions.LIGHTENING_CONTRAST_NORMAL, seekBar1.getProgress() / 100F, seekBar2.getProgress() / 100F, seekBar3.getProgress() / 100F);
                }
            });
            seekBar3=view.findViewById(R.id.seek_bar_3);
            seekBar3.getThumb().setColorFilter(Color.parseColor("#ffffff"), android.graphics.PorterDuff.Mode.SRC_ATOP);
            seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    PreferencesSaver.setIntAttr("redness", seekBar3.getProgress());
                    presenter.setBeautiful(true,BeautyOptions.LIGHTENING_CONTRAST_NORMAL, seekBar1.getProgress() / 100F, seekBar2.getProgress() / 100F, seekBar3.getProgress() / 100F);
                }
            });
            // Saved values come back with 50 as the default. The programmatic setProgress below
            // fires only onProgressChanged, which is empty, so opening the dialog does not call
            // setBeautiful.
            int lightening = PreferencesSaver.getIntAttr("lightening", 50);
            int smoothness = PreferencesSaver.getIntAttr("smoothness", 50);
            int redness = PreferencesSaver.getIntAttr("redness", 50);

            seekBar1.setMax(100);
            seekBar2.setMax(100);
            seekBar3.setMax(100);
            seekBar1.setProgress(lightening);
            seekBar2.setProgress(smoothness);
            seekBar3.setProgress(redness);
        }
        beautyDialog.show();
    }

    //显示或隐藏摄像头操作气泡
    public void handlerCamera(View handleCameraBtn) {
        if (cameraPopupWindow == null) {
            showCameraBubble();
        } else {
            // Toggles the bubble on isBubbleShow. Because the flag clears 200 ms after a
            // dismissal, a tap on the button that first closes the bubble as an outside touch can
            // still see true and not reopen it.
            if (isBubbleShow) {
                hideCameraBubble();
            } else {
                showCameraBubble();
            }
        }
    }

    private void initCameraBubble() {
        cameraPopupWindow = new PopupWindow();

        View contentView = LayoutInflater.from(context).inflate(R.layout.camera_bubble, null);
        // Measured with UNSPECIFIED specs so the natural size is known before the bubble is ever
        // shown.
        contentView.measure(0, 0);

        cameraPopupWindow.setContentView(contentView);

        //气泡主体
        cameraPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.mipmap.bubble));

        cameraPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the bubble close it, which in turn starts the delayed reset of
        // isBubbleShow.
        cameraPopupWindow.setOutsideTouchable(true);

        //监听
        cameraPopupWindow.setOnDismissListener(() -> new Handler().postDelayed(() -> isBubbleShow = false, 200));

        final TextView switchCameraText = contentView.findViewById(R.id.switch_camera);
        final TextView rotateCameraText = contentView.findViewById(R.id.rotate_camera);

        // The first label follows isMuteVideo when the bubble is built; each tap then flips the
        // same shared flag, relabels and tells the presenter.
        if (isMuteVideo) {
            switchCameraText.setText("开启镜头");
        } else {
            switchCameraText.setText("关闭镜头");
        }
        rotateCameraText.setText("翻转镜头");

        switchCameraText.setOnClickListener(v -> {
            isMuteVideo = !isMuteVideo;
            if (isMuteVideo) {
                switchCameraText.setText("开启镜头");
            } else {
                switchCameraText.setText("关闭镜头");
            }
            switchCameraText.setSelected(isMuteVideo);
            presenter.onLocalVideoMuteClicked(isMuteVideo);

        });
        rotateCameraText.setOnClickListener(v -> {
            // The rotate entry only flips its selected look; the presenter does the camera switch.
            rotateCameraText.setSelected(!rotateCameraText.isSelected());
            presenter.onSwitchCameraClicked();

        });

        cameraPopupWindow.setAnimationStyle(R.style.pop_anim_style);

        int contentW = cameraPopupWindow.getContentView().getMeasuredWidth();
        int contentH = cameraPopupWindow.getContentView().getMeasuredHeight();

        int viewW = handleCameraBtn.getWidth();
        int viewH = handleCameraBtn.getHeight();

        // Centres the bubble horizontally over handleCameraBtn and lifts it above the button; the
        // button must already be laid out for these sizes to be non-zero.
        xOffset = (viewW - contentW) / 2;
        yOffset = -(contentH + viewH);
        Log.d(TAG, "contentW: " + contentW + " contentH: " + contentH + " viewW: " + viewW + " viewH: " + viewH);

    }


    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = event.getX();
                    mTouchStartY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) (event.getX() - mTouchStartX);
                    int dy = (int) (event.getY() - mTouchStartY);
                    int l = remoteVideoViewContainer.getLeft() + dx;
                    int b = remoteVideoViewContainer.getBottom() + dy;
                    int r = remoteVideoViewContainer.getRight() + dx;
                    int t = remoteVideoViewContainer.getTop() + dy;

                    if (l < 0) {
                        l = 0;
                        r = l + remoteVideoViewContainer.getWidth();
                    } else if (r > ScreenUtils.getScreenWidth(VideoChatViewActivity.this)) {
                        r = ScreenUtils.getScreenWidth(VideoChatViewActivity.this);
                        l = r - remoteVideoViewContainer.getWidth();
                    }

                    if (t < 0) {
                        t = 0;
                        b = t + remoteVideoViewContainer.getHeight();
                    } else if (b > ScreenUtils.getScreenHeight(VideoChatViewActivity.this)) {
                        b = ScreenUtils.getScreenHeight(VideoChatViewActivity.this);
                        t = b - remoteVideoViewContainer.getHeight();
                    }
                    remoteVideoViewContainer.layout(l, t, r, b);
                    if (Math.abs(dx) > 20 || Math.abs(dy) > 20) {
                        isMove = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isMove) {
                        isMove = false;
                        return true;
                    }
                    break;
            }
            return false;
        }
    };
    /**
     * Shared by both container drag listeners; it is reset on ACTION_DOWN and on the ACTION_UP it
     * consumes.
     */
    private boolean isMove = false;


    //点击充值按钮
    public void charge(View chargeBtn) {
        // The presenter decides whether to show the charge panel and with which data.
        presenter.onChargeBtnClick();
    }


    //拨打方点击结束最终通话
    public void finishCall(View finishBtn) {
        Log.d(TAG, "finishCall: ");
        presenter.onEndCallClicked();
    }


    public void turnCamera(View turnBtn) {
        // The flag is only logged; the presenter switches the camera.
        isSwitchCamera = !isSwitchCamera;
        Log.d(TAG, "turnCamera: " + isSwitchCamera);
        presenter.onSwitchCameraClicked();
    }

    /**
     * Turns call-state broadcasts into presenter calls, on this activity's registered receiver.
     */
    private class VideoChatBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int actionType = -1;

            String action = intent.getAction();
            // A broadcast with no action is ignored.
            if (action == null) {
                return;
            }
            // Two steps: the action string becomes a number, and the number picks the handler. Any
            // action not listed keeps -1 and does nothing.
            switch (action) {
                case "video_call_answer":
                    actionType = 0;
                    break;
                case "video_call_deny":
                    actionType = 1;
                    break;
                case "video_chat_busy":
                    actionType = 2;
                    break;
                case "video_chat_can_report":
                    actionType = 3;
                    break;
                case "video_call_cancel":
                    actionType = 4;
                    break;
            }
            switch (actionType) {
                case 0:
                    LogUtil.d(TAG, "接收方接通");
                    presenter.onReceiverAnswer();
                    break;
                case 1:
                    LogUtil.d(TAG, "接收方拒接");
                    presenter.onReceiverDeny();
                    break;
                case 2:
                    LogUtil.d(TAG, "接收方正在通话中");
                    presenter.onReceiverBusy();
                    break;
                case 3:
                    LogUtil.d(TAG, "接收方未出境");
                    // Besides telling the presenter, this case also points the user at the report
                    // button.
                    presenter.onReceiverNoShowFace();
                    showReportNotice();
                    break;
                case 4:
                    LogUtil.d(TAG, "拨打方取消");
                    // The room id comes from an extra; if the broadcast does not carry it, null is
                    // passed on.
                    String roomId = intent.getStringExtra("video_chat_room_id");
                    presenter.onSponsorCancel(roomId);
                    break;
            }
        }
    }

    // 显示举报信息
    private void showReportNotice() {
        runOnUiThread(() -> {
            // Shows the arrow and a centred toast before starting the bounce.
            pointer.setVisibility(View.VISIBLE);
            showLongToast(Gravity.CENTER, "若对方未出镜 可点击此处进行举报");
            //获得举报按钮的位置
            int[] location = new int[2];
            reportButton.getLocationInWindow(location);

            Spring spring = SpringSystem.create().createSpring();
            // Tension 100 with friction 1 gives many oscillations before the spring settles at its
            // end value of 1.
            spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
            spring.addListener(new SimpleSpringListener() {
                @Override
                public void onSpringUpdate(Spring spring) {
                    super.onSpringUpdate(spring);
                    float value = (float) spring.getCurrentValue();

                    // While moving, the arrow is offset by value*20 px, swinging around 20 px.
                    // Once the value is exactly 1, the arrow is hidden 500 ms later.
                    if (value == 1) {
                        pointer.setTranslationY(value);
                        pointer.postDelayed(() -> pointer.setVisibility(View.GONE), 500);
                    } else {
                        pointer.setTranslationY(value * 20);
                    }
                }
            });

            // A new spring starts at 0, so setting the end value to 1 starts the motion from 0 to
            // 1.
            spring.setEndValue(1);
        });

    }

    @Override
    public void showAttentionReport() {
        // Not wrapped in runOnUiThread, so it must be called on the main thread.
        followButton.setVisibility(View.VISIBLE);
        reportButton.setVisibility(View.VISIBLE);
    }

    private void findDebugToolsView() {

    }

}

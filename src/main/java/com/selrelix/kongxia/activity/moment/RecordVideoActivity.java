/*
 * Records a short video in one or more sections, then hands it to a publish screen. onCreate reads
 * the caller's bundle, sets the minimum and maximum length, and prepares the PL short-video
 * recorder on the GL preview. Taps on the record button start and end sections, either at once or
 * after a five-second countdown run by mHandler and runnable. The recorder's callbacks keep
 * mSectionCount, currentTime and the progress bar up to date. Commit, or reaching the limit, joins
 * the sections into videoPath; a background thread then grabs a cover, and handler opens the
 * publish screen, whose result is passed back to the caller.
 */
package com.selrelix.kongxia.activity.moment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.config.VideoConfig;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.BitmapUtil;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.DisplayCutoutUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.util.video.RecordSettings;
import com.selrelix.kongxia.videotrim.VideoSelectActivity;
import com.selrelix.kongxia.view.SectionProgressBar;
import com.selrelix.kongxia.widget.FocusIndicator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.qiniu.pili.droid.shortvideo.PLWatermarkSetting;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for the recorder's state, focus and save callbacks. Several of those handlers switch to
 * the UI thread with runOnUiThread before touching views.
 */
public class RecordVideoActivity extends BaseCompatActivity implements View.OnClickListener,
        PLRecordStateListener, PLFocusListener, PLVideoSaveListener {

    private static final String TAG = RecordVideoActivity.class.getSimpleName();

    private Context mContext;

    private View rootView;

    private ImageView imgClose;
    private TextView imgSwitchCamera;
    private TextView rlDelete2;
    private TextView rlDelete;
    private RelativeLayout rlFace;
    private TextView rlCommit;
    private TextView tvToastTxt;
    private FocusIndicator mFocusIndicator;
    /**
     * Top-left margins for the focus indicator, worked out when the preview is tapped and applied
     * only in onManualFocusStart.
     */
    private int mFocusIndicatorX;
    private int mFocusIndicatorY;
    /**
     * Created in initShortVideoRecorder; onResume, onPause and onDestroy resume, pause and destroy
     * it.
     */
    private PLShortVideoRecorder mShortVideoRecorder;
    private RelativeLayout rlRecord;
    private RelativeLayout rlMainRecord;
    private ImageView rpbRound;
    private ImageView rpbRound2;
    private ImageView imgPause;
    /**
     * Played on rpbRound while a section is recording and cleared in stopRecord and
     * setFinishRecordView.
     */
    private Animation rpbAlphaAnim;
    private SectionProgressBar mSectionProgressBar;
    /**
     * True from startRecord until stopRecord or setFinishRecordView. It decides whether a record
     * tap starts or ends a section, and whether commit must end a section first.
     */
    private boolean isStartRecord;
    private TextView tvDelay;
    /**
     * Countdown time left in milliseconds. It starts at 5000 and drops by 1000 on each tick of
     * runnable.
     */
    private long countTime;
    private TextView imgDelay;
    private RelativeLayout mRlOpenAlbum;
    private SimpleDraweeView ivAlbum;
    /**
     * True while a countdown is pending; a second record tap during the countdown clears it and
     * cancels the countdown.
     */
    private boolean isStarTimer = false;
    /**
     * Delay mode switched by the img_delay button. When it is on, a record tap starts the
     * countdown instead of recording.
     */
    private boolean openDelay = false;
    private TextView tvDelayTxt;
    /**
     * Last section count passed to onSectionCountChanged; onBackPressed and removeAllSection rely
     * on it.
     */
    private int mSectionCount = 0;
    /**
     * Set once per activity in initView. It forms part of videoPath and is passed on as TIME_ID.
     */
    private long timeId;
    private String videoPath;
    private GestureDetector mGestureDetector;

    /**
     * Attempt counter shared by the cover runnable across retries. It is reset to 0 after a
     * success or after the final failure.
     */
    private int getCoverTimes;
    private final int MAX_GET_COVER_TIME = 5;
    private final int GET_COVER_SUCCESS = 0x6BF;
    private final int GET_COVER_FAILED = 0x6C0;

    /**
     * Built during construction on the main thread, so it runs there and receives the cover
     * thread's result messages. Returning false also lets the Handler's own handleMessage run.
     */
    private Handler handler = new Handler(msg -> {
        if (msg.what == GET_COVER_SUCCESS) {
            setFinishRecordView();
            goToNextActivity();
        } else if (msg.what == GET_COVER_FAILED) {
            Snackbar.make(findViewById(android.R.id.content), "获取封面失败", Snackbar.LENGTH_LONG).show();
        }
        return false;
    });

    /**
     * Sent by runnable when the countdown reaches zero.
     */
    private static final int MSG_DELAY_FINISH = 9;

    /**
     * Main-looper handler that drives the countdown ticks, MSG_DELAY_FINISH and the 500 ms delayed
     * concatSections call.
     */
    private Handler mHandler;
    private boolean isRecord;
    private boolean isMmd;
    private boolean isWeb;
    private String mmdId;
    private long overTimes;
    /**
     * Static, so these values are shared by every instance. getIntentData sets them,
     * goToNextActivity forwards them, and onDestroy clears them to empty strings.
     */
    public static String labelId, labelContent;
    private int mType;
    /**
     * Total recorded time in milliseconds, taken from the latest section change. It is compared
     * with firstPointTime before commit and with totalTime before recording.
     */
    private long currentTime;
    /**
     * Maximum recording length in milliseconds, given to both the recorder and the progress bar.
     */
    private int totalTime;
    /**
     * Minimum length in milliseconds required before commit is accepted.
     */
    private int firstPointTime;
    private int stickerVer;
    private ImageView imgStickerPoint;
    /**
     * Caller's bundle, or a new empty one. It is passed to the album picker and extended with
     * publish extras in goToNextActivity.
     */
    private Bundle bundleExtra;

    /**
     * Wraps the bundle under "extra_info", the key getIntentData reads back.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, RecordVideoActivity.class);
        intent.putExtra("extra_info", bundle);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        // Registered here and unregistered in onDestroy, so onOpenFastChatSuccess only fires while
        // this activity exists.
        EventBus.getDefault().register(this);
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // End of the countdown: clear the timer flag, hide the digits, show the main
                // button and begin a section.
                if (msg.what == MSG_DELAY_FINISH) {
                    isStarTimer = false;
                    tvDelay.setVisibility(View.GONE);
                    tvToastTxt.setText("点击按钮暂停录制");
                    rlMainRecord.setVisibility(View.VISIBLE);
                    startRecord();
                }
            }
        };
        // The order matters. initView sets videoPath and finds ivAlbum; initData then sets mType,
        // totalTime and firstPointTime and loads the album thumbnail; initVideo runs last because
        // the record settings and progress bar need all of those values.
        initView();
        DisplayCutoutUtils.getInstance(this).setCutoutMode(rootView);

        initData();
        initVideo();

        // Android 11 及以上需要所有文件访问权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
            // The settings screen is opened and this activity finishes at once, so recording can
            // only happen on a later launch once access is granted.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            Uri uri = Uri.parse("package:" + getApplication().getPackageName());
            intent.setData(uri);
            startActivityForResult(intent, 0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // Any exception from resume is logged rather than thrown, so the rest of onResume still
        // refreshes the album thumbnail.
        try {
            mShortVideoRecorder.resume();
        } catch (Exception e) {
            Log.e(TAG, "onResume: " + e.getMessage());
        }
        // Shows the saved first album photo as the album button's image, or the default album icon
        // when no path is stored.
        String firstAlbumPhoto = SpHelper.getFirstAlbumPhoto();
        if (!TextUtils.isEmpty(firstAlbumPhoto)) {
            SpHelper.saveFirstAlbumPhoto(firstAlbumPhoto);

            ivAlbum.setImageURI(Uri.parse("file://" + firstAlbumPhoto));
        } else {
            ivAlbum.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_video_album));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

        try {
            mShortVideoRecorder.pause();
        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onStop() {
        // Stops the countdown from ticking while the activity is not visible. A pending
        // MSG_DELAY_FINISH is dropped only when delay mode is on.
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            if (openDelay){
                mHandler.removeMessages(MSG_DELAY_FINISH);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes every recorded section before the recorder is destroyed; the recorder is needed
        // for the deletions.
        removeAllSection();

        try {
            mShortVideoRecorder.destroy();
        } catch (NullPointerException e) {

        }
        // Clears the shared static labels so the next launch does not inherit them.
        labelId = "";
        labelContent = "";
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the one goToNextActivity uses for both publish screens. Result 101
        // only closes with RESULT_OK. Result 102 copies VIDEO_URL, COVER_URL and VIDEO_TIME
        // (default 0) to the caller, or shows an error toast when there is no data.
        if (requestCode == 101) {
            if (resultCode == 101) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 102) {
                if (data == null) {
                    ToastManager.showLongToast("录制错误，请重新录制");
                    return;
                }
                Intent result = new Intent();
                result.putExtra("VIDEO_URL", data.getStringExtra("VIDEO_URL"));
                result.putExtra("COVER_URL", data.getStringExtra("COVER_URL"));
                result.putExtra("VIDEO_TIME", data.getIntExtra("VIDEO_TIME", 0));
                setResult(RESULT_OK, result);
                finish();
            }
        }

        // When the album picker is cancelled, its returned photo path refreshes the thumbnail. If
        // data is null, the NullPointerException is caught and the stored path is used instead.
        if (requestCode == RequestCode.UPLOAD_VIDEO_FROM_ALBUM && resultCode == RESULT_CANCELED) {
            String first_album_photo;
            try {
                first_album_photo = data.getStringExtra("first_album_photo");
            } catch (NullPointerException e) {
                first_album_photo = SpHelper.getFirstAlbumPhoto();
            }
            if (!TextUtils.isEmpty(first_album_photo)) {
                SpHelper.saveFirstAlbumPhoto(first_album_photo);
                ivAlbum.setImageURI(Uri.parse("file://" + first_album_photo));
            }
        }
    }


    private void initView() {

        rootView = findViewById(R.id.root_view);
        // Fixed once per activity, so every section joins into the same file; for example, a
        // timeId of 123 gives "moment_last_video_123.mp4" in VIDEO_STORAGE_DIR.
        timeId = System.currentTimeMillis();
        videoPath = VideoConfig.VIDEO_STORAGE_DIR + "moment_last_video_" + timeId + ".mp4";

        imgClose = (ImageView) findViewById(R.id.img_close);
        imgSwitchCamera = (TextView) findViewById(R.id.img_switch_camera);
        rlDelete = (TextView) findViewById(R.id.rl_delete);
        rlDelete2 = (TextView) findViewById(R.id.rl_delete2);
        mSectionProgressBar = (SectionProgressBar) findViewById(R.id.record_progressbar);

        rlFace = (RelativeLayout) findViewById(R.id.rl_face);

        // INVISIBLE keeps the face button's space in the layout while hiding it.
        if (CommonUtil.getInstance().faceBeautyExpired()) {
            rlFace.setVisibility(View.INVISIBLE);
        }

        rlCommit = (TextView) findViewById(R.id.rl_commit);
        // Commit stays hidden until onSectionCountChanged reports at least one section outside the
        // START state.
        rlCommit.setVisibility(View.GONE);

        tvToastTxt = (TextView) findViewById(R.id.tv_toast_txt);
        tvToastTxt.setText("轻触按钮开始录制");

        mFocusIndicator = (FocusIndicator) findViewById(R.id.focus_indicator);

        rpbRound = (ImageView) findViewById(R.id.rpb_round);

        rpbRound2 = (ImageView) findViewById(R.id.rpb_round2);
        imgPause = (ImageView) findViewById(R.id.img_pause);
        rlRecord = (RelativeLayout) findViewById(R.id.rl_record);
        rlMainRecord = (RelativeLayout) findViewById(R.id.rl_main_record);
        tvDelay = (TextView) findViewById(R.id.tv_delay);
        imgDelay = (TextView) findViewById(R.id.img_delay);
        tvDelayTxt = (TextView) findViewById(R.id.tv_delay_txt);
        mRlOpenAlbum = (RelativeLayout) findViewById(R.id.rl_album);
        ivAlbum = (SimpleDraweeView) findViewById(R.id.iv_album);

        setViewClickListener();

        rpbAlphaAnim = AnimationUtils.loadAnimation(this, R.anim.video_record_pause);
    }

    private void setViewClickListener() {
        imgClose.setOnClickListener(this);
        imgSwitchCamera.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        rlDelete2.setOnClickListener(this);
        rlFace.setOnClickListener(this);
        rlCommit.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        imgDelay.setOnClickListener(this);
        mRlOpenAlbum.setOnClickListener(this);
    }

    private void initVideo() {
        GLSurfaceView mPreviewView = (GLSurfaceView) findViewById(R.id.preview);

        initShortVideoRecorder(mPreviewView);

        // The progress bar gets the same limits as the recorder, so break points and the minimum
        // mark line up with the recorded time.
        mSectionProgressBar.setFirstPointTime(firstPointTime);
        mSectionProgressBar.setTotalTime(totalTime);

        // Puts the controls into their no-section state before any callback arrives.
        onSectionCountChanged(0, 0);

        initManualFocus(mPreviewView);
    }

    private void initShortVideoRecorder(GLSurfaceView previewView) {
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        // The listeners are attached before prepare. prepare takes the preview view plus camera,
        // microphone, video encoding, audio encoding, beauty and record settings.
        mShortVideoRecorder.prepare(previewView, initCameraSetting(),
                new PLMicrophoneSetting(), initVideoEncodeSetting(),
                new PLAudioEncodeSetting(), initBeautySetting(), initRecordSetting());
    }

    private PLVideoEncodeSetting initVideoEncodeSetting() {
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);

        // The bitrate is entry 4 of RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY; an index outside
        // that array would throw.
        int targetBitrateLevel = 4;
        int encodingBitrate = getEncodingBitrateLevel(targetBitrateLevel);
        videoEncodeSetting.setEncodingBitrate(encodingBitrate);

        // Portrait size, width 720 and height 1280.
        videoEncodeSetting.setPreferredEncodingSize(720, 1280);

        return videoEncodeSetting;
    }

    private PLFaceBeautySetting initBeautySetting() {
        // Built with levels 1.0, 0.5 and 0.5 but turned off.
        PLFaceBeautySetting faceBeautySetting = new PLFaceBeautySetting(1.0f, 0.5f, 0.5f);
        faceBeautySetting.setEnable(false);
        return faceBeautySetting;
    }

    private PLRecordSetting initRecordSetting() {
        PLRecordSetting recordSetting = new PLRecordSetting();
        // Sections are cached in RECORD_FILE_PATH, and the joined result is written to videoPath.
        recordSetting.setMaxRecordDuration(totalTime);

        recordSetting.setVideoCacheDir(VideoConfig.RECORD_FILE_PATH);
        recordSetting.setVideoFilepath(videoPath);

        return recordSetting;
    }

    private PLWatermarkSetting initWatermarkSetting() {
        PLWatermarkSetting watermarkSetting = new PLWatermarkSetting();
        watermarkSetting.setResourceId(R.mipmap.ic_launcher);
        watermarkSetting.setPosition(0.5f, 0.5f);
        watermarkSetting.setAlpha(128);
        return watermarkSetting;
    }

    private void initFirstSectionAndTotalTime() {
        // Needs mType and isMmd, so it runs after getIntentData. Every type gets a 6000 ms
        // minimum; the maximum is 30000 ms for the show type, 65000 ms for the MMD type and 35000
        // ms otherwise.
        if (isRecordVideoShow()) {
            firstPointTime = 6000;
            totalTime = 30000;
            return;
        }
        if (isMmd) {
            firstPointTime = 6000;
            totalTime = 65000;
        } else {
            firstPointTime = 6000;
            totalTime = 35000;
        }
    }

    private PLCameraSetting initCameraSetting() {
        PLCameraSetting cameraSetting = new PLCameraSetting();

        cameraSetting.setCameraId(chosenCameraFacingId());

        int wScreen = ScreenUtils.getScreenWidth(this);
        int hScreen = ScreenUtils.getScreenHeight(this);
        // Height over width. For example, 1080×2340 gives about 2.17, which is above 1.3333334, so
        // ratio entry 1 is used; 1200×1500 gives 1.25, so entry 0 is used.
        float ratio = hScreen * 1.0f / wScreen;

        float prevent85 = 1.3333334f;

        if (ratio > prevent85) {
            cameraSetting.setCameraPreviewSizeRatio(getPreviewSizeRatio(1));
        } else {
            cameraSetting.setCameraPreviewSizeRatio(getPreviewSizeRatio(0));
        }

        // Preview size entry 3 from RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY.
        int previewSizeLevelInt = 3;

        cameraSetting.setCameraPreviewSizeLevel(getPreviewSizeLevel(previewSizeLevelInt));
        return cameraSetting;
    }

    private void initManualFocus(View sufaceView) {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Centres the indicator on the tap. A tap at (500, 800) with a 100×100 indicator
                // gives margins (450, 750). These are stored until the recorder reports that focus
                // has started.
                mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
                mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;
                mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(),
                        (int) e.getX(), (int) e.getY());
                return false;
            }
        });
        // Returns true, so this listener handles every touch on the preview. performClick is still
        // called for accessibility.
        sufaceView.setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            v.performClick();

            return true;
        });
    }


    private boolean isRecordVideoShow() {
        return IntentValue.VIDEO_RECORD_TYPE_VIDEO_SHOW == mType;
    }

    private void getIntentData() {
        // A missing bundle becomes an empty Bundle, so later puts and the album intent never work
        // with null.
        bundleExtra = getIntent().getBundleExtra("extra_info");
        if (null != bundleExtra) {
            // getInt falls back to 0 when the key is absent.
            mType = bundleExtra.getInt("video_record_type");

            if (isRecordVideoShow()) {
                labelContent = "# 我是达人 #";
            }

            // MMD extras are read only for that type. labelContent may be set three times here, in
            // order show, MMD, web, and the last branch taken wins.
            isMmd = IntentValue.VIDEO_RECORD_TYPE_MMD == mType;
            if (isMmd) {
                mmdId = bundleExtra.getString("MMD_ID");
                overTimes = bundleExtra.getLong("OVER_TIMES", 0);
                isRecord = bundleExtra.getBoolean("is_record_anew", false);
                labelContent = bundleExtra.getString("LABEL_CONTENT");
            }

            // IS_WEB, LABEL_ID and GROUP_TITLE come from the intent itself, not the bundle, and
            // are read only when the bundle exists.
            isWeb = getIntent().getBooleanExtra("IS_WEB", false);
            if (isWeb) {
                labelId = getIntent().getStringExtra("LABEL_ID");
                labelContent = getIntent().getStringExtra("GROUP_TITLE");
            }

        } else {
            bundleExtra = new Bundle();
        }
    }

    private void initData() {
        getIntentData();
        initFirstSectionAndTotalTime();
        loadAlbumPhoto();
    }

    @Override
    public void onBackPressed() {
        // With at least one section, a confirm dialog is shown. Confirming deletes videoPath and
        // its cover file if they exist, then finishes; the cached sections are removed in
        // onDestroy.
        if (mSectionCount > 0) {
            String title = getString(R.string.mildly_tip);
            String contentText = getString(R.string.quit_record);
            String okText = getString(R.string.sure);
            String cancelText = getString(R.string.cancel);
            DialogUtils.createDialog(this, title, contentText, okText, cancelText, false,
                    v -> {
                        File fileVideo = new File(videoPath);
                        if (fileVideo.exists()) {
                            boolean result = fileVideo.delete();
                            LogUtil.d(TAG, fileVideo.getName() + " delete result:" + result);
                        }

                        File fileImage = new File(BitmapUtil.coverPath(videoPath));
                        if (fileImage.exists()) {
                            boolean result = fileImage.delete();
                            LogUtil.d(TAG, fileImage.getName() + " delete result:" + result);
                        }
                        finish();
                    });
        } else {
            super.onBackPressed();
        }
    }

    private void loadAlbumPhoto() {
        String path = SpHelper.getFirstAlbumPhoto();
        if (!TextUtils.isEmpty(path)) {
            // When a saved photo exists, the thumbnail is resized to 30dp square before the image
            // is set.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivAlbum.getLayoutParams();
            layoutParams.width = PixelUtils.dp2px(mContext, 30);
            layoutParams.height = PixelUtils.dp2px(mContext, 30);
            ivAlbum.setLayoutParams(layoutParams);
            ivAlbum.setImageURI(Uri.parse("file://" + path));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFastChatSuccess(OpenFastChatEvent event) {
        // Closes this screen whenever an OpenFastChatEvent is posted, on the main thread.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Cancels a pending countdown so it cannot start a section while the activity is
                // finishing.
                if (mHandler != null) {
                    mHandler.removeCallbacks(runnable);
                }
                finish();
                break;
            case R.id.img_switch_camera:
                // Ignores the tap when ClickUtils treats it as a double click.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }

                mShortVideoRecorder.switchCamera();
                break;
            case R.id.img_delay:
                // Bounds must be set because setCompoundDrawables draws with the drawable's own
                // bounds. The prompt text is hidden when delay is switched off and shown when it
                // is switched on.
                if (openDelay) {
                    openDelay = false;
                    Drawable icon = ContextCompat.getDrawable(RecordVideoActivity.this, R.drawable.ic_video_time_unselected);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    imgDelay.setCompoundDrawables(null, icon, null, null);

                    tvToastTxt.setVisibility(View.GONE);
                    tvToastTxt.setText("");

                    setOffDelay();
                } else {
                    openDelay = true;
                    Drawable icon = ContextCompat.getDrawable(RecordVideoActivity.this, R.drawable.ic_video_time_selected);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    imgDelay.setCompoundDrawables(null, icon, null, null);

                    tvToastTxt.setVisibility(View.VISIBLE);
                    tvToastTxt.setText("点击5秒后开始录制");
                    setOnDelay();
                }
                break;
            case R.id.rl_delete:
            case R.id.rl_delete2:
                // Deletion takes two steps. The first tap marks the last section SELECTED; the
                // second deletes it. If deletion fails, the section stays selected so the next tap
                // tries again. Break points are removed in onSectionDecreased, not here.
                if (mSectionProgressBar.getCurrentState() == SectionProgressBar.State.SELECTED) {
                    if (!mShortVideoRecorder.deleteLastSection()) {
                        ToastManager.showLongToast("删除失败，请重试！");
                    } else {
                        mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                        rlDelete.setSelected(false);
                        rlDelete2.setSelected(false);
                    }
                } else {
                    mSectionProgressBar.setCurrentState(SectionProgressBar.State.SELECTED);
                    rlDelete.setSelected(true);
                    rlDelete2.setSelected(true);
                }
                break;
            case R.id.rl_commit: {
                MobclickAgent.onEvent(this, ClickEvent.CLICK_VIDEO_COMMIT);
                // For example, with currentTime 4500 and firstPointTime 6000, the toast shows 6
                // seconds and nothing is joined.
                if (currentTime < firstPointTime) {
                    ToastManager.showLongToast(getString(R.string.record_video_time_too_short, firstPointTime / 1000));
                    return;
                }

                showProgressDialog(R.string.please_wait);

                // If a section is still recording, it is ended first and concatSections runs 500
                // ms later; otherwise the sections are joined at once. onSaveVideoSuccess or
                // onSaveVideoFailed follows.
                if (isStartRecord) {
                    stopRecord();
                    mHandler.postDelayed(() -> mShortVideoRecorder.concatSections(RecordVideoActivity.this), 500);
                } else {
                    mShortVideoRecorder.concatSections(RecordVideoActivity.this);
                }
            }
            break;
            case R.id.rl_record:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_VIDEO_TAKE_VIDEO);
                // Once currentTime reaches totalTime, no more sections can be started.
                if (currentTime >= totalTime) {
                    ToastManager.showLongToast("已录制完成！");
                    return;
                }

                // In delay mode: the first tap starts a countdown from 5, a tap during the
                // countdown cancels it, and a tap while recording ends the section.
                if (openDelay) {
                    if (!isStartRecord) {
                        if (isStarTimer) {
                            isStarTimer = false;
                            mHandler.removeCallbacks(runnable);
                            tvDelay.setVisibility(View.GONE);
                        } else {
                            isStarTimer = true;
                            countTime = 5000;
                            tvDelay.setText("5");

                            hideDelayTxt();

                            tvDelay.setVisibility(View.VISIBLE);
                            // The first tick comes one second after the tap, and runnable
                            // schedules the ones after it.
                            mHandler.postDelayed(runnable, 1000);
                        }
                    } else {
                        stopRecord();
                    }
                } else {
                    if (!isStartRecord) {
                        // A countdown still pending, for example because delay was switched off
                        // during it, is cancelled along with its finish message before recording
                        // starts at once.
                        if (isStarTimer) {
                            isStarTimer = false;
                            mHandler.removeCallbacks(runnable);
                            mHandler.removeMessages(MSG_DELAY_FINISH);
                            tvDelay.setVisibility(View.GONE);
                        }
                        startRecord();
                    } else {
                        stopRecord();
                    }
                }
                break;
            case R.id.rl_album:
                Intent intent = new Intent(this, VideoSelectActivity.class);
                // Passes the same bundle on, so the picker sees the caller's record type.
                intent.putExtra("extra_info", bundleExtra);
                startActivityForResult(intent, RequestCode.UPLOAD_VIDEO_FROM_ALBUM);
                break;
            default:
                break;
        }
    }

    // 延时录制倒计时，每秒更新一次，归零后开始录制
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 5000, the ticks show 4, 3, 2 and 1, and the fifth tick reaches 0 and
            // sends MSG_DELAY_FINISH, five seconds after the tap.
            countTime = countTime - 1000;
            if (countTime == 0) {
                mHandler.sendEmptyMessage(MSG_DELAY_FINISH);
            } else {
                tvDelay.setText(String.valueOf(countTime / 1000));
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void setOnDelay() {
        // Fades the label in while it shrinks from 1.5× to normal size over 500 ms.
        tvDelayTxt.clearAnimation();
        tvDelayTxt.setText("延时: 5S");
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(tvDelayTxt, "scaleX", 1.5f, 1f);

        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(tvDelayTxt, "scaleY", 1.5f, 1f);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tvDelayTxt,
                "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(alphaAnimator).with(scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void setOffDelay() {
        // Changes the label text, then fades it out while it shrinks to 0.8× over 500 ms.
        tvDelayTxt.clearAnimation();
        tvDelayTxt.setText("延时: 关");
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tvDelayTxt,
                "alpha", 1f, 0f);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tvDelayTxt, "scaleX",
                1f, 0.8f);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(tvDelayTxt, "scaleY",
                1f, 0.8f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleYAnimator).with(alphaAnimator).with(scaleXAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void hideDelayTxt() {
        // Skips the fade when the label is already fully transparent, for example after delay was
        // switched off.
        if (tvDelayTxt.getAlpha() == 0) {
            return;
        }
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tvDelayTxt,
                "alpha", 1, 0);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tvDelayTxt, "scaleX",
                1f, 0.8f);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(tvDelayTxt, "scaleY",
                1f, 0.8f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleYAnimator).with(alphaAnimator).with(scaleXAnimator);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    private void startRecord() {
        // The flag and the button images change before beginSection is called. On failure, a toast
        // is shown and the pulsing animation is undone.
        isStartRecord = true;
        rpbRound2.setVisibility(View.GONE);
        imgPause.setVisibility(View.VISIBLE);
        rlDelete.setSelected(false);
        rlDelete2.setSelected(false);

        if (rpbAlphaAnim != null) {
            rpbRound.startAnimation(rpbAlphaAnim);
        }

        // When the section starts, the other controls are hidden so only the record button stays
        // active.
        if (mShortVideoRecorder.beginSection()) {
            tvToastTxt.setVisibility(View.VISIBLE);
            tvToastTxt.setText("点击按钮暂停录制");

            hideOtherViews();
        } else {

            ToastManager.showLongToast("开始录制失败！");

            rpbRound.clearAnimation();
            rpbRound.setAlpha(1f);
        }
    }

    private void hideOtherViews() {
        imgSwitchCamera.setVisibility(View.INVISIBLE);
        imgDelay.setVisibility(View.INVISIBLE);

        // GONE when beauty has expired and INVISIBLE otherwise. The commit button stays INVISIBLE,
        // keeping its space, and the album button is GONE.
        if (CommonUtil.getInstance().faceBeautyExpired()) {
            rlDelete.setVisibility(View.GONE);
        } else {
            rlDelete.setVisibility(View.INVISIBLE);
        }

        rlDelete2.setVisibility(View.INVISIBLE);
        rlFace.setVisibility(View.INVISIBLE);
        rlCommit.setVisibility(View.INVISIBLE);
        mRlOpenAlbum.setVisibility(View.GONE);
    }

    private void stopRecord() {
        isStartRecord = false;
        rpbRound2.setVisibility(View.VISIBLE);
        imgPause.setVisibility(View.GONE);
        // Ends the current section; the new count arrives through onSectionIncreased.
        mShortVideoRecorder.endSection();
        rpbRound.clearAnimation();
        rpbRound.setAlpha(1f);
        tvToastTxt.setVisibility(View.VISIBLE);
        tvToastTxt.setText("点击按钮开始录制");

        showBottomBtn();
    }

    private void showBottomBtn() {
        imgSwitchCamera.setVisibility(View.VISIBLE);
        imgDelay.setVisibility(View.VISIBLE);

        // Only one delete button is shown: rlDelete2 when beauty has expired, rlDelete otherwise.
        // The face button is shown only while beauty has not expired.
        if (CommonUtil.getInstance().faceBeautyExpired()) {
            rlDelete2.setVisibility(View.VISIBLE);
        } else {
            rlDelete.setVisibility(View.VISIBLE);
        }

        if (!CommonUtil.getInstance().faceBeautyExpired()) {
            rlFace.setVisibility(View.VISIBLE);
        }

    }

    private void deleteLastSection() {

        mShortVideoRecorder.deleteLastSection();
    }

    private void removeAllSection() {
        // Calls deleteLastSection once per counted section; for example, three sections lead to
        // three calls.
        if (mSectionCount > 0) {
            for (int i = 0; i < mSectionCount; i++) {
                deleteLastSection();
            }
        }
    }

    @Override
    public void onError(int i) {
        // Maps the recorder's error code to a log line and a toast. The finish after the switch
        // runs for every code, including unknown ones.
        runOnUiThread(() -> {
            switch (i) {
                case 0:
                    Log.e(TAG, "onError: IO 错误");
                    ToastManager.showLongToast("初始化相机失败，IO 错误");
                    break;
                case 1:
                    Log.e(TAG, "onError: 状态错误");
                    ToastManager.showLongToast("初始化相机失败，状态错误");
                    break;
                case 2:
                    Log.e(TAG, "onError: 无片段");
                    ToastManager.showLongToast("初始化相机失败，无片段");
                    break;
                case 3:
                    Log.e(TAG, "onError: MUXER 停止失败");
                    ToastManager.showLongToast("初始化相机失败，MUXER 停止失败");
                    break;
                case 4:
                    Log.e(TAG, "onError: 设置摄像头失败");
                    ToastManager.showLongToast("初始化相机失败，设置摄像头失败");
                    break;
                case 5:
                    Log.e(TAG, "onError: 设置麦克风失败");
                    ToastManager.showLongToast("初始化相机失败，设置麦克风失败");
                    break;
                case 6:
                    Log.e(TAG, "onError: 设置视频编码器失败");
                    ToastManager.showLongToast("初始化相机失败，设置视频编码器失败");
                    break;
                case 7:
                    Log.e(TAG, "onError: 设置音频编码器失败");
                    ToastManager.showLongToast("初始化相机失败，设置音频编码器失败");
                    break;
                case 8:
                    Log.e(TAG, "onError: 鉴权失败");
                    ToastManager.showLongToast("初始化相机失败，鉴权失败");
                    break;
                case 9:
                    Log.e(TAG, "onError: 录屏不支持该设备的安卓版本");
                    ToastManager.showLongToast("初始化相机失败，录屏不支持该设备的安卓版本");
                    break;
                case 10:
                    Log.e(TAG, "onError: 传入了错误的参数信息");
                    ToastManager.showLongToast("初始化相机失败，传入了错误的参数信息");
                    break;
                case 11:
                    Log.e(TAG, "onError: 音频参数不一致");
                    ToastManager.showLongToast("初始化相机失败，音频参数不一致");
                    break;
                case 12:
                    Log.e(TAG, "onError: 缺少动态库文件");
                    ToastManager.showLongToast("初始化相机失败，缺少动态库文件");
                    break;
                case 13:
                    Log.e(TAG, "onError: 未发现视频信息");
                    ToastManager.showLongToast("初始化相机失败，未发现视频信息");
                    break;
                case 14:
                    Log.e(TAG, "onError: 源文件路径和目标文件路径相同");
                    ToastManager.showLongToast("初始化相机失败，源文件路径和目标文件路径相同");
                    break;
                case 15:
                    Log.e(TAG, "onError: 内存不足");
                    ToastManager.showLongToast("初始化相机失败，内存不足");
                    break;
                case 16:
                    Log.e(TAG, "onError: 该设备不支持多例 MediaCodec");
                    ToastManager.showLongToast("初始化相机失败，该设备不支持多例 MediaCodec");
                    break;
                case 17:
                    Log.e(TAG, "onError: 设置视频解码器失败");
                    ToastManager.showLongToast("初始化相机失败，设置视频解码器失败");
                    break;
                case 18:
                    Log.e(TAG, "onError: MUXER 启动失败");
                    ToastManager.showLongToast("初始化相机失败，MUXER 启动失败");
                    break;
                default:
                    break;
            }
            finish();
        });
    }

    @Override
    public void onDurationTooShort() {
        // Reports the minimum length in seconds; for example, 6000 ms shows as 6.
        runOnUiThread(() -> ToastManager.showLongToast(getString(R.string.record_video_time_too_short, firstPointTime / 1000)));
    }

    @Override
    public void onRecordStarted() {
        mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
    }

    @Override
    public void onRecordStopped() {
        // The progress bar is paused on the calling thread, while the control reset in stopRecord
        // runs on the UI thread.
        mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
        runOnUiThread(() -> stopRecord());
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onSectionIncreased(long l, long l1, int sectionCount) {
        // The second value is stored as currentTime and added as a progress-bar break point.
        onSectionCountChanged(sectionCount, l1);
        mSectionProgressBar.addBreakPointTime(l1);
    }

    @Override
    public void onSectionDecreased(long l, long l1, int sectionCount) {
        // Same update as onSectionIncreased, but it drops the last break point instead of adding
        // one.
        onSectionCountChanged(sectionCount, l1);
        mSectionProgressBar.removeLastBreakPoint();
    }

    @Override
    public void onRecordCompleted() {
        // Reached when recording stops on its own. It follows the commit path: wait dialog, stop,
        // then concatSections after 500 ms.
        runOnUiThread(() -> {
            showProgressDialog(R.string.please_wait);
            stopRecord();
            mHandler.postDelayed(() -> mShortVideoRecorder.concatSections(RecordVideoActivity.this), 500);
        });
    }

    @Override
    public void onSaveVideoSuccess(final String path) {
        // The cover is taken from the videoPath field, and the callback's path is only logged.
        LogUtil.d(TAG, path);
        getCover(videoPath);
    }

    @Override
    public void onSaveVideoFailed(int i) {
        // Closes the wait dialog from commit or completion and shows the failure code.
        runOnUiThread(() -> {
            closeProgressDialog();
            ToastManager.showLongToast("录制出错: " + i);
        });
    }

    @Override
    public void onSaveVideoCanceled() {
    }

    @Override
    public void onProgressUpdate(float percentage) {
    }

    @Override
    public void onReady() {
    }

    private void onSectionCountChanged(final int count, long time) {

        // mSectionCount is updated at once on the calling thread, while currentTime and the views
        // are updated later on the UI thread.
        mSectionCount = count;
        runOnUiThread(() -> {
            currentTime = time;
            // Commit appears when there are sections and recording is not running. Otherwise the
            // screen goes back to its start state: delete and commit hidden, album shown unless
            // the type is MMD, and the start prompt restored.
            if (mSectionCount > 0 && mSectionProgressBar.getCurrentState() != SectionProgressBar.State.START) {
                rlCommit.setVisibility(View.VISIBLE);
            } else {
                rlDelete.setSelected(false);
                rlDelete2.setSelected(false);

                if (isMmd) {
                    mRlOpenAlbum.setVisibility(View.GONE);
                } else {
                    mRlOpenAlbum.setVisibility(View.VISIBLE);
                }

                rlDelete.setVisibility(View.GONE);
                rlDelete2.setVisibility(View.GONE);

                rlCommit.setVisibility(View.GONE);

                tvToastTxt.setText("轻触按钮开始录制");
            }
            // The icon changes at 6000 ms, which matches firstPointTime for every type: 5999 ms
            // shows video_commit, and 6000 ms shows video_commit2.
            if (time >= 6000) {
                Drawable icon = ContextCompat.getDrawable(mContext, R.mipmap.video_commit2);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                rlCommit.setCompoundDrawables(null, icon, null, null);
            } else {
                Drawable icon = ContextCompat.getDrawable(mContext, R.mipmap.video_commit);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                rlCommit.setCompoundDrawables(null, icon, null, null);
            }
        });
    }

    private void setFinishRecordView() {
        // Resets the controls after the cover is ready, like stopRecord plus showBottomBtn, but
        // without calling endSection and with commit shown.
        runOnUiThread(() -> {
            isStartRecord = false;
            rpbRound2.setVisibility(View.VISIBLE);
            imgPause.setVisibility(View.GONE);

            rpbRound.clearAnimation();
            rpbRound.setAlpha(1f);

            imgSwitchCamera.setVisibility(View.VISIBLE);
            imgDelay.setVisibility(View.VISIBLE);

            if (CommonUtil.getInstance().faceBeautyExpired()) {
                rlDelete2.setVisibility(View.VISIBLE);
            } else {
                rlDelete.setVisibility(View.VISIBLE);
            }

            if (!CommonUtil.getInstance().faceBeautyExpired()) {
                rlFace.setVisibility(View.VISIBLE);
            }
            rlCommit.setVisibility(View.VISIBLE);
        });
    }

    // 取视频第一帧作为封面，失败时重试，最多 MAX_GET_COVER_TIME 次
    private void getCover(String videoPath) {
        // The first attempt and each retry are each submitted through executeSingleThread, which
        // builds a new one-thread pool per call, so decoding stays off the UI thread.
        // getCoverTimes counts the first try too, so there are at most 5 attempts in total.
        ThreadUtils.executeSingleThread(new Runnable() {
            @Override
            public void run() {
                // The counter goes up before each try. Five failures give counts 1 to 5; at 5 the
                // retry test fails and GET_COVER_FAILED is sent.
                getCoverTimes++;
                if (BitmapUtil.getFirstVideoFrame(videoPath)) {
                    // The success message reaches handler on the main thread, which resets the
                    // view and opens the publish screen.
                    handler.sendEmptyMessage(GET_COVER_SUCCESS);
                    getCoverTimes = 0;
                } else {
                    if (getCoverTimes < MAX_GET_COVER_TIME) {
                        ThreadUtils.executeSingleThread(this);
                    } else {
                        handler.sendEmptyMessage(GET_COVER_FAILED);
                        getCoverTimes = 0;
                    }
                }
            }
        });
    }

    private void goToNextActivity() {
        // Closes the wait dialog opened by commit or onRecordCompleted.
        closeProgressDialog();
        if (isMmd) {
            // MMD_ID and OVER_TIMES are added only for the MMD type; the other keys are always
            // added.
            bundleExtra.putString("MMD_ID", mmdId);
            bundleExtra.putLong("OVER_TIMES", overTimes);
        }
        bundleExtra.putBoolean("IS_WEB", isWeb);
        bundleExtra.putBoolean("is_record_anew", isRecord);
        bundleExtra.putString("LABEL_ID", labelId);
        bundleExtra.putString("LABEL_CONTENT", labelContent);
        bundleExtra.putString("VIDEO_PATH", videoPath);
        bundleExtra.putLong("TIME_ID", timeId);

        // The show type goes to PublishVideoActivity with edit_type set; every other type goes to
        // PublishMomentActivity. Both use request code 101, which onActivityResult handles.
        if (isRecordVideoShow()) {
            bundleExtra.putInt("edit_type", PublishVideoActivity.EDIT_TYPE_VIDEO_SHOW);
            PublishVideoActivity.startForResult(this, bundleExtra, 101);
        } else {
            PublishMomentActivity.startForResult(this, bundleExtra, 101);
        }
    }

    private PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO getPreviewSizeRatio(int index) {
        // Direct array lookup; an index outside PREVIEW_SIZE_RATIO_ARRAY throws.
        return RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[index];
    }

    private PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL getPreviewSizeLevel(int index) {
        return RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[index];
    }

    private PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL getEncodingSizeLevel(int index) {
        return RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[index];
    }

    private int getEncodingBitrateLevel(int index) {
        // Direct array lookup; an index outside ENCODING_BITRATE_LEVEL_ARRAY throws.
        return RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[index];
    }

    private PLCameraSetting.CAMERA_FACING_ID chosenCameraFacingId() {
        // Prefers CAMERA_FACING_3RD, then the front camera, and falls back to the back camera.
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
        return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }

    @Override
    public void onManualFocusStart(boolean b) {
        // When focus starts, the indicator moves to the margins stored from the tap and shows the
        // focusing image. Otherwise it is cancelled and the user is told manual focus is not
        // supported.
        if (b) {
            Log.i(TAG, "manual focus begin success");
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
            layoutParams.leftMargin = mFocusIndicatorX;
            layoutParams.topMargin = mFocusIndicatorY;
            mFocusIndicator.setLayoutParams(layoutParams);
            mFocusIndicator.focus();
            mFocusIndicator.setBackgroundResource(R.drawable.ic_focus_focusing);
        } else {
            mFocusIndicator.focusCancel();
            Log.i(TAG, "manual focus not supported");
            ToastManager.showShortToast("您的前置摄像头不支持手动对焦");
        }
    }

    @Override
    public void onManualFocusStop(boolean b) {
        // Shows the focused or failed image depending on the recorder's result.
        if (b) {
            mFocusIndicator.focusSuccess();
            mFocusIndicator.setBackgroundResource(R.drawable.ic_focus_focused);
        } else {
            mFocusIndicator.focusFail();
            mFocusIndicator.setBackgroundResource(R.drawable.ic_focus_failed);
        }
    }

    @Override
    public void onManualFocusCancel() {
        Log.i(TAG, "manual focus canceled");
        mFocusIndicator.focusCancel();
    }

    @Override
    public void onAutoFocusStart() {
        Log.i(TAG, "auto focus start");
    }

    @Override
    public void onAutoFocusStop() {
        Log.i(TAG, "auto focus stop");
    }

    private void initKwTrackerHelper() {
    }
}

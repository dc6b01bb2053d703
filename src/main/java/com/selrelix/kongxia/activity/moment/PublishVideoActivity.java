/*
 * Shows a recorded or picked video and lets the user add a text and a topic label, save a copy to
 * the gallery, discard it, or publish it. onCreate builds the views and reads the launch bundle
 * for the edit type, path, label and expiry. It then starts the editor preview and wires the
 * buttons. Publishing first extracts a cover frame on a background thread, retrying on failure.
 * The handler then builds a VideoInfo from the file's metadata and either uploads it in the
 * background, passes it to the profile editor, or uploads it and updates the user's fast-chat
 * video. The static edit type is shared by all instances and reset when the activity is destroyed.
 */
package com.selrelix.kongxia.activity.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.FastChatSettingActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.config.VideoConfig;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.MomentLabel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoShow;
import com.selrelix.kongxia.util.BitmapUtil;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.selrelix.kongxia.widget.CustomProgressDialog;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class PublishVideoActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Bundle key for the edit type, which initData reads. The two values below are the only ones
     * this class branches on; any other value takes neither branch and publishes with a plain
     * background upload.
     */
    public static final String EDIT_TYPE = "edit_type";
    public static final int EDIT_TYPE_PUBLISH_AND_FILTER = 1;
    public static final int EDIT_TYPE_VIDEO_SHOW = 2;

    private PublishVideoActivity instance;

    private TextView tvLabel;
    private ImageView imgSave;
    private ImageView imgDel;
    private ImageView imgFinish;
    private EditText etMomentTxt;
    private ImageView imgLabelPoint;
    private GLSurfaceView mPreview;

    private PLShortVideoEditor mShortVideoEditor;

    /**
     * Path of the file being published. The save and delete actions and createVideoInfo act on it,
     * and the finish action resets it to mOriginVideoPath before fetching the cover.
     */
    private String videoPath;
    private String mOriginVideoPath;

    private boolean isMmd;
    private String mmdId;
    /**
     * Expiry timestamp in milliseconds stored on the VideoInfo. It is 24 hours (86400000 ms) after
     * launch, unless an MMD bundle supplies OVER_TIMES.
     */
    private long overTimes;
    private boolean isRecord;
    //是否是相册里的视频
    private boolean fromAlbum;
    //防止发布被删除
    private boolean cantDelete;
    /**
     * Set only after a successful gallery copy. While it is true the save button does nothing, so
     * a failed copy can be retried but a successful one is not repeated.
     */
    private boolean isVideoSaved;

    /**
     * Id given to the VideoInfo. It defaults to the launch time in milliseconds when the bundle
     * has no TIME_ID.
     */
    private long timeId;
    private String labelId;
    private String labelContent;

    private String contentStr;
    private Bundle bundleExtra;

    /**
     * Message codes for the one shared handler. The copy codes 3 and 4 and the cover codes 0 and 1
     * must stay distinct, because a single switch dispatches all of them.
     */
    private final int COPY_VIDEO_LOCAL_SUCCESS = 3;
    private final int COPY_VIDEO_LOCAL_FAIL = 4;
    /**
     * Attempts made by the current getCover run. It is reset to 0 at the start of each run and
     * compared against MAX_GET_COVER_TIME.
     */
    private int getCoverTimes;
    private final int MAX_GET_COVER_TIME = 5;
    private final int GET_COVER_FAILED = 0;
    private final int GET_COVER_SUCCESS = 1;
    /**
     * Static, so it is shared by every instance of this activity. initData sets it from the bundle
     * and onDestroy sets it back to 0.
     */
    private static int editType;

    /**
     * Created in initView with a filter-progress message. dismissCustomProgressDialog dismisses it
     * only when it is showing.
     */
    private CustomProgressDialog mProcessingDialog;

    /**
     * Puts the bundle under the extra_info key. initData dereferences that bundle directly, so a
     * bundle must always be supplied.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishVideoActivity.class);
        intent.putExtra("extra_info", bundle);
        activity.startActivity(intent);
    }

    /**
     * Same launch as start, but the caller receives a result; the delete action sets
     * RESULT_CANCELED when it removes the file.
     */
    public static void startForResult(Activity activity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishVideoActivity.class);
        intent.putExtra("extra_info", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData fills the views and initVideoEditor
        // needs mPreview. Listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        instance = this;
        initView();
        initData();
        setListener();
    }

    private void initView() {
        tvLabel = findViewById(R.id.tv_label);
        imgSave = findViewById(R.id.img_save);
        imgDel = findViewById(R.id.img_del);
        imgFinish = findViewById(R.id.img_finish);
        etMomentTxt = findViewById(R.id.et_moment_txt);
        imgLabelPoint = findViewById(R.id.img_label_point);
        mPreview = findViewById(R.id.sv_preview);
        initProgressDialog();
    }

    private void initData() {
        bundleExtra = getIntent().getBundleExtra("extra_info");
        editType = bundleExtra.getInt(EDIT_TYPE);
        mOriginVideoPath = bundleExtra.getString("VIDEO_PATH");
        videoPath = mOriginVideoPath;
        // The editor is created once videoPath is known. Its playback starts in onResume and stops
        // in onStop.
        initVideoEditor();

        timeId = bundleExtra.getLong("TIME_ID", System.currentTimeMillis());
        labelId = bundleExtra.getString("LABEL_ID");
        labelContent = bundleExtra.getString("LABEL_CONTENT");
        isMmd = IntentValue.VIDEO_RECORD_TYPE_MMD == bundleExtra.getInt("video_record_type");
        isRecord = bundleExtra.getBoolean("is_record_anew", false);
        if (StringUtils.isNotNullOrEmpty(labelContent)) {
            tvLabel.setText(labelContent);
            tvLabel.setSelected(true);
        }
        // The red point marks topics as new. It shows when the stored label version is below
        // TabHostMainActivity.labelVer (for example stored 3, current 4), and never for MMD or
        // video-show edits. Tapping the label stores the current version, so the point stays
        // hidden afterwards.
        boolean labelFresh = PreferencesSaver.getIntAttr("moment_label_version") >= TabHostMainActivity.labelVer;
        if (!labelFresh && !isMmd && !isEditVideoShow()) {
            imgLabelPoint.setVisibility(View.VISIBLE);
        } else {
            imgLabelPoint.setVisibility(View.GONE);
        }
        // MMD videos take no text or topic, and their expiry comes from the bundle.
        if (isMmd) {
            mmdId = bundleExtra.getString("MMD_ID");
            tvLabel.setVisibility(View.GONE);
            etMomentTxt.setVisibility(View.GONE);
            imgLabelPoint.setVisibility(View.GONE);
            overTimes = bundleExtra.getLong("OVER_TIMES", System.currentTimeMillis() + 86400000L);
        } else {
            overTimes = System.currentTimeMillis() + 86400000L;
        }
        // Prefills the text with TabHostMainActivity.systemContent when it is set; otherwise the
        // field stays empty.
        if (StringUtils.isNotNullOrEmpty(TabHostMainActivity.systemContent)) {
            etMomentTxt.setText(TabHostMainActivity.systemContent);
        }
        // For publish-and-filter edits the file is marked as from the album and is kept on delete,
        // so the delete button only closes the screen.
        if (isPublishMoment()) {
            cantDelete = true;
            fromAlbum = true;
        }
        // Video-show edits have no text field and a fixed, disabled topic label.
        if (isEditVideoShow()) {
            etMomentTxt.setVisibility(View.GONE);
            tvLabel.setEnabled(false);
            tvLabel.setOnClickListener(null);
            tvLabel.setText("# 我是达人 #");
            tvLabel.setSelected(true);
        }
    }

    private boolean isPublishMoment() {
        return EDIT_TYPE_PUBLISH_AND_FILTER == editType;
    }

    private boolean isEditVideoShow() {
        return EDIT_TYPE_VIDEO_SHOW == editType;
    }

    /**
     * The editor previews videoPath in mPreview and writes edits to VideoConfig.EDITED_FILE_PATH.
     * This class only starts and stops its playback.
     */
    private void initVideoEditor() {
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(videoPath);
        setting.setDestFilepath(VideoConfig.EDITED_FILE_PATH);
        mShortVideoEditor = new PLShortVideoEditor(mPreview, setting);
    }

    private void setListener() {
        tvLabel.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        imgDel.setOnClickListener(this);
        imgFinish.setOnClickListener(this);
    }

    /**
     * Activity.onTouchEvent only receives touches that no view consumed. Tapping empty space
     * therefore hides the focused view's keyboard and returns whether it was hidden, in place of
     * the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        if(getCurrentFocus()!=null){
            InputMethodManager manager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
            if(manager != null){
                return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that ClickUtils reports as a double click, so one tap cannot start two
        // cover fetches, copies or label pickers.
        if (ClickUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.img_del:
                MobclickAgent.onEvent(activity, "click_record_delete");//友盟统计事件,点击删除视频;
                // The file is deleted and RESULT_CANCELED set only when cantDelete is false;
                // either way the screen closes.
                if (!cantDelete) {
                    FileUtils.deleteFile(videoPath);
                    setResult(RESULT_CANCELED);
                }
                finish();
                break;
            case R.id.img_finish:
                MobclickAgent.onEvent(activity, "click_record_publish");//友盟统计事件,点击完成;
                contentStr = etMomentTxt.getText().toString();
                // Text over 50 characters blocks publishing. Empty or null text passes and is
                // stored as is.
                if (StringUtils.isNotNullOrEmpty(contentStr) && contentStr.length() > 50) {
                    ToastManager.showLongToast("心情不能超过50个字");
                    return;
                }
                // Publishing always uses the original path, then continues in the handler once the
                // cover exists.
                videoPath = mOriginVideoPath;
                getCover(videoPath);
                break;

            case R.id.img_save:
                MobclickAgent.onEvent(activity, "click_record_down");//友盟统计事件,点击保存视频（下载视频）;
                if (!isVideoSaved) {
                    saveVideoToDCIM();
                }
                break;
            case R.id.tv_label:
                MobclickAgent.onEvent(activity, "click_record_topic");//友盟统计事件,点击选择话题;
                // The picker opens only while no topic is set, whether it came from the launch
                // bundle or an earlier pick, so a chosen topic cannot be changed here.
                if (labelContent == null) {
                    imgLabelPoint.setVisibility(View.GONE);
                    PreferencesSaver.setIntAttr("moment_label_version", TabHostMainActivity.labelVer);
                    showPopupWindow();
                }
                break;
        }
    }

    private void initProgressDialog() {
        mProcessingDialog = new CustomProgressDialog(this, "正在添加滤镜...");
    }

    /**
     * Shows the upload dialog and uploads the cover and video with a callback. On success the
     * resulting Moment goes to applyForFastChat together with the caller's callback, which handles
     * the profile update response. On failure the dialog closes and a snackbar action opens
     * MeMeDaListActivity.
     */
    private void uploadVideoAndApplyForFastChat(VideoInfo videoInfo, JavaBeanResponseCallback<BaseUserBean> onApplyListener) {
        showProgressDialog(R.string.uploading);
        uploadCoverAndVideoBakGround(videoInfo, new UpLoadUtils.OnUploadCompleteCallback<Moment>() {
            @Override
            public void onUploadComplete(Moment moment) {
                applyForFastChat(moment, onApplyListener);
            }

            @Override
            public void onUploadFailed(String context) {
                closeProgressDialog();
                Snackbar.make(activity.findViewById(android.R.id.content), "视频上传失败", Snackbar.LENGTH_LONG)
                        .setAction("重新上传", v -> {
                            intentMyVideoList();
                        })
                        .show();
            }
        });
    }

    /**
     * Writes the uploaded Moment into the logged-in user's base video, sets its status to 1 and
     * turns fast chat on, then sends the whole user through updateUserInfo. getBaseVideo must
     * return an object, since its fields are set directly.
     */
    private void applyForFastChat(Moment moment, JavaBeanResponseCallback<BaseUserBean> callback) {
        UserInfo loginUser = getGlobalUser();

        VideoShow baseVideo = loginUser.getBaseVideo();
        baseVideo.sk = moment;
        baseVideo.status = 1;
        loginUser.setBaseVideo(baseVideo);
        loginUser.setFastChatStatus(true);

        UserModel.getUserModelInstance().updateUserInfo(true, loginUser, callback);
    }

    /**
     * Sends applyForFastChat for the given user. On an error-free response it stores the returned
     * user and, when fast chat is open, opens FastChatSettingActivity with the succeed flag. An
     * error is shown as a toast.
     */
    private void openUpFastChat(UserInfo loginUser) {
        UserModel.getUserModelInstance().applyForFastChat(loginUser, new JavaBeanResponseCallback<BaseUserBean>() {
            @Override
            public void requestSuccess(BaseUserBean jsonBean) {
                closeProgressDialog();
                if (jsonBean.getError() == null) {
                    UserInfo userInfo = jsonBean.getData();
                    if (userInfo != null) {
                        setGlobalUser(userInfo);
                        if (userInfo.isOpenFastChat()) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("apply_for_fast_chat_succeed", true);
                            FastChatSettingActivity.start(bundle);
                        }
                    }
                } else {
                    ToastManager.showShortToast(jsonBean.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                closeProgressDialog();
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, context));
            }
        });
    }

    /**
     * Builds the record from the current fields and the file's metadata. It is called only after
     * getCover succeeds, and the cover path comes from BitmapUtil.coverPath(videoPath).
     */
    private VideoInfo createVideoInfo() {
        VideoInfo videoInfo = new VideoInfo();
        if (isMmd) videoInfo.setMmdId(mmdId);
        videoInfo.setId(timeId);
        videoInfo.setStatus(0);
        videoInfo.setVideoPath(videoPath);
        //视频封面
        videoInfo.setPicPath(BitmapUtil.coverPath(videoPath));
        videoInfo.setLabelId(labelId);
        videoInfo.setContent(contentStr);
        videoInfo.setOverTimes(overTimes);
        videoInfo.setRecord(isRecord);
        videoInfo.setFromAlbum(fromAlbum);
        videoInfo.setUserId(SpHelper.getLoginUId());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Duration is in milliseconds and is rounded to whole seconds: 15499 ms gives 15.499 and
        // stores 15, while 15500 ms stores 16.
        int videoTime = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        videoInfo.setVideoTime(Math.round((float) videoTime / 1000));
        // The retriever is released before the parsed values are used, since every string has
        // already been extracted.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Rotation is counted in quarter turns. 0 or 180 keep width and height, while 90 or 270
        // swap them, so a 1920x1080 clip rotated 90 is stored as 1080 wide and 1920 high.
        int rotation2 = Integer.parseInt(rotation) / 90;
        int width1 = Integer.parseInt(width);
        int height1 = Integer.parseInt(height);

        if (rotation2 % 2 == 0) {
            videoInfo.setWidth(width1);
            videoInfo.setHeight(height1);
        } else {
            videoInfo.setWidth(height1);
            videoInfo.setHeight(width1);
        }
        return videoInfo;
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses the list screen if it already sits on top, instead of
     * stacking another copy.
     */
    private void intentMyVideoList() {
        Intent intent = new Intent(context, MeMeDaListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Resets the counter and starts the first attempt off the main thread. The result comes back
     * through the handler as GET_COVER_SUCCESS, or as GET_COVER_FAILED after five failed attempts.
     */
    private void getCover(final String videoPath) {
        getCoverTimes = 0;
        ThreadUtils.executeSingleThread(new Runnable() {
            @Override
            public void run() {
                getCoverTimes++;
                boolean getCoverSuccess = BitmapUtil.getFirstVideoFrame(videoPath);
                if (!getCoverSuccess) {
                    if (getCoverTimes < MAX_GET_COVER_TIME) {
                        // A retry goes through executeSingleThread, which builds a new one-thread
                        // pool per call, so every attempt runs off the main thread.
                        // getCoverTimes counts all attempts, up to MAX_GET_COVER_TIME.
                        ThreadUtils.executeSingleThread(this);
                    } else {
                        handler.sendEmptyMessage(GET_COVER_FAILED);
                    }
                } else {
                    handler.sendEmptyMessage(GET_COVER_SUCCESS);
                }
            }
        });
    }

    /**
     * Request code 99 is matched in onActivityResult to read the picked label.
     */
    private void showPopupWindow() {
        Intent intent = new Intent(activity, ChooseLabelFragmentActivity.class);
        startActivityForResult(intent, 99);
    }

    /**
     * Background upload without a callback, used for non-video-show publishing just before leaving
     * for the main page.
     */
    private void uploadCoverAndVideoBackGround(VideoInfo videoInfo) {
        UpLoadUtils.getInstance().uploadVideo(this, isMmd, isRecord, videoInfo);
    }

    /**
     * Callback variant of the upload, used by the video-show path so the profile update can wait
     * for the uploaded Moment.
     */
    private void uploadCoverAndVideoBakGround(VideoInfo videoInfo, UpLoadUtils.OnUploadCompleteCallback<Moment> callback) {
        UpLoadUtils.getInstance().uploadVideoWithCallBack(videoInfo, callback);
    }

    /**
     * Closes this screen and opens the main tab activity.
     */
    private void backToMainPage() {
        finish();
        startActivity(new Intent(PublishVideoActivity.this, TabHostMainActivity.class));
    }

    /**
     * Created during construction on the main thread, so it is bound to the main looper. Copy and
     * cover results from the background threads land here, and their view updates run on the main
     * thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case COPY_VIDEO_LOCAL_FAIL:
                    isVideoSaved = false;
                    ToastManager.showLongToast("保存到相册失败");
                    break;
                case COPY_VIDEO_LOCAL_SUCCESS:
                    isVideoSaved = true;
                    ToastManager.showLongToast("已保存到相册");
                    imgSave.setImageResource(R.mipmap.moment_edit_save_success);
                    break;
                case GET_COVER_SUCCESS:
                    VideoInfo videoInfo = createVideoInfo();
                    // Video-show edits get a fixed label id and a bundle for the profile editor.
                    // Where they go next depends on the final_activity string in the launch
                    // bundle.
                    if (editType == EDIT_TYPE_VIDEO_SHOW) {
                        videoInfo.setLabelId("5a0d05e0e5be1849ea1da154");
                        Bundle bundle = new Bundle();
                        bundle.putInt("record_video_show_status", 2039);
                        bundle.putSerializable("video_info", videoInfo);
                        String finalActivity = bundleExtra.getString("final_activity");
                        // Coming from the profile editor, the info is handed back without any
                        // upload.
                        if (UserEditFragmentActivity.class.getSimpleName().equals(finalActivity)) {
                            UserEditFragmentActivity.start(PublishVideoActivity.this, bundle);
                            finish();
                        } else {
                            uploadVideoAndApplyForFastChat(videoInfo, new JavaBeanResponseCallback<BaseUserBean>() {
                                @Override
                                public void requestSuccess(BaseUserBean jsonBean) {
                                    closeProgressDialog();
                                    if (jsonBean.getError() == null) {
                                        UserInfo userInfo = jsonBean.getData();
                                        if (userInfo != null) {
                                            setGlobalUser(userInfo);
                                            // Returning to fast-chat settings leaves this screen
                                            // only when the updated user has fast chat open;
                                            // otherwise the screen stays with the dialog closed.
                                            if (FastChatSettingActivity.class.getSimpleName().equals(finalActivity)) {
                                                if (userInfo.isOpenFastChat()) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putBoolean("apply_for_fast_chat_succeed", true);
                                                    FastChatSettingActivity.start(bundle);
                                                    finish();
                                                }
                                            } else {
                                                backToMainPage();
                                            }
                                        } else {
                                            // A response without user data still returns to the
                                            // main page.
                                            backToMainPage();
                                        }
                                    } else {
                                        // A server error keeps the user on this screen with a
                                        // toast.
                                        ToastManager.showShortToast(jsonBean.getError().getMessage());
                                    }
                                }

                                @Override
                                public void requestError(VolleyError error) {
                                    closeProgressDialog();
                                    ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, context));
                                }
                            });
                        }
                    } else {
                        // Other edit types upload in the background and leave at once, without
                        // waiting for the upload result.
                        uploadCoverAndVideoBackGround(videoInfo);
                        backToMainPage();
                    }
                    break;
                case GET_COVER_FAILED:
                    Snackbar.make(findViewById(android.R.id.content), "获取封面失败", Snackbar.LENGTH_LONG).show();
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing for a plain
            // Handler.
            return false;
        }
    });

    /**
     * Back is ignored, so the screen closes only through the delete button or the publish flows.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static edit type to 0, a value that matches neither edit type.
        editType = 0;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops while the screen is hidden and restarts in onResume.
        if (mShortVideoEditor != null) {
            mShortVideoEditor.stopPlayback();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShortVideoEditor != null) {
            mShortVideoEditor.startPlayback();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a RESULT_OK carrying data from the topic picker changes the label. The choice
            // is also copied into RecordVideoActivity's static fields so that screen sees the same
            // topic.
            case 99:
                if (data == null) {
                    return;
                }
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        MomentLabel label = (MomentLabel) data.getSerializableExtra("video_label");
                        labelId = label.getId();
                        RecordVideoActivity.labelId = labelId;
                        labelContent = label.getContent();
                        RecordVideoActivity.labelContent = labelContent;
                        tvLabel.setText(labelContent);
                        tvLabel.setSelected(true);
                        break;
                }
                break;
        }
    }

    private void saveVideoToDCIM() {
        // The copy runs on the single-thread executor, and its result arrives as a message on
        // the handler.
        ThreadUtils.executeSingleThread(() -> {
            // FileUtils.copyFile receives only the path, so where the copy goes is decided inside
            // it. isVideoSaved changes only when the handler processes the result message.
            boolean success = FileUtils.copyFile(videoPath);
            if (success) {
                handler.sendEmptyMessage(COPY_VIDEO_LOCAL_SUCCESS);
            } else {
                handler.sendEmptyMessage(COPY_VIDEO_LOCAL_FAIL);
            }
        });
    }

    private void dismissCustomProgressDialog() {
        if (mProcessingDialog != null && mProcessingDialog.isShowing()) {
            mProcessingDialog.dismiss();
        }
    }
}

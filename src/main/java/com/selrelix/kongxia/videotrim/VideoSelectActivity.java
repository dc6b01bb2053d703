/*
 * Lets the user pick one local video from a three-column grid, checks its size and length, shrinks
 * it if needed, and passes its path on to a publish screen. onCreate starts a background scan
 * whose result fills the grid and attaches the click listeners; the grid's item callback records
 * videoPath and toggles the next-step button through setNextStepEnable. Pressing next step runs
 * transCode, which either transcodes to a smaller file or keeps the source, and both routes end in
 * goTrimActivity and then goNext. The launching intent's "extra_info" bundle is read and updated
 * along the way, so it must be present.
 */
package com.selrelix.kongxia.videotrim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.PublishMomentActivity;
import com.selrelix.kongxia.activity.moment.PublishVideoActivity;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.config.VideoConfig;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.NotchScreenUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.VideoUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.util.video.RecordSettings;
import com.selrelix.kongxia.widget.CustomProgressDialog;
import com.orhanobut.logger.Logger;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mVideoSelectRecyclerView;
    private TextView mBtnBack;
    private TextView nextStep, tip;
    /**
     * Holds this activity so the inner task class and lambdas can pass it where a Context or click
     * listener is needed.
     */
    private VideoSelectActivity instance;
    /**
     * Path of the first scanned video, saved to preferences and returned as "first_album_photo"
     * when the user leaves; stays null until the scan finishes or if it finds nothing.
     */
    private String firstVideoCover;
    private String videoPath;
    /**
     * Mirrors the last value given to setNextStepEnable so onStart can restore the button after
     * onStop disabled it.
     */
    private boolean videoChosen;
    private PLShortVideoTranscoder mVideoTranscoder;
    /**
     * Transcoding progress dialog, separate from the loading dialog owned by VideoAsyncTask.
     */
    CustomProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.video_select_layout);
        // Registration must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        findView();
        new VideoAsyncTask().execute();
        mProgressDialog = new CustomProgressDialog(this, "正在将视频压缩到合适比例");
        // On notched screens the tip and the title bar are pushed down by the status bar height;
        // both casts require their parents to be LinearLayouts.
        if (NotchScreenUtil.hasNotchScreen(this)) {
            int statusHeight = ViewUtils.getStatusHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tip.getLayoutParams();
            params.topMargin = statusHeight;
            tip.setLayoutParams(params);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.title_layout).getLayoutParams();
            layoutParams.topMargin = statusHeight;
            findViewById(R.id.title_layout).setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Before any pick, videoChosen is false, so the button stays disabled.
        nextStep.setEnabled(videoChosen);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findView() {
        mBtnBack = (TextView) findViewById(R.id.mBtnBack);
        nextStep = (TextView) findViewById(R.id.next_step);
        tip = findViewById(R.id.tv_select_video_tip);
        mVideoSelectRecyclerView = (RecyclerView) findViewById(R.id.video_select_recyclerview);
        // Kept invisible until VideoAsyncTask has filled the grid and its delay has passed.
        mVideoSelectRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume posts a fresh three-second hide, so the tip shows again briefly after
        // returning to the screen.
        tip.postDelayed(() -> tip.setVisibility(View.GONE), 3000);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Hands the cover path back even on cancel; it is null if the scan has not finished or
        // found no videos.
        intent.putExtra("first_album_photo", firstVideoCover);
        setResult(Activity.RESULT_CANCELED, intent);
        super.onBackPressed();
    }

    /**
     * Runs on the main thread, so finishing here is allowed even when the event is posted from
     * elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFastChatSuccess(OpenFastChatEvent event) {
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnBack.getId()) {
            Intent intent = new Intent();
            intent.putExtra("first_album_photo", firstVideoCover);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        } else {
            if (v.getId() == nextStep.getId()) {
                Logger.d(videoPath);
                // Repeated taps are ignored; the button is disabled before transCode so a second
                // transcode cannot start while one is running.
                if (ClickUtils.isDoubleClick()) {
                    return;
                } else {
                    nextStep.setEnabled(false);
                    transCode(videoPath);
                }
            }
        }
    }

    final void goTrimActivity(String path) {
        // add info
        Intent intent = getIntent();
        // getBundleExtra returns null when "extra_info" is missing, and the next line would then
        // throw a NullPointerException.
        Bundle extraInfo = intent.getBundleExtra("extra_info");
        extraInfo.putString("VIDEO_PATH", path);
        intent.putExtra("extra_info", extraInfo);
        intent.putExtra("video_source_type", IntentValue.VIDEO_SOURCE_ALBUM);
        goNext(path);
    }

    private void goNext(String path) {
        Intent intent = getIntent();

        Bundle extraInfo = intent.getBundleExtra("extra_info");
        extraInfo.putString("VIDEO_PATH", path);

        intent.putExtra("video_source_type", IntentValue.VIDEO_SOURCE_ALBUM);

        // Video-show records go to PublishVideoActivity with edit_type 2 in the same bundle; every
        // other record type opens PublishMomentActivity with a fresh intent carrying the bundle.
        if (isRecordVideoShow()) {
            extraInfo.putInt("edit_type", 2);
            PublishVideoActivity.start(instance, extraInfo);
        } else {
            intent = new Intent();
            intent.setClass(instance, PublishMomentActivity.class);
            intent.putExtra("extra_info", extraInfo);
            startActivity(intent);
        }
    }

    private boolean isRecordVideoShow() {
        Intent intent = getIntent();
        Bundle extraInfo = intent.getBundleExtra("extra_info");
        // getInt yields 0 when the key is absent, so a missing type counts as not video-show
        // unless that constant is 0.
        int resultType = extraInfo.getInt("video_record_type");
        return resultType == IntentValue.VIDEO_RECORD_TYPE_VIDEO_SHOW;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled VIDEO_TRIM request re-enables the button; other results leave it as it
        // is.
        if (requestCode == RequestCode.VIDEO_TRIM && resultCode == Activity.RESULT_CANCELED)
            nextStep.setEnabled(true);
    }

    /**
     * Disabled while hidden. onStart re-enables it when the activity comes back with a video chosen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        nextStep.setEnabled(false);
    }

    private void setNextStepEnable(boolean enable) {
        videoChosen = enable;
        nextStep.setEnabled(enable);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // From API 23 the style is applied with the one-argument setTextAppearance; older
            // versions need the Context overload.
            nextStep.setTextAppearance(enable ? R.style.blue_text_18_style : R.style.gray_text_18_style);
        } else {
            nextStep.setTextAppearance(this, enable ? R.style.blue_text_18_style : R.style.gray_text_18_style);
        }
    }

    /**
     * 视频压缩
     */
    private void transCode(String mInputPath) {
        // The transcoder is built first only to read the source size; output goes to
        // VideoConfig.TRANSCODE_FILE_PATH.
        mVideoTranscoder = new PLShortVideoTranscoder(this, mInputPath, VideoConfig.TRANSCODE_FILE_PATH);
        int width = mVideoTranscoder.getSrcWidth();
        int height = mVideoTranscoder.getSrcHeight();
        int VIDEO_SIZE = 540;
        // scale so that the shorter side becomes VIDEO_SIZE
        if (width > height) {
            // Example: a 1920x1080 source gives width 1920*540/1080 = 960 and height 540.
            width = (int) ((float) (width * VIDEO_SIZE) / height);
            height = VIDEO_SIZE;
        } else {
            height = (int) ((float) (height * VIDEO_SIZE) / width);
            width = VIDEO_SIZE;
        }

        // 判断可以压缩
        if (width * height < mVideoTranscoder.getSrcWidth() * mVideoTranscoder.getSrcHeight()) {
            // Copies into new locals because the lambda below can only capture effectively final
            // values.
            int finalHeight = height, finalWidth = width;
            mProgressDialog.show();
            // Cancelling the dialog re-enables next step and stops the transcoder, which then
            // reports through onSaveVideoCanceled.
            mProgressDialog.setOnCancelListener(dialog -> {
                setNextStepEnable(true);
                mProgressDialog.cancel();
                mVideoTranscoder.cancelTranscode();
            });
            // Transcoding is started off the calling thread; its listener dismisses the dialog on
            // every outcome.
            ThreadUtils.executeSingleThread(() -> {
                mVideoTranscoder.transcode(finalWidth, finalHeight, getEncodingBitrateLevel(), new PLVideoSaveListener() {
                    @Override
                    public void onSaveVideoSuccess(String destFile) {
                        mProgressDialog.dismiss();
                        // Success continues with the transcoded file rather than the original
                        // path.
                        goTrimActivity(destFile);
                    }

                    @Override
                    public void onSaveVideoFailed(int errorCode) {
                        //压缩失败
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onSaveVideoCanceled() {
                        //取消压缩
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onProgressUpdate(float percentage) {
                        // The library reports a fraction from 0 to 1; scaling by 100 gives the
                        // dialog a percentage.
                        mProgressDialog.setProgress((int) (100 * percentage));
                    }
                });
            });
        } else {
            // Uses the videoPath field, which is the same path onClick gave to transCode.
            goTrimActivity(videoPath);
        }
    }

    private int getEncodingBitrateLevel() {
        int index = 5;
        // Always takes entry 5 of the shared bitrate table.
        return RecordSettings.ENCODING_BITRATE_LEVEL_ARRAY[index];
    }

    private class VideoAsyncTask extends AsyncTask<Void, Integer, ArrayList<VideoInfo>> {
        /**
         * Created once per task in onPreExecute and dismissed after the delayed reveal in
         * onPostExecute.
         */
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(instance, R.style.MaterialDialogDark);
                mProgressDialog.setMessage("加载中...");
            }
            mProgressDialog.show();
        }

        @Override
        protected ArrayList<VideoInfo> doInBackground(Void... params) {
            // Runs on a background thread; the resulting list is handled on the main thread in
            // onPostExecute.
            return VideoUtils.getAllVideoFiles(VideoSelectActivity.this);
        }

        @Override
        protected void onPostExecute(final ArrayList<VideoInfo> videos) {
            super.onPostExecute(videos);

            // An empty list leaves firstVideoCover unchanged and skips saving it to preferences.
            if (videos.size() > 0) {
                firstVideoCover = videos.get(0).getVideoPath();
                if (!TextUtils.isEmpty(firstVideoCover)) {
                    SpHelper.saveFirstAlbumPhoto(firstVideoCover);
                }
            }

            GridLayoutManager mLayoutManager = new GridLayoutManager(instance, 3);
            int spanSpace = PixelUtils.dp2px(instance, 5);
            mVideoSelectRecyclerView.addItemDecoration(new SpacesItemDecoration(spanSpace));
            mVideoSelectRecyclerView.setHasFixedSize(true);
            VideoGridViewAdapter mGridViewAdapter = new VideoGridViewAdapter(instance, videos);
            mVideoSelectRecyclerView.setAdapter(mGridViewAdapter);
            mVideoSelectRecyclerView.setLayoutManager(mLayoutManager);

            // Listeners are attached only here, so taps on back or next step before loading
            // finishes do nothing.
            mBtnBack.setOnClickListener(instance);
            nextStep.setOnClickListener(instance);
            nextStep.setTextAppearance(instance, R.style.gray_text_18_style);
            // Starts disabled until a valid video is checked.
            nextStep.setEnabled(false);
            mGridViewAdapter.setItemClickCallback((isChecked, videoInfo) -> {
                if (videoInfo != null) {
                    videoPath = videoInfo.getVideoPath();
                    long size = videoInfo.getSize();
                    long duration = videoInfo.getDuration();
                    // Limits use 1024-based megabytes: 314572800 bytes is exactly 300.0 and
                    // passes, while one byte more is rejected.
                    float sizeMb = size / 1024.0f / 1024.0f;
                    // Duration is in milliseconds: 600000 ms gives 10.0 minutes and passes, 600001
                    // is rejected.
                    float durationMin = duration / 1000.0f / 60.0f;
                    if (sizeMb > 300) {
                        ToastManager.showLongToast(R.string.selected_video_oversize);
                        setNextStepEnable(false);
                    } else if (durationMin > 10) {
                        ToastManager.showLongToast(R.string.selected_video_overlong);
                        setNextStepEnable(false);
                    } else {
                        // Within limits, the button follows the check state, so unchecking a video
                        // disables it again.
                        setNextStepEnable(isChecked);
                    }
                }
            });

            new Handler().postDelayed(() -> {
                // The delayed reveal can fire after the activity is gone, so it skips touching
                // views once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                mProgressDialog.dismiss();
                mVideoSelectRecyclerView.setVisibility(View.VISIBLE);
            }, 800);
        }
    }
}

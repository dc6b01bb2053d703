/*
 * Lets the user choose a 6 to 30 second span of one video, loops that span in a preview, and trims
 * it with the Qiniu short-video trimmer before moving on to a publishing screen. onCreate reads
 * the source path from the "extra_info" bundle, and init builds the trimmer, the preview and the
 * thumbnail strip. Seek bar callbacks write mSelectedBeginMs and mSelectedEndMs, which both the
 * looping preview and the trim read. onDone trims that span, and the result reaches the next
 * screen either directly or, after a background copy to VideoConfig.TRIM_FILE_PATH, through
 * mHandler. An OpenFastChatEvent from EventBus closes the activity.
 */
package com.selrelix.kongxia.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.PublishMomentActivity;
import com.selrelix.kongxia.activity.moment.PublishVideoActivity;
import com.selrelix.kongxia.config.VideoConfig;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.thread.ThreadUtils;
import com.selrelix.kongxia.view.VideoSliceSeekBar;
import com.selrelix.kongxia.widget.CustomProgressDialog;
import com.orhanobut.logger.Logger;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import io.rong.imkit.utilities.RongUtils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoTrimActivity extends Activity implements VideoSliceSeekBar.SeekBarChangeListener {
    private static final String TAG = "视频剪辑";
    /**
     * The thumbnail strip is split into this many equal square slices, and the strip height is the
     * screen width divided by it.
     */
    private static final int SLICE_COUNT = 8;
    /**
     * mDurationMs is the source length from the trimmer; mSelectedEndMs starts equal to it and is
     * capped at 30000 in initVideoFrameList.
     */
    private int mDurationMs;
    private int mSelectedBeginMs = 0;
    private int mSelectedEndMs;
    /**
     * Only updateRangeText sets this, and onDone refuses to trim while it is false.
     */
    private boolean mCanSave;
    Bundle bundleExtra;
    private LinearLayout mFrameListView;
    String mVideoPath;
    private PLShortVideoTrimmer mShortVideoTrimmer;
    private VideoView mPreview;
    private AsyncTask<Void, PLVideoFrame, Void> mGetVideoFrameTask;
    VideoSliceSeekBar mSliceSeekBar;
    private TextView tips;
    CustomProgressDialog mProcessingDialog;
    /**
     * The activity itself, used as the Context inside anonymous listeners and the handler.
     */
    private VideoTrimActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that onDestroy, which also runs after an early finish(), always has
        // a matching unregister.
        EventBus.getDefault().register(this);
        instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mProcessingDialog = new CustomProgressDialog(this, "视频裁剪中...");
        mProcessingDialog.setOnCancelListener(dialog -> {
            mProcessingDialog.cancel();
            // Closing the dialog aborts the trim that onDone started.
            mShortVideoTrimmer.cancelTrim();
        });

        // The caller must put a bundle under "extra_info"; the same bundle, with the trimmed path
        // added, is handed to the next screen.
        bundleExtra = getIntent().getBundleExtra("extra_info");

        String path = bundleExtra.getString("VIDEO_PATH");
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "视频选取失败，请重新选择", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            init(path);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When init never ran because the path was empty, mPreview is null and play does nothing.
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTrackPlayProgress();
    }

    @Override
    protected void onDestroy() {
        if (mShortVideoTrimmer != null) {
            mShortVideoTrimmer.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenFastChatSuccess(OpenFastChatEvent openFastChatEvent) {
        finish();
    }

    private void startTrackPlayProgress() {
        // Clearing first keeps a single polling runnable alive. Example: with a 2000 to 8000 ms
        // selection, the first check at or after 8000 ms seeks back to 2000, so the preview loops
        // inside the selection.
        stopTrackPlayProgress();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentPosition = mPreview.getCurrentPosition();
                if (currentPosition >= mSelectedEndMs) {
                    mPreview.seekTo(mSelectedBeginMs);
                }
                mHandler.postDelayed(this, 100);
            }
        }, 100);
    }

    private void stopTrackPlayProgress() {
        // This removes every pending runnable and message on mHandler, including the -1 and 0
        // messages sent by the copy listener, and not only the poller.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void play() {
        if (mPreview != null) {
            mPreview.seekTo(mSelectedBeginMs);
            mPreview.start();
            startTrackPlayProgress();
        }
    }

    private void init(String path) {
        setContentView(R.layout.activity_trim);
        mPreview = findViewById(R.id.preview);
        Logger.d("init: 视频地址" + path);
        try {
            // The trimmer is given the source path and the fixed output path. If construction
            // throws, the activity returns RESULT_CANCELED and stops before any view uses the
            // trimmer.
            mShortVideoTrimmer = new PLShortVideoTrimmer(this, path, VideoConfig.TRIM_FILE_PATH);
        } catch (Exception e) {
            Toast.makeText(instance, "视频读取出错，该视频可能被删除，请选择其他文件", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        mSelectedEndMs = mDurationMs = (int) mShortVideoTrimmer.getSrcDurationMs();
        Log.i(TAG, "video duration: " + mDurationMs);
        Log.i(TAG, "video frame count: " + mShortVideoTrimmer.getVideoFrameCount(false));
        mPreview.setVideoPath(path);
        // When playback reaches the end of the file, it restarts from the selection start.
        mPreview.setOnCompletionListener(mp -> play());
        initVideoFrameList();
        updateRangeText();

        tips = findViewById(R.id.tips);
        // The hint hides itself after three seconds.
        tips.postDelayed(() -> tips.setVisibility(View.GONE), 3000);
    }

    private void initVideoFrameList() {
        mFrameListView = findViewById(R.id.video_frame_list);
        mSliceSeekBar = findViewById(R.id.video_slice_seek_bar);
        mSliceSeekBar.setSeekBarChangeListener(this);
        // 6000 ms matches the lower bound that updateRangeText checks.
        int min = 6000;
        mSliceSeekBar.setMaxValue(mDurationMs);
        mSliceSeekBar.setProgressMinValue(min);
        // A 45000 ms video starts with a 0 to 30000 ms selection. A 20000 ms video keeps the full
        // 0 to 20000 ms.
        if (mDurationMs > 30000) mSelectedEndMs = 30000;
        mSliceSeekBar.setDefaultRightValue(mSelectedEndMs);
        setListViewHeight();
        setFrames();
    }

    private void setListViewHeight() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFrameListView.getLayoutParams();
        int i = (RongUtils.screenWidth) / SLICE_COUNT;
        // Example: on a 1080 px wide screen each square slice and the strip height are 135 px.
        lp.height = i;
        lp.setMargins(0, 0, 0, -10);
        mFrameListView.setLayoutParams(lp);
    }

    private void setFrames() {
        // The strip has zero width before layout, so slicing waits for the first global layout.
        // The listener removes itself at once so frames load only one time.
        mFrameListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mFrameListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int width = mFrameListView.getWidth();
                final int sliceWidth = width / SLICE_COUNT;
                // 2 dp of padding, converted to pixels for the current display.
                final float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                mGetVideoFrameTask = new AsyncTask<Void, PLVideoFrame, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // Uses <= so nine frames are taken, including the very end; for a 16000 ms
                        // video the times are 0, 2000, … 16000. Stops at the next frame once onStop
                        // cancels the task, so the loop does not go on with the trimmer that
                        // onDestroy destroys.
                        for (int i = 0; i <= SLICE_COUNT && !isCancelled(); i++) {
                            // The float ratio keeps the time fractional before scaling. For i
                            // equal to SLICE_COUNT, the time is the full duration.
                            long time = (long) (mDurationMs * (1.0f * i / SLICE_COUNT));
                            Log.d(TAG, "doInBackground: sectionTime" + time);
                            // Each frame is requested as a sliceWidth square and may come back
                            // null.
                            publishProgress(mShortVideoTrimmer.getVideoFrameByTime(time, false, sliceWidth, sliceWidth));
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(PLVideoFrame... frame) {
                        super.onProgressUpdate(frame);
                        PLVideoFrame videoFrame = frame[0];
                        if (videoFrame != null) {
                            View view = LayoutInflater.from(VideoTrimActivity.this).inflate(R.layout.frame_item, null);
                            int rotation = videoFrame.getRotation();
                            ImageView thumb = view.findViewById(R.id.thumbnail);
                            thumb.setImageBitmap(videoFrame.toBitmap());
                            thumb.setRotation(rotation);

                            FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
                            // Upright frames get padding above and below; frames turned a quarter
                            // turn get it on the left and right.
                            if (rotation != 90 && rotation != 270) {
                                vp.topMargin = vp.bottomMargin = (int) padding;
                            } else {
                                vp.leftMargin = vp.rightMargin = (int) padding;
                            }
                            thumb.setLayoutParams(vp);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sliceWidth, sliceWidth);
                            mFrameListView.addView(view, lp);
                        }
                    }
                };
                mGetVideoFrameTask.execute();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGetVideoFrameTask != null) {
            // cancel(true) also interrupts the worker, and the loop checks isCancelled before each
            // frame.
            mGetVideoFrameTask.cancel(true);
        }
    }

    public void onDone(View v) {
        // The message gives the allowed 6 to 30 second range.
        if (!mCanSave) {
            Toast.makeText(this, "请截取6-30S的视频片段", Toast.LENGTH_SHORT).show();
            return;
        }

        mProcessingDialog.show();
        // The trim uses the begin and end values as they are when the button is pressed; later
        // seek bar moves do not change a trim already running.
        mShortVideoTrimmer.trim(mSelectedBeginMs, mSelectedEndMs, new PLVideoSaveListener() {

            @Override
            public void onSaveVideoSuccess(String trimmedPath) {
                VideoTrimActivity.this.mVideoPath = trimmedPath;
                mProcessingDialog.dismiss();
                // The trimmer can report a path other than the configured output. In that case the
                // file is copied to TRIM_FILE_PATH on a worker thread, and the copy callbacks post
                // to mHandler instead of starting activities themselves.
                if (!VideoConfig.TRIM_FILE_PATH.equals(trimmedPath)) {
                    ThreadUtils.executeSingleThread(() -> {
                        FileUtils.copyFile(trimmedPath, VideoConfig.TRIM_FILE_PATH, new FileUtils.OperateFileListener() {
                            @Override
                            public void onOperationSuccess(int fileLength) {
                                mProcessingDialog.dismiss();
                                // -1 means the copy succeeded and 0 means it failed; handleMessage
                                // acts on both codes.
                                mHandler.sendEmptyMessage(-1);
                            }

                            @Override
                            public void onOperationFailed(String errorMessage) {
                                //视频保存失败后进行下一步
                                mProcessingDialog.dismiss();
                                mHandler.sendEmptyMessage(0);
                            }
                        });
                    });
                } else {
                    // The output is already at TRIM_FILE_PATH, so no copy is needed.
                    Logger.d("trimmedPath:" + mVideoPath);
                    bundleExtra.putString("VIDEO_PATH", mVideoPath);
                    goNext();
                }
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                mProcessingDialog.dismiss();
                mSliceSeekBar.setSliceBlocked(false);
                Log.e(TAG, "trim video failed, error code: " + errorCode);
            }

            @Override
            public void onSaveVideoCanceled() {
                mProcessingDialog.dismiss();
            }

            @Override
            public void onProgressUpdate(float percentage) {
                // The percentage runs from 0 to 1; for example 0.42 becomes 42.
                int value = (int) (100 * percentage);
                mProcessingDialog.setProgress(value);
            }
        });
    }

    /**
     * Created during construction on the main thread, so messages are handled there. Both the
     * playback poller and the copy results share this handler.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                // After a successful copy, the copied file continues down the normal goNext route.
                bundleExtra.putString("VIDEO_PATH", VideoConfig.TRIM_FILE_PATH);
                goNext();
            }
            if (msg.what == 0) {
                // After a failed copy, the uncopied trimmed file is used and always goes to
                // PublishVideoActivity in publish-and-filter mode, whatever the record type is.
                bundleExtra.putString("VIDEO_PATH", mVideoPath);
                bundleExtra.putInt("edit_type", PublishVideoActivity.EDIT_TYPE_PUBLISH_AND_FILTER);
                PublishVideoActivity.start(instance, bundleExtra);
            }
            return false;
        }
    });

    /**
     * Video-show recordings go to PublishVideoActivity in video-show mode, and all others go to
     * PublishMomentActivity with the bundle. This activity stays open until back or an
     * OpenFastChatEvent closes it.
     */
    final void goNext() {
        if (isRecordVideoShow()) {
            bundleExtra.putInt("edit_type", PublishVideoActivity.EDIT_TYPE_VIDEO_SHOW);
            PublishVideoActivity.start(instance, bundleExtra);
        } else {
            Intent intent = new Intent();
            intent.setClass(instance, PublishMomentActivity.class);
            intent.putExtra("extra_info", bundleExtra);
            startActivity(intent);
        }
    }

    private boolean isRecordVideoShow() {
        // getInt returns 0 when the key is missing.
        return bundleExtra.getInt("video_record_type") == IntentValue.VIDEO_RECORD_TYPE_VIDEO_SHOW;
    }


    public void onBack(View v) {
        finish();
    }

    private String formatTime(long millisecond) {
        // Formats the time as minutes and leftover seconds; for example 95000 ms gives 1 minute
        // and 95 minus 60 seconds, so "01:35".
        String minute = String.format(Locale.CHINA, "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millisecond),
                TimeUnit.MILLISECONDS.toSeconds(millisecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecond)));
        return minute;
    }

    private void updateRangeText() {
        TextView rangeView = findViewById(R.id.range);
        Log.d(TAG, "mSelectedEndMs: " + mSelectedEndMs + " mSelectedBeginMs: " + mSelectedBeginMs);
        // The span is rounded to whole seconds before the check: 5600 ms gives 6 and is allowed,
        // 30400 ms gives 30 and is allowed, 30600 ms gives 31 and is rejected.
        int time = Math.round((mSelectedEndMs - mSelectedBeginMs) / 1000.0f);
        mCanSave = time <= 30 && time >= 6;
        rangeView.setText(getString(R.string.video_slice_length, time));
    }

    @Override
    public void seekBarValueChanged(float leftThumb, float rightThumb, int whichSide) {
        Log.d(TAG, "leftThumb: " + leftThumb + " rightThumb: " + rightThumb + " whichSide: " + whichSide);
        // whichSide 0 moves the start and 1 moves the end. Any other value changes neither, but
        // the text and seek below still run.
        if (whichSide == 0) {
            mSelectedBeginMs = (int) leftThumb;
        } else if (whichSide == 1) {
            mSelectedEndMs = (int) rightThumb;
        }
        updateRangeText();
        // The preview jumps to the selection start even when only the right thumb moved.
        mPreview.seekTo(mSelectedBeginMs);
    }

    @Override
    public void onSeekStart() {
        Log.d(TAG, "onSeekStart: ");
        // Polling pauses while the thumb is dragged, so the loop check does not pull the position
        // back. onSeekEnd restarts playback from the new start.
        stopTrackPlayProgress();
    }

    @Override
    public void onSeekEnd() {
        Log.d(TAG, "onSeekEnd: ");
        play();
    }
}

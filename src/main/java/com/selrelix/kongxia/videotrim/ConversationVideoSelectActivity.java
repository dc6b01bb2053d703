/*
 * Lets the user pick a video from the device in a three-column grid and returns the choice to the
 * calling activity. onCreate finds the views and starts a background task that scans for videos
 * while a progress dialog shows. When the scan finishes, the grid is built and each item tap
 * checks the clicked video's size and duration before enabling the next button. Next returns
 * RESULT_OK with the path and duration. Back returns RESULT_CANCELED with the first scanned
 * video's path.
 */
package com.selrelix.kongxia.videotrim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.decoration.SpacesItemDecoration;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.VideoUtils;

import java.util.ArrayList;

public class ConversationVideoSelectActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mBtnBack;
    private RecyclerView mVideoSelectRecyclerView;
    /**
     * Path of the first scanned video; it stays null until the scan finishes and finds at least
     * one video.
     */
    private String firstVideoCover;
    /**
     * Set on every item tap, even when the video is rejected. The next button stays disabled in
     * that case, so a rejected value is never returned.
     */
    private String videoPath;
    /**
     * Held in milliseconds; the limit check divides by 1000 and then 60 to get minutes.
     */
    private long duration;
    /**
     * Holds this activity so the inner task and lambdas can use it as a Context.
     */
    private ConversationVideoSelectActivity instance;
    private TextView nextStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.video_select_layout);
        findView();
        mBtnBack.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        // Started after findView because onPostExecute uses the views it assigns.
        new VideoAsyncTask().execute();
    }

    private void findView() {
        mBtnBack = (TextView) findViewById(R.id.mBtnBack);
        nextStep = (TextView) findViewById(R.id.next_step);
        mVideoSelectRecyclerView = (RecyclerView) findViewById(R.id.video_select_recyclerview);
        // Kept hidden until the delayed reveal in onPostExecute, so the half-built grid is not
        // seen under the dialog.
        mVideoSelectRecyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBtnBack:
                Intent intent = new Intent();
                intent.putExtra("first_album_photo", firstVideoCover);
                setResult(Activity.RESULT_CANCELED, intent);
                finish();
                break;
            case R.id.next_step:
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                // Disabled at once so a second tap cannot send another result before finish takes
                // effect.
                nextStep.setEnabled(false);
                Intent intent1 = new Intent();
                intent1.putExtra("videoPath", videoPath);
                intent1.putExtra("videoDuration", duration);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                break;
        }
    }

    /**
     * onPreExecute shows the dialog on the UI thread, doInBackground runs the video query off it,
     * and onPostExecute builds the grid back on the UI thread.
     */
    private class VideoAsyncTask extends AsyncTask<Void, Integer, ArrayList<VideoInfo>> {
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
            return VideoUtils.getAllVideoFiles(ConversationVideoSelectActivity.this);
        }

        @Override
        protected void onPostExecute(ArrayList<VideoInfo> videoInfos) {
            super.onPostExecute(videoInfos);
            if (videoInfos.size() > 0) {
                firstVideoCover = videoInfos.get(0).getVideoPath();
                if (!TextUtils.isEmpty(firstVideoCover)) SpHelper.saveFirstAlbumPhoto(firstVideoCover);
            }
            // Three columns with 5dp gaps between items.
            GridLayoutManager mLayoutManager = new GridLayoutManager(instance, 3);
            int spacing = PixelUtils.dp2px(instance, 5);
            mVideoSelectRecyclerView.addItemDecoration(new SpacesItemDecoration(spacing));
            mVideoSelectRecyclerView.setHasFixedSize(true);

            VideoGridViewAdapter adapter = new VideoGridViewAdapter(instance, videoInfos);
            mVideoSelectRecyclerView.setAdapter(adapter);
            mVideoSelectRecyclerView.setLayoutManager(mLayoutManager);
            nextStep.setTextAppearance(instance, R.style.gray_text_18_style);
            // No video is chosen yet, so the button starts disabled and grey.
            nextStep.setEnabled(false);
            adapter.setItemClickCallback((leng, photoInfo) -> {
                if (photoInfo != null) {
                    videoPath = photoInfo.getVideoPath();
                    final long videoSize = photoInfo.getSize();
                    duration = photoInfo.getDuration();
                    // Reject videos over 300 MB or longer than 10 minutes
                    if (videoSize / 1024f / 1024f > 300) {
                        ToastManager.showLongToast(R.string.selected_video_oversize);
                        setNextStepEnable(false);
                    } else if (duration / 1000f / 60f > 10) {
                        ToastManager.showLongToast(R.string.selected_video_overlong);
                        setNextStepEnable(false);
                    } else {
                        // When the video is within the limits, the adapter's boolean alone decides
                        // whether next is enabled.
                        setNextStepEnable(leng);
                    }
                }
            });
            // The 800 ms delay gives the grid time to lay out. The isDestroyed check stops the
            // callback from touching the dialog and views if the user has already left.
            new Handler().postDelayed(() -> {
                if (isDestroyed()) {
                    return;
                }
                mProgressDialog.dismiss();
                mVideoSelectRecyclerView.setVisibility(View.VISIBLE);
            }, 800);
        }
    }

    /**
     * Sets the button's state and its blue or grey style together. The setTextAppearance(int)
     * overload exists only from API 23, so older devices use the Context overload.
     */
    private void setNextStepEnable(boolean isEnabled) {
        nextStep.setEnabled(isEnabled);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nextStep.setTextAppearance(isEnabled ? R.style.blue_text_18_style : R.style.gray_text_18_style);

        } else {
            nextStep.setTextAppearance(this, isEnabled ? R.style.blue_text_18_style : R.style.gray_text_18_style);

        }
    }
}

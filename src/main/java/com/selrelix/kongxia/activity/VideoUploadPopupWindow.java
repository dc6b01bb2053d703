/*
 * A popup for a locally stored video record that offers to upload it again, delete it, or cancel.
 * onCreate takes the VideoInfo from the intent, and without one it shows a toast and closes
 * without attaching any click listeners. Re-upload hands the record to UpLoadUtils, saves status 5
 * and closes at once. The later callbacks send the "action.my_video_list_refresh" broadcast, and
 * on error they first rebuild the stored status from the URLs the record already has. Delete
 * removes the cover and video files and the database row, then sends the same broadcast.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;

/**
 * 重新上传
 */
public class VideoUploadPopupWindow extends Activity implements View.OnClickListener {
    /**
     * Points to this activity, set in onCreate and passed to reUpload.
     */
    private VideoUploadPopupWindow instance;
    /**
     * Each instance holds its own value, set in onCreate from the intent.
     */
    private VideoInfo videoInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_upload_pop);
        instance = this;
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("VIDEO_INFO");
        // Listeners are attached only when a record exists, so onClick always has a non-null
        // videoInfo.
        if (videoInfo != null) {
            View btnUpload = findViewById(R.id.btn_upload);
            View btnDelete = findViewById(R.id.btn_delete);
            View btnCancel = findViewById(R.id.btn_cancel);
            btnUpload.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            btnCancel.setOnClickListener(this);
        } else {
            ToastManager.showLongToast("获取视频状态失败");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:
                // Receives the status as it stands before it is overwritten with 5 below. The
                // callbacks use the application context, which stays valid after finish().
                UpLoadUtils.getInstance().reUpload(instance, videoInfo.getStatus(), videoInfo, new UpLoadUtils.OnReUpLoadListener() {
                    @Override
                    public void onReUpLoadSuccess() {
                        // On success the list is only told to refresh; no status is written here.
                        Intent intent = new Intent("action.my_video_list_refresh");
                        getApplicationContext().sendBroadcast(intent);
                    }

                    @Override
                    public void onReUpLoadError() {
                        try {
                            // The status is rebuilt from what has already been uploaded. No cover
                            // URL gives 1, cover only gives 2, cover and video give 3, and adding
                            // an mmdId gives 4.
                            videoInfo.setStatus(1);
                            // For example, a record with a cover URL and a video URL but an empty
                            // mmdId is stored as 3.
                            if (videoInfo != null && StringUtils.isNotNullOrEmpty(videoInfo.getPicUrl())) {
                                if (StringUtils.isNotNullOrEmpty(videoInfo.getVideoUrl())) {
                                    if (StringUtils.isNotNullOrEmpty(videoInfo.getMmdId())) {
                                        videoInfo.setStatus(4);
                                    } else {
                                        videoInfo.setStatus(3);
                                    }
                                } else {
                                    videoInfo.setStatus(2);
                                }
                            }
                            // Saves the rebuilt status and then asks the list to reload. Any
                            // exception in this block is ignored.
                            DBManager.getInstance(getApplicationContext()).updateVideoStatus(videoInfo);
                            Intent intent = new Intent("action.my_video_list_refresh");
                            getApplicationContext().sendBroadcast(intent);
                        } catch (Exception e1) {
                        }
                    }
                });
                // Status 5 is saved as soon as the upload call returns. onReUpLoadError replaces
                // it later if the upload fails.
                videoInfo.setStatus(5);
                DBManager.getInstance(getApplicationContext()).updateVideoStatus(videoInfo);
                finish();
                break;
            case R.id.btn_delete:
                // Both local files are removed before the database row, and the broadcast then
                // lets the list drop the entry.
                FileUtils.deleteFile(videoInfo.getPicPath());
                FileUtils.deleteFile(videoInfo.getVideoPath());
                DBManager.getInstance(getApplicationContext()).deleteVideo(videoInfo);
                Intent intent = new Intent("action.my_video_list_refresh");
                getApplicationContext().sendBroadcast(intent);
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no button consumes closes the popup.
        finish();
        return true;
    }
}

/*
 * Records a photo or a short video through a CameraView and hands the file back to the caller.
 * onCreate makes the window fullscreen and sets up the view from intent extras: the save
 * directory, the maximum duration (default 15), the target id and the conversation type (default
 * value 1). The listener returns RESULT_OK with the path and a PHOTO or VIDEO type when the file
 * exists, and RESULT_CANCELED when the path is empty or the file is missing. onResume and onPause
 * are passed on to the camera view. A separate branch in onActivityResult sends a video straight
 * into the conversation as a sight message.
 */
package com.selrelix.kongxia.rongim.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.rongim.view.CameraView;

import io.rong.imkit.RongBaseNoActionbarActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

import java.io.File;

/**
 * 录制小视频页面
 */

public class ConversationSightRecordActivity extends RongBaseNoActionbarActivity implements View.OnClickListener {

    public final static String TAG = "Sight-SightRecordActivity";

    private CameraView mCameraView;
    private String targetId;
    private Conversation.ConversationType conversationType;

    /**
     * These values go into the "type" result extra so the caller can tell a still capture from a
     * recording.
     */
    public static final int PHOTO = 1001;//图片
    public static final int VIDEO = 1002;//视频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because a window feature has to be requested before
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_conversation_sight_record);
        mCameraView = (CameraView) findViewById(R.id.cameraView);
        mCameraView.setAutoFocus(false);
        mCameraView.setSupportCapture(true);
        mCameraView.setSaveVideoPath(getIntent().getStringExtra("recordSightDir"));
        mCameraView.setMaxRecordDuration(getIntent().getIntExtra("maxRecordDuration", 15));
        targetId = getIntent().getStringExtra("targetId");
        // The type arrives as an int extra and is converted here; it is only used when
        // onActivityResult sends a sight message.
        conversationType = Conversation.ConversationType.setValue(getIntent().getIntExtra("conversationType", 1));
        mCameraView.setCameraViewListener(new CameraView.CameraViewListener() {
            @Override
            public void quit() {
                finish();
            }

            @Override
            public void captureSuccess(Bitmap bitmap, String path) {

                // An empty path and a file that was never written both end with RESULT_CANCELED
                // and no result data.
                if(TextUtils.isEmpty(path)) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    File file = new File(path);
                    if(!file.exists()) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", path);
                        intent.putExtra("type", PHOTO);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }

            @Override
            public void recordSuccess(String path, int recordTime) {

                // This applies the same checks as captureSuccess, but the result also carries
                // recordTime as the view reported it.
                if(TextUtils.isEmpty(path)) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    File file = new File(path);
                    if(!file.exists()) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("url", path);
                        intent.putExtra("recordTime", recordTime);
                        intent.putExtra("type", VIDEO);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed and paused together with the activity so that it follows the
        // activity's lifecycle.
        mCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled here, and the videoPath and videoDuration
        // extras are read from it.
        if (Activity.RESULT_OK == resultCode && requestCode == 1) {

            String path = data.getStringExtra("videoPath");
            long duration = data.getLongExtra("videoDuration", 0);

            File file = new File(path);
            if(!file.exists()){
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            // The duration is divided by 1000 and cut to an int, so 12500 gives 12.
            SightMessage content = SightMessage.obtain(Uri.fromFile(file), (int)(duration / 1000));
            Message message = Message.obtain(targetId, conversationType, content);
            // The message is sent with "小视频" as its push content and no callback, and the screen
            // then closes without setting a result.
            RongIM.getInstance().sendMediaMessage(message, "小视频", null, (IRongCallback.ISendMediaMessageCallback)null);
            finish();
        }
    }
}

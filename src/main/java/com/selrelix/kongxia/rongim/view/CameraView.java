package com.selrelix.kongxia.rongim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * description: 拍照、录小视频的取景界面。轻点圆形按钮拍照，按住录像，松手或到最长时长结束；左下角“取消”退出。
 * 结果和退出都通过 CameraViewListener 通知；相机打不开（没有相机或没有权限）时直接 quit
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final long LONG_PRESS_MILLIS = 500;

    public interface CameraViewListener {
        void quit();

        void captureSuccess(Bitmap bitmap, String path);

        void recordSuccess(String path, int recordTime);
    }

    private final SurfaceView surfaceView;
    private final TextView timeView;
    private CameraViewListener listener;
    private Camera camera;
    private MediaRecorder recorder;
    private boolean autoFocus;
    private boolean supportCapture;
    private String saveVideoPath;
    private int maxRecordDuration = 15;
    private boolean surfaceReady;
    private boolean resumed;
    private boolean recording;
    private long recordStartTime;
    private String recordPath;
    private boolean longPressed;

    private final Runnable startRecordRunnable = () -> {
        longPressed = true;
        startRecord();
    };
    private final Runnable stopRecordRunnable = this::stopRecord;
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                timeView.setText((System.currentTimeMillis() - recordStartTime) / 1000 + "s");
                postDelayed(this, 200);
            }
        }
    };

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(16);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeParams.topMargin = (int) (30 * density);
        addView(timeView, timeParams);

        View captureButton = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.WHITE);
        circle.setStroke((int) (6 * density), Color.parseColor("#80FFFFFF"));
        captureButton.setBackground(circle);
        int size = (int) (72 * density);
        LayoutParams captureParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        captureParams.bottomMargin = (int) (40 * density);
        addView(captureButton, captureParams);
        captureButton.setOnTouchListener(this::onCaptureTouch);

        TextView closeButton = new TextView(context);
        closeButton.setText("取消");
        closeButton.setTextColor(Color.WHITE);
        closeButton.setTextSize(16);
        int padding = (int) (16 * density);
        closeButton.setPadding(padding, padding, padding, padding);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START);
        closeParams.bottomMargin = (int) (52 * density);
        closeParams.leftMargin = (int) (24 * density);
        addView(closeButton, closeParams);
        closeButton.setOnClickListener(v -> quit());
    }

    public void setCameraViewListener(CameraViewListener listener) {
        this.listener = listener;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    /**
     * Whether a tap takes a photo; without it only holding to record works.
     */
    public void setSupportCapture(boolean supportCapture) {
        this.supportCapture = supportCapture;
    }

    /**
     * The folder that photos and videos are saved in.
     */
    public void setSaveVideoPath(String saveVideoPath) {
        this.saveVideoPath = saveVideoPath;
    }

    /**
     * @param maxRecordDuration seconds
     */
    public void setMaxRecordDuration(int maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
    }

    public void onResume() {
        resumed = true;
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                quit();
                return;
            }
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    public void onPause() {
        resumed = false;
        removeCallbacks(startRecordRunnable);
        if (recording) {
            // A recording cut off by leaving the page is dropped.
            recording = false;
            removeCallbacks(stopRecordRunnable);
            releaseRecorder();
            if (recordPath != null) {
                new File(recordPath).delete();
            }
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void quit() {
        if (listener != null) {
            listener.quit();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            quit();
        }
    }

    private boolean onCaptureTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                postDelayed(startRecordRunnable, LONG_PRESS_MILLIS);
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(startRecordRunnable);
                if (recording) {
                    stopRecord();
                } else if (supportCapture && !longPressed) {
                    takePicture();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startRecordRunnable);
                if (recording) {
                    stopRecord();
                }
                return true;
        }
        return false;
    }

    private File newOutputFile(String prefix, String suffix) {
        File dir = saveVideoPath != null ? new File(saveVideoPath) : getContext().getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + suffix);
    }

    /**
     * The photo is saved as a JPEG; a failure reports a null bitmap and path.
     */
    private void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            camera.takePicture(null, null, (data, cam) -> {
                String path = null;
                Bitmap bitmap = null;
                File file = newOutputFile("IMG_", ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    path = file.getAbsolutePath();
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } catch (IOException | RuntimeException e) {
                    path = null;
                }
                if (listener != null) {
                    listener.captureSuccess(bitmap, path);
                }
            });
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.captureSuccess(null, null);
            }
        }
    }

    private void startRecord() {
        if (camera == null || recording || !resumed) {
            return;
        }
        recordPath = newOutputFile("VID_", ".mp4").getAbsolutePath();
        try {
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            recorder.setOrientationHint(90);
            recorder.setOutputFile(recordPath);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            if (listener != null) {
                listener.recordSuccess(null, 0);
            }
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        post(tickRunnable);
        postDelayed(stopRecordRunnable, maxRecordDuration * 1000L);
    }

    /**
     * Ends the recording and reports it with its length in whole seconds (at least 1). A
     * recording too short to hold a frame reports a null path.
     */
    private void stopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        removeCallbacks(stopRecordRunnable);
        timeView.setText("");
        int seconds = (int) Math.max(1, (System.currentTimeMillis() - recordStartTime) / 1000);
        String path = recordPath;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            new File(recordPath).delete();
            path = null;
        }
        releaseRecorder();
        if (listener != null) {
            listener.recordSuccess(path, seconds);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException ignored) {
                // The camera is already held by this view.
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (resumed) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}

/*
 * Hosts a test screen that registers itself as the change listener of the VideoSliceSeekBar with
 * id sb, then logs both thumb values and the reported side on every change; the seek start and end
 * callbacks do nothing.
 */
package com.selrelix.kongxia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.VideoSliceSeekBar;

public class TestActivity extends Activity implements VideoSliceSeekBar.SeekBarChangeListener {
    private static final String TAG = "测试";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initSliceSeekBar runs, because findViewById looks up sb
        // inside this content view.
        setContentView(R.layout.activity_test);
        initSliceSeekBar();
        initStickerView();
    }

    private void initSliceSeekBar() {
        VideoSliceSeekBar sb =  findViewById(R.id.sb);
        sb.setSeekBarChangeListener(this);
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onSeekEnd() {

    }

    @Override
    public void seekBarValueChanged(float leftThumb, float rightThumb, int whichSide) {
        Log.d(TAG, "leftThumb: " + leftThumb + " rightThumb:  " + rightThumb + " whichSide " + whichSide);
    }

    private void initStickerView() {

    }
}

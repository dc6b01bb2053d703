package com.selrelix.kongxia.mvp.view.jukebox;

import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.event.JukeboxRefreshEvent;
import com.selrelix.kongxia.mvp.iview.JukeboxSingMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxSingPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Sings one song of a jukebox task: the lyric is shown, the voice is recorded, uploaded, and the
 * task is completed with the uploaded key ("pid" task, "sid" song). The caller has already asked
 * for the microphone.
 */
public class JukeboxSingActivity extends BaseViewActivityWithTitleBar implements JukeboxSingMvpView {

    private TextView tvRecord;
    private TextView tvCommit;
    private TextView tvRecordTime;

    private String pid;
    private String sid;
    private JukeboxSingPresenter presenter;
    private MediaRecorder recorder;
    private File recordFile;
    private long recordStart;
    private int recordSeconds;
    private final Handler handler = new Handler();
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long length = System.currentTimeMillis() - recordStart;
            tvRecordTime.setText(DateUtils.getTimeMM(length) + ":" + DateUtils.getTimeSS(length));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jukebox_sing;
    }

    @Override
    protected void initDataBeforeComponents() {
        pid = getIntent().getStringExtra("pid");
        sid = getIntent().getStringExtra("sid");
        presenter = new JukeboxSingPresenter(this);
    }

    @Override
    protected void initComponents() {
        showBack();
        setTxtTitle(getIntent().getStringExtra("songName"));
        ((TextView) findViewById(R.id.tv_song)).setText(getIntent().getStringExtra("songName"));
        ((TextView) findViewById(R.id.tv_lyric)).setText(getIntent().getStringExtra("songLyric"));
        String giftIcon = getIntent().getStringExtra("giftIcon");
        if (!TextUtils.isEmpty(giftIcon)) {
            ImageLoadUtil.getInstance().loadImageWithUrl(this, (ImageView) findViewById(R.id.iv_gift_icon), giftIcon, 0);
        }
        double earnMoney = getIntent().getDoubleExtra("earnMoney", 0);
        if (earnMoney > 0) {
            ((TextView) findViewById(R.id.tv_hint)).setText("唱完可得" + earnMoney + "元");
        }
        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecord.setOnClickListener(v -> {
            if (recorder == null) {
                startRecord();
            } else {
                stopRecord();
            }
        });
        tvCommit.setOnClickListener(v -> commit());
    }

    private void startRecord() {
        File file = new File(getCacheDir(), "jukebox_sing_" + System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
            ToastManager.showShortToast("录音失败，请检查麦克风权限");
            return;
        }
        recordFile = file;
        recordStart = System.currentTimeMillis();
        handler.post(ticker);
        tvRecord.setText("结束演唱");
        tvCommit.setEnabled(false);
    }

    private void stopRecord() {
        handler.removeCallbacks(ticker);
        recordSeconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was taken: the file holds nothing to send.
            recordFile.delete();
        }
        recorder.release();
        recorder = null;
        tvRecord.setText("重新演唱");
        tvCommit.setEnabled(recordFile.exists() && recordFile.length() > 0);
    }

    private void commit() {
        showProgressDialog("正在提交...");
        // The voice upload names the key "song/UID_TIME_SECONDS.wav"; the song message reads its length from it.
        UpLoadUtils.getInstance().uploadVoiceToQiniuCloud(SpHelper.getLoginUId(), recordSeconds, recordFile, (key, url, status) -> {
            if (TextUtils.isEmpty(key)) {
                closeProgressDialog();
                ToastManager.showShortToast("上传失败，请重试");
            } else {
                presenter.completePdSong(pid, key, sid);
            }
        });
    }

    @Override
    public void broughtSuccess() {
        closeProgressDialog();
        ToastManager.showShortToast("点唱完成");
        EventBus.getDefault().post(new JukeboxRefreshEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void broughtOut() {
        closeProgressDialog();
        ToastManager.showShortToast(getString(R.string.jukebox_sing_hint_3));
        finish();
    }

    @Override
    public void onError() {
        closeProgressDialog();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}

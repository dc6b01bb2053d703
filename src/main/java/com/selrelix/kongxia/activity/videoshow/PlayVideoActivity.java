/*
 * Full-screen page that plays one video, whose path arrives under "VIDEO_PATH" inside the bundle
 * that start stores as the "extra_info" extra. initData must have stored that path before
 * initViewWithData hands it to the player. Player events reach the inner MyUserActionStandard,
 * which shows or hides the back button and uses mHandler to schedule closing the page or hiding
 * the button. onPause releases all players and onResume resumes playback.
 */
package com.selrelix.kongxia.activity.videoshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;

/**
 * desc :视频秀播放视频页面
 */
public class PlayVideoActivity extends BaseActivity {

	private JZVideoPlayerStandard videoPlayer;
	/**
	 * Shared by the event listener to post and cancel finishRun and hideIvBack on the looper of
	 * the thread that creates the activity.
	 */
	private Handler mHandler = new Handler();
	private String mVideoPath;
	private ImageView mIvBack;

	public static void start(Activity activity,Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, PlayVideoActivity.class);
		intent.putExtra("extra_info",bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void setLayoutRes() {
		// The full-screen flag is applied before the layout is inflated; the restart handler
		// applies it again later.
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_play_video);
	}

	@Override
	protected void initView() {
		videoPlayer = findViewById(R.id.video_view);
		mIvBack = findViewById(R.id.img_back);
	}

	@Override
	protected void initData() {
		if (getIntent() != null){
			Bundle bundleExtra = getIntent().getBundleExtra("extra_info");
			// Reads the key that callers such as VideoShowActivity put into the bundle passed to
			// start.
			mVideoPath = bundleExtra.getString("VIDEO_PATH");
		}
	}

	@Override
	protected void initListener() {
		mIvBack.setOnClickListener(v -> finish());
	}

	@Override
	protected void initViewWithData() {
		setStatusBar(R.color.black);
		setVideoView();
	}

	private void setVideoView(){
		videoPlayer.setUp(mVideoPath, 0, "");
		videoPlayer.startVideo();
		// setJzUserAction is a static setter, so the listener is installed for the player class
		// rather than for this one view.
		JZVideoPlayerStandard.setJzUserAction(new MyUserActionStandard());
	}

	private class MyUserActionStandard implements JZUserAction {
		@Override
		public void onEvent(int type, String url, int screen, Object... objects) {
			switch (type) {
				case JZUserAction.ON_CLICK_START_AUTO_COMPLETE:
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
					videoPlayer.startWindowFullscreen();
					// Cancels an auto-close that ON_AUTO_COMPLETE may have scheduled, so the page stays open
					// once playback restarts.
					mHandler.removeCallbacks(finishRun);
					break;
				case JZUserAction.ON_CLICK_PAUSE:
					mIvBack.setVisibility(View.VISIBLE);
					break;
				case JZUserAction.ON_CLICK_RESUME:
					mIvBack.setVisibility(View.GONE);
					break;
				case JZUserAction.ON_AUTO_COMPLETE:
					// close the page a while after playback completes
					mHandler.postDelayed(finishRun,3 * 1000);
					break;
				case JZUserActionStandard.ON_CLICK_BLANK:
					// show the back button briefly, then hide it again
					mIvBack.setVisibility(View.VISIBLE);
					// Each tap posts another hide without removing earlier ones, so the button
					// disappears two seconds after the oldest pending tap.
					mHandler.postDelayed(hideIvBack,2 * 1000);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Kept in a field so removeCallbacks receives the same Runnable object that postDelayed
	 * scheduled.
	 */
	private Runnable finishRun = () -> finish();

	private Runnable hideIvBack = () -> mIvBack.setVisibility(View.GONE);

	@Override
	protected void onResume() {
		super.onResume();
		JZVideoPlayer.goOnPlayOnResume();
	}

	@Override
	public void onBackPressed() {
		// True means the player handled back itself, so the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases playback whenever the page leaves the foreground; onResume calls
		// goOnPlayOnResume to continue.
		JZVideoPlayer.releaseAllVideos();
	}
}

/*
 * Shows the state of the user's video show and offers playing it, recording a new one or watching
 * a sample. Status, reason, video path and cover come from the "extra_info" bundle when present,
 * otherwise from the logged-in user's base video. setViewStatus then uses the status to choose
 * which panels show. Clicks lead to PlayVideoActivity with a path, or, once record permission is
 * granted, to RecordVideoActivity with the incoming bundle plus a record type. The page is
 * registered with EventBus from onCreate to onDestroy and closes itself when an OpenFastChatEvent
 * arrives.
 */
package com.selrelix.kongxia.activity.videoshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.event.OpenFastChatEvent;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoBean;
import com.selrelix.kongxia.model.bean.VideoShow;
import com.selrelix.kongxia.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc :视频秀模块
 */
public class VideoShowActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mLlTipPass;
	private LinearLayout mLlTipNoPass;
	private TextView mTvNoPass;
	private TextView mTvNoPassReason;
	private RelativeLayout mRlUploadVideoShow;
	private TextView mIvUploadVideo;
	private CardView mCvVideoShow;
	private ImageView mIvCover;
	private ImageView mIvVideoPlay;
	private TextView mTvIntroduce;
	private TextView mTvViewInstance;
	private TextView mTvReRecord;
	/**
	 * Status code: 1 approved, 3 or -1 under review, 2 rejected; any other value, including the
	 * default 0 when no data was found, counts as not uploaded.
	 */
	private int checkStatus;
	private String stateReason;//状态描述
	private String videoPath;// 视频路径
	private String videoCover;// 视频封面
	/**
	 * Incoming extras; kept so a new recording is started with the same values plus the record
	 * type.
	 */
	private Bundle bundleExtra;

	public static void start(Activity activity,Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(activity, VideoShowActivity.class);
		intent.putExtra("extra_info",bundle);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister in onDestroy so the subscription lasts exactly as long as the
		// page.
		EventBus.getDefault().register(this);
		// setViewStatus reads the view fields and checkStatus, so views and data must already be
		// set when this line runs.
		setViewStatus();
		setTitleBar(true,R.string.video_show);
	}

	private void setViewStatus() {
		if(checkStatus == 1){ //已通过
			mRlUploadVideoShow.setVisibility(View.GONE);
			mLlTipPass.setVisibility(View.VISIBLE);
			mLlTipNoPass.setVisibility(View.GONE);
			mCvVideoShow.setVisibility(View.VISIBLE);
		} else if (checkStatus == 3 || checkStatus == -1){ //审核中
			mRlUploadVideoShow.setVisibility(View.GONE);
			mLlTipPass.setVisibility(View.GONE);
			mLlTipNoPass.setVisibility(View.VISIBLE);
			mCvVideoShow.setVisibility(View.VISIBLE);
			mTvNoPass.setVisibility(View.VISIBLE);
			mTvNoPass.setText("审核中");
			mTvNoPassReason.setText("审核通过后展示");
		} else if (checkStatus == 2){ //不通过
			mRlUploadVideoShow.setVisibility(View.GONE);
			mLlTipPass.setVisibility(View.GONE);
			mLlTipNoPass.setVisibility(View.VISIBLE);
			mCvVideoShow.setVisibility(View.VISIBLE);
			mTvNoPass.setVisibility(View.VISIBLE);
			mTvNoPass.setText("审核失败");
			// Rejected: shows stateReason as read from the bundle or the user's base video.
			mTvNoPassReason.setText(stateReason);
		} else {//未上传
			mRlUploadVideoShow.setVisibility(View.VISIBLE);
			mLlTipPass.setVisibility(View.GONE);
			mLlTipNoPass.setVisibility(View.VISIBLE);
			mCvVideoShow.setVisibility(View.GONE);
			mTvNoPass.setVisibility(View.VISIBLE);
			mTvNoPass.setText("上传一段视频展示自己");
			mTvNoPassReason.setText("内容优质的视频资料，可以提升您的魅力");
		}
		// The cover is loaded whatever the status, including the not-uploaded branch.
		Glide.with(this).load(videoCover).into(mIvCover);
		mTvReRecord.setVisibility(View.VISIBLE);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Bundle bundle;
		switch (v.getId()) {
			case R.id.iv_video_play: //播放视频
				bundle = new Bundle();
				bundle.putString("VIDEO_PATH",videoPath);
				// Plays the user's own video; videoPath stays null when neither source supplied
				// one.
				PlayVideoActivity.start(this,bundle);
				break;
			case R.id.rl_upload_video_show://上传视频资料
			// Upload and re-record share one path: after the permission check passes, the extras
			// bundle (created if absent) gets the video-show record type and is handed to
			// RecordVideoActivity.
			case R.id.tv_video_show_re_recording://重新录制
				PermissionUtils.getInstance().checkRecordPermissions(this, permissions -> {
					if (bundleExtra == null) bundleExtra = new Bundle();
					bundleExtra.putInt("video_record_type", IntentValue.VIDEO_RECORD_TYPE_VIDEO_SHOW);
					RecordVideoActivity.start(this,bundleExtra);
				});
				break;
			case R.id.tv_view_sample_video_show://查看视频秀样例
				bundle = new Bundle();
				// Sample video at a fixed address, played through the same player page.
				bundle.putString("VIDEO_PATH","http://static.videoapp.example/drsl.mp4");
				PlayVideoActivity.start(this,bundle);
				break;
		}
	}

	@Override
	protected void setLayoutRes() {
		setContentView(R.layout.activity_video_show);
	}

	@Override
	protected void initView() {
		mLlTipPass = findViewById(R.id.ll_tip_passed);
		mLlTipNoPass = findViewById(R.id.ll_tip_no_pass);
		mTvNoPass = findViewById(R.id.tv_no_pass);
		mTvNoPassReason = findViewById(R.id.tv_no_pass_reason);
		mRlUploadVideoShow = findViewById(R.id.rl_upload_video_show);
		mIvUploadVideo = findViewById(R.id.iv_upload_video);
		mCvVideoShow = findViewById(R.id.cv_video_show);
		mIvCover = findViewById(R.id.iv_video_cover);
		mIvVideoPlay = findViewById(R.id.iv_video_play);
		mTvIntroduce = findViewById(R.id.tv_introduce);
		mTvViewInstance = findViewById(R.id.tv_view_sample_video_show);
		mTvReRecord = findViewById(R.id.tv_video_show_re_recording);
	}

	@Override
	protected void initData() {
		// The bundle takes priority; the logged-in user's data is read only when no bundle was
		// passed.
		bundleExtra = getIntent().getBundleExtra("extra_info");
		if (bundleExtra != null){
			checkStatus = bundleExtra.getInt("video_show_check_status");
			videoPath = bundleExtra.getString("VIDEO_PATH");
			videoCover = bundleExtra.getString("video_cover");
			stateReason = bundleExtra.getString("video_show_check_status_text");
		} else {
			UserInfo user = RMApplication.getInstance().getLoginUser();
			// Without a logged-in user every field keeps its default, so checkStatus is 0 and the
			// upload panel shows.
			if (user == null) return;
			VideoShow baseVideo = user.getBaseVideo();
			if (baseVideo != null){
				checkStatus = baseVideo.status;
				stateReason = baseVideo.reason;
				// Path and cover are nested in the Moment's VideoBean; each level is null-checked,
				// and a missing one leaves them null while status and reason are still set.
				Moment moment = baseVideo.sk;
				if (moment != null){
					VideoBean video = moment.getVideo();
					if (video != null){
						videoPath = video.getVideoUrl();
						videoCover = video.getCoverUrl();
					}
				}
			}
		}
	}

	@Override
	protected void initListener() {
		mRlUploadVideoShow.setOnClickListener(this);
		mTvViewInstance.setOnClickListener(this);
		mTvReRecord.setOnClickListener(this);
		mIvVideoPlay.setOnClickListener(this);
	}

	@Override
	protected void initViewWithData() {}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onOpenFastChatSuccess(OpenFastChatEvent event) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}

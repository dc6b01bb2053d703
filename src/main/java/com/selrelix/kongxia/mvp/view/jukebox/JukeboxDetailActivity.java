/*
 * Shows one jukebox mission: a header with the requester's avatar, the gift, a paged song list and
 * a sing or play button, above a list of the users who received the gift. The presenter's
 * getPdSongDetail runs on every resume and on pull-to-refresh. getDetailSuccess stores the result
 * in data, computes earningMoney, and fills the header and the list. The click handler, the pause
 * handler and startSing all share receiveStatus, data and songIndex, and use them to replay the
 * login user's own recording, start a new sing flow after eligibility checks, or do nothing when
 * no gifts remain. The shared AudioPlayerUtils player is released on pause and on destroy.
 */
package com.selrelix.kongxia.mvp.view.jukebox;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.register.RegisterThreeFragmentActivity;
import com.selrelix.kongxia.adapter.JukeboxReceiveGiftDetailAdapter;
import com.selrelix.kongxia.adapter.JukeboxSongDetailPagerAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.model.bean.JukeboxMissionDetailBean;
import com.selrelix.kongxia.model.bean.JukeboxMissionItemData;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.JukeboxDetailMvpView;
import com.selrelix.kongxia.mvp.presenter.JukeboxDetailPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.AudioPlayerUtils;
import com.selrelix.kongxia.util.BigDecimalUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.SystemBarUtil;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class JukeboxDetailActivity extends BaseViewActivityWithTitleBar implements JukeboxDetailMvpView, View.OnClickListener {
    /**
     * Package-private rather than private because JukeboxDetailActivity_ViewBinding assigns these
     * two fields directly from the same package.
     */
    XRecyclerView mRecyclerView;
    RelativeLayout rootView;

    private CircularImage ciAvatar;
    private ImageView ivRecordingGif;
    private TextView tvGiftName;
    private ViewPager mViewPager;
    private LinearLayout slideTipLayout;
    private ImageView ivSing;
    private TextView tvGiftCount;
    private TextView tvGiftLeft;
    private ImageView ivWhiteBack;
    private LinearLayout lyricLayout;
    private RelativeLayout btnLayout;
    private LinearLayout recordingLayout;
    private LinearLayout pdStatusLayout;
    private TextView tvAlsoSend;
    private TextView tvStatusTitle;
    private TextView tvStatusSubtitle;

    private JukeboxDetailPresenter mPresenter;
    private String pid;

    private JukeboxReceiveGiftDetailAdapter mAdapter;
    private JukeboxSongDetailPagerAdapter pagerAdapter;
    /**
     * Taken from the loaded detail, after initHeadViewData may have lowered it to 0 on data; 1
     * shows the play button for the login user's recording, 0 shows the sing button or, when no
     * gifts are left, no button.
     */
    private int receiveStatus;
    /**
     * Latest detail response, null until the first getDetailSuccess, which is why readers guard it
     * and its nested getters before use.
     */
    private JukeboxMissionDetailBean data;
    /**
     * Recomputed from giftRate and the gift's price whenever a detail with a gift arrives; shown
     * in the success subtitle and passed to the sing screen as earnMoney.
     */
    private double earningMoney = 0.00;

    /**
     * Index of the selected ViewPager page; starts at 0, is updated by onPageSelected and is used
     * by startSing to pick the song.
     */
    private int songIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jukebox_detail;
    }

    @Override
    protected void initDataBeforeComponents() {
        // The pid extra must be read before any fetch because every request is keyed by it;
        // without the extra pid stays null.
        initBundle();
        mPresenter = new JukeboxDetailPresenter(this);
    }

    @Override
    protected void initComponents() {
        initRecyclerView();
        addHeadView();
        // The dialog stays up until getDetailSuccess or onError closes it after the first fetch
        // started from onResume.
        showProgressDialog(null);
    }

    @Override
    protected void setStatusBar() {
        SystemBarUtil.setStatusBarTint(this, R.color.transparent, true);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pid = bundle.getString("pid");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume also refreshes the header when the user comes back from the
        // sing or issue screens.
        mPresenter.getPdSongDetail(pid);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setFootViewText(getResources().getString(R.string.refreshing),
                "\n\n" + getResources().getString(R.string.recycler_view_end_foot_hint) + "\n\n");
        mRecyclerView.getFootView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.getPdSongDetail(pid);
            }

            // Left empty because getDetailSuccess turns paging off after every load.
            @Override
            public void onLoadMore() {

            }
        });

        if (mAdapter == null) {
            mAdapter = new JukeboxReceiveGiftDetailAdapter();
            mAdapter.setListener(new JukeboxReceiveGiftDetailAdapter.OnPlayerListener() {
                @Override
                public void playOrStop(String url, int itemId) {
                    setPlayBtnStatus();
                }

                @Override
                public void play() {
                }
            });
        }
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });

    }

    /**
     * Restores the header to idle. For status 1 the play button shows; for status 0 the sing
     * button shows unless giftLastCount is 0, in which case both the button and the recording
     * animation are hidden. Any other status leaves the views untouched.
     */
    private void setPlayBtnStatus() {
        if (receiveStatus == 1) {
            ivSing.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
        } else if (receiveStatus == 0) {
            if (data != null && data.getData() != null && data.getData().getPdSong() != null && data.getData().getPdSong().getGiftLastCount() == 0) {
                ivSing.setVisibility(View.GONE);
                recordingLayout.setVisibility(View.GONE);
            } else {
                ivSing.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.GONE);
            }
        }
    }

    private void addHeadView() {
        // Inflated against rootView only to resolve layout params; attachToRoot is false because
        // XRecyclerView adds it as its header below.
        View headView = LayoutInflater.from(this).inflate(R.layout.jukebox_detail_head_view, rootView, false);
        btnLayout = headView.findViewById(R.id.rl_btn);
        ivRecordingGif = headView.findViewById(R.id.iv_recording_gif);
        recordingLayout = headView.findViewById(R.id.ll_record);
        ciAvatar = headView.findViewById(R.id.avatar);
        tvGiftName = headView.findViewById(R.id.tv_gift_name);
        mViewPager = headView.findViewById(R.id.viewpager);
        slideTipLayout = headView.findViewById(R.id.ll_slide_tip);
        ivSing = headView.findViewById(R.id.iv_sing);
        tvGiftCount = headView.findViewById(R.id.tv_gift_total_count);
        tvGiftLeft = headView.findViewById(R.id.tv_gift_left);
        ivWhiteBack = headView.findViewById(R.id.img_back_white);
        lyricLayout = headView.findViewById(R.id.ll_lyric);
        pdStatusLayout = headView.findViewById(R.id.ll_pd_status);
        tvAlsoSend = headView.findViewById(R.id.tv_also_send);
        tvStatusTitle = headView.findViewById(R.id.tv_status_title);
        tvStatusSubtitle = headView.findViewById(R.id.tv_status_subtitle);

        mRecyclerView.addHeaderView(headView);

        pagerAdapter = new JukeboxSongDetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                songIndex = position;
                Log.e("aaron", "selected position" + songIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Clicks on these three views go to onClick, which dispatches on the view id.
        tvAlsoSend.setOnClickListener(this);
        btnLayout.setOnClickListener(this);
        ivWhiteBack.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // Stops playback when leaving the screen, then resets the header icon. Status 1 gets the
        // play icon; status 0 gets the sing icon unless no gifts are left, where setPlayBtnStatus
        // has already hidden the button.
        AudioPlayerUtils.getInstance().release();
        setPlayBtnStatus();
        if (receiveStatus == 1) {
            ivSing.setImageResource(R.mipmap.ic_jukebox_play);
        } else {
            if (data != null && data.getData() != null && data.getData().getPdSong() != null &&
                    data.getData().getPdSong().getGiftLastCount() == 0) {
                //do nothing
            } else {
                ivSing.setImageResource(R.mipmap.ic_jukebox_sing);
            }
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_white:
                finish();
                break;
            case R.id.rl_btn:
                // Status 1: toggles playback of the login user's own recording taken from the
                // receive list.
                if (receiveStatus == 1) {
                    UserInfo loginUser = RMApplication.getInstance().getLoginUser();
                    if (loginUser != null) {
                        // Scans the receive list for entries whose recipient uid equals the login
                        // user's uid; each match toggles that entry's content URL.
                        for (int i = 0; i < data.getData().getReceiveList().size(); i++) {
                            if (data.getData().getReceiveList().get(i).getTo().getUid().equals(loginUser.getUid())) {
                                // This counts as the header's own playback only when the player is
                                // running, holds this entry's URL and carries the
                                // jukeboxDetailHead tag. The tag separates it from the same URL
                                // started by a list item.
                                if (AudioPlayerUtils.getInstance().isPlaying() && AudioPlayerUtils.getUrl()
                                        .equals(data.getData().getReceiveList().get(i).getContent())
                                        && "jukeboxDetailHead".equals(AudioPlayerUtils.getTag())) {//stop
                                    AudioPlayerUtils.getInstance().stop();
                                    ivSing.setImageResource(R.mipmap.ic_jukebox_play);
                                    ivSing.setVisibility(View.VISIBLE);
                                    recordingLayout.setVisibility(View.GONE);
                                } else {//play
                                    if (mAdapter != null) {
                                        // Clears the shared URL and redraws the list before
                                        // playing, so list items are rebound against an empty URL.
                                        AudioPlayerUtils.setUrl("");
                                        mAdapter.notifyDataSetChanged();
                                    }
                                    boolean play = AudioPlayerUtils.getInstance().play(data.getData().getReceiveList().get(i)
                                            .getContent());
                                    // Tagged so the next click recognises this playback as the
                                    // header's.
                                    AudioPlayerUtils.setTag("jukeboxDetailHead");
                                    // When the track ends, the header goes back to its idle button
                                    // via setPlayBtnStatus.
                                    AudioPlayerUtils.getInstance().setListener(new AudioPlayerUtils.AudioPlayerListener() {
                                        @Override
                                        public void onCompletion() {
                                            setPlayBtnStatus();
                                        }
                                    });

                                    // The recording animation replaces the button only if play
                                    // reported success; otherwise the button stays as it was.
                                    if (play) {
                                        ivSing.setVisibility(View.GONE);
                                        recordingLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                } else if (receiveStatus == 0) {
                    // Status 0 with zero gifts left: the button is hidden, so a click does
                    // nothing. Otherwise eligibility is checked before the sing flow opens.
                    if (data != null && data.getData() != null && data.getData().getPdSong() != null &&
                            data.getData().getPdSong().getGiftLastCount() == 0) {
                        //do nothing
                    } else {
                        if (checkEnter()) {
                            startSing();
                        }
                    }
                }
                break;
            case R.id.tv_also_send:
                // Playback is stopped before JukeboxIssueActivity opens.
                AudioPlayerUtils.getInstance().stop();
                Intent intent = new Intent(this, JukeboxIssueActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns true only when the login user may sing for this mission, and false when the login
     * user or the mission data is missing. A user whose first photo has face-detect status 1 or 2
     * also needs avatar manual status 1 and a non-empty old avatar; otherwise a dialog explains
     * why and false is returned. Then the mission's gender rule applies.
     */
    private boolean checkEnter() {
        //校验自己
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();

        if (loginUser == null) {
            ToastManager.showShortToast("数据错误，请重启app");
            return false;
        }

        //校验本人
        boolean isPerson = loginUser.getOriginalPhotos().get(0).getFaceDetectStatus() == 2 || loginUser
                .getOriginalPhotos()
                .get(0).getFaceDetectStatus() == 1;

        if (isPerson) {
            if (loginUser.getAvatar_manual_status() != 1) {
                // The positive action opens the avatar registration step with JUST_AVATAR and this
                // class's simple name as come_from; cancel does nothing.
                DialogUtils.createDialog(this, getString(R.string.pd_enter_permissions),
                        "",
                        "去上传",
                        "取消",
                        false, view -> {
                            Intent intent = new Intent(JukeboxDetailActivity.this, RegisterThreeFragmentActivity.class);
                            intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_AVATAR);
                            intent.putExtra("come_from", getClass().getSimpleName());
                            startActivity(intent);
                        },
                        (DialogUtils.OnDiaLogCancelClickListener) view -> {
                        });

                return false;
            } else {
                // A non-empty old avatar lets the user on to the gender check; an empty one shows
                // a notice that the avatar is under manual review and returns false.
                if (!TextUtils.isEmpty(loginUser.getOld_avatar())) {

                } else {
                    DialogUtils.createDialog(JukeboxDetailActivity.this,
                            getString(R.string.mildly_tip),
                            "报名需要上传本人正脸五官清晰照，您的头像正在人工审核中，暂不可报名",
                            "",
                            "知道了",
                            true, view -> {
                            },
                            (DialogUtils.OnDiaLogCancelClickListener) view -> {
                            });

                    return false;
                }
            }
        }

        if (data == null || data.getData() == null || data.getData().getPdSong() == null) {
            ToastManager.showShortToast("数据错误");
            return false;
        } else {
            // Example: mission gender 1 and user gender 2 shows the toast and returns false;
            // mission gender 3 returns true without comparing.
            if (data.getData().getPdSong().getGender() != 3) {
                if (loginUser.getGender() == data.getData().getPdSong().getGender()) {
                    return true;
                } else {
                    ToastManager.showShortToast("您不符合他设置的性别要求，无法完成他的点唱任务哦");
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AudioPlayerUtils.getInstance().release();
    }

    private void startSing() {

        // The sing screen is opened only from the callback passed to PermissionUtils' voice-chat
        // permission check.
        PermissionUtils.getInstance().checkVoiceChatPermission(this, runnable -> {
            Intent intent = new Intent(this, JukeboxSingActivity.class);
            intent.putExtra("pid", pid);
            // pid is always sent. The gift and song extras are added only when the gift and song
            // list exist and songIndex is within the list, so an index past a shorter reloaded
            // list sends pid alone.
            if (data != null && data.getData() != null && data.getData().getPdSong() != null && data.getData().getPdSong()
                    .getGift() != null && data.getData().getPdSong().getSongList() != null && songIndex < data.getData().getPdSong()
                            .getSongList().size() && data.getData().getPdSong().getSongList().get(songIndex) != null) {
                intent.putExtra("toUid", data.getData().getPdSong().getFrom().getUid());
                intent.putExtra("giftIcon", data.getData().getPdSong().getGift().getIcon());
                intent.putExtra("giftLottie", data.getData().getPdSong().getGift().getLottie());
                intent.putExtra("sid", data.getData().getPdSong().getSongList().get(songIndex).get_id());
                intent.putExtra("songName", data.getData().getPdSong().getSongList().get(songIndex).getName());
                intent.putExtra("songLyric", data.getData().getPdSong().getSongList().get(songIndex).getContent());
                // earningMoney holds the value from the most recent detail that had a gift, or
                // 0.00 before any such detail.
                intent.putExtra("earnMoney", earningMoney);
            }
            startActivity(intent);
        });
    }

    @Override
    public void getDetailSuccess(JukeboxMissionDetailBean info) {
        // One request returns the whole detail, so both the refresh and load-more states are ended
        // and paging is switched off.
        mRecyclerView.refreshComplete();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.setNoMore(true);
        // Must be set before initHeadViewData, which reads the receive list through this field.
        data = info;
        closeProgressDialog();
        if (info != null && info.getData() != null && info.getData().getPdSong() != null) {
            if (info.getData().getPdSong().getGift() != null) {
                // Computed before the header is filled because the success subtitle formats
                // earningMoney.
                earningMoney = BigDecimalUtils.mul(info.getData().getGiftRate(), info.getData().getPdSong().getGift().getPrice());
            }
            initHeadViewData(info.getData().getPdSong(), info.getData().getReceiveStatus());
            // The header pass may have written status 0 into data, which is the same object as
            // info, so the field is read from it afterwards.
            receiveStatus = info.getData().getReceiveStatus();
            String giftName = info.getData().getPdSong().getGift() != null ? info.getData().getPdSong().getGift().getName() : "";
            if (info.getData().getReceiveList() != null && mAdapter != null) {
                // The gift name goes to the adapter with the list, and is an empty string when the
                // song has no gift.
                mAdapter.setList(info.getData().getReceiveList(), giftName);
            }
        }
    }

    @Override
    public void onError() {
        // Only ends the refresh state and the dialog; the header keeps whatever the last success
        // showed.
        mRecyclerView.refreshComplete();
        closeProgressDialog();
    }

    /**
     * Fills the header from the mission item and picks its mode. The receiveStatus parameter
     * shadows the field, so changes here reach the field only through data.
     */
    private void initHeadViewData(JukeboxMissionItemData item, int receiveStatus) {

        final UserInfo user = item.getFrom();
        String aUrl = user.getAvatar();
        // Avatar choice: the current avatar, replaced by old_avatar when manual status is 1 and
        // old_avatar is set, and then by the anonymous avatar when isAnonymous is 2 and one is
        // given.
        if (user.getAvatar_manual_status() == 1 && !TextUtils.isEmpty(user.getOld_avatar())) {
            aUrl = user.getOld_avatar();
        }

        boolean isAnonymous = false;
        if (item.getIsAnonymous() == 2 && !TextUtils.isEmpty(item.getAnonymousAvatar())) {
            aUrl = item.getAnonymousAvatar();
            // Anonymous senders show a toast instead of their profile when the avatar is clicked.
            isAnonymous = true;
        }
        //头像
        try {
            // Any exception from image loading is swallowed and the avatar view keeps its previous
            // image.
            ImageLoadUtil.getInstance().loadImageWithUrl
                    (this, ciAvatar, aUrl, R.mipmap.default_photo,
                            R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        } catch (Exception e) {
        }
        String giftName = item.getGift() != null ? item.getGift().getName() : "";
        tvGiftName.setText("唱歌成功可领取TA一个 " + giftName);
        pagerAdapter.setSongList(item.getSongList());
        // The swipe hint shows only when there are two or more songs.
        if (item.getSongList().size() <= 1) {
            slideTipLayout.setVisibility(View.GONE);
        } else {
            slideTipLayout.setVisibility(View.VISIBLE);
        }
        tvGiftCount.setText("共" + item.getGiftCount() + "个" + giftName);
        // Example: giftCount 5 and giftLastCount 2 shows 3 of 5 claimed.
        tvGiftLeft.setText("已领取" + (item.getGiftCount() - item.getGiftLastCount()) + "/" + item.getGiftCount() + "个");
        Glide.with(this).load(R.drawable.singing).into(ivRecordingGif);

        // Copied into an effectively final local so the click lambda can capture it.
        boolean finalIsAnonymous = isAnonymous;
        ciAvatar.setOnClickListener(v -> {
            if (!finalIsAnonymous) {
                Intent intent = new Intent(JukeboxDetailActivity.this, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", user.getUid());
                startActivity(intent);
            } else {
                ToastManager.showShortToast("该用户已匿名");
            }
        });

        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // If a receive entry is addressed to the login user and has no gift recording yet, the
        // status is forced to 0. The user then sees the sing button again, unless no gifts are
        // left.
        if (loginUser != null && data.getData().getReceiveList() != null) {
            for (int i = 0; i < data.getData().getReceiveList().size(); i++) {
                if (data.getData().getReceiveList().get(i).getTo().getUid().equals(loginUser.getUid()) && TextUtils
                        .isEmpty(data.getData()
                                .getReceiveList().get(i).getGiftRecording())) {
                    receiveStatus = 0;
                    data.getData().setReceiveStatus(0);
                }
            }
        }

        // Status 1: success panel with the earnings and the play button for the user's recording.
        if (receiveStatus == 1) {//接单成功
            lyricLayout.setVisibility(View.GONE);
            pdStatusLayout.setVisibility(View.VISIBLE);
            tvAlsoSend.setVisibility(View.VISIBLE);
            tvStatusTitle.setText(getResources().getString(R.string.gain_success));
            tvStatusSubtitle.setText(getResources().getString(R.string.gain_success_earnings, "" + earningMoney));

            ivSing.setVisibility(View.VISIBLE);
            recordingLayout.setVisibility(View.GONE);
            ivSing.setImageResource(R.mipmap.ic_jukebox_play);
        } else if (receiveStatus == 0) {
            // Status 0 with no gifts left: the late notice replaces the lyrics and the button is
            // hidden. Otherwise the lyrics and the sing button show.
            if (item.getGiftLastCount() == 0) {
                lyricLayout.setVisibility(View.GONE);
                pdStatusLayout.setVisibility(View.VISIBLE);
                tvAlsoSend.setVisibility(View.VISIBLE);
                tvStatusTitle.setText(getResources().getString(R.string.jukebox_late));
                tvStatusSubtitle.setText(getResources().getString(R.string.jukebox_sing_hint_3));

                ivSing.setVisibility(View.GONE);
                recordingLayout.setVisibility(View.GONE);
            } else {
                lyricLayout.setVisibility(View.VISIBLE);
                pdStatusLayout.setVisibility(View.GONE);
                tvAlsoSend.setVisibility(View.GONE);

                ivSing.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.GONE);
                ivSing.setImageResource(R.mipmap.ic_jukebox_sing);
            }
        }
    }
}

/*
 * Plays one short video, either an mmd answer (type 1) or a moment, "sk" (type 2), and shows
 * around it the author avatars, like count, paged comments, top tippers, tipping, sharing and a
 * re-record countdown. The arguments carry either a ready VideoInfoBean, when the page sits in a
 * swipe list, or only an id that MemedaModel fetches; each model reply comes back through one of
 * the listener callbacks this class implements. setMmdData or setMomentData fills mmdId, type and
 * isMoment, and later like, comment, tip and delete calls pick their endpoint from these. Looping
 * and moving to the next video are shared with the host through the static isList,
 * TabHostMainActivity.isLooping and broadcasts.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.ReportFragmentActivity;
import com.selrelix.kongxia.activity.SharePopupWindow;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.memeda.TotalListFragmentActivity;
import com.selrelix.kongxia.activity.moment.MomentListActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.adapter.VideoCommentAdapter2;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.event.TaskFinishEvent;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.LabelBean;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.MmdCommentBean;
import com.selrelix.kongxia.model.bean.MmdDetailBean;
import com.selrelix.kongxia.model.bean.MmdTipsBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.MomentDetailBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.SendCommentBean;
import com.selrelix.kongxia.model.bean.TipsThreeBean;
import com.selrelix.kongxia.model.bean.UploadVideoResponseBean;
import com.selrelix.kongxia.model.bean.VideoBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.bean.ZanBean;
import com.selrelix.kongxia.model.i_view.OnAnswerListener;
import com.selrelix.kongxia.model.i_view.OnCommentListListener;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnMmdDetailListener;
import com.selrelix.kongxia.model.i_view.OnMomentDetailListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnSendComListener;
import com.selrelix.kongxia.model.i_view.OnStringListener;
import com.selrelix.kongxia.model.i_view.OnTopThreeListener;
import com.selrelix.kongxia.model.i_view.OnZanListener;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DeviceUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.MyScrollView;
import com.selrelix.kongxia.view.NoScrollListView;
import com.selrelix.kongxia.view.PopupList;
import com.selrelix.kongxia.view.ScrollViewListener;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.orhanobut.logger.Logger;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yongchun.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放页面
 */
public class WatchVideoFragment extends BaseFragment implements View.OnClickListener,
        OnCommentListListener, OnFollowListener, OnZanListener, OnStringListener,
        OnResultListener, OnSendComListener, OnAnswerListener, OnMomentDetailListener,
        OnMmdDetailListener, OnTopThreeListener {

    private static final String TAG = "短视频播放页";
    private View layout;
    private JZVideoPlayerStandard jzVideoPlayer;
    private MemedaModel memedaModel;
    private UserModel userModel;
    /**
     * Id of the shown item. It comes from MEMEDA_ID in single mode and from setMmdData or
     * setMomentData in list mode. Comment paging, likes, deletes, tips, the share link and the
     * local re-upload lookup all send it, so it must be set before any of them runs.
     */
    private String mmdId;
    private RelativeLayout rl_top, rl_video;
    private RelativeLayout rl_top1, rl_photo_from;
    private LinearLayout ll_top_follow, ll_top_follow1;
    private MyScrollView scroll_view;
    private TextView tv_content, tv_create_time, tv_zan_count, tv_zan_count1,
            tv_looked_count, tv_ip_city, tv_more_comment;
    private TextView tv_record_hour, tv_record_min, tv_record_sec, tv_time_point1, tv_time_point2;
    private ImageView img_back, img_more, img_zan, img_zan1, img_follow,
            img_comment_dashang, img_follow1, img_v, img_v1, img_v_from;
    private CircularImage img_photo, img_photo1;
    private CircularImage img_photo2, img_photo3;
    private CircularImage img_photo_from, img_user_photo1;
    /**
     * sharePhotoUrl holds the video cover once one is loaded; it becomes the share thumbnail and
     * is passed to the more popup only when non-empty. url is the played address, reused in
     * onPause to clear the player's saved progress for it.
     */
    private String photoUrl = "", sharePhotoUrl = "", nickName, url;
    /**
     * reply_which is the id of the comment a new comment answers. It is emptied when the box is
     * cleared, when the reply prefix is edited away and after a send succeeds. relyId is the
     * comment picked from the long-press menu for deletion or report.
     */
    private String relyId, reply_which;
    private PopupList popupList;
    private List<String> popupList1, popupList2, popupList3;
    /**
     * isZan mirrors the shown like state: setLikeStatus writes it and the like click reads it to
     * choose between like and cancel. isAnswer comes from the arguments and makes setMmdData open
     * the HongBao dialog.
     */
    private boolean isAnswer, isZan = false;
    /**
     * relyPosition is the row removed in onSuccess(String). payIndex keeps the last tipping
     * channel index (1 maps to wx, 2 to alipay, anything else to wallet) and is saved after a
     * successful external payment. positionIndex is this page's slot in the swipe list, compared
     * with the POSITION extra of the play broadcast.
     */
    private int relyPosition, typeIndex = 0, payIndex = 3, positionIndex,
            type = 1;//1：米姆达，2：舞台
    private NoScrollListView lv_comment_list;
    private VideoCommentAdapter2 adapter;
    private List<MmdCommentBean.CommentData> commentList;
    private TextView tv_comment_button, mTvLookOverWeChat;
    private RelativeLayout rl_bottom_send_comment;
    private EditText et_comment;
    private String dialogTxt;
    /**
     * showDel, canDel, isMySelf and dialogTxt are only forwarded to the more popup; is_anonymous
     * also stops the from avatar from opening a profile.
     */
    private boolean showDel, canDel = true, isMySelf = false, is_anonymous;
    /**
     * True when the fragment is one page of a swipe list. MyUserActionStandard is a static class
     * and can read it only because the field is static too. In list mode the player does not loop
     * by itself and playback starts from the play broadcast instead of a timer.
     */
    private static boolean isList;
    private LinearLayout ll_rerecorded;
    private String contentStr;
    private View view_bottom, mmd_gongxianbang, mRoot;
    /**
     * isComLoad is true while a next-page comment request is in flight. It blocks a second page
     * request and tells onGetCommentListSuccess to append instead of replace. It is reset after an
     * appended page, on a list error and in onStop.
     */
    private boolean isMoment, isComLoad = false;
    /**
     * loadStr is the sort_value of the last loaded comment, sent as the paging cursor. fromUserId
     * and fromNickName describe the from user of an mmd; toUserId is the to user of an mmd or the
     * author of a moment, and is the user followed and checked for ownership.
     */
    private String loadStr, fromUserId, fromNickName, toUserId;
    /**
     * Counts ACTION_MOVE events since the last lift, so a plain tap without movement never runs
     * the load-more check.
     */
    private int index = 0;
    /**
     * Reply prefix put into the comment box when a comment is tapped. It is stripped before
     * sending and its absence in the text drops reply_which.
     */
    private String reply_name = "";
    /**
     * Set by the long-click handler to say which menu was shown, so the popup callback can tell
     * whether index 0 means delete (own comment) or report.
     */
    private boolean mySelf = false;
    private TextView tvLocation;
    /**
     * Expiry time of the mmd as parsed by DateUtils.StringToLong; the re-record flow forwards it
     * to the recorder as OVER_TIMES.
     */
    private long overTimes;

    /**
     * share() overwrites this title only for type 1; a type 2 share uses whatever value the field
     * holds at that moment.
     */
    private String shareTitle = "空虾";
    /**
     * Platform code 1 to 4 of the last share, read by setEventUM after a successful share to pick
     * the analytics event.
     */
    private int shareType = 0;

    /**
     * Milliseconds still left for re-recording, from DateUtils.showTimer; the countdown runnable
     * subtracts 1000 on each tick.
     */
    private long overTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept and reused, so when the view is created again the views are
        // not rebound and the broadcast receiver is registered only once per instance.
        if (layout == null) {
            setParentActivity(getActivity());
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_video_comment, null);
            initView();
            registerReceiver();
        }
        return layout;
    }

    private void initView() {
        // The video container is sized to the full screen width and height, so the player area
        // always covers exactly one screen whatever the layout file says.
        rl_video = (RelativeLayout) layout.findViewById(R.id.rl_video);
        int scWidth = ScreenUtils.getScreenWidth(getActivity());
        int scHeight = ScreenUtils.getScreenHeight(getActivity());
        ViewGroup.LayoutParams mp = rl_video.getLayoutParams();
        mp.width = scWidth;
        mp.height = scHeight;
        rl_video.setLayoutParams(mp);
        ll_top_follow = (LinearLayout) layout.findViewById(R.id.ll_top_follow);
        ll_top_follow1 = (LinearLayout) layout.findViewById(R.id.ll_top_follow1);
        img_photo = (CircularImage) layout.findViewById(R.id.img_photo);
        img_user_photo1 = (CircularImage) layout.findViewById(R.id.img_user_photo1);
        img_back = (ImageView) layout.findViewById(R.id.img_back);
        img_more = (ImageView) layout.findViewById(R.id.img_more);
        img_zan = (ImageView) layout.findViewById(R.id.img_zan);
        img_zan1 = (ImageView) layout.findViewById(R.id.img_zan1);
        img_v = (ImageView) layout.findViewById(R.id.img_v);
        img_v1 = (ImageView) layout.findViewById(R.id.img_v1);
        img_follow = (ImageView) layout.findViewById(R.id.img_follow);
        img_follow1 = (ImageView) layout.findViewById(R.id.img_follow1);
        tv_zan_count = (TextView) layout.findViewById(R.id.tv_like_count);
        tv_zan_count1 = (TextView) layout.findViewById(R.id.tv_zan_count1);
        rl_top = (RelativeLayout) layout.findViewById(R.id.rl_top);
        rl_top1 = (RelativeLayout) layout.findViewById(R.id.rl_top1);
        rl_photo_from = (RelativeLayout) layout.findViewById(R.id.rl_photo_from);
        img_photo_from = (CircularImage) layout.findViewById(R.id.img_photo_from);
        img_v_from = (ImageView) layout.findViewById(R.id.img_v_from);
        tv_content = (TextView) layout.findViewById(R.id.tv_content);
        tv_looked_count = (TextView) layout.findViewById(R.id.tv_looked_count);
        tv_ip_city = (TextView) layout.findViewById(R.id.tv_ip_city);
        mmd_gongxianbang = layout.findViewById(R.id.mmd_gongxianbang);
        img_photo1 = (CircularImage) layout.findViewById(R.id.img_photo1);
        img_photo2 = (CircularImage) layout.findViewById(R.id.img_photo2);
        img_photo3 = (CircularImage) layout.findViewById(R.id.img_photo3);
        tv_create_time = (TextView) layout.findViewById(R.id.tv_create_time);
        jzVideoPlayer = (JZVideoPlayerStandard) layout.findViewById(R.id.videoplayer);
        scroll_view = (MyScrollView) layout.findViewById(R.id.scroll_view);
        lv_comment_list = (NoScrollListView) layout.findViewById(R.id.lv_comment_list);
        tv_more_comment = (TextView) layout.findViewById(R.id.tv_more_comment);
        img_comment_dashang = (ImageView) layout.findViewById(R.id.img_comment_dashang);
        view_bottom = layout.findViewById(R.id.view_bottom);
        rl_bottom_send_comment = (RelativeLayout) layout.findViewById(R.id.rl_bottom_send_comment);
        et_comment = (EditText) layout.findViewById(R.id.et_comment);
        tv_comment_button = (TextView) layout.findViewById(R.id.tv_comment_button);
        ll_rerecorded = (LinearLayout) layout.findViewById(R.id.ll_rerecorded);
        tv_record_hour = (TextView) layout.findViewById(R.id.tv_record_hour);
        tv_record_min = (TextView) layout.findViewById(R.id.tv_record_min);
        tv_record_sec = (TextView) layout.findViewById(R.id.tv_record_sec);
        tv_time_point1 = (TextView) layout.findViewById(R.id.tv_time_point1);
        tv_time_point2 = (TextView) layout.findViewById(R.id.tv_time_point2);

        tvLocation= (TextView) layout.findViewById(R.id.tv_video_location);

        LinearLayout ll_topic_bar = (LinearLayout) layout.findViewById(R.id.ll_topic_bar);
        // On one manufacturer with two model substrings the topic bar gets a 90dp bottom margin.
        // Manufacturer and model are lowercased first, so the match ignores case, and the model is
        // matched by substring.
        if ("vivo".equals(DeviceUtils.getManufacturer().toLowerCase()) &&
                (DeviceUtils.getModel().toLowerCase().contains("y85")
                        || DeviceUtils.getModel().toLowerCase().contains("x21"))) {
            // 做 vivo 特殊化处理
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_topic_bar.getLayoutParams();
            layoutParams.bottomMargin = PixelUtils.dp2px(getContext(), 90);
            ll_topic_bar.setLayoutParams(layoutParams);

        }

        mTvLookOverWeChat = (TextView) layout.findViewById(R.id.tv_look_over_wechat);
        // The send bar starts fully transparent and the bottom divider at alpha 100 of 255;
        // onScrollChanged raises both as the page scrolls.
        rl_bottom_send_comment.getBackground().setAlpha(0);
        view_bottom.getBackground().setAlpha(100);
        // initData runs after the views are bound because it sets the list adapter and may post
        // clicks on img_zan and et_comment. setListener comes last because it configures
        // popupList, which initData creates.
        initData();
        setListener();
    }

    private void initData() {
        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();
        commentList = new ArrayList<>();
        adapter = new VideoCommentAdapter2(getContext(), commentList);
        lv_comment_list.setAdapter(adapter);

        // Two entry modes. List mode receives the whole VideoInfoBean and renders at once; single
        // mode receives only MEMEDA_ID and IS_MOMENT and waits for a detail callback. The login
        // state chooses between the normal request and its NL variant.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // isList is static, so reading it here also changes it for every other instance of
            // this fragment; onResume sets it again for the page shown.
            isList = bundle.getBoolean("IS_LIST", false);
            isAnswer = bundle.getBoolean("IS_ANSWER", false);
            // A missing key reads as 0, which matches neither automatic action below.
            int actionType = bundle.getInt("action_type_play_video");
            if (isList) {
                positionIndex = bundle.getInt("POSITION_INDEX");
                typeIndex = bundle.getInt("DIS_TYPE");
                setData((VideoInfoBean) bundle.getSerializable("MEMEDA_INFO"));
            } else {
                mmdId = bundle.getString("MEMEDA_ID");
                isMoment = bundle.getBoolean("IS_MOMENT", false);
                showProgressDialog("正在获取详情...");
                if (RMApplication.isLogin()){
                    if (isMoment) {
                        memedaModel.getMomentDetail(mmdId, this);
                        // type is set right after the request is queued and set again to the same
                        // value by the detail callback.
                        type = 2;
                    } else {
                        memedaModel.getDetailInfo(mmdId, this);
                        type = 1;
                    }
                }else {
                    if (isMoment){
                        memedaModel.getNLMomentDetail(mmdId, this);
                        type = 2;
                    } else {
                        memedaModel.getNLDetailInfo(mmdId, this);
                        type = 1;
                    }
                }
            }
            // 进入页面后直接点赞
            if (actionType == IntentValue.CLICK_LIKE) {
                // Posted so the click runs once the view is attached. It goes through onClick, so
                // the login, ban and like-toggle logic all apply.
                img_zan.post(() -> img_zan.performClick());
            }
            // 进入页面后直接评论
            if (actionType == 3436) {
                // Focus first, then the click, then the keyboard, so the keyboard opens on the
                // focused comment box.
                et_comment.post(() -> {
                    et_comment.requestFocus();
                    et_comment.performClick();
                    Utils.showSoftKeyBroad(getActivity(), et_comment);
                });
            }
        }
        // Menus for the long-press on a comment: report and delete when the viewer owns the video
        // but not the comment, report only for other viewers, delete only for the viewer's own
        // comment. onItemLongClick picks one.
        popupList1 = new ArrayList<>();
        popupList1.add("举报");
        popupList1.add("删除");
        popupList2 = new ArrayList<>();
        popupList2.add("举报");
        popupList3 = new ArrayList<>();
        popupList3.add("删除");
        popupList = new PopupList();
    }

    /**
     * Player callback registered through the static setJzUserAction each time a video is set up.
     * Only completion events matter; all other event types fall through.
     */
    private static class MyUserActionStandard implements JZUserAction {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JZUserAction.ON_CLICK_START_AUTO_COMPLETE:
                case JZUserAction.ON_AUTO_COMPLETE:
                    // A list page that is not asked to repeat broadcasts action.moment_list_type
                    // with MOMENT_TYPE 1 when playback ends; the back button sends the same action
                    // with 2. Single pages never send it.
                    if (isList && !TabHostMainActivity.isLooping) {
                        //视频播放完成:的时候选择下一个视频位置
                        Intent intent = new Intent("action.moment_list_type");
                        intent.putExtra("MOMENT_TYPE", 1);
                        RMApplication.getContext().sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setListener() {
        img_back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        img_follow.setOnClickListener(this);
        img_zan.setOnClickListener(this);
        tv_comment_button.setOnClickListener(this);
        img_comment_dashang.setOnClickListener(this);
        ll_rerecorded.setOnClickListener(this);
        mTvLookOverWeChat.setOnClickListener(this);

        // The touch listener only observes and returns false, so the scroll view still scrolls. A
        // lift after at least one move checks whether the content bottom was reached and, if it
        // was, requests the next comment page with the last cursor.
        scroll_view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    index++;
                    break;
                default:
                    break;
            }
            if (event.getAction() == MotionEvent.ACTION_UP && index > 0) {
                index = 0;
                //滚动到底部时加载更多评论
                if (((ScrollView) v).getChildAt(0).getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                    // Paging needs a non-empty list and no page in flight. isComLoad is set before
                    // the cursor check, and an empty cursor shows the invite text instead of
                    // sending a request.
                    if (commentList != null && commentList.size() > 0 && !isComLoad) {
                        isComLoad = true;
                        loadStr = commentList.get(commentList.size() - 1).getSort_value();
                        if (StringUtils.isNotNullOrEmpty(loadStr)) {
                            tv_more_comment.setText("正在加载更多...");
                            if (RMApplication.isLogin()){
                                if (isMoment) {
                                    memedaModel.getMomentComment(mmdId, loadStr, WatchVideoFragment.this);
                                } else {
                                    memedaModel.getCommentList(mmdId, loadStr, WatchVideoFragment.this);
                                }
                            }else {
                                if (isMoment){
                                    memedaModel.getNLMomentComment(mmdId, loadStr, WatchVideoFragment.this);
                                }else {
                                    memedaModel.getNLCommentList(mmdId, loadStr, WatchVideoFragment.this);
                                }
                            }
                        } else {
                            tv_more_comment.setText("快来发表你的看法吧");
                        }
                    }
                }
            }
            return false;
        });

        scroll_view.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Only the first 400px of scroll drive the fade; beyond that the last state set
                // below 400 stays. j runs from 0 to 1 and k = 255 * j. For example y = 200 gives j
                // = 0.5 and k = 127.5: bar alpha 127, the two top bars at 0.5 each, looping
                // updated (k > 80) and the light style kept (k <= 128).
                if (y < 400) {
                    float j = y / 400.0F;
                    float k = 255.0F * j;
                    // The send bar's opacity is capped at 230, reached at about y = 361.
                    if (k > 230) {
                        rl_bottom_send_comment.getBackground().setAlpha(230);
                    } else {
                        rl_bottom_send_comment.getBackground().setAlpha((int) k);
                    }
                    // k > 200 is reached at about y = 314, so from there the first top bar is
                    // hidden and the second shown fully instead of crossfading further.
                    if (j > 0.95 || k > 200) {
                        rl_top.setAlpha(0);
                        rl_top1.setAlpha(1);
                    } else {
                        rl_top.setAlpha(1 - j);
                        rl_top1.setAlpha(j);
                    }
                    // Past about y = 126 (k > 80) looperVideo runs, so a list page keeps repeating
                    // while the user reads below the video.
                    if (k > 80) {
                        looperVideo();
                    }
                    // Above k = 128 (about y = 201) the bottom bar switches to the dark-on-light
                    // style: stroked input, grey hint, dark tip icon, opaque divider and black
                    // countdown digits; below it the white style over the video returns.
                    if (k > 128) {
                        et_comment.setBackgroundResource(R.drawable.shape_bg_corner_white_stroke);
                        et_comment.setHintTextColor(Color.parseColor("#c4c4c4"));
                        img_comment_dashang.setImageResource(R.mipmap.icon_video_dashang);
                        view_bottom.getBackground().setAlpha(255);
                        setRerecordTimer(Color.BLACK);
                        mTvLookOverWeChat.setBackgroundResource(R.drawable.shape_bg_corner_selected);
                    } else {
                        et_comment.setBackgroundResource(R.drawable.shape_bg_corner_white_20);
                        et_comment.setHintTextColor(Color.WHITE);
                        img_comment_dashang.setImageResource(R.mipmap.video_bottom_hb);
                        view_bottom.getBackground().setAlpha(100);
                        setRerecordTimer(Color.WHITE);
                        mTvLookOverWeChat.setBackgroundResource(R.drawable.shape_bg_corner_unselected);
                    }
                }
            }
        });

        // Tapping a comment starts a reply. It needs login and no ban, fills the box with the
        // reply prefix, places the cursor after it and stores the tapped comment's id in
        // reply_which for the send call.
        lv_comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (FaceUtils.isBan()) {
                    return;
                }
                //点击回复评论
                looperVideo();
                MmdCommentBean.CommentData data = commentList.get(i);
                if (data != null && data.getReply() != null) {
                    reply_which = data.getReply().getId();
                    tv_comment_button.setText(R.string.send);
                    reply_name = "回复 @" + data.getReply().getUser().getNickname() + ": ";
                    et_comment.setText(reply_name);
                    et_comment.setSelection(reply_name.length());
                    et_comment.setFocusableInTouchMode(true);
                    et_comment.requestFocus();
                    Utils.hideSoftKeyBroadNotEditText(getContext());
                }
            }
        });

        // rp is the long-pressed row stored by setSelectIndex and wi the index in the menu shown.
        // With mySelf the menu holds only delete, so index 0 deletes; otherwise 0 reports and 1,
        // present only in the owner's menu, deletes. relyPosition is saved so the success callback
        // can remove that row.
        popupList.init(getContext(), lv_comment_list, popupList1, (v, rp, wi) -> {
            if (mySelf) {
                if (wi == 0) {
                    relyPosition = rp;
                    if (commentList != null && commentList.get(rp).getReply() != null
                            && StringUtils.isNotNullOrEmpty(commentList.get(rp).getReply().getId())) {
                        relyId = commentList.get(rp).getReply().getId();
                        showProgressDialog("正在删除...");
                        if (isMoment) {
                            memedaModel.delMomentComment(mmdId, relyId, this);
                        } else {
                            memedaModel.delComment(mmdId, relyId, this);
                        }
                    }
                }
            } else {
                if (wi == 0) {
                    if (commentList != null && commentList.get(rp).getReply() != null
                            && commentList.get(rp).getReply().getUser() != null) {
                        relyId = commentList.get(rp).getReply().getId();
                        // The report screen gets the comment author's uid together with the item
                        // id, its kind and the comment id.
                        Intent intent = new Intent(getContext(), ReportFragmentActivity.class);
                        intent.putExtra("targetId", commentList.get(rp).getReply().getUser().getUid());
                        intent.putExtra("IS_MOMENT", isMoment);
                        intent.putExtra("MMD_ID", mmdId);
                        intent.putExtra("REPLY_ID", relyId);
                        startActivity(intent);
                    }
                } else if (wi == 1) {
                    relyPosition = rp;
                    if (commentList != null && commentList.get(relyPosition).getReply() != null
                            && StringUtils.isNotNullOrEmpty(commentList.get(relyPosition).getReply().getId())) {
                        relyId = commentList.get(relyPosition).getReply().getId();
                        showProgressDialog("正在删除...");
                        if (isMoment) {
                            memedaModel.delMomentComment(mmdId, relyId, this);
                        } else {
                            memedaModel.delComment(mmdId, relyId, this);
                        }
                    }
                }
            }
        });

        popupList.setIndicatorView(popupList.getDefaultIndicatorView(PixelUtils.dp2px(getContext(), 16),
                PixelUtils.dp2px(getContext(), 8), 0xffd8d8d8));

        // Returning true consumes the long press, so the item click that starts a reply does not
        // also fire. Without login only the login screen opens.
        lv_comment_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (RMApplication.isLogin()) {
                    if (commentList != null && commentList.size() > 0) {
                        MmdCommentBean.CommentData data = commentList.get(i);

                        if (data != null && data.getReply() != null && data.getReply().getUser() != null
                                && StringUtils.isNotNullOrEmpty(data.getReply().getUser().getUid())) {
                            // The viewer counts as video owner when toUserId equals the
                            // PreferencesSaver user_id, and as comment author when the comment uid
                            // equals SpHelper.getLoginUId. If the row has no user, the menu and
                            // mySelf from the previous long press are reused.
                            if ((toUserId != null && toUserId.equals(PreferencesSaver.getStringAttr("user_id")))
                                    || data.getReply().getUser().getUid().equals(SpHelper.getLoginUId())) {
                                if (data.getReply().getUser().getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
                                    popupList.setPopupList(popupList3);
                                    mySelf = true;
                                } else {
                                    popupList.setPopupList(popupList1);
                                    mySelf = false;
                                }
                            } else {
                                popupList.setPopupList(popupList2);
                                mySelf = false;
                            }
                        }
                        // The row index is stored before the popup opens and comes back to the
                        // callback as rp.
                        popupList.setSelectIndex(i);
                        popupList.showPopupListWindow();
                    }
                } else {
                    RMApplication.goUserLogin(getContext());
                }
                return true;
            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_comment.getText();
                int len = editable.length();
                // Text longer than MAX_LENGTH (120) is cut to its first 120 characters, and the
                // cursor is kept or clamped to the new end. Pasting up to 130 characters with the
                // cursor at 130 leaves 120 characters and the cursor at 120. setText runs this
                // watcher again, but that pass sees 120 and changes nothing.
                if (len > MAX_LENGTH) {
                    Toast.makeText(getContext(), getString(R.string.max_comment_length, MAX_LENGTH), Toast.LENGTH_SHORT).show();
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, MAX_LENGTH);
                    et_comment.setText(newStr);
                    editable = et_comment.getText();
                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String str = et_comment.getText().toString();
                    // Clearing the box, or editing the reply prefix away, drops reply_which so the
                    // next send is a top-level comment.
                    if (str.isEmpty() || (StringUtils.isNotNullOrEmpty(reply_name)
                            && !str.contains(reply_name))) {
                        reply_which = "";
                    }
                    // Non-empty text shows the send button in place of the tip icon. Empty text
                    // swaps back here only when the soft input mode equals
                    // SOFT_INPUT_STATE_HIDDEN; the layout listener handles the other cases. The
                    // catch covers a null activity or window once the fragment is detached.
                    if (StringUtils.isNotNullOrEmpty(str)) {
                        tv_comment_button.setVisibility(View.VISIBLE);
                        img_comment_dashang.setVisibility(View.INVISIBLE);
                    } else {
                        if (getActivity().getWindow().getAttributes().softInputMode
                                    == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                            tv_comment_button.setVisibility(View.INVISIBLE);
                            img_comment_dashang.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e(TAG, "afterTextChanged: ", e);
                }
            }
        });

        // The listener sits on the activity's decor view, not on the fragment layout; onDestroy
        // removes it from that same view tree.
        mRoot = getActivity().getWindow().getDecorView();
        //绑定layout监听键盘事件
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    private Rect rect = new Rect();
    /**
     * Runs on every layout pass of the window and reapplies full screen each time. The keyboard
     * height is the root view height minus the bottom of the visible frame.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CommonUtil.setFullScreen(getActivity());
                    //当KeyBoard弹出时，rect.bottom的大小会改变，高度也会跟着变化。
                    mRoot.getWindowVisibleDisplayFrame(rect);
                    //得到屏幕现实的高度
                    int displayHeight = rect.bottom;
                    // 得到屏幕的高度
                    int screenHeight = mRoot.getRootView().getHeight();
                    // 计算屏幕的高度 - 视窗的高度即height 计算虚拟键盘的高度
                    int keyboardHeight = screenHeight - displayHeight;
                    // 130px or less counts as no keyboard. For example a root of 2340 with a frame
                    // bottom of 1500 gives 840, an open keyboard: looperVideo runs and the send
                    // button shows. When closed, isLooping is cleared and the send button shows
                    // only for non-blank text.
                    if (keyboardHeight <= 130) {
                        TabHostMainActivity.isLooping = false;
                        if (StringUtils.isNotNullOrEmpty(et_comment.getText().toString().trim())) {
                            tv_comment_button.setVisibility(View.VISIBLE);
                            img_comment_dashang.setVisibility(View.INVISIBLE);
                        } else {
                            tv_comment_button.setVisibility(View.INVISIBLE);
                            img_comment_dashang.setVisibility(View.VISIBLE);
                        }
                    } else {
                        looperVideo();
                        tv_comment_button.setVisibility(View.VISIBLE);
                        img_comment_dashang.setVisibility(View.INVISIBLE);
                    }
                }
            };

    /**
     * Comment length limit enforced by the text watcher and inserted into the max_comment_length
     * message.
     */
    private static final int MAX_LENGTH = 120;

    @Override
    public void onClick(View view) {
        // Every handled view passes the double-click guard and then looperVideo, so any button tap
        // also updates the loop state.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        looperVideo();
        switch (view.getId()) {
            // Tipping needs login and no ban; showDashangDialog(false) fetches the balance before
            // any dialog opens.
            case R.id.img_comment_dashang:
                MobclickAgent.onEvent(getContext(), ClickEvent.CLICK_WATCH_VIDEO_APPRECIATE);
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (FaceUtils.isBan()) {
                    return;
                }
                showDashangDialog(false);
                break;
            case R.id.tv_comment_button:
                MobclickAgent.onEvent(getContext(), ClickEvent.CLICK_WATCH_VIDEO_COMMENT);
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (FaceUtils.isBan()) {
                    return;
                }
                /***
                 * 本地判断是否有权限评论
                 * */
                if (new UserIdentifyUtils(getActivity()).isFunctionLimit("add_reply")){
                    return;
                }

                String content = et_comment.getText().toString();
                if (StringUtils.isNotNullOrEmpty(content)) {
                    // The reply prefix is stripped before sending. Only the leading occurrence is
                    // removed. Empty text sends nothing.
                    if (StringUtils.isNotNullOrEmpty(reply_name) &&
                            content.startsWith(reply_name)) {
                        content = content.substring(reply_name.length());
                    }
                    showProgressDialog("正在提交...");
                    if (isMoment) {
                        memedaModel.sendMomentComment(mmdId, content, reply_which, this);
                    } else {
                        memedaModel.sendComment(mmdId, content, reply_which, this);
                    }
                }
                break;
            case R.id.img_back:
                //友盟统计
                MobclickAgent.onEvent(getContext(), "click_player_cancel");
                // A list page does not finish itself; it broadcasts MOMENT_TYPE 2 and leaves
                // closing to the host.
                if (isList) {
                    //关闭业面发送广播
                    Intent intent = new Intent("action.moment_list_type");
                    intent.putExtra("MOMENT_TYPE", 2);
                    getContext().sendBroadcast(intent);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.img_more:
                // The more popup opens for request 5 with the video paused. Type 1 sends
                // SHARE_TYPE 1 plus the from user and the anonymous flag; every other type sends
                // SHARE_TYPE 5. Its result code 5 is handled in onActivityResult.
                jzVideoPlayer.onStatePause();
                //友盟统计
                MobclickAgent.onEvent(getContext(), "click_player_more");
                Intent intent = new Intent(getContext(), SharePopupWindow.class);
                if (type == 1) {
                    intent.putExtra("SHARE_TYPE", 1);
                    intent.putExtra("FROM_USER_ID", fromUserId);
                    intent.putExtra("FROM_USER_NAME", fromNickName);
                    intent.putExtra("is_anonymous", is_anonymous);
                } else {
                    intent.putExtra("SHARE_TYPE", 5);
                }
                intent.putExtra("USER_ID", toUserId);
                intent.putExtra("MMD_ID", mmdId);
                intent.putExtra("NICKNAME", nickName);
                intent.putExtra("CONTENT", contentStr);
                intent.putExtra("SHOW_DEL", showDel);
                intent.putExtra("can_del", canDel);
                intent.putExtra("is_to", isMySelf);
                if (StringUtils.isNotNullOrEmpty(dialogTxt)) {
                    intent.putExtra("dialog_txt", dialogTxt);
                }
                if (StringUtils.isNotNullOrEmpty(sharePhotoUrl)) {
                    intent.putExtra("SHARE_IMAGE", sharePhotoUrl);
                }
                startActivityForResult(intent, 5);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                break;
            case R.id.img_follow:
                //友盟统计
                MobclickAgent.onEvent(getContext(), "click_player_attent");
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (FaceUtils.isBan()) {
                    return;
                }
                if (StringUtils.isNotNullOrEmpty(toUserId)) {
                    showProgressDialog("请稍后...");
                    userModel.setFollow(toUserId, this);
                }
                break;
            case R.id.img_zan:
                //友盟统计
                MobclickAgent.onEvent(getContext(), "click_player_zan");
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(getContext());
                    return;
                }
                if (FaceUtils.isBan()) {
                    return;
                }
                // The like is optimistic. The count is parsed back from the text view, moved by
                // one and shown before the request, and zanCancel reverts it if the request fails.
                // For example 12 shown and not liked becomes 13 liked; cancelling with 0 shown
                // stays at 0.
                int count = 0;
                if (StringUtils.isNotNullOrEmpty(tv_zan_count.getText().toString())) {
                    count = NumberFormatUtils.toInt(tv_zan_count.getText().toString());
                }
                if (!isZan) {
                    //点赞的时候
                    count = count + 1;
                } else {
                    //取消点赞的时候
                    count = count - 1;
                    if (count <= 0) {
                        count = 0;
                    }
                }
                //点赞状态
                if (isZan) {
                    setLikeStatus(0, count);
                    if (type == 1) {
                        memedaModel.cancelLike(mmdId, this);
                    } else if (type == 2) {
                        memedaModel.cancelMomentLike(mmdId, this);
                    }
                } else {
                    //点赞状态
                    setLikeStatus(1, count);
                    if (type == 1) {
                        memedaModel.setLike(mmdId, this);
                    } else if (type == 2) {
                        memedaModel.setMomentLike(mmdId, this);
                    }
                }
                break;
            case R.id.ll_rerecorded:
                // Re-recording exists only for type 1. A local database record for this id is
                // treated as a failed upload: the dialog offers to upload again or to delete the
                // files and the record and record anew. Without a record the recorder opens
                // directly unless models are still downloading.
                if (type == 1) {
                    MobclickAgent.onEvent(getContext(), "click_video_re_record");
                    VideoInfo videoInfo = findLocalVideo(mmdId);
                    if (videoInfo != null) {
                        DialogUtils.createDialog(getContext(), "视频上传失败", "您重新录制的视频上传失败了",
                                "重新上传", "删除并重录", false, v -> {
                                    // The id joins the shared mmdIdList while the upload runs;
                                    // setMmdData passes that list to Utils.isUploadVideo when
                                    // deciding on the re-record bar, and both upload callbacks
                                    // remove the id.
                                    if (TabHostMainActivity.mmdIdList != null) {
                                        TabHostMainActivity.mmdIdList.add(mmdId);
                                    }
                                    reUploadVideo(videoInfo);
                                    ll_rerecorded.setVisibility(View.GONE);
                                }, (DialogUtils.OnDiaLogCancelClickListener) v -> {
                                    FileUtils.deleteFile(videoInfo.getPicPath());
                                    FileUtils.deleteFile(videoInfo.getVideoPath());
                                    DBManager.getInstance(getContext()).deleteVideo(videoInfo);
                                    Intent intent1 = new Intent("action.my_video_list_refresh");
                                    getContext().sendBroadcast(intent1);
                                    if (TabHostMainActivity.isDownModels) {
                                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                                    } else {
                                        showProgressDialog("请稍后...");
                                        //从零开始录制
                                        Intent intent2 = new Intent(getContext(), RecordVideoActivity.class);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putInt("video_record_type", IntentValue.VIDEO_RECORD_TYPE_MMD);
                                        bundle2.putString("MMD_ID", mmdId);
                                        bundle2.putBoolean("is_record_anew", true);
                                        bundle2.putLong("OVER_TIMES", overTimes);
                                        intent2.putExtra("extra_info", bundle2);
                                        // Request 10104: onActivityResult closes the progress
                                        // dialog and finishes this page when the recorder returns
                                        // RESULT_OK.
                                        startActivityForResult(intent2, 10104);
                                    }
                                });
                    } else {
                        if (TabHostMainActivity.isDownModels) {
                            ToastManager.showLongToast("正在初始化,请稍后再试!");
                        } else {
                            showProgressDialog(null);
                            //从零开始录制
                            Intent intent2 = new Intent(getContext(), RecordVideoActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putInt("video_record_type", IntentValue.VIDEO_RECORD_TYPE_MMD);
                            bundle2.putString("MMD_ID", mmdId);
                            bundle2.putBoolean("is_record_anew", true);
                            bundle2.putLong("OVER_TIMES", overTimes);
                            intent2.putExtra("extra_info", bundle2);
                            startActivityForResult(intent2, 10104);
                        }
                    }
                } else {
                    ToastManager.showLongToast("暂不支持重录!");
                }
                break;
        }
    }

    /**
     * Scans the current user's saved videos in order and returns the first whose mmd id matches. A
     * database exception is logged and reported as null, the same as no match.
     */
    private VideoInfo findLocalVideo(String mmdId) {
        try {
            List<VideoInfo> videoInfos = DBManager.getInstance(getContext()).getAllVideosByUserId();
            if (videoInfos != null && videoInfos.size() > 0) {
                for (int i = 0; i < videoInfos.size(); i++) {
                    if (videoInfos.get(i) != null && StringUtils.isNotNullOrEmpty(videoInfos.get(i).getMmdId())
                            && videoInfos.get(i).getMmdId().equals(mmdId)) {
                        return videoInfos.get(i);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Status 5 is written right after the upload is started. On error the status is rebuilt from
     * the URLs the record holds: 1 with no picture URL, 2 with a picture but no video URL, 4 with
     * both and an id, 3 with both and no id.
     */
    private void reUploadVideo(VideoInfo videoInfo) {
        UpLoadUtils.getInstance().reUpload(getActivity(),
                videoInfo.getStatus(), videoInfo, new UpLoadUtils.OnReUpLoadListener() {
                    @Override
                    public void onReUpLoadSuccess() {
                        // A successful upload leaves mmdIdList and fetches the detail again with
                        // the logged-in request, whose callback runs setMmdData once more; the
                        // user's video list is told to refresh.
                        if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                            TabHostMainActivity.mmdIdList.remove(mmdId);
                        }
                        //上传成功，加载全网地址,刷新界面
                        memedaModel.getDetailInfo(mmdId, WatchVideoFragment.this);
                        Intent intent = new Intent("action.my_video_list_refresh");
                        getContext().sendBroadcast(intent);
                    }

                    @Override
                    public void onReUpLoadError() {
                        // remove(mmdId) takes out one matching entry only, so an id added twice
                        // stays in the list once.
                        if (TabHostMainActivity.mmdIdList != null && TabHostMainActivity.mmdIdList.size() > 0) {
                            TabHostMainActivity.mmdIdList.remove(mmdId);
                        }
                        try {
                            videoInfo.setStatus(1);
                            if (StringUtils.isNotNullOrEmpty(videoInfo.getPicUrl())) {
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
                            DBManager.getInstance(getContext()).updateVideoStatus(videoInfo);
                            Intent intent = new Intent("action.my_video_list_refresh");
                            getContext().sendBroadcast(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        videoInfo.setStatus(5);
        DBManager.getInstance(getContext()).updateVideoStatus(videoInfo);
    }

    /**
     * List-mode entry. The bean's type picks the mmd or sk branch; each fills the views, sets type
     * and isMoment, shows the browse count and origin, and loads the first comment page with an
     * empty cursor. Any other type only reaches the tipper and like calls below.
     */
    private void setData(VideoInfoBean info) {
        if (info == null) {
            Log.e(TAG, "info==null");
            return;
        }
        int like_count = 0;
        if (StringUtils.isNotNullOrEmpty(info.getType())) {
            if ("mmd".equals(info.getType())) {
                // setMmdData must run first because it sets mmdId, which getCommentList below
                // sends.
                setMmdData(info.getMmd());
                type = 1;
                isMoment = false;
                like_count = info.getMmd().getLike_count();
                tv_looked_count.setText(info.getMmd().getBrowser_count() + "人看过");
                if (TextUtils.isEmpty(info.getMmd().getOrigin())) {
                    tv_ip_city.setText("");
                } else {
                    tv_ip_city.setText("ip属地：" + info.getMmd().getOrigin());
                }
                if (RMApplication.isLogin()){
                    memedaModel.getCommentList(mmdId, "", this);
                } else {
                    memedaModel.getNLCommentList(mmdId, "", this);
                }
            } else if ("sk".equals(info.getType())) {
                setMomentData(info.getSk());
                type = 2;
                isMoment = true;
                like_count = info.getSk().getLike_count();
                tv_looked_count.setText(info.getSk().getBrowser_count() + "人看过");
                if (TextUtils.isEmpty(info.getSk().getOrigin())) {
                    tv_ip_city.setText("");
                } else {
                    tv_ip_city.setText("ip属地：" + info.getSk().getOrigin());
                }
                if (RMApplication.isLogin()){
                    memedaModel.getMomentComment(mmdId, "", this);
                }else {
                    memedaModel.getNLMomentComment(mmdId, "", this);
                }
            }
        }
        // In list mode the top tippers come from this separate request; single mode takes them
        // from the detail response instead.
        memedaModel.getTipsListThree(mmdId, isMoment, this);
        setLikeStatus(info.getLike_status(), like_count);
    }

    private void setMmdData(MMDInfo data) {
        // The HongBao dialog opens only for a page entered as an answer whose data has a from
        // user; choosing a platform in it shares through share().
        if (isAnswer && data != null && data.getFrom() != null) {
            DialogUtils.createHongBaoDialog(getContext(), data.getFrom().getAvatar(),
                    data.getFrom().getNickname(), data.getTotal_price(),
                    data.getYj_price(), new DialogUtils.OnDiaLogClickListener2() {
                        @Override
                        public void onDialogClick(View view, int position, int platform) {
                            WatchVideoFragment.this.share(platform);
                        }
                    });
        }
        mmdId = data.getId();
        canDel = data.isCan_del();
        dialogTxt = data.getDel_msg();
        is_anonymous = data.is_anonymous();


        try {
            // If parsing fails, overTimes keeps its previous value, 0 for a new instance.
            overTimes = DateUtils.StringToLong(data.getExpired_at());
            LogUtil.d(TAG, "setMmdData: 过期时间：" + data.getExpired_at());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "setMmdData: 转换异常：" + e.getMessage());
        }

        // Sends a browse count with kind 1 (setMomentData sends 2) each time this runs, including
        // reloads after an upload or re-record.
        memedaModel.addBrowserCount(mmdId, 1);


        String user_id = data.getTo().getUid();
        String loginUId = SpHelper.getLoginUId();
        //判断用户信息，是否是自己
        if (data.getTo() != null && StringUtils.isNotNullOrEmpty(user_id) &&
                StringUtils.isNotNullOrEmpty(loginUId) && user_id.equals(loginUId)) {
            Log.d(TAG, "自己");
            showDel = true;
            isMySelf = true;
            img_follow.setVisibility(View.GONE);
            img_follow1.setVisibility(View.GONE);
            if (data.getAnswers() != null && data.getAnswers().size() > 0) {
                if (StringUtils.isNotNullOrEmpty(data.getAnswers().get(0).getCreated_at())
                        && data.getAnswers().get(0).isCan_re_answer()) {
                    //计算是否已经过了可以重回的时间
                    overTime = DateUtils.showTimer(data.getAnswers().get(0).getCreated_at());
                    if (overTime > 0) {
                        if (Utils.isUploadVideo(mmdId, TabHostMainActivity.mmdIdList)) {
                            ll_rerecorded.setVisibility(View.GONE);
                            ll_top_follow.setVisibility(View.VISIBLE);
                            ll_top_follow1.setVisibility(View.VISIBLE);
                        } else {
                            ll_rerecorded.setVisibility(View.VISIBLE);
                            ll_top_follow.setVisibility(View.INVISIBLE);
                            ll_top_follow1.setVisibility(View.INVISIBLE);
                            // Removing before posting keeps a single countdown chain when
                            // setMmdData runs again.
                            handler.removeCallbacks(runnable);
                            handler.postDelayed(runnable, 1000);
                        }
                    } else {
                        ll_rerecorded.setVisibility(View.GONE);
                        ll_top_follow.setVisibility(View.VISIBLE);
                        ll_top_follow1.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_rerecorded.setVisibility(View.GONE);
                    ll_top_follow.setVisibility(View.VISIBLE);
                    ll_top_follow1.setVisibility(View.VISIBLE);
                }
            } else {
                ll_rerecorded.setVisibility(View.GONE);
                ll_top_follow.setVisibility(View.VISIBLE);
                ll_top_follow1.setVisibility(View.VISIBLE);
            }
        } else {
            Log.d(TAG, "不是自己");
            // For other viewers delete is offered only to the from user, and isMySelf stays false.
            showDel = data.getFrom() != null && StringUtils.isNotNullOrEmpty(data.getFrom().getUid())
                    && StringUtils.isNotNullOrEmpty(loginUId) && data.getFrom().getUid().equals(loginUId);
            isMySelf = false;
        }
        // Avatar, nickname and toUserId are taken only when the to user has an avatar; without one
        // they keep their earlier values.
        if (data.getTo() != null && StringUtils.isNotNullOrEmpty(data.getTo().getAvatar())) {
            //设置头像
            photoUrl = data.getTo().getAvatar();
            nickName = data.getTo().getNickname();
            toUserId = data.getTo().getUid();
            if (data.getTo() != null && StringUtils.isNotNullOrEmpty(data.getTo().getAvatar())) {
                String uri = data.getTo().getAvatar();
                // A manual status of 1 with a non-empty old avatar shows getOld_avatar instead of
                // the current avatar. setMomentData and setMmdTipsPhoto use the same rule.
                String avatarUrl = data.getTo().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(data.getTo().getOld_avatar()) ?
                        data.getTo().getOld_avatar() : uri;
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo,
                        avatarUrl, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_user_photo1,
                        avatarUrl, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), "go_user_detail");
                        jzVideoPlayer.onStatePause();
                        Intent intent = new Intent(getContext(), RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", data.getTo().getUid());
                        startActivity(intent);
                    }
                });
            }
        }

        if (data.getFrom() != null && StringUtils.isNotNullOrEmpty(data.getFrom().getAvatar())) {
            fromUserId = data.getFrom().getUid();
            fromNickName = data.getFrom().getNickname();
            rl_photo_from.setVisibility(View.VISIBLE);
            String uri = data.getFrom().getAvatar();
            String avatarUrl = data.getFrom().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(data.getFrom().getOld_avatar()) ?
                    data.getFrom().getOld_avatar() : uri;
            ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo_from,
                    avatarUrl, R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);
            img_photo_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getContext(), "go_user_detail");
                    // Anonymous from users never open a profile, though the tap is still counted.
                    if (!is_anonymous) {
                        jzVideoPlayer.onStatePause();
                        Intent intent = new Intent(getContext(), RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", data.getFrom().getUid());
                        startActivity(intent);
                    }
                }
            });
            if (data.getFrom().getWeibo() != null && data.getFrom().getWeibo().isVerified() &&
                    StringUtils.isNotNullOrEmpty(data.getFrom().getWeibo().getVerified_reason())) {
                //显示V
                img_v_from.setVisibility(View.VISIBLE);
            } else {
                //隐藏V
                img_v_from.setVisibility(View.GONE);
            }
        }
        // The V badge needs a verified weibo entry with a non-empty reason; both badge views
        // change together.
        if (data.getTo().getWeibo() != null && data.getTo().getWeibo().isVerified() &&
                StringUtils.isNotNullOrEmpty(data.getTo().getWeibo().getVerified_reason())) {
            //显示V
            img_v.setVisibility(View.VISIBLE);
            img_v1.setVisibility(View.VISIBLE);
        } else {
            //隐藏V
            img_v.setVisibility(View.GONE);
            img_v1.setVisibility(View.GONE);
        }
        // Follow buttons show only to other viewers while follow_status is 0; for the owner this
        // repeats the hiding done above.
        if (data.getTo() != null) {
            if (!isMySelf && data.getTo().getFollow_status() == 0) {
                img_follow.setVisibility(View.VISIBLE);
                img_follow1.setVisibility(View.VISIBLE);
            } else {
                img_follow.setVisibility(View.GONE);
                img_follow1.setVisibility(View.GONE);
            }
        }
        if (data.getAnswers() != null && data.getAnswers().size() > 0) {
            tv_create_time.setText(data.getAnswers().get(0).getCreated_at_text());
        }
        if (TextUtils.isEmpty(data.getOrigin())) {
            tv_ip_city.setText("");
        } else {
            tv_ip_city.setText("ip属地：" + data.getOrigin());
        }

        contentStr = data.getContent();
        setContentSpan(contentStr, data.getGroups());
        if (data.getAnswers() != null && data.getAnswers().size() > 0) {
            VideoBean video = data.getAnswers().get(0).getVideo();
            if (video != null && StringUtils.isNotNullOrEmpty(video.getVideoUrl())) {
                Log.d(TAG, "setMmdData: " + video.getVideoUrl());
                url = video.getVideoUrl();
                // Only the first answer's video is set up, and only when it has a URL.
                jzVideoPlayer.setUp(video.getVideoUrl(), JZVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, "");
                if (StringUtils.isNotNullOrEmpty(video.getCoverUrl())) {
                    Glide.with(this)
                            .load(video.getCoverUrl())
                            .centerCrop()
                            .into(jzVideoPlayer.thumbImageView);
                    sharePhotoUrl = video.getCoverUrl();
                }
            }
            //声明播放完成自动循环
            if (isList) {
                // List pages leave looping off and wait for the play broadcast; single pages loop
                // and press start themselves one second later.
                jzVideoPlayer.loop = false;
            } else {
                jzVideoPlayer.loop = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jzVideoPlayer.startButton.performClick();
                    }
                }, 1000);
            }
            // The callback is set on each setup; MyUserActionStandard keeps no state, so every
            // page installs an equivalent object.
            JZVideoPlayerStandard.setJzUserAction(new MyUserActionStandard());
        }

        try {
            // Location is taken from the first answer; a missing answer list lands in the catch
            // and hides the label.
            if (TextUtils.isEmpty(data.getAnswers().get(0).getLocation())) {
                tvLocation.setVisibility(View.GONE);
            } else {
                tvLocation.setText(data.getAnswers().get(0).getLocation());
            }
        } catch (Exception e) {
            tvLocation.setVisibility(View.GONE);
        }
    }

    private void setMomentData(Moment data) {
        mmdId = data.getId();
        memedaModel.addBrowserCount(mmdId, 2);
        rl_photo_from.setVisibility(View.GONE);
        //判断用户信息，是否是自己
        if (data.getUser() != null && StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_id")) &&
                data.getUser().getUid().equals(PreferencesSaver.getStringAttr("user_id"))) {
            img_follow.setVisibility(View.GONE);
            img_follow1.setVisibility(View.GONE);
            showDel = true;
            isMySelf = true;
            canDel = true;
        } else {
            canDel = false;
            showDel = false;
            isMySelf = false;
        }
        // Avatar, nickname, toUserId and the V badge change only when the user has an avatar.
        if (data.getUser() != null && StringUtils.isNotNullOrEmpty(data.getUser().getAvatar())) {
            //设置头像
            photoUrl = data.getUser().getAvatar();
            nickName = data.getUser().getNickname();
            toUserId = data.getUser().getUid();
            if (data.getUser() != null && StringUtils.isNotNullOrEmpty(data.getUser().getAvatar())) {
                String uri = data.getUser().getAvatar();
                String avatarUrl = data.getUser().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(data.getUser().getOld_avatar()) ?
                        data.getUser().getOld_avatar() : uri;
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo,
                        avatarUrl, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_user_photo1,
                        avatarUrl, R.mipmap.default_photo,
                        ImageLoadUtil.ImageScaleType.centerCrop);
                img_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getContext(), "go_user_detail");
                        jzVideoPlayer.onStatePause();
                        Intent intent = new Intent(getContext(), RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", data.getUser().getUid());
                        startActivity(intent);
                    }
                });
            }
            if (data.getUser().getWeibo() != null && data.getUser().getWeibo().isVerified() &&
                    StringUtils.isNotNullOrEmpty(data.getUser().getWeibo().getVerified_reason())) {
                //显示V
                img_v.setVisibility(View.VISIBLE);
                img_v1.setVisibility(View.VISIBLE);
            } else {
                //隐藏V
                img_v.setVisibility(View.GONE);
                img_v1.setVisibility(View.GONE);
            }
        }
        if (data.getUser() != null) {
            if (!isMySelf && data.getUser().getFollow_status() == 0) {
                img_follow.setVisibility(View.VISIBLE);
                img_follow1.setVisibility(View.VISIBLE);
            } else {
                img_follow.setVisibility(View.GONE);
                img_follow1.setVisibility(View.GONE);
            }
        }
        tv_create_time.setText(data.getCreated_at_text());
        if (TextUtils.isEmpty(data.getOrigin())) {
            tv_ip_city.setText("");
        } else {
            tv_ip_city.setText("ip属地：" + data.getOrigin());
        }
        contentStr = data.getContent();
        setContentSpan(contentStr, data.getGroups());

        if (TextUtils.isEmpty(data.getLocation())) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setText(data.getLocation());
        }

        if (data.getVideo() != null && StringUtils.isNotNullOrEmpty(data.getVideo().getVideoUrl())) {
            url = data.getVideo().getVideoUrl();
            // Moments are set up with SCREEN_LAYOUT_LIST, while mmd answers use
            // SCREEN_LAYOUT_NORMAL.
            jzVideoPlayer.setUp(data.getVideo().getVideoUrl(), JZVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
        }
        if (data.getVideo() != null && StringUtils.isNotNullOrEmpty(data.getVideo().getCoverUrl())) {
            sharePhotoUrl = data.getVideo().getCoverUrl();
            Glide.with(getContext())
                    .load(sharePhotoUrl)
                    .into(jzVideoPlayer.thumbImageView);
        }
        //声明播放完成自动循环
        if (isList) {
            // Same rule as for mmd answers: list pages wait for the play broadcast, single pages
            // loop and start after one second.
            jzVideoPlayer.loop = false;
        } else {
            jzVideoPlayer.loop = true;
            try {
                new Handler().postDelayed(() -> jzVideoPlayer.startButton.performClick(), 1000);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }

        }
        JZVideoPlayerStandard.setJzUserAction(new MyUserActionStandard());
    }

    Handler handler = new Handler();
    // 重录倒计时，每秒刷新一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick removes one second and shows the first three values of the time list in
            // the hour, minute and second views, zero-padded below 10, so 1, 2 and 3 show as
            // 01:02:03. The runnable posts itself again every second; removeCallbacks in
            // setMmdData and onDestroy stop it.
            overTime -= 1000L;
            List<Integer> list = DateUtils.getTimeHHMMList(overTime);
            if (list != null && list.size() >= 3) {
                if (list.get(0) < 10) {
                    tv_record_hour.setText("0" + list.get(0));
                } else {
                    tv_record_hour.setText("" + list.get(0));
                }
                if (list.get(1) < 10) {
                    tv_record_min.setText("0" + list.get(1));
                } else {
                    tv_record_min.setText("" + list.get(1));
                }
                if (list.get(2) < 10) {
                    tv_record_sec.setText("0" + list.get(2));
                } else {
                    tv_record_sec.setText("" + list.get(2));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The only place that sets isZan and both icon sets; any status other than 1 counts as not
     * liked. The count text is written even when the views are hidden at 0 or below, because the
     * like click parses that text back.
     */
    private void setLikeStatus(int like_status, int like_count) {
        //点赞状态
        if (like_status == 1) {
            isZan = true;
            img_zan.setImageResource(R.mipmap.video_bottom_zan_check);
            img_zan1.setImageResource(R.mipmap.video_bottom_zan_check);
        } else {
            isZan = false;
            img_zan.setImageResource(R.mipmap.video_bottom_zan);
            img_zan1.setImageResource(R.mipmap.video_bottom_zan_black);
        }
        if (like_count > 0) {
            tv_zan_count.setText(String.valueOf(like_count));
            tv_zan_count1.setText(String.valueOf(like_count));
            tv_zan_count.setVisibility(View.VISIBLE);
            tv_zan_count1.setVisibility(View.VISIBLE);
        } else {
            tv_zan_count.setText(String.valueOf(like_count));
            tv_zan_count1.setText(String.valueOf(like_count));
            tv_zan_count.setVisibility(View.GONE);
            tv_zan_count1.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty content becomes "". Each group's content is appended after a space and its
     * range gets two spans. For example "hi" with groups "a" and "b" gives "hi a b", with spans
     * over [2,4) and [4,6). Without groups the plain text is set.
     */
    private void setContentSpan(String content, List<LabelBean> groups) {
        if (!StringUtils.isNotNullOrEmpty(content)) {
            content = "";
        }
        //设置文本展示
        if (groups != null && groups.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            int preLength = content.length();
            for (int i = 0; i < groups.size(); i++) {
                LabelBean bean = groups.get(i);
                builder.append(" " + bean.getContent());
                //标签文字颜色
                ForegroundColorSpan span = new ForegroundColorSpan(getContext().getResources().getColor(R.color.base_color));
                int currentLength = builder.length();
                builder.setSpan(new NoUnderlineSpan(), preLength, currentLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(span, preLength, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                preLength = builder.length();

            }
            tv_content.setText(builder);
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tv_content.setText(content);
        }
    }

    @Override
    public void onMmdDetailSuccess(final MmdDetailBean mmdDetailBean) {
        closeProgressDialog();
        if (mmdDetailBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // An error-free detail fills the views and sets type 1, shows the top tippers carried in
        // the detail, then loads the first comment page and the like state.
        if (mmdDetailBean.getError() == null) {
            setMmdData(mmdDetailBean.getData().getMmd());
            type = 1;
            isMoment = false;
            //获取贡献榜
            if (mmdDetailBean.getData().getMmd_tips() != null && mmdDetailBean.getData().getMmd_tips().size() > 0) {
                mmd_gongxianbang.setVisibility(View.VISIBLE);
                setMmdTipsPhoto(mmdDetailBean.getData().getMmd_tips());
                mmd_gongxianbang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RMApplication.isLogin()) {
                            RMApplication.goUserLogin(getContext());
                            return;
                        }
                        Intent intent = new Intent(getContext(), TotalListFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID", mmdDetailBean.getData().getMmd().getId());
                        getContext().startActivity(intent);
                    }
                });
            } else {
                mmd_gongxianbang.setVisibility(View.GONE);
            }

            tv_looked_count.setText(mmdDetailBean.getData().getMmd().getBrowser_count() + "人看过");
            //获取评论列表
            if (RMApplication.isLogin()){
                memedaModel.getCommentList(mmdId, "", this);
            }else {
                memedaModel.getNLCommentList(mmdId, "", this);
            }
            //设置点赞状态
            setLikeStatus(mmdDetailBean.getData().getLike_status(), mmdDetailBean.getData().getMmd().getLike_count());
        } else {
            RequestError.handleError(getContext(), mmdDetailBean.getError());
        }
    }

    @Override
    public void onMmdDetailError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onMomentDetailSuccess(final MomentDetailBean momentDetailBean) {
        closeProgressDialog();
        if (momentDetailBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // Same flow as for mmd, with moment fields; the full tipper list is opened with IS_MOMENT
        // true.
        if (momentDetailBean.getError() == null) {
            setMomentData(momentDetailBean.getData().getSk());
            type = 2;
            isMoment = true;
            //设置点赞状态
            setLikeStatus(momentDetailBean.getData().getLikeStatus(), momentDetailBean.getData().getSk().getLike_count());
            //获取贡献榜
            if (momentDetailBean.getData().getSkTips() != null && momentDetailBean.getData().getSkTips().size() > 0) {
                mmd_gongxianbang.setVisibility(View.VISIBLE);
                setMmdTipsPhoto(momentDetailBean.getData().getSkTips());
                mmd_gongxianbang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RMApplication.isLogin()) {
                            RMApplication.goUserLogin(getContext());
                            return;
                        }
                        Intent intent = new Intent(getContext(), TotalListFragmentActivity.class);
                        intent.putExtra("MEMEDA_ID", momentDetailBean.getData().getSk().getId());
                        intent.putExtra("IS_MOMENT", true);
                        getContext().startActivity(intent);
                    }
                });
            } else {
                mmd_gongxianbang.setVisibility(View.GONE);
            }
            tv_looked_count.setText(momentDetailBean.getData().getSk().getBrowser_count() + "人看过");
            if (TextUtils.isEmpty(momentDetailBean.getData().getSk().getOrigin())) {
                tv_ip_city.setText("");
            } else {
                tv_ip_city.setText("ip属地：" + momentDetailBean.getData().getSk().getOrigin());
            }
            //获取评论列表
            if (RMApplication.isLogin()) {
                memedaModel.getMomentComment(mmdId, "", this);
            } else {
                memedaModel.getNLMomentComment(mmdId, "", this);
            }
        } else {
            RequestError.handleError(getContext(), momentDetailBean.getError());
        }
    }

    @Override
    public void onMomentDetailError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Shows at most the first three tippers in img_photo1 to img_photo3, using the default image
     * for a missing entry or avatar. With two tippers img_photo1 and img_photo2 are filled and
     * img_photo3 is not touched.
     */
    private void setMmdTipsPhoto(List<MmdTipsBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        int size = 3;
        if (list.size() <= 3) {
            size = list.size();
        }
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                img_photo1.setVisibility(View.VISIBLE);
                if (list.get(i) != null && list.get(i).getFrom() != null && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                    String uri = list.get(i).getFrom().getAvatar();
                    String avatarUrl = list.get(i).getFrom().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(list.get(i).getFrom().getOld_avatar()) ?
                            list.get(i).getFrom().getOld_avatar() : uri;
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo1,
                            avatarUrl, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo1,
                            R.mipmap.default_photo, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                }

            }
            if (i == 1) {
                img_photo2.setVisibility(View.VISIBLE);
                if (list.get(i) != null && list.get(i).getFrom() != null && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                    String uri = list.get(i).getFrom().getAvatar();
                    String avatarUrl = list.get(i).getFrom().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(list.get(i).getFrom().getOld_avatar()) ?
                            list.get(i).getFrom().getOld_avatar() : uri;
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo2,
                            avatarUrl, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo2,
                            R.mipmap.default_photo, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                }
            }
            if (i == 2) {
                img_photo3.setVisibility(View.VISIBLE);
                if (list.get(i) != null && list.get(i).getFrom() != null && StringUtils.isNotNullOrEmpty(list.get(i).getFrom().getAvatar())) {
                    String uri = list.get(i).getFrom().getAvatar();
                    String avatarUrl = list.get(i).getFrom().getAvatar_manual_status() == 1 & !TextUtils.isEmpty(list.get(i).getFrom().getOld_avatar()) ?
                            list.get(i).getFrom().getOld_avatar() : uri;
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo3,
                            avatarUrl, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    ImageLoadUtil.getInstance().loadImageWithUrl(getContext(), img_photo3,
                            R.mipmap.default_photo, R.mipmap.default_photo,
                            ImageLoadUtil.ImageScaleType.centerCrop);
                }
            }
        }
    }

    /**
     * ClickableSpan that forwards clicks to the listener given at construction.
     */
    private class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
    }

    /**
     * Draws its range in the title_bg color without an underline.
     */
    private class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            int contextCompat = ContextCompat.getColor(getContext(), R.color.title_bg);
            ds.setColor(contextCompat);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Called on taps, replies, scrolling past k > 80 and an open keyboard. List pages turn looping
     * on and raise TabHostMainActivity.isLooping, which MyUserActionStandard checks before asking
     * for the next video; single pages turn both off.
     */
    private void looperVideo() {
        if (isList) {
            TabHostMainActivity.isLooping = true;
            if (jzVideoPlayer != null) {
                jzVideoPlayer.loop = true;
            }
        } else {
            TabHostMainActivity.isLooping = false;
            if (jzVideoPlayer != null) {
                jzVideoPlayer.loop = false;
            }
        }
    }

    /**
     * The hour, minute and second views and both separators change color together with the bar
     * style.
     */
    private void setRerecordTimer(int color) {
        tv_record_hour.setTextColor(color);
        tv_record_min.setTextColor(color);
        tv_record_sec.setTextColor(color);
        tv_time_point1.setTextColor(color);
        tv_time_point2.setTextColor(color);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 is the recharge screen opened from the no-balance dialog; the tip dialog
        // reopens with isChongZhi true whatever the result code.
        if (requestCode == 4) {//充值成功回来
            showDashangDialog(true);
        } else if (requestCode == 5) {// 更多操作页回来
            // Result 5 from the more popup marks lists for refresh and leaves the page: a list
            // page broadcasts MOMENT_TYPE 2 and refreshes other lists, a single page finishes.
            if (resultCode == 5) {
                //刷新精选列表
                TabHostMainActivity.refreshRecommendVideoList = true;
                if (isList) {//刷新视频播放列表界面
                    //发送广播
                    Intent intent = new Intent("action.moment_list_type");
                    intent.putExtra("MOMENT_TYPE", 2);
                    getContext().sendBroadcast(intent);
                    refreshDisList();
                } else {
                    //刷新视频播放单个界面
                    TabHostMainActivity.refreshMmdList = true;
                    getActivity().finish();
                }
            }
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            //获取返回代码
            jzVideoPlayer.onStatePause();
            // Only a RESULT_OK return from the payment request gets here, with the video paused.
            // success stores payIndex as the preferred channel and reloads the top tippers; fail
            // and cancel only show a message.
            if (data == null || data.getExtras() == null) {
                return;
            }
            String result = data.getExtras().getString("pay_result");
            /* 成功success，失败fail，取消cancel */
            if ("success".equals(result)) {
                TabHostMainActivity.refreshOrderList = true;
                ToastManager.showLongToast("打赏成功!");
                PreferencesSaver.setIntAttr("history_pay_type", payIndex);
                memedaModel.getTipsListThree(mmdId, isMoment, WatchVideoFragment.this);
            } else if ("fail".equals(result)) {
                LogUtil.d("extra_msg:", data.getExtras().getString("extra_msg"));
                ToastManager.showLongToast(R.string.pay_result_fail);
            } else if ("cancel".equals(result)) {
                ToastManager.showLongToast("用户取消了打赏");
            }
        }
        // Checked on its own, not as part of the chain above, so the recorder result is handled
        // whichever branch ran before.
        if (requestCode == 10104) {
            closeProgressDialog();
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
        // Every result is also passed to the share SDK so its share callbacks fire; an exception
        // there is only logged.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Platforms 1 to 4 map to WEIXIN_CIRCLE, WEIXIN, QQ and SINA; any other value builds the web
     * object and shares nothing. The link is SHARE_URL plus /mmd/<id>/page for type 1, otherwise
     * /sk/<id>/page.
     */
    private void share(int platform) {
        String content = "";
        String targetUrl = "";
        if (type == 1) {
            // 米姆达
            shareTitle = "么么答｜" + contentStr;
            content = nickName + "在「空虾」用视频回答了这个问题，快去看看";
            targetUrl = Constants.SHARE_URL + "/mmd/" + mmdId + "/page";
        } else {
            // 舞台
            if (StringUtils.isNotNullOrEmpty(contentStr)) {
                content = nickName + "在【空虾】发布了新的瞬间:" + contentStr;
            } else {
                content = nickName + "在【空虾】发布了新的瞬间";
            }
            targetUrl = Constants.SHARE_URL + "/sk/" + mmdId + "/page";
        }
        // The thumbnail is the cover in sharePhotoUrl, which stays "" when no cover was loaded.
        UMImage thumb = new UMImage(getContext(), sharePhotoUrl);
        shareType = platform;
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(content);//描述
        web.setThumb(thumb);  //缩略图
        if (platform == 1) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 2) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 3) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.QQ)
                    .setCallback(umShareListener)
                    .share();
        } else if (platform == 4) {
            new ShareAction(getActivity()).withMedia(web)
                    .setPlatform(SHARE_MEDIA.SINA)
                    .setCallback(umShareListener)
                    .share();
        }
    }

    /**
     * Only a successful share sends an analytics event, chosen by shareType; errors and cancels
     * only show a message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享成功啦");
            LogUtil.d("plat", "platform" + platform);
            setEventUM();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showLongToast("分享失败啦");

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastManager.showLongToast("分享取消了");
        }
    };

    private void setEventUM() {
        if (shareType == 1) {
            MobclickAgent.onEvent(getContext(), "share_to_friendcircle");
        }
        if (shareType == 2) {
            MobclickAgent.onEvent(getContext(), "share_to_wechat");
        }
        if (shareType == 3) {
            MobclickAgent.onEvent(getContext(), "share_to_qq");
        }
        if (shareType == 4) {
            MobclickAgent.onEvent(getContext(), "share_to_weibo");

        }
    }

    /**
     * Loads the wallet balance before the tip dialog opens; a null response or an empty balance
     * only closes the progress dialog. isChongZhi goes into the dialog and is true when the dialog
     * reopens after recharging or from the no-balance choice.
     */
    private void showDashangDialog(final boolean isChongZhi) {
        showProgressDialog("");
        RequestUtils.get(RequestTAG.GET_USER_BALANCE, Constants.getInstance().getRMUrl()
                        + "/api/user/balance" + RequestUrl.getInstance().makeUrlSuffix(),
                WalletBean.class, new JavaBeanResponseCallback<WalletBean>() {
                    @Override
                    public void requestSuccess(WalletBean walletBean) {
                        closeProgressDialog();
                        if (walletBean == null || walletBean.getData() == null ||
                                !StringUtils.isNotNullOrEmpty(walletBean.getData().getBalance())) {
                            return;
                        }
                        //开始打赏
                        DialogUtils.createDaShangDialog(getActivity(), 0,
                                isMoment, walletBean.getData().getBalance(), isChongZhi,
                                new DialogUtils.OnDiaLogClickListener3() {
                                    @Override
                                    public void onDialogClick(View view, int index, String uuid) {
                                        //友盟统计
                                        MobclickAgent.onEvent(getContext(), "mmd_detail_tip");
                                        // The chosen channel index maps 1 to wx, 2 to alipay and
                                        // everything else to wallet. The payment info request
                                        // answers through onSuccess(ResultSuccess).
                                        payIndex = index;
                                        String channel = "";
                                        if (payIndex == 1) {
                                            channel = "wx";
                                        } else if (payIndex == 2) {
                                            channel = "alipay";
                                        } else {
                                            channel = "wallet";
                                        }
                                        showProgressDialog(null);
                                        if (isMoment) {
                                            memedaModel.getMomentTipPaymentInfo(mmdId, channel, uuid, WatchVideoFragment.this);
                                            Log.e("tipPay", "打赏  /api/sk/:sid/tip");
                                        } else {
                                            memedaModel.getTipPaymentInfo(mmdId, channel, uuid, WatchVideoFragment.this);
                                            Log.e("tipPay", "打赏");
                                        }
                                    }
                                }, new DialogUtils.OnDialogNoBalanceListener() {
                                    @Override
                                    public void onDialogNoBalance(View view) {
                                        // Without enough balance the user can recharge, which
                                        // returns through request 4, or reopen the tip dialog with
                                        // isChongZhi true to pick another payment.
                                        DialogUtils.createDialog(getContext(), "钱包当前余额不足", "", "马上充值",
                                                "其他支付方式", false, new DialogUtils.OnDiaLogClickListener() {
                                                    @Override
                                                    public void onDiaLogClick(View view) {
                                                        //友盟统计
                                                        MobclickAgent.onEvent(getContext(), "click_money_recharge");
                                                        Intent intent = new Intent(getContext(), ChargeFragmentActivity.class);
                                                        intent.putExtra("ischongzhi", true);
                                                        intent.putExtra("is_dialog", true);
                                                        startActivityForResult(intent, 4);
                                                    }
                                                }, new DialogUtils.OnDiaLogCancelClickListener() {
                                                    @Override
                                                    public void onDialogCancelClick(View view) {
                                                        showDashangDialog(true);
                                                    }
                                                });
                                    }
                                }, new DialogUtils.OnDiaLogCancelClickListener() {
                                    @Override
                                    public void onDialogCancelClick(View view) {
                                        // Cancelling the tip dialog resumes playback.
                                        jzVideoPlayer.onStatePlaying();
                                    }
                                });
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        closeProgressDialog();
                        ToastManager.showLongToast("获取数据出错，请重新提交");
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page stops every player and clears the saved progress for this URL, so a
        // return starts from the beginning.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.clearSavedProgress(getContext(), url);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        if (getArguments() != null) {
            isList = getArguments().getBoolean("IS_LIST", false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending requests of this page are cancelled by tag, and isComLoad is reset so paging can
        // run again after a return.
        RequestUtils.cancelRequest(RequestTAG.GET_TOP_REWARD_LIST, RequestTAG.GET_MMD_DETAIL_INFO,
                RequestTAG.GET_MOMENT_INFO, RequestTAG.GET_MMD_DETAIL_INFO, RequestTAG.COMMENT,
                RequestTAG.APPRECIATE, RequestTAG.APPRECIATE_MOMENT, RequestTAG.GET_MMD_COMMENT_LIST,
                RequestTAG.COMMENT_MOMENT, RequestTAG.DELETE_MOMENT_COMMENT);
        isComLoad = false;
    }

    /**
     * Asks the discover list (with DIS_TYPE from the arguments), the home list and the user's
     * video list to refresh.
     */
    private void refreshDisList() {
        Intent intent1 = new Intent("action.discover_refresh");
        intent1.putExtra("RECEIVER_DISCOVER_TYPE", typeIndex);
        getContext().sendBroadcast(intent1);
        Intent intent2 = new Intent("action.home_refresh");
        intent2.putExtra("RECEIVER_HOME_TYPE", 1001);
        getContext().sendBroadcast(intent2);
        Intent intent4 = new Intent("action.my_video_list_refresh");
        getContext().sendBroadcast(intent4);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the page whose positionIndex equals the POSITION extra reacts; a missing extra
            // reads as 0. Looping is turned off, and the start click is posted to the next turn of
            // the main thread, running only if MomentListActivity.currentIndex still points at
            // this page.
            int action = intent.getIntExtra("POSITION", 0);
            if (positionIndex == action) {
                if (jzVideoPlayer != null) {
                    jzVideoPlayer.loop = false;
                }
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (MomentListActivity.currentIndex == positionIndex) {
                            Logger.d("广播:当前播放：" + positionIndex);
                            try {
                                jzVideoPlayer.startButton.performClick();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Registered on the fragment's context once per inflated layout and unregistered through the
     * activity in onDestroy, where a failure is caught and logged.
     */
    private void registerReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("action.moment_play");
        getContext().registerReceiver(myReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the layout listener from the activity's decor view, stops the countdown, hands
        // the fragment to the leak watcher and unregisters the play receiver.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        handler.removeCallbacks(runnable);
        RMApplication.getRefWatcher(getContext()).watch(this);

        try {
            if (myReceiver != null) {
                getActivity().unregisterReceiver(myReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTipsThreeSuccess(TipsThreeBean bean) {
        closeProgressDialog();
        if (bean == null) {
            mmd_gongxianbang.setVisibility(View.GONE);
            return;
        }
        // isMoment picks sk_tips or mmd_tips. A non-empty list shows up to three avatars and makes
        // the block open the full list; an empty list leaves the block as it was, while an error,
        // a null bean or a failed request hides it.
        if (bean.getError() == null) {
            if (isMoment) {
                if (bean.getData() != null && bean.getData().getSk_tips() != null && bean.getData().getSk_tips().size() > 0) {
                    //获取贡献榜
                    if (bean.getData().getSk_tips() != null && bean.getData().getSk_tips().size() > 0) {
                        mmd_gongxianbang.setVisibility(View.VISIBLE);
                        setMmdTipsPhoto(bean.getData().getSk_tips());
                        mmd_gongxianbang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!RMApplication.isLogin()) {
                                    RMApplication.goUserLogin(getContext());
                                    return;
                                }
                                Intent intent = new Intent(getContext(), TotalListFragmentActivity.class);
                                intent.putExtra("MEMEDA_ID", mmdId);
                                intent.putExtra("IS_MOMENT", true);
                                getContext().startActivity(intent);
                            }
                        });
                    } else {
                        mmd_gongxianbang.setVisibility(View.GONE);
                    }
                }
            } else {
                if (bean.getData() != null && bean.getData().getMmd_tips() != null && bean.getData().getMmd_tips().size() > 0) {
                    //获取贡献榜
                    if (bean.getData().getMmd_tips() != null && bean.getData().getMmd_tips().size() > 0) {
                        mmd_gongxianbang.setVisibility(View.VISIBLE);
                        setMmdTipsPhoto(bean.getData().getMmd_tips());
                        mmd_gongxianbang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!RMApplication.isLogin()) {
                                    RMApplication.goUserLogin(getContext());
                                    return;
                                }
                                Intent intent = new Intent(getContext(), TotalListFragmentActivity.class);
                                intent.putExtra("MEMEDA_ID", mmdId);
                                getContext().startActivity(intent);
                            }
                        });
                    } else {
                        mmd_gongxianbang.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            mmd_gongxianbang.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTipsThreeError() {
        closeProgressDialog();
        mmd_gongxianbang.setVisibility(View.GONE);
    }

    @Override
    public void onGetCommentListSuccess(MmdCommentBean commentBean) {
        closeProgressDialog();
        if (commentBean == null) {
            tv_more_comment.setText("更多评论");
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (commentBean.getError() == null) {
            // A first page replaces commentList with the response list itself, so later inserts
            // and deletes edit that list; a paging reply appends and clears isComLoad. An empty
            // page shows the invite text.
            if (commentBean.getData() != null && commentBean.getData().size() > 0) {
                if (isComLoad) {
                    commentList.addAll(commentBean.getData());
                    isComLoad = false;
                    adapter.upDateAdapter(commentList);
                } else {
                    commentList = commentBean.getData();
                    adapter.upDateAdapter(commentList);
                }
                tv_more_comment.setText("更多评论");
            } else {
                if (isComLoad) {
                    tv_more_comment.setText("快来发表你的看法吧");
                } else {
                    tv_more_comment.setText("快来发表你的看法吧");
                }
            }
        } else {
            RequestError.handleError(getContext(), commentBean.getError());
            isComLoad = false;
            tv_more_comment.setText("更多评论");
        }
    }

    @Override
    public void onGetCommentListError() {
        closeProgressDialog();
        isComLoad = false;
    }

    @Override
    public void onFollowSuccess(FollowBean followBean) {
        closeProgressDialog();
        if (followBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (followBean.getError() == null) {
            img_follow.setVisibility(View.GONE);
            img_follow1.setVisibility(View.GONE);
        } else {
            RequestError.handleError(getContext(), followBean.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }


    /**
     * Reverts the optimistic change made in onClick by flipping isZan and undoing the one-step
     * count change, with 0 as the floor. A like that raised 12 to 13 and then failed shows 12 and
     * not liked again.
     */
    private void zanCancel() {
        int count = 0;
        if (StringUtils.isNotNullOrEmpty(tv_zan_count.getText().toString())) {
            count = NumberFormatUtils.toInt(tv_zan_count.getText().toString());
        }
        isZan = !isZan;
        if (!isZan) {
            //恢复为未点赞
            count = count - 1;
            if (count <= 0) {
                count = 0;
            }
        } else {
            //恢复为已点赞
            count = count + 1;
        }
        //点赞状态
        if (isZan) {
            setLikeStatus(1, count);
        } else {
            setLikeStatus(0, count);
        }
    }

    @Override
    public void onZanSuccess(ZanBean zanBean) {
        // Success without an error keeps the optimistic state; a null bean only shows a message
        // and does not revert.
        if (zanBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (zanBean.getError() != null) {
            zanCancel();
            RequestError.handleError(getContext(), zanBean.getError());
        }
    }

    @Override
    public void onZanError() {
        // A failed like request pauses the video and reverts the like before the message.
        jzVideoPlayer.onStatePause();
        zanCancel();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Removes the row at relyPosition, the index saved when delete was chosen, and refreshes the
     * adapter; an empty list is left unchanged.
     */
    @Override
    public void onSuccess(String s) {
        closeProgressDialog();
        if (commentList != null && commentList.size() > 0) {
            commentList.remove(relyPosition);
            adapter.upDateAdapter(commentList);
        }
    }

    @Override
    public void onSuccess(ResultSuccess result) {
        closeProgressDialog();
        if (result != null) {
            // Tip payment reply. -1 shows the server message; 0 means the wallet paid, so channel
            // 3 is saved and the top tippers reload; 1 passes the message to Pingpp.createPayment,
            // whose outcome returns in onActivityResult. Other codes do nothing.
            switch (result.getCode()) {
                case -1:
                    ToastManager.showLongToast(result.getMessage());
                    break;
                case 0://钱包支付成功
                    TabHostMainActivity.refreshOrderList = true;
                    ToastManager.showLongToast("打赏成功");
                    PreferencesSaver.setIntAttr("history_pay_type", 3);
                    memedaModel.getTipsListThree(mmdId, isMoment, WatchVideoFragment.this);
                    break;
                case 1://微信或者支付宝
                    Pingpp.createPayment(getActivity(), result.getMessage());
                    break;
            }
        } else {
            ToastManager.showLongToast("获取数据出错");
        }
    }

    @Override
    public void onError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onSendComSuccess(SendCommentBean sendCommentBean) {
        closeProgressDialog();
        if (sendCommentBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // The new comment is inserted at the top of the list; the reply target and text are
        // cleared, the hint replaced and the keyboard hidden. A TaskFinishEvent is posted on the
        // default EventBus.
        if (sendCommentBean.getError() == null) {
            EventBus.getDefault().post(new TaskFinishEvent());
            ToastManager.showLongToast("评论成功！");
            MmdCommentBean.CommentData data = new MmdCommentBean.CommentData();
            data.setReply(sendCommentBean.getData());
            commentList.add(0, data);
            adapter.upDateAdapter(commentList);
            reply_which = "";
            et_comment.setText("");
            et_comment.setHint("此处应有评论");
            Utils.hideSoftKeyBroad(getContext(), et_comment);
        } else {
            RequestError.handleError(getContext(), sendCommentBean.getError());
        }
    }

    @Override
    public void onSendComError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onAnswerSuccess(UploadVideoResponseBean uploadVideoResponseBean) {
        closeProgressDialog();
        if (uploadVideoResponseBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        // A successful answer upload hides the re-record bar, asks the home list to refresh and
        // fetches the detail again with the logged-in request, which redraws the page through the
        // detail callback.
        if (uploadVideoResponseBean.getError() == null) {
            ll_rerecorded.setVisibility(View.GONE);
            //刷新列表
            TabHostMainActivity.refreshMmdList = true;
            Intent intent = new Intent("action.home_refresh");
            intent.putExtra("RECEIVER_HOME_TYPE", 1001);
            getContext().sendBroadcast(intent);

            showProgressDialog("正在获取详情...");
            if (isMoment) {
                memedaModel.getMomentDetail(mmdId, this);
                type = 2;
            } else {
                memedaModel.getDetailInfo(mmdId, this);
                type = 1;
            }
            //刷新各种列表
            refreshDisList();
        } else {
            RequestError.handleError(getContext(), uploadVideoResponseBean.getError());
        }
    }

    @Override
    public void onAnswerError() {

    }


    /**
     * Public hook that performs a long click on the send button.
     */
    public void comment() {
        tv_comment_button.performLongClick();
    }

}

/*
 * Shows a question that the user is asked to answer with a video, and starts recording or
 * re-uploading that answer. initData reads "MEMEDA_ID" and requests the question's detail;
 * onMmdDetailSuccess passes it to setData, which fills in the asker's profile, the question text,
 * the first label, the expiry time, and starts a blacklist lookup. onClick routes taps to follow
 * or unfollow through UserModel, to a screenshot upload followed by a report, to TipPopupWindow,
 * or to recording. Recording either resumes an earlier failed upload stored in the local video
 * database, or checks permissions and opens RecordVideoActivity. The fields that setData fills are
 * read later by the click handlers, so before the detail arrives those handlers see their default
 * values.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.TipPopupWindow;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.moment.RecordVideoActivity;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.MmdDetailBean;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnMmdDetailListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import io.rong.imlib.RongIMClient;

import java.util.List;

/**
 * 回答问题
 */
public class AnswerFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnFollowListener, OnMmdDetailListener {
    /**
     * Assigned in onPostCreate and passed to UpLoadUtils.reUpload as the context for re-uploading.
     */
    private AnswerFragmentActivity instance;
    /**
     * Request code for RecordVideoActivity; onActivityResult compares against it.
     */
    public static int RECORDE_SHOW = 10001;
    private int gender;
    private String toUserId;
    private UserModel userModel;
    /**
     * The asker's raw follow value from the server; setFollowStatus reads 0, 1 and 2.
     */
    private int follow_status;
    /**
     * True for follow values 1 and 2; it decides whether tapping follow asks to cancel or follows
     * right away.
     */
    private boolean isFollow;
    private double price;
    private String contentStr;
    private String nickName;
    private String photoUrl;
    private MemedaModel memedaModel;
    /**
     * The question id from the intent; it keys the detail request, the local-video lookup, the
     * recording extras and the shared mmdIdList.
     */
    private String mmdID;
    private String labelContent;
    /**
     * Expiry as a long from DateUtils; it stays at its previous value (0 at first) when parsing
     * fails, and is passed to the recorder as "OVER_TIMES".
     */
    private long overTimes;
    String videoFile, thum[];
    private TextView tv_record_video, tv_nickname, tv_v, tv_bio, tv_content, tv_time, tv_report;
    private ImageView img_photo, img_sex, img_help;
    private TextView tv_follow;

    /**
     * Starts as not blacklisted until the lookup in setData or a TipPopupWindow result replaces it. Its
     * current value is what TipPopupWindow receives.
     */
    private int mBlackStatus = RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue();
    /**
     * When true, the avatar does not open a profile and the follow button is hidden.
     */
    private boolean isAnonymous = false;


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Set here rather than in a field initializer; reUploadVideo reads it.
        instance = this;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_memeda_answer);
        setTitleBarView(true, "回答问题", true);
    }

    //找出页面上的所有控件，并赋值为全局变量
    @Override
    protected void findViewById() {
        tv_record_video = (TextView) findViewById(R.id.tv_record_video);
        img_photo = (ImageView) findViewById(R.id.img_photo);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        img_sex = (ImageView) findViewById(R.id.img_sex);
        tv_v = (TextView) findViewById(R.id.tv_v);
        tv_bio = (TextView) findViewById(R.id.tv_bio);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_report = (TextView) findViewById(R.id.tv_report);
        img_help = (ImageView) findViewById(R.id.img_help);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        // The title bar's right icon has id img_right, which onClick maps to TipPopupWindow.
        imgTitleRight.setImageResource(R.mipmap.icon_more);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is absent, and that null then flows into every
        // use of mmdID.
        mmdID = getIntent().getStringExtra("MEMEDA_ID");

        memedaModel = new MemedaModel();
        userModel = UserModel.getUserModelInstance();
        // Closed by onMmdDetailSuccess or onMmdDetailError.
        showProgressDialog(null);
        memedaModel.getDetailInfo(mmdID, this);
    }

    //点击监听器，这一块只赋值，具体在onclick()进行判断
    @Override
    protected void setListener() {
        img_photo.setOnClickListener(this);
        tv_record_video.setOnClickListener(this);
        img_help.setOnClickListener(this);
        tv_follow.setOnClickListener(this);
        tv_report.setOnClickListener(this);
    }

    //判断点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_help:
                DialogUtils.createWebViewDialog(currentActivity, "http://static.app.example/mmd_desc.html");
                break;
            case R.id.img_photo:
                /* 跳转到租友详情页 */
                if (!isAnonymous) {
                    MobclickAgent.onEvent(appContext, "go_user_detail");
                    Intent i2 = new Intent(appContext, RentalDetailsActivity.class);
                    i2.putExtra("USER_ID", toUserId);
                    startActivity(i2);
                }
                break;
            case R.id.img_right: {
                Intent intent = new Intent(this, TipPopupWindow.class);
                intent.putExtra("targetId", toUserId);
                intent.putExtra("blackStatus", mBlackStatus);
                // Request code 1 is matched in onActivityResult to read back the blacklist status.
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.tv_follow:
                // A ban returns from onClick entirely, so super.onClick is skipped for this tap.
                if (FaceUtils.isBan()) {
                    return;
                }
                // The asker's id comes from setData; until it is set, tapping follow does nothing.
                if (StringUtils.isNotNullOrEmpty(toUserId)) {
                    // Unfollowing needs a confirmation dialog, while following is sent at once;
                    // both paths report back through onFollowSuccess or onFollowError.
                    if (isFollow) {
                        DialogUtils.createDialog(currentActivity, "提示", appContext.getString(R.string.dialog_cancel_follow),
                                "确定", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                                    @Override
                                    public void onDiaLogClick(View view) {
                                        showProgressDialog("请稍后...");
                                        userModel.cancelFollow(toUserId, AnswerFragmentActivity.this);
                                    }
                                });
                    } else {
                        showProgressDialog("请稍后...");
                        userModel.setFollow(toUserId, this);
                    }
                }
                break;
            case R.id.tv_record_video:
                MobclickAgent.onEvent(appContext, "click_video_record");
                // A local record with this question's id means an earlier answer video for it did
                // not finish uploading, so the user chooses between re-uploading and re-recording.
                final VideoInfo videoInfo = findLocalVideo(mmdID);
                if (videoInfo != null) {
                    DialogUtils.createDialog(this, "视频上传失败", "您重新录制的视频上传失败了", "重新上传", "删除并重录", false,
                            dialogView -> {
                                // The id is added to the shared static list before re-uploading;
                                // both reUploadVideo callbacks remove it again.
                                if (null != TabHostMainActivity.mmdIdList) {
                                    TabHostMainActivity.mmdIdList.add(mmdID);
                                }
                                reUploadVideo(videoInfo);
                                // The screen closes without waiting for the re-upload result.
                                finish();
                            }, (DialogUtils.OnDiaLogCancelClickListener) dialogView -> {
                                // The files and the database row are all removed, so
                                // findLocalVideo no longer finds this record and the next tap
                                // records fresh.
                                FileUtils.deleteFile(videoInfo.getPicPath());//删除封面和视频文件
                                FileUtils.deleteFile(videoInfo.getVideoPath());
                                DBManager.getInstance(getApplicationContext()).deleteVideo(videoInfo);//删除数据库中的本地视频链接等信息
                                //发送广播去更新我的录制视频列表界面
                                Intent intent = new Intent("action.my_video_list_refresh");
                                getApplicationContext().sendBroadcast(intent);
                                //尚在初始化时提示稍后再试,否则开始录制
                                if (TabHostMainActivity.isDownModels) {
                                    ToastManager.showLongToast("正在初始化,请稍后再试!");
                                } else {
                                    checkAndStartRecord();
                                }
                            });
                } else {
                    if (TabHostMainActivity.isDownModels) {
                        ToastManager.showLongToast("正在初始化,请稍后再试!");
                    } else {
                        checkAndStartRecord();
                    }
                }
                break;
            case R.id.tv_report: {
                // Saves the tapped view's drawing as an image and returns its path; an empty path
                // ends in a failure toast with no upload.
                String url = ViewUtils.getViewDrawingPath(v);
                if (StringUtils.isNotNullOrEmpty(url)) {
                    //上传截图并存证
                    showProgressDialog("正在举报");
                    // Reporting takes two steps, an image upload and then a report carrying the
                    // uploaded URL; every failure branch closes the dialog shown above.
                    UpLoadUtils.getInstance().QNput(url, new UpLoadUtils.OnUpCompletionHandler() {
                        @Override
                        public void onUpCompletion(String key, String url, int progress) {
                            if (TextUtils.isEmpty(url)) {
                                closeProgressDialog();
                                ToastManager.showLongToast("举报失败");
                            } else {
                                // Sends the asker's id together with the uploaded screenshot URL.
                                UserModel.reportIllegal3(toUserId, url, new JavaBeanResponseCallback<AddBlackBean>() {
                                    @Override
                                    public void requestSuccess(AddBlackBean bean) {
                                        closeProgressDialog();
                                        if (null != bean) {
                                            if (null != bean.getData()) {
                                                // On success the link becomes red plain text and its
                                                // listener is removed, so the same report cannot be
                                                // sent again from this screen.
                                                tv_report.setText("举报成功");
                                                tv_report.setTextColor(Color.RED);
                                                tv_report.setOnClickListener(null);
                                            } else if (null != bean.getError()) {
                                                ToastManager.showLongToast(bean.getError().getMessage());
                                            } else {
                                                ToastManager.showLongToast("举报失败");
                                            }
                                        } else {
                                            ToastManager.showLongToast("举报失败");
                                        }
                                    }

                                    @Override
                                    public void requestError(VolleyError error) {
                                        closeProgressDialog();
                                        ToastManager.showLongToast("举报失败,请重试!");
                                    }
                                });
                            }
                        }
                    });
                } else {
                    ToastManager.showLongToast("举报失败");
                }
            }
            break;
            default:
                break;
        }
        super.onClick(v);
    }

    //检查权限，开始录视频
    private void checkAndStartRecord() {
        // Opens the recorder from the permission callback, passing the question id, the first
        // label's content and the expiry in an "extra_info" bundle; onActivityResult closes this
        // progress dialog when the result is not OK.
        PermissionUtils.getInstance().checkRecordPermissions(this, permissions -> {
            showProgressDialog(null);
            Intent i1 = new Intent(appContext, RecordVideoActivity.class);
            Bundle bd = new Bundle();
            bd.putInt("video_record_type", IntentValue.VIDEO_RECORD_TYPE_MMD);
            bd.putString("MMD_ID", mmdID);
            bd.putString("LABEL_CONTENT", labelContent);
            bd.putLong("OVER_TIMES", overTimes);
            i1.putExtra("extra_info", bd);
            startActivityForResult(i1, RECORDE_SHOW);
        });
    }

    //把米么哒详情中的信息保存并显示到页面上
    private void setData(MmdDetailBean.DetailBean bean) {
        // A null detail or a null question leaves every view as laid out and every field at its
        // default.
        if (bean != null && bean.getMmd() != null) {

            // Without a "from" user, toUserId stays null and no blacklist lookup runs.
            if (bean.getMmd().getFrom() != null) {
                this.toUserId = bean.getMmd().getFrom().getUid();
                this.photoUrl = bean.getMmd().getFrom().getAvatar();
                this.nickName = bean.getMmd().getFrom().getNickname();
                this.gender = bean.getMmd().getFrom().getGender();
                this.follow_status = bean.getMmd().getFrom().getFollow_status();
                // The asker's id is known only now, so the blacklist lookup runs here.
                RongIMClient.getInstance().getBlacklistStatus(toUserId, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                    @Override
                    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                        mBlackStatus = blacklistStatus.getValue();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
            }

            // Takes the first group's content; an empty or missing group list throws, and the
            // exception is swallowed so labelContent keeps its previous value.
            try {
                this.labelContent = bean.getMmd().getGroups().get(0).getContent();
            } catch (Exception e) {
            }

            isAnonymous = bean.getMmd().is_anonymous();
            price = bean.getMmd().getTotal_price();
            contentStr = bean.getMmd().getContent();
            try {
                // A parse failure is only logged, leaving overTimes unchanged.
                this.overTimes = DateUtils.DateToLong(bean.getMmd().getExpired_at());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (StringUtils.isNotNullOrEmpty(photoUrl)) {
                ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo, photoUrl, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
            }
            if (StringUtils.isNotNullOrEmpty(nickName)) {
                tv_nickname.setText(nickName);
            }
            if (StringUtils.isNotNullOrEmpty(contentStr)) {
                tv_content.setText("问题: " + contentStr);
            }

            // Only content_check_status 2 shows the report prompt; any other value hides it.
            if (bean.getMmd().getContent_check_status() == 2) {
                tv_report.setVisibility(View.VISIBLE);
                SpannableString spanableInfo = new SpannableString("如遇骚扰，请点击此处立即举报");
                // The 14-character prompt spans indices 0–13, so the range 10 to 14 colours its
                // last four characters blue.
                spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#2f86ce")), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_report.setText(spanableInfo);
            } else {
                tv_report.setVisibility(View.GONE);
            }

            // A verified reason takes precedence over the bio, so at most one of tv_v and tv_bio
            // is visible.
            if (bean.getMmd() != null && bean.getMmd().getFrom() != null
                    && bean.getMmd().getFrom().getWeibo().isVerified()
                    && StringUtils.isNotNullOrEmpty(bean.getMmd().getFrom().getWeibo().getVerified_reason())) {
                tv_v.setVisibility(View.VISIBLE);
                tv_bio.setVisibility(View.GONE);
                tv_v.setText(bean.getMmd().getFrom().getWeibo().getVerified_reason());
            } else {
                tv_v.setVisibility(View.GONE);
                if (bean.getMmd() != null && bean.getMmd().getFrom() != null
                        && StringUtils.isNotNullOrEmpty(bean.getMmd().getFrom().getBio())) {
                    tv_bio.setVisibility(View.VISIBLE);
                    tv_bio.setText(bean.getMmd().getFrom().getBio());
                } else {
                    tv_bio.setVisibility(View.GONE);
                }
            }

            if (bean.getMmd() != null && StringUtils.isNotNullOrEmpty(bean.getMmd().getCreated_at_text())) {
                tv_time.setText(bean.getMmd().getCreated_at_text());
            }
            // Gender 1 shows the male flag and 2 the female flag; any other value hides the icon.
            if (this.gender == 1) {
                img_sex.setImageResource(R.mipmap.ic_man_flag);
            } else if (this.gender == 2) {
                img_sex.setImageResource(R.mipmap.ic_female_flag);
            } else {
                img_sex.setVisibility(View.GONE);
            }
            if (isAnonymous) {
                tv_follow.setVisibility(View.GONE);
            } else {
                tv_follow.setVisibility(View.VISIBLE);
            }
            // Uses the follow value stored above, or the field's previous value when "from" was
            // null.
            setFollowStatus(this.follow_status);
        }

    }

    /**
     * 设置关注状态
     *
     * @param follow_status
     */
    private void setFollowStatus(int follow_status) {
        // A value other than 0, 1 or 2 leaves both isFollow and the button text unchanged.
        if (follow_status == 0) {//0:自己没有关注对方
            isFollow = false;
            tv_follow.setText("+ 关注");
        } else if (follow_status == 1) {//1:关注了对方
            isFollow = true;
            tv_follow.setText("已关注");
        } else if (follow_status == 2) {//2:互为关注
            isFollow = true;
            tv_follow.setText("互相关注");
        }
    }

    //在数据库里查找米么哒id相同的本地视频记录
    private VideoInfo findLocalVideo(String mmdId) {
        try {
            // Returns the first record whose mmd id equals the argument; any exception during the
            // scan is logged and gives null, which sends the caller to fresh recording.
            List<VideoInfo> videoInfoList = DBManager.getInstance(appContext).getAllVideosByUserId();
            if (videoInfoList != null && videoInfoList.size() > 0) {
                for (int i = 0; i < videoInfoList.size(); i++) {
                    // Records with a null or empty mmd id are skipped, so they never match.
                    if (videoInfoList.get(i) != null && StringUtils.isNotNullOrEmpty(videoInfoList.get(i).getMmdId())) {
                        if (videoInfoList.get(i).getMmdId().equals(mmdId)) {
                            return videoInfoList.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //重新上传视频
    private void reUploadVideo(final VideoInfo videoInfo) {
        try {
            // Passes the record's stored status along with the record itself to the uploader.
            UpLoadUtils.getInstance().reUpload(instance, videoInfo.getStatus(), videoInfo, new UpLoadUtils.OnReUpLoadListener() {
                @Override
                public void onReUpLoadSuccess() {

                    // Both callbacks undo the add made in onClick before doing anything else.
                    if (null != TabHostMainActivity.mmdIdList && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(mmdID);
                    }
                    //上传成功，重新获取米么哒详情
                    memedaModel.getDetailInfo(mmdID, AnswerFragmentActivity.this);
                    Intent intentUser = new Intent("action.my_video_list_refresh");
                    getApplicationContext().sendBroadcast(intentUser);
                }

                @Override
                public void onReUpLoadError() {

                    if (null != TabHostMainActivity.mmdIdList && TabHostMainActivity.mmdIdList.size() > 0) {
                        TabHostMainActivity.mmdIdList.remove(mmdID);
                    }

                    try {
                        // Stores a status from what the record already holds: 1 by default, 2 with
                        // a picture URL but no video URL, 4 with both URLs and an mmd id, and 3
                        // with both URLs but no mmd id.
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
                        // The recomputed status is persisted. For example, a record with a picture
                        // URL and a video URL but an empty mmd id is stored as 3.
                        DBManager.getInstance(getApplicationContext()).updateVideoStatus(videoInfo);
                        Intent intent = new Intent("action.my_video_list_refresh");
                        getApplicationContext().sendBroadcast(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Status 5 is written after reUpload returns; onReUpLoadError later overwrites it with
            // a value from 1 to 4.
            videoInfo.setStatus(5);
            DBManager.getInstance(getApplicationContext()).updateVideoStatus(videoInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 comes from TipPopupWindow and is, besides the lookup in setData, the only way
        // the blacklist status changes. A null result returns early, so it never reaches UMShareAPI.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            mBlackStatus = data.getIntExtra("blackStatus", RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST.getValue());
        }

        // RESULT_OK from the recorder closes this screen; any other result closes the progress
        // dialog from checkAndStartRecord and shows a toast.
        if (requestCode == RECORDE_SHOW) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                closeProgressDialog();
                ToastManager.showShortToast("取消录制");
            }
        }

        // Every result except the early null-data return above is also forwarded to UMShareAPI,
        // including request codes 1 and RECORDE_SHOW.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFollowSuccess(FollowBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (bean.getError() == null) {
            // The follow value from the response replaces local state; a response of 2, for
            // example, sets isFollow to true and shows "互相关注".
            setFollowStatus(bean.getData().getFollow_status());
        } else {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onMmdDetailSuccess(MmdDetailBean bean) {
        closeProgressDialog();
        if (bean == null) {
            // A null response closes the dialog with no toast, unlike the follow callback.
            return;
        }

        if (bean.getError() == null) {
            setData(bean.getData());
        } else {
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onMmdDetailError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Shows and edits the logged-in user's profile: photos, basic fields, tags, frequent locations,
 * bound accounts, ID photo and an intro video. It fills the screen from the application's cached
 * login user, then redraws it from the server copy. Single fields change through wheel popups or
 * child screens whose results come back in onActivityResult, and the changes are written into the
 * shared user object. Saving goes through onComplete, which saves at once, asks first, or checks
 * the avatar against the stored face with photoCheck2; a failed check can lead to a manual-review
 * save. A freshly recorded video arrives by intent and moves through mHandler in order: cover
 * upload, video upload, then publishing as a moment; save and back wait until publishing succeeds.
 */
package com.selrelix.kongxia.activity.user;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AccountBindFragmentActivity;
import com.selrelix.kongxia.activity.ChooseHobbiesFragmentActivity;
import com.selrelix.kongxia.activity.ChooseInterestTagFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.memeda.MeMeDaListActivity;
import com.selrelix.kongxia.activity.videoshow.VideoShowActivity;
import com.selrelix.kongxia.adapter.UserLabelAdapter;
import com.selrelix.kongxia.adapter.UserLocationAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddMomentBean;
import com.selrelix.kongxia.model.bean.AddressBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.Moment;
import com.selrelix.kongxia.model.bean.PhotoCheckBean;
import com.selrelix.kongxia.model.bean.PhotosBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.VideoBean;
import com.selrelix.kongxia.model.bean.VideoShow;
import com.selrelix.kongxia.model.i_view.OnAddMomentListener;
import com.selrelix.kongxia.model.i_view.OnPhotoCheckListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.mvp.view.frequentlocation.FrequentLocationActivity;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.BitmapUtil;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.FileUtils;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.dragsquare.DraggableItemView;
import com.selrelix.kongxia.view.dragsquare.DraggableSquareView;
import com.selrelix.kongxia.view.picker.CityPopupWindow;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestUtils;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.yongchun.library.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取用户资料、编辑用户资料
 */
public class UserEditFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserLFListener, Handler.Callback {

    /**
     * Sent as the "flag" extra when ChooseHobbiesFragmentActivity is opened to pick work tags
     * rather than interests.
     */
    public static final int FLAG_FROM_EDITJOB = 1;

    /**
     * FLAG_FROM_AGE and FLAG_FROM_WORK are request codes for startActivityForResult. The
     * RESULTCODE_ constants are result codes that child screens send back, and onActivityResult
     * matches them against resultCode.
     */
    public static final int FLAG_FROM_AGE = 2001;
    public static final int FLAG_FROM_WORK = 2003;
    public static final int RESULTCODE_FROM_INTEREST = 1007;
    /**
     * Used both as a Handler message code in handleMessage and as a value of
     * videoShowPublishStatus. A caller puts it under "record_video_show_status" in the extra
     * bundle to start the video upload chain.
     */
    public static final int RECORD_VIDEO_SHOW_FINISH = 2039;
    public static final int RESULTCODE_FROM_TAGS = 1009;
    public static final int RESULTCODE_FREQUENT_LOCATION = 1010;
    public static final int RESULTCODE_FROM_JOBS = 1005;
    private final String TAG="编辑";

    /**
     * The whole bundle travels as the single "extra_info" extra, which getIntentData reads back. A
     * bundle without "record_video_show_status" reads as 0, and no case in handleMessage matches
     * 0.
     */
    public static void start(Activity activity, Bundle data) {
        Intent intent = new Intent();
        intent.setClass(activity, UserEditFragmentActivity.class);
        intent.putExtra("extra_info", data);
        activity.startActivity(intent);
    }

    /**
     * Wheel options built by initList. heightlist holds "140cm" to "200cm" (61 entries).
     * weightlist holds "保密" at index 0, then "40kg" to "100kg".
     */
    private ArrayList<String> heightlist, weightlist;//身高，体重

    /**
     * Working copy of the profile. onCreate loads it from the application's login user, and
     * getUserData replaces it with the server copy. onActivityResult and saveUserInfo change it in
     * place before it is sent.
     */
    private UserInfo user;

    private CityPopupWindow cityPopupWindow;//城市选择popwindow
    private SinglePopupWindow heightPopupWindow, weightPopupWindow;

    private TextView tvNickname, tvBio, mTvReason;

    private ImageView imgLabelPoint, imgInterestPoint, imgBindingPoint, imgIntroduceSelf;//个人标签提示
    private ImageView mIvPhone, mIvWechat, mIvWeibo, mIvQQ;
    private TextView idPhoto, id_photo_tips;
    private ImageView icon;
    private RelativeLayout rlLayout1, rlLayout8, rlLayout9, rlError, mRlVideoShow;
    private TextView tvFaceHint;
    private CircularImage mVideoCover;

    private CircleProgressBar mCircleProgressBar;

    private LinearLayout llInterest, llLabel;// 兴趣，个性标签

    private LinearLayout freguentLayout;
    private FlowTagLayout tagInterest, tagLabel, tabLocation;//兴趣，个性标签

    private ImageView locationPoint;
    private TextView locationTip;

    private TextView tvAddress, tvAge, tvHeight, tvWeight, tvWork;//地址，年龄，身高，体重，职业
    private DraggableSquareView dragSquare;//照片

    /**
     * When the avatar check fails, isOnRent makes showDialog pick showOnRentDlg over
     * showFunctionLimitDlg. getRentStatus sets it only when RENT_STATUS is 2 and IS_SHOW is true.
     */
    private boolean isOnRent;
    private boolean haveGoingOrder;
    private boolean isGoVideoShow = false;
    private int mRentStatus;

    private UserLabelAdapter adapterInterest, adapterLabel;
    private UserLocationAdapter locationAdapter;

    /**
     * Values sent on save that have no view of their own. proStr and cityStr stay null until the
     * city picker fires. ageStr, starStr and birthdayStr come from the loaded user or from
     * AgeStarFragmentActivity.
     */
    private String ageStr, birthdayStr, proStr, cityStr, starStr;

    /**
     * Wheel preselection positions. In heightlist the index is height - 140; in weightlist it is
     * weight - 39, because index 0 is the secret entry.
     */
    private int heightIndex, weightIndex;//记录上一次选择选择高度，体重
    private boolean isChange;//控制是否提示保存
    /**
     * imageStatus, isModify and draggableItemView hold pickImage's arguments during the trip to
     * SelectPicPopupActivity. The result only arrives later, in onActivityResult under request
     * code 1.
     */
    private int imageStatus;//要改变的状态：空的图片 或 已有图片具体位置
    private boolean isModify;
    private DraggableItemView draggableItemView;
    UserIdentifyUtils utils;
    private ImageView mIbAddVideoShow;
    /**
     * Progress of the video chain: 0 while no recorded video is being handled, otherwise the last
     * step code reached (record finished, or a cover or video upload result). Any non-zero value
     * makes save and back wait for successUpload.
     */
    private int videoShowPublishStatus;
    private com.selrelix.kongxia.view.CircleProgressBar roundProgressBar;
    /**
     * Set only in publishVideoShow's success callback. Until then, once a video chain has started,
     * save and back show the wait toast.
     */
    private boolean successUpload;
    /**
     * Moment returned by publishing. saveUserInfo attaches it to the user's base video when
     * isUploadVideoShow is set.
     */
    private Moment mBaseMoment;
    /**
     * Cached result of checkUserFaceLevel. Once it is true, later taps on the video area skip the
     * level check.
     */
    private boolean addVideoShowEnable;
    /**
     * Created with this activity as its callback on the thread that builds the activity, so upload
     * callbacks reach handleMessage through that thread's message queue.
     */
    private Handler mHandler = new Handler(this);
    /**
     * The two halves of the spinner loop started by setVideoShow, kept so cancelVideoAnimators can
     * stop them.
     */
    private ValueAnimator mVideoAnimator, mVideoAnimator1;
    private int failureNum = 0;

    private static final int UPLOAD_VIDEO_COVER_SUCCESS = 1436;
    private static final int UPLOAD_VIDEO_COVER_FAILED = 1437;
    private static final int UPLOAD_VIDEO_SHOW_SUCCESS = 1438;
    private static final int UPLOAD_VIDEO_SHOW_FAILED = 1439;


    /**
     * Comes from the "VIOLATION_TYPE" extra returned by the bio editor. saveUserInfo sends the bio
     * only while this is -1.
     */
    private int bioViolationType = -1;//默认不违规，不为-1则违规
    /**
     * Set when the video file upload succeeds. While it is false, saveUserInfo clears the base
     * video on the user before sending.
     */
    private boolean isUploadVideoShow = false;
    /**
     * Record of the recorded video, from the "video_info" extra. Its local path feeds the uploads.
     * Its URL fields first hold the upload keys and are then overwritten with the server's URLs
     * after publishing.
     */
    private VideoInfo mVideoInfo;
    private UserModel userModel;
    /**
     * Baseline photo list from the last load. isDragSquareDataChange compares the grid's current
     * content against it.
     */
    private List<PhotosBean> mOriginalPhotos;
    /**
     * Last face-match verdict written by checkPhotoInTime.
     */
    private String mIsSame;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //重新进入时显示视频上传进度
        mIbAddVideoShow.setEnabled(false);
        mVideoCover.setVisibility(View.VISIBLE);
        mCircleProgressBar.setVisibility(View.VISIBLE);
        getIntentData(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The video bundle is read first. The message it posts runs only after onCreate returns,
        // so mVideoInfo and the views are ready by then.
        getIntentData(getIntent());

        cityPopupWindow = new CityPopupWindow(this);
        heightPopupWindow = new SinglePopupWindow(this);
        weightPopupWindow = new SinglePopupWindow(this);
        // initList must run before the height and weight lookups below, because those loops search
        // heightlist and weightlist.
        initList();
        // The listener stores province and city for saveUserInfo even when the city is unchanged,
        // so a later save rebuilds the address from them.
        cityPopupWindow.setOnCitySelectListener(new CityPopupWindow.OnCitySelectListener() {

            @Override
            public void onCitySelect(String province, String city) {
                //保存服务端数据
                proStr = province;
                cityStr = city;

                //文本刷新显示
                String tempCity = tvAddress.getText().toString().trim();
                // An empty city or the city already shown counts as no change. For example,
                // picking the shown city leaves both the text and isChange as they were.
                boolean isCityModify = !TextUtils.isEmpty(city) && !city.equals(tempCity);
                Log.d("改变", "onCitySelect: " + isCityModify);
                if (isCityModify) {
                    tvAddress.setText(city);
                }
                // Each picker adds its result to isChange, so picking the value already shown
                // keeps an earlier change.
                isChange = isChange || isCityModify;
            }
        });

        heightPopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
            @Override
            public void onSingleSelect(int position, String height) {
                // The index is remembered even when the value is unchanged, so reopening the wheel
                // starts on the last pick.
                heightIndex = position;//记录选中位置
                String tempHeight = tvHeight.getText().toString().trim();
                boolean isHeightModified = !TextUtils.isEmpty(height) && !height.equals(tempHeight);
                Log.d("改变", "isHeightModify: " + isHeightModified);
                if (isHeightModified) {
                    tvHeight.setText(height);
                }
                isChange = isChange || isHeightModified;//判断是否不同  不同则保存
            }
        });

        weightPopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
            @Override
            public void onSingleSelect(int position, String weight) {
                weightIndex = position;//记录选中位置
                String tempWeight = tvWeight.getText().toString().trim();
                boolean isWightModified = !TextUtils.isEmpty(weight) && !weight.equals(tempWeight);
                Log.d("改变", "isWightModified: " + isWightModified);
                if (isWightModified) {
                    tvWeight.setText(weight);
                }
                isChange = isChange || isWightModified;//判断是否不同  不同则保存
            }
        });

        // The cached login user is shown at once. initData later replaces it through getUserData
        // and setUserData, which repeat these field fills with the server copy.
        user = RMApplication.getInstance().getLoginUser();
        if (user != null) {

            //星座
            if (StringUtils.isNotNullOrEmpty(user.getConstellation())) {
                starStr = user.getConstellation();
            }
            //地址
            if (StringUtils.isNotNullOrEmpty(user.getAddress().getCity())) {
                // The city text comes from the profile, or else from the stored "gaode_city"
                // preference. Only the text is set; cityStr stays null, so a save keeps the loaded
                // address unless the picker was used.
                tvAddress.setText(user.getAddress().getCity());
            } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
                tvAddress.setText(PreferencesSaver.getStringAttr("gaode_city"));
            }

            birthdayStr = user.getBirthday();
            //年龄
            if (user.getAge() != 0) {
                // An unknown age is kept as ageStr "0", which saveUserInfo parses back to 0.
                ageStr = user.getAge() + "";
                tvAge.setText(user.getAge() + "岁");
            } else {
                ageStr = "0";
            }
            //身高 没有保存身高的用户要设置个默认值
            int defaultHeight;
            if (user.getHeight() != 0) {
                tvHeight.setText(user.getHeight() + "cm");//记录该值所在list中的位置，便于数字滚轮默认位置设置
                // Linear search for the wheel position. For example, 175 matches "175cm" at index
                // 35. A height outside 140-200 matches nothing, and heightIndex keeps its previous
                // value.
                for (int i = 0; i < heightlist.size(); i++) {
                    if (heightlist.get(i).equals(user.getHeight() + "cm")) {
                        heightIndex = i;
                        break;
                    }
                }
            } else {
                if (user.getGender() == 1)
                    defaultHeight = 170;
                else
                    defaultHeight = 160;
                // Default wheel position when no height is stored. Gender 1 gives 170 - 140 =
                // index 30 ("170cm"); any other gender gives index 20 ("160cm"). tvHeight stays
                // blank, so a save without a pick sends height 0.
                heightIndex = (defaultHeight - 140);//指定高度默认值 身高设置默认值 男：170  女：160
            }
            //职业
            if (user.getWorkTags() != null && user.getWorkTags().size() > 0) {
                // Work tags take priority. The free-text work field is shown only when there are
                // no tags.
                tvWork.setText(getWordsStr(user.getWorkTags()));
            } else {
                if (StringUtils.isNotNullOrEmpty(user.getWork())) {
                    tvWork.setText(user.getWork());//仅显示
                }
            }
            if (StringUtils.isNotNullOrEmpty(user.getWeight() + "")) {
                // -1 is the secret weight and maps to index 0. A weight such as 55 is found at
                // index 16 ("55kg"). 0 leaves the field blank, and getWeightInt then returns 0 on
                // save.
                if (user.getWeight() == -1) {//-1表示保密
                    tvWeight.setText("保密");
                    weightIndex = 0;
                } else if (user.getWeight() != 0) {
                    tvWeight.setText(user.getWeight() + "kg");
                    for (int i = 0; i < weightlist.size(); i++) {
                        if (weightlist.get(i).equals(user.getWeight() + "kg")) {
                            weightIndex = i;
                            break;
                        }
                    }
                } else {
                    tvWeight.setText("");//个人资料没有保存的，到时后给默认值
                    weightIndex = 0;
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page start and resume here must stay paired with page end and pause in onPause, so
        // each visit's page time is recorded.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending network requests are cancelled when the screen is destroyed.
        RequestUtils.cancelRequest();
        // Stops the spinner loop so it does not keep restarting after the screen is gone.
        cancelVideoAnimators();
    }

    /**
     * Stops the pair of progress animators that setVideoShow starts for status 0; each restarts
     * the other when it ends.
     */
    private void cancelVideoAnimators() {
        // Listeners are removed before cancel because cancel also reports onAnimationEnd, which
        // would otherwise start the partner animator again. The null checks cover screens where
        // status 0 was never shown.
        if (mVideoAnimator != null) {
            mVideoAnimator.removeAllListeners();
            mVideoAnimator.cancel();
        }
        if (mVideoAnimator1 != null) {
            mVideoAnimator1.removeAllListeners();
            mVideoAnimator1.cancel();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_edit);
        // The right side of the title bar carries the save text. Its click is handled in onClick
        // under R.id.txt_right.
        setTitleBarViewRight(true, true, "我", getString(R.string.save));
    }

    @Override
    protected void findViewById() {
        // The title bar's right view gets the shared click handler here, separately from
        // setListener.
        txtTitleRight.setOnClickListener(this);
        dragSquare = (DraggableSquareView) findViewById(R.id.drag_square);//头像
        idPhoto = (TextView) findViewById(R.id.id_photo);
        rlLayout1 = (RelativeLayout) findViewById(R.id.rl_layout1);//昵称
        rlLayout8 = (RelativeLayout) findViewById(R.id.rl_layout8);//签名
        rlLayout9 = (RelativeLayout) findViewById(R.id.rl_layout9);//第三方帐号绑定
        llInterest = (LinearLayout) findViewById(R.id.ll_interest);//兴趣
        llLabel = (LinearLayout) findViewById(R.id.ll_label);//标签
        tagInterest = (FlowTagLayout) findViewById(R.id.tag_interest);
        tagLabel = (FlowTagLayout) findViewById(R.id.tag_label);

        freguentLayout = (LinearLayout) findViewById(R.id.ll_frequent_location);
        // The frequent-location block is made visible whatever the layout declares.
        freguentLayout.setVisibility(View.VISIBLE);
        tabLocation = (FlowTagLayout) findViewById(R.id.tab_location);
        locationPoint = (ImageView) findViewById(R.id.iv_location_point);
        locationTip = (TextView) findViewById(R.id.tv_location_tip);

        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvBio = (TextView) findViewById(R.id.tv_bio);

        //更新显示三方帐号状态
        mIvPhone = (ImageView) findViewById(R.id.iv_phone_edit);
        mIvWechat = (ImageView) findViewById(R.id.iv_wechat_edit);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq_edit);
        mIvWeibo = (ImageView) findViewById(R.id.iv_weibo_edit);

        imgLabelPoint = (ImageView) findViewById(R.id.img_label_point);
        imgInterestPoint = (ImageView) findViewById(R.id.img_interest_point);
        imgBindingPoint = (ImageView) findViewById(R.id.img_binding_point);
        imgIntroduceSelf = (ImageView) findViewById(R.id.img_ziwojieshao_point);
        rlError = (RelativeLayout) findViewById(R.id.rl_error);
        tvFaceHint = (TextView) findViewById(R.id.tv_face_hint);

        //重置错误遮罩层大小
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Sizes the error overlay to two thirds of the screen width minus a margin. For example, a
        // 1080 px screen gives (1080 - 30) * 2 / 3 = 700 wide and (1080 - 36) * 2 / 3 = 696 high.
        ViewGroup.LayoutParams layoutParams = rlError.getLayoutParams();
        layoutParams.width = (screenWidth - 30) * 2 / 3;
        layoutParams.height = (screenWidth - 36) * 2 / 3;
        rlError.setLayoutParams(layoutParams);

        mRlVideoShow = (RelativeLayout) findViewById(R.id.rl_video_show);
        mIbAddVideoShow = (ImageView) findViewById(R.id.ib_add_video_show);
        mTvReason = (TextView) findViewById(R.id.tv_video_show_reason);
        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.cpb_upload_progress);
        mVideoCover = (CircularImage) findViewById(R.id.ci_video_cover);
        roundProgressBar = (com.selrelix.kongxia.view.CircleProgressBar) findViewById(R.id.round_progress_bar);
        id_photo_tips = (TextView) findViewById(R.id.id_photo_tips);
        icon = (ImageView) findViewById(R.id.icon);
        tvAge = (TextView) findViewById(R.id.tv_age);//年龄
        tvHeight = (TextView) findViewById(R.id.tv_height);//身高
        tvWeight = (TextView) findViewById(R.id.tv_weight);//我的体重
        tvWork = (TextView) findViewById(R.id.tv_work);//我的职业
        tvAddress = (TextView) findViewById(R.id.tv_address);//地址
    }

    /**
     * Reads the "extra_info" bundle. The video record is stored before the status is posted, so
     * handleMessage finds mVideoInfo already set.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            Bundle data = intent.getBundleExtra("extra_info");
            if (data != null) {
                int videoSendStatus = data.getInt("record_video_show_status");
                mVideoInfo = (VideoInfo) data.getSerializable("video_info");
                // The status itself becomes the message code. RECORD_VIDEO_SHOW_FINISH starts the
                // cover upload; 0 from a missing key is ignored.
                mHandler.sendEmptyMessage(videoSendStatus);
            }
        }
    }

    /**
     * Fetches the profile for the logged-in id. On success the server copy replaces user and
     * setUserData redraws every section. On failure a toast appears and the cached user stays.
     */
    private void getUserData() {
        UserModel userModel = UserModel.getUserModelInstance();
        userModel.getUserInfo(SpHelper.getLoginUId(), new OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfo info) {
                user = info;
                setUserData();
            }

            @Override
            public void onUserInfoError(String msg) {
                ToastManager.showShortToast(msg);
            }
        });
    }


    @Override
    protected void initData() {
        // Rent flags are read from the launch intent before anything can be saved. utils and
        // userModel are stored as fields here because onComplete, checkFacePhoto and saveUserInfo
        // use them later.
        getRentStatus();
        utils = new UserIdentifyUtils(this);
        userModel = UserModel.getUserModelInstance();
        //刷新用户数据
        getUserData();
    }

    /**
     * Redraws all sections from user and returns at once when user is null. It rebuilds the
     * adapters, so each server load replaces the previous tag views.
     */
    private void setUserData() {
        if (user == null) return;
        // Both tag rows use checked mode 0. The adapter type is 1 for interests and 2 for personal
        // tags.
        tagInterest.setTagCheckedMode(0);
        adapterInterest = new UserLabelAdapter<>(currentActivity, user.getInterestsTags(), 1);
        tagInterest.setAdapter(adapterInterest);
        tagLabel.setTagCheckedMode(0);
        adapterLabel = new UserLabelAdapter<>(currentActivity, user.getPersonalTags(), 2);
        tagLabel.setAdapter(adapterLabel);
        initInterest();
        initLabel();

        // Frequent places get their own adapter. initLocation then switches between the tag row
        // and the empty hint.
        locationAdapter = new UserLocationAdapter<>(currentActivity, user.getUserGooToAddress());
        tabLocation.setAdapter(locationAdapter);
        initLocation();

        // The photo grid shows at most six photos, however many the server returns.
        int maxPhoto = 6;
        List<PhotosBean> photos = user.getOriginalPhotos();
        //人工审核中
        if (user.getAvatar_manual_status() == 1) {
            //头像强制区域显示人工审核中:有错误遮盖，整个方格不可点击
            dragSquare.setUnDraggabled(0);
            // Manual status 1 locks slot 0 under the overlay with the review hint. checkFacePhoto
            // later saves with flag 1 and skips the face check.
            rlError.setVisibility(View.VISIBLE);
            tvFaceHint.setText("人工审核中头像暂不可操作");
        } else {
            rlError.setVisibility(View.GONE);
            dragSquare.setDraggabled(0);//恢复上传按钮
        }

        // With no photos, slot 0 becomes an empty add slot. The flags differ from those used for
        // real photos so it is drawn as a placeholder.
        if (photos == null || photos.size() == 0) {
            dragSquare.fillItemImage(0, null, true, false, true);
        } else {
            // Only a non-empty list becomes the baseline for isDragSquareDataChange. With no
            // baseline, that check reports no change.
            mOriginalPhotos = photos;
            for (int i = 0; i < (photos.size() < maxPhoto ? photos.size() : maxPhoto); i++) {
                // A photo whose URL ends in one of the two default avatar file names is drawn as
                // the empty slot 0 instead of an image.
                if (photos.get(i).getUrl() != null && (photos.get(i).getUrl().endsWith("nv_tx_moren.png")
                        || photos.get(i).getUrl().endsWith("nan_tx_moren.png"))) {
                    dragSquare.fillItemImage(0, null, true, false, true);
                } else {
                    dragSquare.fillItemImage(i, photos.get(i), false, true, true);
                }
            }
        }
        if (StringUtils.isNotNullOrEmpty(user.getNickname()))
            tvNickname.setText(user.getNickname());
        if (StringUtils.isNotNullOrEmpty(user.getBio())) {
            tvBio.setText(user.getBio());
            imgIntroduceSelf.setVisibility(View.GONE);
        } else {
            imgIntroduceSelf.setVisibility(View.VISIBLE);
        }
        // Once the user has personal tags, the "1.3.1_tags_point" flag is stored. The red dot then
        // stays hidden on later visits even if the tags are later removed; the interest dot below
        // works the same way.
        if (user.getPersonalTags() != null && user.getPersonalTags().size() > 0) {
            imgLabelPoint.setVisibility(View.GONE);
            PreferencesSaver.setBooleanAttr("1.3.1_tags_point", true);//个人标签
        } else if (!PreferencesSaver.getBooleanAttr("1.3.1_tags_point")) {
            imgLabelPoint.setVisibility(View.VISIBLE);
        }

        if (user.getInterestsTags() != null && user.getInterestsTags().size() > 0) {
            imgInterestPoint.setVisibility(View.GONE);
            PreferencesSaver.setBooleanAttr("1.3.1_interest_point", true);//个人兴趣
        } else if (!PreferencesSaver.getBooleanAttr("1.3.1_interest_point")) {
            imgInterestPoint.setVisibility(View.VISIBLE);
        }

        // The binding dot depends only on the stored flag, not on which accounts are actually
        // bound.
        if (PreferencesSaver.getBooleanAttr("1.3.1_binding_point")) {
            imgBindingPoint.setVisibility(View.GONE);//是否有绑定
        } else {
            imgBindingPoint.setVisibility(View.VISIBLE);
        }

        //星座
        if (StringUtils.isNotNullOrEmpty(user.getConstellation())) {
            starStr = user.getConstellation();
        }
        //地址
        if (StringUtils.isNotNullOrEmpty(user.getAddress().getCity())) {
            tvAddress.setText(user.getAddress().getCity());
        } else if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
            tvAddress.setText(PreferencesSaver.getStringAttr("gaode_city"));
        }

        //年龄
        if (user.getAge() != 0) {
            ageStr = user.getAge() + "";
            tvAge.setText(user.getAge() + "岁");
        } else {
            ageStr = "0";
        }
        int defaultHeight;
        if (user.getHeight() != 0) {
            tvHeight.setText(user.getHeight() + "cm");//记录该值所在list中的位置，便于数字滚轮默认位置设置
            for (int i = 0; i < heightlist.size(); i++) {
                if (heightlist.get(i).equals(user.getHeight() + "cm")) {
                    heightIndex = i;
                    break;
                }
            }
        } else {
            if (user.getGender() == 1)
                defaultHeight = 170;
            else
                defaultHeight = 160;
            heightIndex = (defaultHeight - 140);//指定高度默认值 身高设置默认值 男：170  女：160
        }
        if (user.getWorkTags() != null && user.getWorkTags().size() > 0) {
            tvWork.setText(getWordsStr(user.getWorkTags()));
        } else {
            if (StringUtils.isNotNullOrEmpty(user.getWork())) {
                tvWork.setText(user.getWork());//仅显示
            }
        }

        if (StringUtils.isNotNullOrEmpty(user.getWeight() + "")) {
            if (user.getWeight() == -1) {//-1表示保密
                tvWeight.setText("保密");
                weightIndex = 0;
            } else if (user.getWeight() != 0) {
                tvWeight.setText(user.getWeight() + "kg");
                for (int i = 0; i < weightlist.size(); i++) {
                    if (weightlist.get(i).equals(user.getWeight() + "kg")) {
                        weightIndex = i;
                        break;
                    }
                }
            } else {
                tvWeight.setText("");//个人资料没有保存的，到时后给默认值
                weightIndex = 0;
            }
        }
        // The remaining sections are drawn from the same user object: account icons, grid error
        // background, video state, then ID photo.
        updateThirdAccountUI();

        dragSquare.setErrorBg();

        setVideoShow(user);

        setIdPhoto(user);
    }

    /**
     * Joins tag contents with single spaces and drops the trailing space. For example, tags "A"
     * and "B" give "A B". Null entries are skipped, and an empty list gives "".
     */
    private String getWordsStr(List<InterestCateBean> list) {
        StringBuilder sb = new StringBuilder();
        for (InterestCateBean bean : list) {
            if (bean != null) {
                sb.append(bean.getContent()).append(" ");
            }
        }
        String tempStr = sb.toString();
        return tempStr.endsWith(" ") ? tempStr.substring(0, tempStr.length() - 1) : tempStr;
    }

    /**
     * Nothing changes when the user has no ID photo record. Status 3 shows the rejection reason in
     * red. Other statuses show the default tips and the button label: 管理证件照 for 2, 证件照审核中 for 1,
     * 上传证件照 otherwise.
     */
    private void setIdPhoto(UserInfo user) {
        if (user.getId_photo() != null) {
            if (user.getId_photo().getStatus() == 3) {
                id_photo_tips.setTextColor(ContextCompat.getColor(this, R.color.red));
                icon.setImageResource(R.mipmap.group_32);
                id_photo_tips.setText(user.getId_photo().getReason());
                idPhoto.setText("上传证件照");
            } else {
                idPhoto.setText("上传证件照");
                icon.setImageResource(R.mipmap.ic_chakan_zjz);
                id_photo_tips.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                id_photo_tips.setText(R.string.id_photo_tips_1);
                if (user.getId_photo().getStatus() == 2) {
                    idPhoto.setText("管理证件照");
                } else if (user.getId_photo().getStatus() == 1) {
                    idPhoto.setText("证件照审核中");
                }
            }
        }
    }

    /**
     * 设置视频状态
     */
    private void setVideoShow(UserInfo baseUserBean) {
        // The old spinner is stopped first, so a repeated call does not leave an earlier loop
        // running alongside a new one.
        cancelVideoAnimators();
        VideoShow baseVideo = baseUserBean.getBaseVideo();
        // With no server video, or one without a moment, a locally stored status 3 that has a
        // cover still shows that cover and disables the add button.
        if (baseVideo == null || baseVideo.sk == null) {
            if (SpHelper.getVideoShowStatus() == 3 && !TextUtils.isEmpty(SpHelper.getVideoShowCover())) {
                mIbAddVideoShow.setEnabled(false);
                Glide.with(this)
                        .load(SpHelper.getVideoShowCover())
                        .placeholder(R.mipmap.ic_video_upload_video)
                        .into(mVideoCover);
            }
        } else if (baseVideo.status == 0) {
            // Status 0 runs a spinner. The first animator grows the arc from 0 to 360 degrees in
            // 1.5 s. The second shrinks it back while moving its start angle. Each animator's end
            // starts the other, so the loop runs until cancelVideoAnimators.
            mIbAddVideoShow.setImageResource(R.mipmap.ic_video_upload_video);
            ValueAnimator va = ValueAnimator.ofInt(0, 360);
            final ValueAnimator valueAnimator1 = ValueAnimator.ofInt(0, 360);
            va.setDuration(1500);
            va.setRepeatCount(0);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer now = (Integer) animation.getAnimatedValue();
                    roundProgressBar.setProgress(now);
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    valueAnimator1.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            valueAnimator1.setDuration(1500);
            valueAnimator1.setRepeatCount(0);
            valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer now = (Integer) animation.getAnimatedValue();
                    // For example, at now = 90 the arc is 270 degrees long and starts at angle 0,
                    // so the gap appears to chase the arc around the ring.
                    roundProgressBar.setProgress(360 - now);
                    roundProgressBar.setStartAngle(now - 90);
                }
            });
            valueAnimator1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    va.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Kept in fields so the next setVideoShow call and onDestroy can stop the loop.
            mVideoAnimator = va;
            mVideoAnimator1 = valueAnimator1;
            va.start();
        } else {
            // Status 1 shows the explanation text and disables adding. Status -1 shows the waiting
            // text. Any other status gets the failed icon at 14 dp and the not-passed text. In all
            // three cases the progress views are hidden, and the cover is loaded when the moment
            // has a video.
            if (baseVideo.status == 1) {
                mTvReason.setText(R.string.video_show_explain);
                mIbAddVideoShow.setEnabled(false);
            } else if (baseVideo.status == -1) {
                mTvReason.setText(R.string.video_show_wait_examine_and_verify);
            } else {
                Drawable video = ContextCompat.getDrawable(this, R.mipmap.ic_review_failed);
                video.setBounds(0, 0, PixelUtils.dp2px(this, 14), PixelUtils.dp2px(this, 14));
                mTvReason.setCompoundDrawables(video, null, null, null);
                mTvReason.setText(R.string.video_show_no_pass);
            }
            mCircleProgressBar.setVisibility(View.GONE);
            mVideoCover.setVisibility(View.VISIBLE);
            if (baseVideo.sk != null && baseVideo.sk.getVideo() != null) {
                Glide.with(this)
                        .load(baseVideo.sk.getVideo().getCoverUrl())
                        .placeholder(R.mipmap.ic_video_upload_video)
                        .into(mVideoCover);
            }
            roundProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch intent only, not one delivered through onNewIntent. RENT_STATUS defaults to
     * -1, which never counts as on rent.
     */
    private void getRentStatus() {
        Intent intent = getIntent();
        boolean isShowRentIcon = intent.getBooleanExtra("IS_SHOW", false);
        mRentStatus = intent.getIntExtra("RENT_STATUS", -1);
        isOnRent = mRentStatus == 2 && isShowRentIcon;
        // haveGoingOrder comes from the stored ongoing-order count; any count above zero sets it.
        haveGoingOrder = PreferencesSaver.getIntAttr("order_ongoing_count") > 0;
    }

    //更新第三方帐号绑定状态
    private void updateThirdAccountUI() {
        // Each account shows as bound when its identifying field is non-empty: phone number,
        // WeChat unionid, Weibo uid, QQ openid. A missing account object counts as unbound.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getPhone())) {
            mIvPhone.setImageResource(R.mipmap.icon_phone_unbind_edit);
        } else {
            mIvPhone.setImageResource(R.mipmap.icon_phone_bind_edit);
        }
        if (user.getWechat() == null || TextUtils.isEmpty(user.getWechat().getUnionid())) {
            mIvWechat.setImageResource(R.mipmap.icon_weixin_unbind_edit);
        } else {
            mIvWechat.setImageResource(R.mipmap.icon_wechat_bind_edit);
        }

        if (user.getWeibo() != null && !TextUtils.isEmpty(user.getWeibo().getUid())) {
            mIvWeibo.setImageResource(R.mipmap.icon_weibo_bind_edit);
        } else {
            mIvWeibo.setImageResource(R.mipmap.icon_weibo_unbind_edit);
        }

        if (user.getQq() != null && !TextUtils.isEmpty(user.getQq().getOpenid())) {
            mIvQQ.setImageResource(R.mipmap.icon_qq_bind_edit);
        } else {
            mIvQQ.setImageResource(R.mipmap.icon_qq_unbind_edit);
        }
    }

    @Override
    protected void setListener() {
        // Rows 1 to 6, 8 and 9, the tag blocks, the video area and the frequent-location block all
        // share onClick.
        idPhoto.setOnClickListener(this);
        rlLayout1.setOnClickListener(this);
        findViewById(R.id.rl_layout2).setOnClickListener(this);
        findViewById(R.id.rl_layout3).setOnClickListener(this);
        findViewById(R.id.rl_layout4).setOnClickListener(this);
        findViewById(R.id.rl_layout5).setOnClickListener(this);
        findViewById(R.id.rl_layout6).setOnClickListener(this);
        rlLayout8.setOnClickListener(this);
        rlLayout9.setOnClickListener(this);
        llInterest.setOnClickListener(this);
        llLabel.setOnClickListener(this);
        mRlVideoShow.setOnClickListener(this);
        freguentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Returns early when ClickUtils.isDoubleClick reports a repeated tap, so child screens are
        // not opened twice.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_back:
                // While a recorded video is in the chain, leaving waits until it has been
                // published. Otherwise the save prompt appears only if a picker value, the
                // nickname, the bio or the photo grid differs from what was loaded.
                if (videoShowPublishStatus != 0) {
                    if (successUpload) {
                        showModifyDialog();
                    } else {
                        Toast.makeText(appContext, "视频正在上传，请稍候", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!isChange && !judgeUserInfoModify() && !isDragSquareDataChange()) {
                        finish();
                    } else {
                        showModifyDialog();
                    }
                }
                break;
            case R.id.txt_right:
                if (videoShowPublishStatus != 0) {//发布视频时先发布视频再保存个人资料
                    if (successUpload) {
                        onComplete();
                    } else {
                        Toast.makeText(appContext, "视频正在上传，请稍候", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    onComplete();
                }
                break;
            case R.id.rl_video_show://视频秀区域
                // checkUserFaceLevel runs synchronously and sets addVideoShowEnable, so the second
                // test sees its result. At level 1 it shows a dialog and leaves the flag false.
                if (!addVideoShowEnable) {
                    checkUserFaceLevel();
                    if (addVideoShowEnable) {
                        goVideoShow(user);
                    }
                } else {
                    goVideoShow(user);
                }
                break;
            case R.id.id_photo:
                // An ID photo under review (status 1) blocks the tap. Otherwise the ID photo
                // screen opens with request code 2, unless isFunctionLimit("id_photo") reports a
                // limit.
                if (user.getId_photo() != null && user.getId_photo().getStatus() == 1) {
                    ToastManager.showLongToast("证件照审核中，暂不可操作，请等待审核结果");
                    return;
                }
                UserIdentifyUtils userIdentifyUtils = new UserIdentifyUtils(this);
                if (!userIdentifyUtils.isFunctionLimit("id_photo")) {
                    Intent id_photo = new Intent(UserEditFragmentActivity.this, IDPhotoActivity.class);
                    startActivityForResult(id_photo, 2);
                }
                break;
            case R.id.rl_layout1://昵称设置
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_USERNAME);
                Intent intent = new Intent(appContext, EditTextFragmentActivity.class);
                // EDIT_TYPE 1 edits the nickname and answers with result 1001. The bio uses
                // EDIT_TYPE 8 and result 1008. Both come back under request code 3.
                intent.putExtra("EDIT_TYPE", 1);
                intent.putExtra("NICK_NAME", tvNickname.getText());
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_layout2://地址
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_ADDRESS);
                // builder runs before every show, and setDefaultCity after it, so the wheel is
                // rebuilt and then scrolled to the city currently shown.
                cityPopupWindow.builder();
                cityPopupWindow.show();
                if (StringUtils.isNotNullOrEmpty(tvAddress.getText().toString()))
                    cityPopupWindow.setDefaultCity(tvAddress.getText().toString());//将默认城市滑动到列表中央位置
                break;
            case R.id.rl_layout3://年龄
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_AGE);
                if (user != null) {
                    Intent ageIntent = new Intent(UserEditFragmentActivity.this, AgeStarFragmentActivity.class);
                    ageIntent.putExtra("AGE", tvAge.getText().toString());
                    ageIntent.putExtra("BIRTHDAY", birthdayStr);
                    startActivityForResult(ageIntent, FLAG_FROM_AGE);
                } else {
                    ToastManager.showLongToast("您已完成身份识别，无需选择年龄");
                }
                break;
            case R.id.rl_layout4:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_BODY_HEIGHT);
                // The lists are rebuilt if empty before the wheel is built on the remembered
                // index.
                if (heightlist == null || heightlist.size() == 0) {
                    initList();
                }
                heightPopupWindow.builder(heightlist, heightIndex);
                heightPopupWindow.showAtBottom();
                break;
            case R.id.rl_layout5:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_PROFESSION);
                // Work selection needs a non-null work tag list to pass as the starting selection.
                // The result comes back under FLAG_FROM_WORK with RESULTCODE_FROM_JOBS.
                if (user != null && user.getWorkTags() != null) {
                    Intent intentEditJob = new Intent(UserEditFragmentActivity.this, ChooseHobbiesFragmentActivity.class);
                    intentEditJob.putExtra("flag", FLAG_FROM_EDITJOB);
                    intentEditJob.putExtra("interestsListFormServer", user.getWorkTags());
                    startActivityForResult(intentEditJob, FLAG_FROM_WORK);
                } else {
                    ToastManager.showLongToast("获取数据有误");
                }
                break;
            case R.id.rl_layout6:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_BODY_WEIGHT);
                weightPopupWindow.builder(weightlist, weightIndex);
                weightPopupWindow.showAtBottom();
                break;
            case R.id.rl_layout8://签名
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_GIGNATRUE);
                // Opening the bio editor also stores the tag and self-introduction flags, so those
                // red dots stay hidden from now on.
                PreferencesSaver.setBooleanAttr("1.3.1_tags_point", true);//个人标签
                PreferencesSaver.setBooleanAttr("INTRODUCE_SELF", true);//自我介绍
                imgIntroduceSelf.setVisibility(View.GONE);
                Intent intent2 = new Intent(appContext, EditTextFragmentActivity.class);
                intent2.putExtra("EDIT_TYPE", 8);
                intent2.putExtra("BIO", tvBio.getText());
                startActivityForResult(intent2, 3);
                break;
            case R.id.rl_layout9://第三方帐号绑定，绑定手机号
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_BIND_THIRD);
                // On return, request code 4 reloads the global user so updateThirdAccountUI shows
                // bindings made in the child screen.
                imgBindingPoint.setVisibility(View.GONE);
                Intent intent3 = new Intent(UserEditFragmentActivity.this, AccountBindFragmentActivity.class);
                startActivityForResult(intent3, 4);
                break;
            case R.id.ll_interest:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_HOBBY);
                PreferencesSaver.setBooleanAttr("1.3.1_interest_point", true);//个人兴趣
                Intent it = new Intent(appContext, ChooseHobbiesFragmentActivity.class);
                // Existing interests are passed only when non-empty. The chosen list returns with
                // RESULTCODE_FROM_INTEREST under the shared request code 3.
                if (user != null && user.getInterestsTags() != null && user.getInterestsTags().size() > 0) {
                    it.putExtra("interestsListFormServer", user.getInterestsTags());
                }
                startActivityForResult(it, 3);
                break;
            case R.id.ll_label:
                MobclickAgent.onEvent(this, ClickEvent.CLICK_EDIT_PERSONAL_TAG);
                // Personal tags come back with RESULTCODE_FROM_TAGS under the shared request code
                // 3.
                startActivityForResult(new Intent(appContext, ChooseInterestTagFragmentActivity.class), 3);
                break;
            case R.id.ll_frequent_location:
                // The chosen places come back as the "choose_location" list with RESULT_OK.
                startActivityForResult(new Intent(this, FrequentLocationActivity.class), RESULTCODE_FREQUENT_LOCATION);
                break;
        }
    }

    //初始化 高度  体重
    private void initList() {
        // 61 heights from 140 to 200 cm; index i stands for (140 + i) cm.
        heightlist = new ArrayList<>();
        for (int i = 140; i <= 200; i++) {
            heightlist.add(i + "cm");
        }

        // 62 weights. Index 0 is 保密, which is sent as -1. Index i >= 1 stands for (39 + i) kg.
        weightlist = new ArrayList<>();
        weightlist.add("保密");
        for (int i = 40; i <= 100; i++) {
            weightlist.add(i + "kg");
        }
    }

    //返回键时，是否有修改过
    private void showModifyDialog() {
        // Cancel leaves without saving. Save at permission level 1 goes through onComplete, which
        // also looks at gender. Higher levels go straight to the avatar face check.
        new AlertDialog.Builder(this)
                .setMessage("已修改，是否保存")
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    UserIdentifyUtils utils = new UserIdentifyUtils(UserEditFragmentActivity.this);
                    if (utils.getCurUserPermissionLevel() == 1) {
                        onComplete();
                    } else {
                        checkFacePhoto();
                    }
                }).create().show();
    }

    /**
     * 去视频秀
     */
    private void goVideoShow(UserInfo user) {
        // Picks the video by priority: first the just-published recording (status 1), then the
        // server's base video with its status and reason, then a locally stored status-3 video.
        // With none of these, status 0 and null paths are passed.
        if (user == null) {
            return;
        }
        VideoShow baseVideo = user.getBaseVideo();
        String videoShowPath = null;
        String videoShowCover = null;
        String reasonText = null;
        int videoShowStatus = 0;
        if (mVideoInfo != null && successUpload) {
            videoShowPath = mVideoInfo.getVideoUrl();
            videoShowStatus = 1;
            videoShowCover = mVideoInfo.getPicUrl();
        } else if (baseVideo != null) {
            videoShowStatus = baseVideo.status;
            reasonText = baseVideo.reason;
            if (baseVideo.sk != null && baseVideo.sk.getVideo() != null) {
                videoShowPath = baseVideo.sk.getVideo().getVideoUrl();
                videoShowCover = baseVideo.sk.getVideo().getCoverUrl();
            }
        } else if (SpHelper.getVideoShowStatus() == 3){
            videoShowPath = SpHelper.getVideoShowVideoUrl();
            videoShowCover = SpHelper.getVideoShowCover();
        }
        Logger.d("videoShowPath: " + videoShowPath + "\t" + "videoShowStatus: " + videoShowStatus + "\t" + "reasonText: " + reasonText);
        Bundle data = new Bundle();
        data.putString("VIDEO_PATH", videoShowPath);
        data.putString("video_cover", videoShowCover);
        data.putInt("video_show_check_status", videoShowStatus);
        data.putString("video_show_check_status_text", reasonText);
        // Tells VideoShowActivity which screen started it.
        data.putString("final_activity", UserEditFragmentActivity.class.getSimpleName());
        VideoShowActivity.start(this, data);
    }

    /**
     * A null user leaves the global login user unchanged.
     */
    private void updateGlobalUser(UserInfo user) {
        if (user != null) {
            RMApplication.getInstance().setLoginUser(user);
        }
    }

    /**
     * 检测当前用户权限等级
     */
    private void checkUserFaceLevel() {
        // Level 1 disables the video feature and offers face identification. Level 2 or higher
        // enables it. Any other level, such as 0, leaves it disabled with no dialog.
        UserIdentifyUtils utils = new UserIdentifyUtils(this);
        int curUserPermissionLevel = utils.getCurUserPermissionLevel();
        if (curUserPermissionLevel == 1) {
            addVideoShowEnable = false;
            new AlertDialog.Builder(this)
                    .setMessage("目前账户安全级别较低，将进行身份识别，否则不能发布达人介绍视频")
                    .setPositiveButton("前往", (dialog, which) -> utils.startFaceIdentification())
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        } else {
            addVideoShowEnable = curUserPermissionLevel >= 2;
        }
    }

    private void onComplete() {
        if (!isChange && !isDragSquareDataChange() && !judgeUserInfoModify() && videoShowPublishStatus == 0) {
            //无修改时同样继续保存流程
        }
        // Level 1 male users save at once. Other level 1 users get showNoFaceIdDialog to choose
        // between saving and identifying first. Every other level runs checkFacePhoto.
        if (utils.getCurUserPermissionLevel() == 1) {
            if (user.isMale()) {
                showProgressDialog("正在保存...");
                saveUserInfo();
            } else {
                showNoFaceIdDialog();
            }
        } else {
            checkFacePhoto();
        }
    }

    /**
     * Compares the trimmed nickname and bio texts with the loaded user, treating null as "". For
     * example, a loaded null bio and an empty text view count as unchanged. Returns false when
     * user is null.
     */
    private boolean judgeUserInfoModify() {
        boolean isUserInfoModify = false;
        if (user != null) {
            String tempNick = user.getNickname() == null ? "" : user.getNickname();
            String tempBio = user.getBio() == null ? "" : user.getBio();
            if (!tvNickname.getText().toString().trim().equals(tempNick)) {
                isUserInfoModify = true;
            } else if (!tvBio.getText().toString().trim().equals(tempBio)) {
                isUserInfoModify = true;
            }
        }
        return isUserInfoModify;
    }

    /**
     * 裁剪框图片验证，通过后真正保存用户信息
     */
    private void checkFacePhoto() {
        // The grid must hold at least one photo before anything is saved.
        SparseArray<PhotosBean> imageMap = dragSquare.getImageMap();
        if (imageMap == null || imageMap.size() <= 0) {
            ToastManager.showLongToast("头像不能为空");
            return;
        }
        // While the avatar is in manual review the face check is skipped, and the save keeps
        // manual status 1.
        if(user.getAvatar_manual_status() == 1) {
            showProgressDialog("正在保存...");
            saveUserInfo(1);
            return;
        }
        // Key 0 is the avatar slot. Only that photo is matched, and only against the first stored
        // face.
        PhotosBean photo = imageMap.get(0);
        if (photo != null) {
            if (StringUtils.isNotNullOrEmpty(photo.getUrl()) && user.getFaces() != null && user.getFaces().size() > 0) {
                String face = user.getFaces().get(0);
                showProgressDialog("正在进行身份识别...");
                //上传头像图片到服务端  并由后台自动对比面部特征 确定结果
                userModel.photoCheck2(photo.getId(), photo.getUrl(), face, mOnPhotoCheckListener);
            } else {
                // Without an avatar URL or a stored face, the user can still choose to save
                // without a check.
                DialogUtils.createDialog(currentActivity, "提示", "身份识别发生未知错误，是否继续保存？",
                        "继续保存", "取消", false, v -> {
                            showProgressDialog("正在保存...");
                            saveUserInfo();
                        });
            }
        } else {
            // Reached when other slots hold photos but the avatar slot is empty.
            ToastManager.showLongToast("服务器繁忙，请稍后重试");
        }
    }

    /**
     * Plain save that stores avatar manual status 0.
     */
    private void saveUserInfo() {
        saveUserInfo(0);
    }

    /**
     * Copies the screen into user and sends it. flag is the avatar manual status to store: 1
     * requests manual review and sets the "manaul_review_fail_tips" preference; 0 clears it.
     * updateAvatarManual tells updateUserInfo whether that status changed.
     */
    private void saveUserInfo(int flag) {
        SparseArray<PhotosBean> imageMap = dragSquare.getImageMap();
        String nickname = tvNickname.getText().toString();
        if(flag == 1){
            PreferencesSaver.setBooleanAttr("manaul_review_fail_tips",true);
        }
        showProgressDialog(null);
        boolean updateAvatarManual = false;
        if (user != null) {
            // The base video is set to the published moment with status 1 only after a video
            // upload in this visit. Otherwise it is cleared on the user object before sending.
            if (isUploadVideoShow) {
                VideoShow videoShow = user.getBaseVideo();
                if (videoShow == null) {
                    videoShow = new VideoShow();
                    user.setBaseVideo(videoShow);
                }
                videoShow.setSk(mBaseMoment);
                videoShow.setStatus(1);
            } else {
                user.setBaseVideo(null);
            }
            List<PhotosBean> listPhotos = new ArrayList<>();
            // valueAt walks the SparseArray in ascending key order, so photos are sent in slot
            // order with empty slots skipped.
            for (int i = 0; i < imageMap.size(); i++) {
                PhotosBean bean = imageMap.valueAt(i);
                listPhotos.add(bean);
            }
            user.setPhotos(listPhotos);
            // Nickname status 1 marks a changed name and 0 an unchanged one. The comparison runs
            // before the new name is stored.
            if (nickname.equals(user.getNickname())) {
                user.setNickNameStatus(0);
            } else {
                user.setNickNameStatus(1);
            }
            user.setNickname(nickname);

            String bio = tvBio.getText().toString();
            String oldBio = user.getBio();
            user.setBio(null);//每次保存默认为空,不审核的注释字段
            if (bioViolationType == -1) {//文本未违规
                //如果个人Bio不为空且不等于当前用户原有的Bio,则需要审核
                if (!TextUtils.isEmpty(bio) && !bio.equals(oldBio)) {
                    user.setBio(bio);
                }
            }

            // 修改用户人工审核状态
            if(user.getAvatar_manual_status() != flag) {
                updateAvatarManual = true;
                user.setAvatar_manual_status(flag);
            }

            // The address is rebuilt from proStr/cityStr once the city picker in this screen has
            // set them; otherwise the loaded address is kept.
            if (cityStr != null) {
                AddressBean addressBean = new AddressBean();
                addressBean.setProvince(proStr);
                addressBean.setCity(cityStr);
                user.setAddress(addressBean);
            }

            // Any 岁 suffix is stripped before parsing, so "25岁" and "25" both give 25.
            String tempAgeStr = ageStr.replace("岁", "");
            int age = NumberFormatUtils.toInt(tempAgeStr);
            user.setAge(age);
            user.setBirthday(birthdayStr);
            user.setConstellation(starStr);

            String height = "";
            // Height is sent both as the number and as a 5 cm band. For example, 172 gives 172 % 5
            // = 2 and so "170-175cm"; 175 gives "175-180cm"; a blank field gives 0 and "0-5cm".
            int tempHeight = getHeightInt();
            int tempHeightUp = tempHeight % 5;
            height = (tempHeight - tempHeightUp) + "-" + (tempHeight + (5 - tempHeightUp)) + "cm";

            user.setHeight(tempHeight);
            user.setHeightIn(height);

            // Weight is sent as a number and again as text: "55kg" gives 55 and "55", 保密 gives -1
            // and "-1", and blank gives 0 and "0".
            int weight = getWeightInt();
            user.setWeight(weight);

            user.setWeightIn(weight + "");
        }

        // A response that carries data goes to onUserLFSuccess. A response without data, or a
        // request error, goes to onUserLFError.
        userModel.updateUserInfo(updateAvatarManual,
                user,
                new JavaBeanResponseCallback<BaseUserBean>() {

                    @Override
                    public void requestSuccess(BaseUserBean user) {
                        if (user.getData() != null) {
                            onUserLFSuccess(user.getData());
                        } else {
                            onUserLFError();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        closeProgressDialog();
                        onUserLFError();
                    }
                });

    }

    /**
     * Parses the shown text without its cm unit; blank text gives 0.
     */
    private int getHeightInt() {
        int height = 0;
        if (StringUtils.isNotNullOrEmpty(tvHeight.getText().toString())) {
            String tempHeight = tvHeight.getText().toString().replace("cm", "");
            height = NumberFormatUtils.toInt(tempHeight);
        }
        return height;
    }

    private int getWeightInt() {
        int weight = 0;
        if (StringUtils.isNotNullOrEmpty(tvWeight.getText().toString())) {
            if ("保密".equals(tvWeight.getText().toString())) {
                weight = -1;
            } else {
                String tempWeight = tvWeight.getText().toString().replace("kg", "");
                weight = NumberFormatUtils.toInt(tempWeight);
            }
        }
        return weight;
    }

    /**
     * 个人标签
     */
    private void initLabel() {
        // Runs after setUserData has created adapterLabel. An empty list hides the row instead of
        // leaving an empty flow layout.
        if (user.getPersonalTags() != null && user.getPersonalTags().size() > 0) {
            tagLabel.setVisibility(View.VISIBLE);
            adapterLabel.updateAdapter(user.getPersonalTags());
        } else {
            tagLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 兴趣
     */
    private void initInterest() {
        if (user != null && user.getInterestsTags() != null && user.getInterestsTags().size() > 0) {
            tagInterest.setVisibility(View.VISIBLE);
            adapterInterest.updateAdapter(user.getInterestsTags());
        } else {
            tagInterest.setVisibility(View.GONE);
        }
    }

    /**
     * Empty or null locations hide the tag row and show the hint dot and text in its place.
     */
    private void initLocation() {
        if (user != null && user.getUserGooToAddress() != null && user.getUserGooToAddress().size() > 0) {
            tabLocation.setVisibility(View.VISIBLE);
            locationAdapter.updateAdapter(user.getUserGooToAddress());

            locationPoint.setVisibility(View.GONE);
            locationTip.setVisibility(View.GONE);
        } else {
            tabLocation.setVisibility(View.GONE);

            locationPoint.setVisibility(View.VISIBLE);
            locationTip.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 选择头像文件
     *
     * @param imgStatus    要改变的状态：空的图片 或 已有图片具体位置
     * @param isModify     是否修改
     * @param isHasContent 是否可删除
     * @param itemView     view
     */
    public void pickImage(final int imgStatus, final boolean isModify, final boolean isHasContent, final DraggableItemView itemView) {
        // Nothing happens if the photo permission is denied. On grant, the arguments are stored
        // for onActivityResult. The picker gets a file name of "user_" plus the slot, such as
        // "user_0" for the avatar, and whether it should offer a delete option.
        PermissionUtils.getInstance().requestPermissionPhoto(this,
                permissionsGranted -> {
                    imageStatus = imgStatus;
                    UserEditFragmentActivity.this.isModify = isModify;
                    draggableItemView = itemView;

                    Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
                    String imagePath = "user_" + imgStatus;
                    intent.putExtra("IntentPhotoPath", imagePath);
                    intent.putExtra("ISDELETE", isHasContent);
                    intent.putExtra("photo_type", SelectPicPopupActivity.AVATAR_PHOTO);
                    startActivityForResult(intent, 1);
                },
                permissionsDenied -> {
                });
    }

    /**
     * The overlay stays while the avatar is in manual review, because that state locks slot 0.
     */
    public void hideErrorView() {
        if (user.getAvatar_manual_status() != 1) {
            rlError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
            case 1://拍照、裁剪结果
                // Result 201 means the photo was removed. It is handled before the null-data check
                // because it needs no data.
                if (resultCode == 201) {
                    isChange = true;
                    draggableItemView.deleteItemView();
                }
                if (data == null)
                    return;
                // Result 200 carries the cropped file path, which is uploaded into the slot stored
                // by pickImage.
                if (resultCode == 200) {
                    Bundle extras = data.getExtras();
                    String photoPath = extras.getString("IntentPhotoPath");
                    if (!TextUtils.isEmpty(photoPath)) {
                        uploadImage(photoPath, imageStatus);
                    } else {
                        ToastManager.showLongToast("图片上传出错，请重新选择");
                    }
                }
                break;
            case 2://管理证件照
                // Redraws the ID photo block from the global user and passes RESULT_OK on to this
                // screen's caller.
                if (resultCode == RESULT_OK) {
                    setIdPhoto(RMApplication.getInstance().getLoginUser());
                    setResult(RESULT_OK);
                }
                break;
            case 3://编辑
                if (data == null)
                    return;
                // Request code 3 is shared, so the result code picks the field: 1001 nickname,
                // 1007 interests, 1008 bio, 1009 personal tags.
                String editInfo = data.getStringExtra("EDIT_TEXT");
                if (resultCode == 1001) {
                    tvNickname.setText(editInfo);
                } else if (resultCode == RESULTCODE_FROM_INTEREST) {
                    ArrayList interestsListFormServer = (ArrayList) data.getSerializableExtra("interestsListFormServer");
                    if (user != null) {
                        user.setInterestsTags(interestsListFormServer);
                    }
                    imgInterestPoint.setVisibility(View.GONE);
                    initInterest();
                } else if (resultCode == 1008) {
                    tvBio.setText(editInfo);
                    // saveUserInfo uses this violation type to decide whether the bio is sent at
                    // all.
                    bioViolationType = data.getIntExtra("VIOLATION_TYPE", -1);
                } else if (resultCode == RESULTCODE_FROM_TAGS) {
                    ArrayList tagsListFormServer = (ArrayList) data.getSerializableExtra("tagsListFormServer");
                    if (user != null) {
                        user.setPersonalTags(tagsListFormServer);
                    }
                    imgLabelPoint.setVisibility(View.GONE);
                    initLabel();
                }
                break;
            case 4://完成第三方帐号绑定或者解除绑定后返回
                // The user is reloaded from the global login user, so bindings made in the child
                // screen show up.
                user = getGlobalLoginUser();
                updateThirdAccountUI();
                break;
            case 20:
                // Re-runs the video area tap, which repeats the level check and opens the video
                // screen if allowed.
                mRlVideoShow.performClick();
                break;
            case 21:
                // isGoVideoShow defers the video tap to this result. The grid is then refilled
                // from the global user with up to six photos, using different fill flags than
                // setUserData.
                if (isGoVideoShow) {
                    mRlVideoShow.performClick();
                    isGoVideoShow = false;
                }
                user = RMApplication.getInstance().getLoginUser();
                List<PhotosBean> photos = user.getOriginalPhotos();
                if (photos != null && photos.size() != 0) {
                    mOriginalPhotos = photos;
                    for (int i = 0; i < (photos.size() < 6 ? photos.size() : 6); i++) {
                        dragSquare.fillItemImage(i, photos.get(i), true, true, false);
                    }
                }
                break;
            case FLAG_FROM_AGE:
                if (data == null) {
                    return;
                }
                // Age counts as a change only when birthday, star sign and age all came back. The
                // three values are stored even if one of them is empty.
                if (resultCode == 2) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    ageStr = bundle.getString("AGE");
                    starStr = bundle.getString("STAR");
                    birthdayStr = bundle.getString("BIRTHDAY");

                    boolean isAgeModify = !TextUtils.isEmpty(birthdayStr) && !TextUtils.isEmpty(starStr) && !TextUtils.isEmpty(ageStr);
                    if (isAgeModify) {
                        tvAge.setText(ageStr);
                    }
                    isChange = isChange || isAgeModify;
                }
                break;
            case FLAG_FROM_WORK:
                // The chosen work tags replace the user's list and are shown joined by spaces.
                if (resultCode == RESULTCODE_FROM_JOBS) {
                    ArrayList<InterestCateBean> interestsListFormServer = (ArrayList<InterestCateBean>) data.getSerializableExtra("interestsListFormServer");
                    if (user != null) {
                        user.setWorkTags(interestsListFormServer);
                    }
                    tvWork.setText(getWordsStr(interestsListFormServer));
                }
                break;
            case RESULTCODE_FREQUENT_LOCATION://设置常看地点返回
                // Only RESULT_OK with data replaces the user's frequent places and redraws that
                // block.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList locations = data.getParcelableArrayListExtra("choose_location");
                    user.setUserGooToAddress(locations);
                    initLocation();
                }
                break;

        }
    }

    private void uploadImage(final String path, final int imageStatus) {
        // Slot 0 is the avatar, so a new upload there hides the error overlay unless it is under
        // manual review. The slot shows progress until QNput's callback fills it with the key and
        // URL, or shows a toast when no path came back.
        if (imageStatus == 0) {
            hideErrorView();
        }
        dragSquare.showProgressView(imageStatus, isModify);
        UpLoadUtils.getInstance().QNput(path, (key, filePath, isDelete) -> {
            closeProgressDialog();
            if (StringUtils.isNotNullOrEmpty(filePath)) {
                dragSquare.fillItemImage(imageStatus, key, filePath, isDelete, isModify, true, false);
            } else {
                //图片上传出错
                ToastManager.showLongToast("图片上传出错，请重新选择");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        // LoginUserChangeEvent is posted and the global user replaced before the screen finishes,
        // so other screens refresh from the saved data. RESULT_OK tells the caller that a save
        // happened.
        closeProgressDialog();

        if (userInfo != null) {
            //刷新自己页面
            EventBus.getDefault().post(new LoginUserChangeEvent());
            updateGlobalUser(userInfo);
            setResult(RESULT_OK);
        }
        // isManualReview picks the ending. 1, from the on-rent dialog, shows the review notice and
        // finishes when it is dismissed. 2, from the limit dialog, shows a toast and finishes. 0
        // shows the success toast and finishes.
        if (isManualReview == 1){
            DialogPlus dialog = DialogPlus.newDialog(this)
                    .setContentHolder(new ViewHolder(R.layout.dialog_avatar_warning))
                    .setGravity(Gravity.CENTER)
                    .setContentWidth(DensityUtil.dip2px(UserEditFragmentActivity.this,340))
                    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setContentBackgroundResource(R.color.transparent)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialog) {
                            UserEditFragmentActivity.this.finish();
                        }
                    }).create();
            View holderView = dialog.getHolderView();
            holderView.findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ((TextView) holderView.findViewById(R.id.tv_text)).setText("提交成功，我们将在1个工作日内审核，审核通过后，将自动为您更换头像");
            dialog.show();
        }else if(isManualReview==2){
            ToastManager.showLongToast("提交成功，我们将在1个工作日内审核");
            finish();
        }else{
            ToastManager.showLongToast("修改成功");
            finish();
        }
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * Handles the avatar face check started by checkFacePhoto. Any verdict other than "manual" or
     * "false" counts as a match and saves.
     */
    private OnPhotoCheckListener mOnPhotoCheckListener = new OnPhotoCheckListener() {
        @Override
        public void onPhotoCheckSuccess(PhotoCheckBean photoCheckBean) {
            closeProgressDialog();
            if (photoCheckBean == null) {
                ToastManager.showLongToast("获取数据出错！");
                return;
            }
            if (photoCheckBean.getError() == null) {
                if (photoCheckBean.getData() != null) {
                    // A usable verdict first clears the red background and the overlay; a "false"
                    // verdict then shows the overlay again.
                    dragSquare.setRedBackground(false);
                    rlError.setVisibility(View.GONE);
                    PhotoCheckBean.CheckBean checkBean = photoCheckBean.getData();
                    switch (checkBean.getIsSame()) {
                        default://上传服务器

                            showProgressDialog("匹配成功,正在保存...");
                            saveUserInfo();
                            break;
                        case "manual"://上传服务器继续审查

                            // With a tip, a manual verdict only offers face identification and
                            // saves nothing. Without a tip the save goes ahead.
                            if (checkBean.isTipOpen()) {
                                DialogUtils.createDialog(currentActivity, "提示", checkBean.getTip(), "", "识别本人", false, null,
                                        (DialogUtils.OnDiaLogCancelClickListener) v -> FaceUtils.goFace(new Intent(UserEditFragmentActivity.this, FaceLivenessExpActivity.class), -1));
                            }else {
                                ToastManager.showLongToast("匹配失败，已转为人工审核");
                                showProgressDialog("正在保存...");
                                saveUserInfo();
                            }
                            break;
                        case "false":
                            // The mismatch hint is not drawn over slot 0 while it already shows
                            // the manual-review notice.
                            if (user.getAvatar_manual_status() != 1) {
                                //显示不匹配
                                rlError.setVisibility(View.VISIBLE);
                                tvFaceHint.setText(checkBean.getMessage());
                            }
                            if (checkBean.isTipOpen()) {
                                DialogUtils.createDialog(currentActivity, "提示", checkBean.getTip(), "识别本人", "更换头像", false,
                                        v -> FaceUtils.goFace(new Intent(UserEditFragmentActivity.this, FaceLivenessExpActivity.class), -1));
                            }
                            // When skipping the avatar is allowed, showDialog offers either saving
                            // anyway or manual review.
                            if(isSkipAvatarEnable()){
                                showDialog();
                            }
                            break;
                    }
                }
            } else {
                // Error 1002 leads to the same choice dialog or, when skipping is not allowed, to
                // the overlay with the server message. Other errors go to RequestError.
                if (photoCheckBean.getError().getCode() == 1002) {
                    if(isSkipAvatarEnable()){
                        showDialog();
                    }else{
                        rlError.setVisibility(View.VISIBLE);
                        tvFaceHint.setText(photoCheckBean.getError().getMessage());
                    }
                } else {
                    RequestError.handleError(currentActivity, photoCheckBean.getError());
                }
            }
        }

        @Override
        public void onPhotoCheckError() {
            closeProgressDialog();
            ToastManager.showLongToast("网络连接异常！");
        }
    };

    /**
     * Set by the failure dialogs just before saveUserInfo(1), and read by onUserLFSuccess to
     * choose the closing message. 0 means a normal save.
     */
    private int isManualReview=0;
    public void showDialog(){
        // On-rent users get the re-upload or manual-review choice. Others get the insist or
        // manual-review choice.
        if (isOnRent) {
            showOnRentDlg();
        } else {
            showFunctionLimitDlg();
        }
    }
    private void showNoFaceIdDialog() {
        String content = getString(R.string.mildly_tip);
        String left = getString(R.string.go_on_save);
        String right = getString(R.string.go_to_identify);
        // Button 0 saves without any face check. The other button starts face identification and
        // saves nothing.
        new DlgUtils(this).setContentViewDialog(R.layout.dlg_layout_change_avatar_fail_level1,
                content, left, right,
                (dialog, which) -> {
                    if (which == 0) {
                        dialog.dismiss();
                        saveUserInfo();
                    } else {
                        dialog.dismiss();
                        new UserIdentifyUtils(this).gotoFaceIdentification();
                    }
                });
    }

    /**
     * Button 0 only closes the dialog so a new avatar can be picked. The other button requests
     * manual review through mOnClickListener.
     */
    private void showOnRentDlg() {
        String content = getString(R.string.change_avatar_fail);
        String left = getString(R.string.re_upload);
        String right = getString(R.string.manual_review);
        new DlgUtils(this).setContentViewDialog(R.layout.dlg_layout_change_avatar_fail,
                content, left, right, mOnClickListener);
    }

    /**
     * Button 0 saves with manual status 0. The other sets isManualReview to 2 and saves with
     * manual status 1.
     */
    private void showFunctionLimitDlg() {
        String left = getString(R.string.insist_use);
        String right = getString(R.string.manual_review);
        new DlgUtils(this).setContentViewDialog(R.layout.dlg_layout_change_avatar_fail_level2,
                "头像匹配失败", left, right,
                (dialog, which) -> {
                    if (which == 0) {
                        dialog.dismiss();
                        saveUserInfo();
                    } else {
                        dialog.dismiss();
                        isManualReview=2;
                        saveUserInfo(1);
                    }
                });
    }

    private void showFaceIdDlg() {
        String content = getString(R.string.mildly_tip);
        String right = getString(R.string.got_it);
        DialogUtils.createDialog(this, Gravity.CENTER, content, getString(R.string.go_face_id_hint), right, null,
                (dialog, which) -> {
                    dialog.dismiss();
                    new UserIdentifyUtils(this).startFaceIdentification();
                });
    }

    /**
     * isManualReview is set to 1 before the save so onUserLFSuccess shows the review notice
     * dialog.
     */
    DialogInterface.OnClickListener mOnClickListener = (dialog, which) -> {
        if (which == 0) {
            dialog.dismiss();
        } else {
            dialog.dismiss();
            showProgressDialog("正在保存...");
            isManualReview=1;
            saveUserInfo(1);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Moves the video chain along on the handler's thread: record finished, then cover upload,
        // then video upload, then publish. Each upload callback posts the code for the next step.
        // Failures only show a Snackbar.
        switch (msg.what){
            //录制完成，先上传封面
            case RECORD_VIDEO_SHOW_FINISH:
                Log.d("编辑", "handleMessage: 1");
                // The local video is loaded into the cover view as a preview while its cover
                // uploads.
                String videoPath = mVideoInfo.getVideoPath();
                Glide.with(this).load(videoPath).into(mVideoCover);
                videoShowPublishStatus = RECORD_VIDEO_SHOW_FINISH; // the upload has started: 保存 waits for it
                uploadVideoCover(videoPath);
                break;
            case UPLOAD_VIDEO_SHOW_SUCCESS:
                Log.d("编辑", "handleMessage: 4");
                //向服务器端发起视频发布请求
                publishVideoShow();
                break;
            case UPLOAD_VIDEO_SHOW_FAILED:
                Log.d("编辑", "handleMessage: 5");
                Snackbar.make(dragSquare, "视频上传失败", Snackbar.LENGTH_LONG).show();
                break;
            case UPLOAD_VIDEO_COVER_SUCCESS:
                Log.d("编辑", "handleMessage: 2");
                String videoPath1 = mVideoInfo.getVideoPath();
                if (!TextUtils.isEmpty(videoPath1)) {
                    uploadVideoShow(videoPath1);
                }
                break;
            case UPLOAD_VIDEO_COVER_FAILED:
                Log.d("编辑", "handleMessage: 3");
                Snackbar.make(dragSquare, "封面上传失败", Snackbar.LENGTH_LONG).show();
                break;
        }
        // Returning false lets Handler.handleMessage run after this callback as well.
        return false;
    }

    /**
     * Static, so its value is shared by all instances and outlives the screen. In this class only
     * checkPhotoInTime writes it.
     */
    public static boolean successCheck = false;

    /**
     * 检查当前照片
     */
    private void checkPhotoInTime() {
        // Checks slot 0 quietly, with no progress dialog and no save. A photo already marked
        // face-detect status 3 is skipped, as is one without a URL or a user without a stored
        // face.
        SparseArray<PhotosBean> imageMap = dragSquare.getImageMap();
        if (imageMap == null || imageMap.size() <= 0) {
            return;
        }
        PhotosBean photosBean = imageMap.get(0);
        if (photosBean.getFaceDetectStatus() == 3) {
            return;
        }
        String photoUrl = photosBean.getUrl();
        List<String> faceUrl = user.getFaces();
        if (!StringUtils.isNotNullOrEmpty(photoUrl) || faceUrl == null || faceUrl.size() <= 0) {
            return;
        }
        userModel.photoCheck2(photosBean.getId(), photoUrl, faceUrl.get(0), new OnPhotoCheckListener() {

            @Override
            public void onPhotoCheckSuccess(PhotoCheckBean photoCheckBean) {
                if (photoCheckBean.getError() == null) {
                    PhotoCheckBean.CheckBean checkBean = photoCheckBean.getData();
                    // Both "true" and "false" mark the photo with status 3 so it is not checked
                    // again. Any other verdict except "manual" sets successCheck to false and
                    // marks slot 0 red.
                    mIsSame = checkBean.getIsSame();
                    switch (mIsSame) {
                        case "manual":
                            if (checkBean.isTipOpen()) {
                                DialogUtils.createDialog(currentActivity, "提示", checkBean.getTip(), "", "识别本人", false, null,
                                        (DialogUtils.OnDiaLogCancelClickListener) v -> FaceUtils.goFace(new Intent(UserEditFragmentActivity.this, FaceLivenessExpActivity.class), -1));
                            } else {
                                ToastManager.showLongToast("匹配失败，已转为人工审核");
                            }
                            break;

                        case "false":
                            //显示不匹配
                            dragSquare.setRedBackground(true);
                            rlError.setVisibility(View.VISIBLE);
                            tvFaceHint.setText(checkBean.getMessage());
                            if (checkBean.isTipOpen()) {
                                DialogUtils.createDialog(currentActivity, getString(R.string.tip), checkBean.getTip(), "识别本人", "更换头像", false,
                                        v -> FaceUtils.goFace(new Intent(UserEditFragmentActivity.this, FaceLivenessExpActivity.class), -1));
                            }
                            UserEditFragmentActivity.successCheck = true;
                            dragSquare.setRedBackground(0, false);
                            photosBean.setFaceDetectStatus(3);
                            break;

                        case "true":
                            UserEditFragmentActivity.successCheck = true;
                            dragSquare.setRedBackground(0, false);
                            photosBean.setFaceDetectStatus(3);
                            break;

                        default:
                            UserEditFragmentActivity.successCheck = false;
                            dragSquare.setRedBackground(0, true);
                            break;

                    }
                } else {
                    // A server error counts as a failed check. Error 1002 shows its message on the
                    // overlay.
                    UserEditFragmentActivity.successCheck = false;
                    dragSquare.setRedBackground(0, true);
                    if (photoCheckBean.getError().getCode() == 1002) {
                        rlError.setVisibility(View.VISIBLE);
                        tvFaceHint.setText(photoCheckBean.getError().getMessage());
                    } else {
                        RequestError.handleError(currentActivity, photoCheckBean.getError());
                    }
                }
            }

            @Override
            public void onPhotoCheckError() {
                ToastManager.showShortToast("服务器繁忙，请稍后重试");
            }
        });
    }

    /**
     * Reports a change when the counts differ, or when the photo at key i is not equal to the i-th
     * original. With no grid or no baseline it reports no change. For example, 3 originals and a
     * grid with keys 0 and 1 give true from the size test.
     */
    private boolean isDragSquareDataChange() {
        SparseArray<PhotosBean> imageMap = dragSquare.getImageMap();
        if (imageMap != null && mOriginalPhotos != null) {
            if (mOriginalPhotos.size() != imageMap.size()) {
                return true;
            }
            for (int i = 0; i < imageMap.size(); i++) {
                PhotosBean photosBean = mOriginalPhotos.get(i);
                PhotosBean bean = imageMap.get(i);
                if (!photosBean.equals(bean)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void publishVideoShow(){
        MemedaModel model = new MemedaModel();
        // On success, successUpload unlocks save and back, and the server's URLs replace the
        // upload keys. The local cover and video files are deleted, home screens are asked to
        // refresh through the local broadcast "action.home_refresh" with type 1001, and the
        // database record is removed.
        model.addMoment(mVideoInfo, new OnAddMomentListener() {
            @Override
            public void onAddMomentSuccess(AddMomentBean momentBean) {
                successUpload = true;
                mBaseMoment = momentBean.getData();
                VideoBean video = mBaseMoment.getVideo();
                mVideoInfo.setVideoUrl(video.getVideoUrl());
                mVideoInfo.setPicUrl(video.getCoverUrl());

                mCircleProgressBar.setVisibility(View.GONE);
                //删除临时文件
                FileUtils.deleteFile(BitmapUtil.coverPath(mVideoInfo.getVideoPath()));
                FileUtils.deleteFile(mVideoInfo.getVideoPath());

                Intent intent = new Intent("action.home_refresh");
                intent.putExtra("RECEIVER_HOME_TYPE", 1001);
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                DBManager.getInstance(getApplicationContext()).deleteVideo(mVideoInfo);
            }

            @Override
            public void onAddMomentError(VolleyError error) {
                // On failure the record stays in the database with status 3. The Snackbar action
                // opens MeMeDaListActivity from whatever activity is current, reusing it if it is
                // already on top.
                TabHostMainActivity.isUploadVideo = false;
                mVideoInfo.setStatus(3);
                DBManager.getInstance(getApplicationContext()).updateVideoStatus(mVideoInfo);
                Snackbar.make(dragSquare, "视频上传失败", Snackbar.LENGTH_LONG)
                        .setAction("重新上传", (v1) -> {
                            Context currentActivity = AppManager.getAppManager().getCurrentActivity();
                            Intent intent = new Intent(currentActivity, MeMeDaListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            currentActivity.startActivity(intent);
                        }).show();
            }
        });
    }

    /**
     *上传视频
     * @param videoPath 视频路径
     */
    private void uploadVideoShow(String videoPath) {
        // The spinner ring is hidden and the determinate ring shows upload progress instead. A
        // missing file ends the chain with a toast.
        File uploadFile = new File(videoPath);
        if (uploadFile.exists()) {
            //上传文件
            roundProgressBar.setVisibility(View.GONE);
            UpLoadUtils upLoadUtils = UpLoadUtils.getInstance();
            upLoadUtils.uploadFileWithProgress(this, uploadFile, (key, info, response) -> {
                if (info.isOK()) {
                    // isUploadVideoShow lets saveUserInfo attach the moment. The returned key is
                    // stored as the video URL until publishing replaces it.
                    isUploadVideoShow = true;
                    Log.d("编辑", "视频上传: 成功");
                    mVideoInfo.setVideoUrl(key);//赋值上传视频的imageKey
                    videoShowPublishStatus = UPLOAD_VIDEO_SHOW_SUCCESS;
                    //通过handler发布视频
                    mHandler.sendEmptyMessage(UPLOAD_VIDEO_SHOW_SUCCESS);

                } else {
                    Log.d("编辑", "视频上传: 失败  " + info.error);
                    videoShowPublishStatus = UPLOAD_VIDEO_SHOW_FAILED;
                    mHandler.sendEmptyMessage(UPLOAD_VIDEO_SHOW_FAILED);
                }
                Log.d("编辑", "视频上传  key: " + key + " response: " + response);
            }, (key, percent) -> {
                Log.d("编辑", "progress: " + key + " percent: " + percent);
                // percent is a fraction scaled by 100 and truncated; for example, 0.427 shows as
                // 42.
                mCircleProgressBar.setProgress((int) (percent * 100));
            });
        } else {
            ToastManager.showShortToast("文件不存在");
        }
    }

    private void uploadVideoCover(String videoPath){
        // A .mp4 path (any letter case) is swapped for the cover image path from
        // BitmapUtil.coverPath. A .jpg path or any other path is uploaded as is.
        if (!videoPath.endsWith(".jpg") && videoPath.toLowerCase().endsWith(".mp4")) {
            //判断该文件是否为视频，若是，则将后缀直接改为jpg文件
            videoPath = BitmapUtil.coverPath(videoPath);
        }
        Log.d("编辑", "coverPath: " + videoPath);
        UpLoadUtils upLoadUtils = UpLoadUtils.getInstance();
        upLoadUtils.uploadPhotoToQiniuCloud(this, videoPath, (key, info, response) -> {
            if (info.isOK()) {
                Log.d("编辑", "封面上传: 成功");
                // The returned key becomes the cover URL sent with the moment. The video upload
                // starts only after this success.
                mVideoInfo.setPicUrl(key);//赋值上传封面的imageKey
                videoShowPublishStatus = UPLOAD_VIDEO_COVER_SUCCESS;
                //通过handler上传视频
                mHandler.sendEmptyMessage(UPLOAD_VIDEO_COVER_SUCCESS);
            } else {
                Log.d("编辑", "封面上传: 失败 " + info.error);
                videoShowPublishStatus = UPLOAD_VIDEO_COVER_FAILED;
                mHandler.sendEmptyMessage(UPLOAD_VIDEO_COVER_FAILED);
            }
            if (response != null) {
                Log.d("编辑", "封面上传 key: " + key + " response: " + response.toString());
            }
        });
    }
}

/*
 * Builds a share screen for the logged-in user and sends the share through Umeng to WeChat
 * Moments, WeChat, QQ or Weibo. initData fills in the title, description and thumbnail from the
 * cached login user, then asks UserModel for fresh user info. The success callback fills a profile
 * card and switches the share from a web link to a screenshot of that card. The four platform
 * icons act as a single-choice toggle kept in shareType, and the share button reads it to pick a
 * platform. After a share succeeds or is cancelled, or when nothing is selected, IntentUserEdit
 * opens profile editing or a face liveness check (request 1001), whose result onActivityResult
 * handles.
 */
package com.selrelix.kongxia.activity.rent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.ScreenshotUtil;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yongchun.library.utils.ScreenUtils;

public class RentShareFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserInfoListener {

    /**
     * Description text for link shares, built from the nickname in initData. It stays null when
     * there is no login user.
     */
    private String shareContent;
    /**
     * Thumbnail URL for link shares: the user's avatar, or a fixed fallback image when the avatar
     * is empty.
     */
    private String imageUrl;
    private CircularImage img_photo;
    private TextView tv_share;
    private ImageView img_pyq;
    private ImageView img_wechat;
    private ImageView img_qq;
    private ImageView img_weibo;
    private TextView tv_edit;
    /**
     * Selected platform: 0 Moments, 1 WeChat, 2 QQ, 3 Weibo, -1 none. It starts at 0, which
     * matches the Moments highlight set in initData.
     */
    private int shareType = 0;
    /**
     * Title used for both share kinds. This default is kept only when there is no login user.
     */
    private String shareTitle = "空虾";
    /**
     * Written by each icon tap and compared straight away in the same case, so it never carries
     * state between taps.
     */
    private int currentIndex = 0;
    /**
     * Container whose whole content is captured as the image in photo-share mode.
     */
    private ScrollView sv_scrollview;//截图
    private ImageView img_share_photo;
    private TextView tv_nickname;
    private TextView tv_memehao;
    private TextView tv_skill;
    private TextView tv_label;
    private TextView tv_city;
    private TextView tv_bio;

    private UserInfo user;
    /**
     * From the IS_QUICK_RENT extra. When true, the edit link simply closes the screen.
     */
    private boolean isQuickRent;
    /**
     * Becomes true only after onUserInfoSuccess receives a user with no error. It chooses
     * screenshot sharing over link sharing.
     */
    private boolean isSharePhoto = false;
    /**
     * Stays null when there is no login user, and the share button then refuses to share.
     */
    private String userId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_share);
    }

    @Override
    protected void findViewById() {
        img_photo = (CircularImage) findViewById(R.id.img_photo);
        tv_share = (TextView) findViewById(R.id.tv_share);
        img_pyq = (ImageView) findViewById(R.id.img_pyq);
        img_wechat = (ImageView) findViewById(R.id.img_wechat);
        img_qq = (ImageView) findViewById(R.id.img_qq);
        img_weibo = (ImageView) findViewById(R.id.img_weibo);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        sv_scrollview = (ScrollView) findViewById(R.id.sv_scrollview);
        img_share_photo = (ImageView) findViewById(R.id.img_share_photo);
        // Sets the photo height to the screen width minus 40. For example, a width of 1080 gives a
        // height of 1040.
        int width = ScreenUtils.getScreenWidth(this) - 40;
        ViewGroup.LayoutParams params = img_share_photo.getLayoutParams();
        params.height = width;
        img_share_photo.setLayoutParams(params);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_memehao = (TextView) findViewById(R.id.tv_memehao);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_bio = (TextView) findViewById(R.id.tv_bio);
    }

    @Override
    protected void initData() {
        // Sets the static flag on TabUserCenterActivity first, whether or not a user is logged in.
        TabUserCenterActivity.isUpdateInfo = true;
        isQuickRent = getIntent().getBooleanExtra("IS_QUICK_RENT", false);
        UserModel model = UserModel.getUserModelInstance();
        user = getGlobalLoginUser();
        if (user != null) {
            try {
                userId = user.getUid();
                if (StringUtils.isNotNullOrEmpty(user.getAvatar())) {
                    imageUrl = user.getAvatar();
                    // Loads the avatar into the header, with default_photo as the placeholder and
                    // centre-crop scaling.
                    ImageLoadUtil.getInstance().loadImageWithUrl(appContext, img_photo, imageUrl, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
                } else {
                    imageUrl = "http://images.example/kefu.png";
                }
                // Both texts insert the nickname directly. A null nickname would appear as the
                // text "null".
                shareTitle = (user.getNickname() + "正在「空虾」分享自己的特长或技能");
                shareContent = ("空虾国民经纪人，赶紧来邀约" + user.getNickname());
                // Passes this activity as the listener, so the result comes back through
                // onUserInfoSuccess or onUserInfoError. Those callbacks decide isSharePhoto.
                model.getUserInfo(userId, this);
            } catch (Exception e) {
                ToastManager.showLongToast("获取数据出错");
            }
        }
        // Shows Moments as the selected icon, with the green oval, to match the initial shareType
        // of 0.
        img_pyq.setImageResource(R.mipmap.rs_wechatfriend_normal);
        img_pyq.setBackgroundResource(R.drawable.shape_oval_00c80e);
        img_wechat.setImageResource(R.mipmap.rs_wechat_check);
        img_qq.setImageResource(R.mipmap.rs_qq_check);
        img_weibo.setImageResource(R.mipmap.rs_weibo_check);
        new ProgressDialog(this).setMessage("请稍候...");
    }

    @Override
    public void onClick(View v) {
        // Each platform case acts as a toggle. Tapping the icon already selected calls setNoCheck
        // and sets shareType to -1. Tapping another icon selects it, gives it the "normal" image
        // and a coloured oval, and gives the other three icons the "check" image and the fadf88
        // oval.
        switch (v.getId()) {
            case R.id.img_pyq:
                currentIndex = 0;
                if (currentIndex == 0 && shareType == 0) {
                    setNoCheck();
                } else {
                    shareType = 0;
                    img_pyq.setImageResource(R.mipmap.rs_wechatfriend_normal);
                    img_wechat.setImageResource(R.mipmap.rs_wechat_check);
                    img_qq.setImageResource(R.mipmap.rs_qq_check);
                    img_weibo.setImageResource(R.mipmap.rs_weibo_check);

                    img_pyq.setBackgroundResource(R.drawable.shape_oval_00c80e);
                    img_wechat.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_qq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_weibo.setBackgroundResource(R.drawable.shape_oval_fadf88);
                }
                break;
            case R.id.img_wechat:
                currentIndex = 1;
                if (currentIndex == 1 && shareType == 1) {
                    setNoCheck();
                } else {
                    shareType = 1;
                    img_pyq.setImageResource(R.mipmap.rs_wechatfriend_check);
                    img_wechat.setImageResource(R.mipmap.rs_wechat_normal);
                    img_qq.setImageResource(R.mipmap.rs_qq_check);
                    img_weibo.setImageResource(R.mipmap.rs_weibo_check);

                    img_pyq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_wechat.setBackgroundResource(R.drawable.shape_oval_00c80e);
                    img_qq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_weibo.setBackgroundResource(R.drawable.shape_oval_fadf88);
                }
                break;
            case R.id.img_qq:
                currentIndex = 2;
                if (currentIndex == 2 && shareType == 2) {
                    setNoCheck();
                } else {
                    shareType = 2;
                    img_pyq.setImageResource(R.mipmap.rs_wechatfriend_check);
                    img_wechat.setImageResource(R.mipmap.rs_wechat_check);
                    img_qq.setImageResource(R.mipmap.rs_qq_normal);
                    img_weibo.setImageResource(R.mipmap.rs_weibo_check);

                    img_pyq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_wechat.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    // QQ and Weibo use their own oval colours. Both WeChat options share the
                    // 00c80e oval.
                    img_qq.setBackgroundResource(R.drawable.shape_oval_1ab8ef);
                    img_weibo.setBackgroundResource(R.drawable.shape_oval_fadf88);
                }
                break;
            case R.id.img_weibo:
                currentIndex = 3;
                if (currentIndex == 3 && shareType == 3) {
                    setNoCheck();
                } else {
                    shareType = 3;
                    img_pyq.setImageResource(R.mipmap.rs_wechatfriend_check);
                    img_wechat.setImageResource(R.mipmap.rs_wechat_check);
                    img_qq.setImageResource(R.mipmap.rs_qq_check);
                    img_weibo.setImageResource(R.mipmap.rs_weibo_normal);

                    img_pyq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_wechat.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_qq.setBackgroundResource(R.drawable.shape_oval_fadf88);
                    img_weibo.setBackgroundResource(R.drawable.shape_oval_fe6241);
                }
                break;
            // The edit link logs the cancel event. A quick-rent entry just closes the screen.
            // Otherwise it opens profile editing with IS_SHOW and RENT_STATUS 2 if the user has at
            // least one face record, or starts the face check with request code 1001.
            case R.id.tv_edit:
                MobclickAgent.onEvent(appContext, "chuzu_share_cancel");
                if (isQuickRent) {
                    finish();
                    break;
                }
                if (user != null && user.getFaces() != null && user.getFaces().size() > 0) {
                    Intent rentIntent = new Intent(appContext, UserEditFragmentActivity.class);
                    rentIntent.putExtra("IS_SHOW", true);
                    rentIntent.putExtra("RENT_STATUS", 2);
                    startActivity(rentIntent);
                    finish();
                } else {
                    FaceUtils.goFace(new Intent(appContext, FaceLivenessExpActivity.class), 1001);
                }
                break;
        }
        // Runs after the switch, so the base class also sees every click handled here.
        super.onClick(v);
    }

    /**
     * 全部不选
     */
    private void setNoCheck() {
        shareType = -1;
        img_pyq.setImageResource(R.mipmap.rs_wechatfriend_check);
        img_wechat.setImageResource(R.mipmap.rs_wechat_check);
        img_qq.setImageResource(R.mipmap.rs_qq_check);
        img_weibo.setImageResource(R.mipmap.rs_weibo_check);

        img_pyq.setBackgroundResource(R.drawable.shape_oval_fadf88);
        img_wechat.setBackgroundResource(R.drawable.shape_oval_fadf88);
        img_qq.setBackgroundResource(R.drawable.shape_oval_fadf88);
        img_weibo.setBackgroundResource(R.drawable.shape_oval_fadf88);
    }

    @Override
    protected void setListener() {
        img_pyq.setOnClickListener(this);
        img_wechat.setOnClickListener(this);
        img_qq.setOnClickListener(this);
        img_weibo.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so one tap starts a single share.
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                // Without a user id there is nothing to link to, so it shows an error toast and
                // stops.
                if (!StringUtils.isNotNullOrEmpty(userId)) {
                    ToastManager.showLongToast("分享出错");
                    return;
                }
                // The profile link is built from Constants.SHARE_URL and the user id. Only the
                // link-share branch uses it.
                String shareUrl = Constants.SHARE_URL + "/user/" + userId;
                if (isSharePhoto) {
                    showProgressDialog("请稍后……");
                    // Captures the card synchronously on the click. A null byte array means the
                    // capture failed, so the dialog is closed and an error toast is shown.
                    byte[] bytes = ScreenshotUtil.getByteByView(sv_scrollview);
                    if (bytes == null) {
                        closeProgressDialog();
                        ToastManager.showLongToast("分享出错");
                        return;
                    }
                    closeProgressDialog();
                    UMImage umImage = new UMImage(appContext, bytes);
                    umImage.setTitle(shareTitle);
                    // In image mode the thumbnail is the app launcher icon, not the avatar.
                    umImage.setThumb(new UMImage(appContext, R.mipmap.ic_launcher));
                    switch (shareType) {
                        case 0:
                            //微信朋友圈
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 1:
                            //微信好友
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 2:
                            //qq
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 3:
                            //微博
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umImage)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        // shareType -1 means no platform is selected. It logs the "perfect" event
                        // and calls IntentUserEdit, which closes the screen in that case.
                        default:
                            MobclickAgent.onEvent(appContext, "chuzu_share_perfect");
                            IntentUserEdit();
                            break;
                    }
                } else {
                    // Link-share mode is used when fresh user info did not arrive or came back
                    // with an error. The link carries shareTitle, shareContent and the imageUrl
                    // thumbnail.
                    UMWeb umWeb = new UMWeb(shareUrl);
                    UMImage umImage = new UMImage(appContext, imageUrl);
                    umWeb.setTitle(shareTitle);
                    umWeb.setDescription(shareContent);
                    umWeb.setThumb(umImage);

                    switch (shareType) {
                        case 0:
                            //微信朋友圈
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umWeb)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 1:
                            //微信好友
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umWeb)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 2:
                            //qq
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umWeb)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        case 3:
                            //微博
                            new ShareAction(RentShareFragmentActivity.this)
                                    .withMedia(umWeb)
                                    .setPlatform(SHARE_MEDIA.SINA)
                                    .setCallback(umShareListener)
                                    .share();
                            break;
                        default:
                            MobclickAgent.onEvent(appContext, "chuzu_share_perfect");
                            IntentUserEdit();
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share API so it can deliver the platform callbacks to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the face check started by FaceUtils.goFace. It reacts only to RESULT_OK:
        // it opens profile editing if the stored user has face records, and closes the screen
        // either way.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                if (user != null && user.getFaces() != null && user.getFaces().size() > 0) {
                    startActivity(new Intent(appContext, UserEditFragmentActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        }
    }


    /**
     * 去编辑个人信息
     */
    private void IntentUserEdit() {
        if (shareType == -1) {
            finish();
            return;
        }
        // Unlike the tv_edit path, this starts editing without the IS_SHOW and RENT_STATUS extras.
        if (user.getFaces() != null && user.getFaces().size() > 0) {
            startActivity(new Intent(appContext, UserEditFragmentActivity.class));
            finish();
        } else {
            FaceUtils.goFace(new Intent(appContext, FaceLivenessExpActivity.class), 1001);
        }
    }

    /**
     * Umeng reports the share result here. Success logs analytics and continues to the edit flow,
     * cancel goes straight to that flow, and an error only shows a toast, so the user stays on
     * this screen.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            setEventUM();
            ToastManager.showLongToast("分享成功啦");
            LogUtil.d("plat", "platform" + platform);
            IntentUserEdit();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastManager.showLongToast("分享失败啦");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            IntentUserEdit();
        }
    };

    /**
     * Maps shareType 0 to 3 to a per-platform analytics event. Any other value (-1) logs nothing.
     */
    private void setEventUM() {
        if (shareType == 0) {
            MobclickAgent.onEvent(this, "share_to_friendcircle");
        } else if (shareType == 1) {
            MobclickAgent.onEvent(this, "share_to_wechat");
        } else if (shareType == 2) {
            MobclickAgent.onEvent(this, "share_to_qq");
        } else if (shareType == 3) {
            MobclickAgent.onEvent(this, "share_to_weibo");
        }
    }

    @Override
    public void onUserInfoSuccess(UserInfo user) {
        // On a null user the method returns early and leaves isSharePhoto as it was, which is
        // false unless an earlier success set it.
        if (user == null) {
            return;
        }
        // A user with no error replaces the cached user and the application's global login user,
        // and turns on photo sharing. If setShareView throws, the error is only printed and photo
        // mode stays on with a partly filled card.
        if (user.getError() == null) {
            isSharePhoto = true;
            this.user = user;
            RMApplication.getInstance().setLoginUser(this.user);
            try {
                setShareView(this.user);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An error on the returned user turns photo sharing off, so the share button falls
            // back to the link.
            isSharePhoto = false;
        }
    }

    @Override
    public void onUserInfoError(String msg) {
        // Shows the message and falls back to link sharing.
        ToastManager.showShortToast(msg);
        isSharePhoto = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the share card that is captured as the image. Labels, city and bio are hidden when
     * empty. The skill line is set only when a priced skill is found, and otherwise keeps its
     * layout text.
     */
    private void setShareView(UserInfo user) {
        tv_nickname.setText(user.getNickname());
        tv_memehao.setText("么么号 : " + user.getZWMId());
        ImageLoadUtil.getInstance().loadImageWithUrl(this, img_share_photo, user.getAvatar(), 0, ImageLoadUtil.ImageScaleType.centerInside);
        // Finds the cheapest topic. The first topic's price seeds the minimum, and any topic whose
        // price is less than or equal to it takes over, so ties go to the later topic. The name
        // comes from that topic's first skill, if it has one. For example, prices 50, 30, 30 give
        // 30 with the third topic's skill.
        if (user.getRent() != null && user.getRent().getTopics() != null && user.getRent().getTopics().size() > 0) {
            String name = "";
            double price = 0.0;
            for (int i = 0; i < user.getRent().getTopics().size(); i++) {
                if (i == 0) price = user.getRent().getTopics().get(i).getPrice();
                if (user.getRent().getTopics().get(i).getPrice() <= price) {
                    price = user.getRent().getTopics().get(i).getPrice();
                    if (user.getRent().getTopics().get(i).getSkills() != null && user.getRent().getTopics().get(i).getSkills().size() > 0) {
                        name = user.getRent().getTopics().get(i).getSkills().get(0).getName();
                    }
                }
            }
            // The line is skipped for a zero or negative price, or when no skill name was found.
            if (StringUtils.isNotNullOrEmpty(name) && price > 0) {
                tv_skill.setText(name + " : " + StringUtils.getDoubleString(price) + " 元/小时");
            }
        }

        if (user.getPersonalTags() != null && user.getPersonalTags().size() > 0) {
            tv_label.setVisibility(View.VISIBLE);
            StringBuilder labelStr = new StringBuilder();
            for (int i = 0; i < user.getPersonalTags().size(); i++) {
                // Each tag is followed by a space, so "a" and "b" give "a b " after the label.
                labelStr.append(user.getPersonalTags().get(i).getContent() + " ");
            }
            tv_label.setText("个人标签 : " + labelStr.toString());
        } else {
            tv_label.setVisibility(View.GONE);
        }

        // The city row is shown only when the address exists and its city is non-empty.
        if (user.getAddress() != null && StringUtils.isNotNullOrEmpty(user.getAddress().getCity())) {
            tv_city.setVisibility(View.VISIBLE);
            tv_city.setText("常驻地 : " + user.getAddress().getCity());
        } else {
            tv_city.setVisibility(View.GONE);
        }

        // The bio row is hidden for a null or empty bio, so the captured card has no empty row.
        if (StringUtils.isNotNullOrEmpty(user.getBio())) {
            tv_bio.setVisibility(View.VISIBLE);
            tv_bio.setText("自我介绍: " + user.getBio());
        } else {
            tv_bio.setVisibility(View.GONE);
        }
    }
}

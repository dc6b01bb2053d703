/*
 * Shows one rentable skill of another user, or of the logged-in user, and lets the viewer follow,
 * chat, ask, book it, or edit it when it is their own. initDataBeforeComponents reads the user,
 * the skill id and the skill list from the intent and registers with EventBus. initComponents
 * adjusts the title bar for notched screens and requests the user's info, with a different call
 * for guests. The reply arrives in onUserInfoSuccess, which replaces user and calls initView to
 * find the skill by id and fill the photo pager, tags, description and time schedule. The follow
 * state lives in isFollow, and the chat and ask buttons go through a server check before a private
 * conversation opens.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity;
import com.selrelix.kongxia.activity.user.UserEditFragmentActivity;
import com.selrelix.kongxia.adapter.UserLabelAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.ThemeRefreshEvent;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.CatalogTagsBean;
import com.selrelix.kongxia.model.bean.FollowBean;
import com.selrelix.kongxia.model.bean.SayHiDialogBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnFollowListener;
import com.selrelix.kongxia.model.i_view.OnHiDialogListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.mvp.view.rent.order.CreateRentOrderFirstActivity;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.NotchScreenUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UserIdentifyUtils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.ScaleViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.yongchun.library.utils.ScreenUtils;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeSkillDetailActivity extends BaseViewActivityWithTitleBar implements OnFollowListener, OnUserInfoListener {

    @BindView(R.id.avatar)
    CircularImage avatar;
    @BindView(R.id.tv_rent_ta)
    TextView tvRentTa;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.introduce_self)
    TextView introduce_self;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.theme_name)
    TextView theme_name;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.theme_introduce)
    TextView theme_introduce;
    @BindView(R.id.ll_theme_introduce)
    LinearLayout ll_theme_introduce;
    @BindView(R.id.ll_schedule)
    LinearLayout ll_schedule;
    @BindView(R.id.gridView)
    GridView gridView;
    @BindView(R.id.flowTagLayout_schedule)
    FlowTagLayout flowTagLayoutSchedule;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.edit)
    TextView edit;

    @BindView(R.id.ll_progress)
    LinearLayout ll_progress;

    @BindView(R.id.ll_guarantee)
    LinearLayout ll_guarantee;

    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;

    @BindView(R.id.scaleviewpager)
    ScaleViewPager scaleViewPager;

    @BindView(R.id.scrollview)
    ScrollView scrollview;

    /**
     * Photo URLs whose status is nonzero, built in initView. It stays null until the user info
     * arrives, and both initTitleColor and the pager adapter read it.
     */
    private List<String> adsImgUrl;
    /**
     * Replaced by the intent's "themelist" extra in initDataBeforeComponents, then handed on
     * unchanged to the edit screen.
     */
    private List<SkillsBean> skillsBeanList = new ArrayList<>();
    /**
     * The skill whose id equals id, found in initView. It stays null until the user info has
     * arrived, and the edit button and rentTANow both read it.
     */
    private SkillsBean skillsBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_detail;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initComponents() {

        showBack();
        // The progress dialog stays up until onUserInfoSuccess or onUserInfoError closes it.
        showProgressDialog(null);

        // On notched screens the title bar grows by the status bar height, so its content is not
        // drawn under the status bar. For example, with 48dp at 144 px and a 72 px status bar, the
        // bar becomes 216 px high.
        if(NotchScreenUtil.hasNotchScreen(this)){
            int statusHeight = ViewUtils.getStatusHeight(this);
            FrameLayout.LayoutParams lp;
            lp = (FrameLayout.LayoutParams) titleLayout.getLayoutParams();
            lp.height = PixelUtils.dp2px(this,48)+statusHeight;
            titleLayout.setLayoutParams(lp);

            int padding = PixelUtils.dp2px(this,10);
            // The back icon and the title are pushed down by the same status bar height, so they
            // stay inside the visible part of the taller bar.
            imgBack.setPadding(padding,padding+statusHeight,padding,padding);
            txtTitle.setPadding(0,statusHeight,0,0);
        }

        // Logged-in users call getUserInfo and guests call getNLUserInfo. Both report back to this
        // activity through OnUserInfoListener. This relies on user having already been read from
        // the intent.
        if (RMApplication.isLogin()) {
            UserModel.getUserModelInstance().getUserInfo(user.getUid(), ThemeSkillDetailActivity.this);
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            // The owner check here uses the user from the intent, before the server reply arrives.
            // It hides three info sections and shows the edit button.
            if (userInfo != null && user.getUid().equals(userInfo.getUid())) {
                ll_progress.setVisibility(View.GONE);
                ll_guarantee.setVisibility(View.GONE);
                ll_tips.setVisibility(View.GONE);
                edit.setVisibility(View.VISIBLE);
            }
        } else {
            UserModel.getUserModelInstance().getNLUserInfo(user.getUid(), ThemeSkillDetailActivity.this);
        }
    }

    @Override
    protected void initDataBeforeComponents() {
        // Registration is needed for onThemeAddSuccess to receive ThemeRefreshEvent. It is undone
        // in onDestroy.
        EventBus.getDefault().register(this);
        user = (UserInfo) getIntent().getSerializableExtra("USER_BEAN");
        id = getIntent().getStringExtra("id");
        // The cast is unchecked, so the extra's elements are not verified to be SkillsBean at this
        // point.
        skillsBeanList = (List<SkillsBean>) getIntent().getSerializableExtra("themelist");
    }

    /**
     * True for follow status 1 or 2, and set only by setFollowStatus. It decides between the
     * unfollow dialog and a follow request. It also lets followed users skip the chat limit check.
     */
    private boolean isFollow;

    /**
     * With API 23 or later and at least one photo, the bar starts transparent with a white back
     * icon over the pager. The version check is needed because View.setOnScrollChangeListener
     * exists only from API 23. Without photos, or on older versions, the opaque style is applied
     * at once.
     */
    private void initTitleColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && adsImgUrl.size() > 0) {
            titleLayout.setBackgroundColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.transparent));
            imgBack.setImageResource(R.mipmap.rd_white_back);
            txtTitle.setTextColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.white));
            scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The opaque bar appears once the scroll passes the pager's current height.
                    // For example, with the pager at 1080 px, scrollY 1100 gives the base-colour
                    // bar and 500 gives the transparent one. That height can change when the first
                    // photo loads.
                    if (scrollY > scaleViewPager.getLayoutParams().height) {
                        titleLayout.setBackgroundColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.base_color));
                        imgBack.setImageResource(R.mipmap.ic_back_black);
                        txtTitle.setTextColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.black));
                    } else {
                        titleLayout.setBackgroundColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.transparent));
                        imgBack.setImageResource(R.mipmap.rd_white_back);
                        txtTitle.setTextColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.white));
                    }
                }
            });
        } else {
            titleLayout.setBackgroundColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.base_color));
            imgBack.setImageResource(R.mipmap.ic_back_black);
            txtTitle.setTextColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.black));
        }
    }

    /**
     * Read from the intent first, then replaced by the server reply in onUserInfoSuccess.
     */
    private UserInfo user;
    /**
     * Id of the skill to show, taken from the "id" extra and matched against the user's topics.
     */
    private String id;

    /**
     * 设置数据
     */
    private void initView() {
        // Called only from onUserInfoSuccess, so user here is the fresh server copy.
        setFollowStatus(user.getFollowStatus());
        UserInfo u = RMApplication.getInstance().getLoginUser();
        // On one's own skill the follow button and the bottom action bar are hidden.
        if (u != null && user.getUid().equals(u.getUid())) {
            tvFollow.setVisibility(View.GONE);
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }

        if (user.getRent() != null) {
            // Rent status 2 together with isShow marks the user as bookable. rentTANow checks the
            // same condition before allowing an order.
            if (user.getRent().getStatus() == 2 && user.getRent().isShow()) {
                tvRentTa.setBackgroundResource(R.drawable.shape_bg_base_color_btn);
                tvRentTa.setTextColor(Color.BLACK);
            } else {
                tvRentTa.setBackgroundResource(R.drawable.bg_un_rent);
                tvRentTa.setTextColor(Color.parseColor("#979797"));
            }
        }

        ImageLoadUtil.getInstance().loadImageWithUrl(ThemeSkillDetailActivity.this, avatar, user.getAvatar(), R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        name.setText(user.getNickname());
        introduce_self.setText(user.getBio());

        // Searches every topic's skills for the first matching id. The inner break leaves the
        // skill loop, and the null check then leaves the topic loop. The code after this reads
        // skillsBean, so id must be one of the user's skills.
        for (int i = 0; i < user.getRent().getTopics().size(); i++) {
            for (int j = 0; j < user.getRent().getTopics().get(i).getSkills().size(); j++) {
                if (user.getRent().getTopics().get(i).getSkills().get(j).getId().equals(id)) {
                    skillsBean = user.getRent().getTopics().get(i).getSkills().get(j);
                    break;
                }
            }
            if (null != skillsBean) {
                break;
            }
        }
        setTxtTitle(skillsBean.getName());

        adsImgUrl = new ArrayList<>();
        // Each kept photo gets a starting size of width -1 and 360dp height. Its height is
        // corrected once Glide has decoded the bitmap.
        itemSizeList = new ArrayList<>();
        for (int i = 0; i < skillsBean.getPhoto().size(); i++) {
            if (skillsBean.getPhoto().get(i).status != 0) {
                adsImgUrl.add(skillsBean.getPhoto().get(i).url);
                itemSizeList.add(new ScaleViewPager.ItemSize(-1, PixelUtils.dp2px(this, 360)));
                // The index is taken from itemSizeList rather than from i, because photos with
                // status 0 are skipped. For example, with statuses [0, 1] the photo at i = 1 gets
                // index 0, so the asynchronous callback updates the right entry.
                final int index = itemSizeList.size() - 1;
                Glide.with(this).asBitmap().load(skillsBean.getPhoto().get(i).url).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        //获得屏幕的宽度
                        int width = ScreenUtils.getScreenWidth(ThemeSkillDetailActivity.this);
                        //获得图片的宽高
                        int tempHeight = bitmap.getHeight();
                        int tempWidth = bitmap.getWidth();
                        // Scales the bitmap height to the screen width while keeping its aspect
                        // ratio. Multiplying before dividing keeps integer precision: an 800x600
                        // bitmap on a 1080 px screen gives 600*1080/800 = 810.
                        itemSizeList.get(index).height = (tempHeight * width / tempWidth);
                        // Only the first photo resizes the pager directly, and only while the
                        // pager still shows page 0. The other heights are written into the list
                        // that was handed to setItemSizes.
                        if (index == 0 && scaleViewPager.getCurrentItem() == 0) {
                            scaleViewPager.getLayoutParams().height = itemSizeList.get(index).height;
                            scaleViewPager.requestLayout();
                        }
                    }
                });
            }
        }
        scaleViewPager.setItemSizes(itemSizeList);
        scaleViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adsImgUrl != null ? adsImgUrl.size() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page inflates its own indicator and binds it to the pager.
                View view = LayoutInflater.from(ThemeSkillDetailActivity.this).inflate(R.layout.item_scale_viewpager, null);
                ImageView img = (ImageView) view.findViewById(R.id.image);
                ImageLoadUtil.getInstance().loadImageWithUrl(ThemeSkillDetailActivity.this, img, adsImgUrl.get(position), 0, ImageLoadUtil.ImageScaleType.fit);
                CirclePageIndicator mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
                mIndicator.setViewPager(scaleViewPager);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Must run after adsImgUrl is filled, because the title style depends on whether any photo
        // was kept.
        initTitleColor();

        theme_name.setText(skillsBean.getName());
        // With no photos the pager shrinks to 50dp and the bar turns opaque, overriding the
        // transparent style.
        if (adsImgUrl.size() == 0) {
            scaleViewPager.getLayoutParams().height = PixelUtils.dp2px(this, 50);
            scaleViewPager.requestLayout();
            titleLayout.setBackgroundColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.base_color));
            imgBack.setImageResource(R.mipmap.ic_back_black);
            txtTitle.setTextColor(ContextCompat.getColor(ThemeSkillDetailActivity.this, R.color.black));
        }
        // The price is converted to text and inserted into a string resource.
        price.setText(getString(R.string.yuan_per_hour, String.valueOf(skillsBean.getPrice())));
        if (skillsBean.getTags() != null && skillsBean.getTags().size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            // The adapter reads skillsBean.getTags() on every call. getItem and getItemId return
            // fixed values.
            gridView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return skillsBean.getTags() != null ? skillsBean.getTags().size() : 0;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (null == convertView) {
                        convertView = LayoutInflater.from(ThemeSkillDetailActivity.this).inflate(R.layout.item_one_text_height27, null);
                    }
                    TextView textView = convertView.findViewById(R.id.text);
                    textView.setSelected(true);
                    textView.setText(skillsBean.getTags().get(position).getName());
                    return convertView;
                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }

        //主题描述
        if (skillsBean.getDetail().status != 0 && !TextUtils.isEmpty(skillsBean.getDetail().content)) {
            // Reached only when the detail status is nonzero and its content is non-empty.
            // Otherwise the whole section is hidden.
            theme_introduce.setText(skillsBean.getDetail().content);
            ll_theme_introduce.setVisibility(View.VISIBLE);
        } else {
            ll_theme_introduce.setVisibility(View.GONE);
        }

        //时间安排
        String timeStr = "";
        // getTime holds comma-separated codes. Codes 1, 2 and 3 map to three fixed labels joined
        // by a separator, and any other code is ignored. For example, "1,3" gives two joined
        // labels, while "4" leaves timeStr empty and hides the section.
        if (!TextUtils.isEmpty(skillsBean.getTime())) {
            String[] timeArr = skillsBean.getTime().split(",");
            for (int i = 0; i < timeArr.length; i++) {
                switch (timeArr[i]) {
                    case "1":
                        if (!TextUtils.isEmpty(timeStr)) {
                            timeStr = timeStr + "、";
                        }
                        timeStr = timeStr + "早上";
                        break;
                    case "2":
                        if (!TextUtils.isEmpty(timeStr)) {
                            timeStr = timeStr + "、";
                        }
                        timeStr = timeStr + "下午";
                        break;
                    case "3":
                        if (!TextUtils.isEmpty(timeStr)) {
                            timeStr = timeStr + "、";
                        }
                        timeStr = timeStr + "晚上";
                        break;
                }
            }
        }
        if (!TextUtils.isEmpty(timeStr)) {
            ll_schedule.setVisibility(View.VISIBLE);

            // timeStr serves only as a non-empty check. The labels shown come from this second
            // split of the same string, in the same order.
            String[] timeArr = skillsBean.getTime().split(",");
            List<CatalogTagsBean.Tag> tagList = new ArrayList<>(timeArr.length);
            for (int i = 0; i < timeArr.length; i++) {
                if ("1".equals(timeArr[i])) {
                    // Tag is an inner class, so each one needs a new CatalogTagsBean instance as
                    // its outer object.
                    tagList.add(new CatalogTagsBean().new Tag());
                    tagList.get(tagList.size() - 1).setId("1");
                    tagList.get(tagList.size() - 1).setName("早上");
                } else if ("2".equals(timeArr[i])) {
                    tagList.add(new CatalogTagsBean().new Tag());
                    tagList.get(tagList.size() - 1).setId("2");
                    tagList.get(tagList.size() - 1).setName("下午");
                } else if ("3".equals(timeArr[i])) {
                    tagList.add(new CatalogTagsBean().new Tag());
                    tagList.get(tagList.size() - 1).setId("3");
                    tagList.get(tagList.size() - 1).setName("晚上");
                }
            }
            UserLabelAdapter<CatalogTagsBean.Tag> adapter = new UserLabelAdapter<>(this, tagList, 1);
            flowTagLayoutSchedule.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            ll_schedule.setVisibility(View.GONE);
        }
    }

    /**
     * Routes all five buttons. The chat, ask and follow buttons need a login and an unbanned
     * account, and rentTANow applies further checks of its own.
     */
    @OnClick({R.id.edit, R.id.rl_chat, R.id.rl_ask, R.id.tv_follow,R.id.tv_rent_ta})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit:
                Intent intent = new Intent(this, ThemeIntroduceActivity.class);
                // deleteAble is put as soon as any skill in any topic has an id other than id. The
                // break leaves only the inner loop, but repeated puts write the same value. When
                // the user has this one skill alone, the extra is absent.
                intent.putExtra("skillsBean", skillsBean);

                for (int i = 0; i < user.getRent().getTopics().size(); i++) {
                    for (int j = 0; j < user.getRent().getTopics().get(i).getSkills().size(); j++) {
                        if (!user.getRent().getTopics().get(i).getSkills().get(j).getId().equals(id)) {
                            intent.putExtra("deleteAble", true);
                            break;
                        }
                    }
                }

                intent.putExtra("themelist", (Serializable) skillsBeanList);
                startActivity(intent);
                break;
            case R.id.rl_chat:
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(ThemeSkillDetailActivity.this);
                    return;
                }
                if (FaceUtils.isBan())
                    return;
                // Followed users go straight to the server check. Others need
                // isFunctionLimit("chat") to return false first. An empty action means no gift
                // parameter value.
                if (isFollow) {
                    getSayHiDialogStatus(user.getUid(), "");
                } else {
                    if (!new UserIdentifyUtils(ThemeSkillDetailActivity.this).isFunctionLimit("chat")) {
                        getSayHiDialogStatus(user.getUid(), "");
                    }
                }
                break;
            case R.id.rl_ask:
                // 当前登录用户
                if (!RMApplication.isLogin()) {
                    RMApplication.goUserLogin(ThemeSkillDetailActivity.this);
                    return;
                }
                if (FaceUtils.isBan())
                    return;
                if (user == null)
                    return;
                if (isFollow) {
                    // Same flow as chat, but the "showGift" action ends up as the conversation
                    // URI's showGift parameter.
                    getSayHiDialogStatus(user.getUid(), "showGift");
                } else {
                    if (!new UserIdentifyUtils(ThemeSkillDetailActivity.this).isFunctionLimit("chat")) {
                        getSayHiDialogStatus(user.getUid(), "showGift");
                    }
                }
                break;
            case R.id.tv_follow://关注
                if (FaceUtils.isBan()) {
                    return;
                }
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(this, "user_detail_follow");
                    // Unfollowing asks for confirmation first, and following is sent at once.
                    // Either way the progress dialog is closed in onFollowSuccess or
                    // onFollowError.
                    if (isFollow) {
                        DialogUtils.createDialog(ThemeSkillDetailActivity.this, "提示", getString(R.string.dialog_cancel_follow), "确定", "取消", false, view1 -> {
                            showProgressDialog(null);
                            UserModel.getUserModelInstance().cancelFollow(user.getUid(), ThemeSkillDetailActivity.this);
                        });
                    } else {
                        showProgressDialog(null);
                        UserModel.getUserModelInstance().setFollow(user.getUid(), ThemeSkillDetailActivity.this);
                    }
                } else {
                    RMApplication.goUserLogin(ThemeSkillDetailActivity.this);
                }
                break;
            case R.id.tv_rent_ta://邀约TA
                rentTANow();
                break;
        }
    }

    private void getSayHiDialogStatus(String userId, String action) {
        showProgressDialog(null);
        UserModel.getUserModelInstance().sayHiDialogStatus(userId, new OnHiDialogListener() {
            @Override
            public void onHiDialogSuccess(SayHiDialogBean dto) {
                closeProgressDialog();
                if (dto == null) {
                    ToastManager.showLongToast("获取数据出错！");
                    return;
                }
                if (dto.getError() == null) {
                    SayHiDialogBean.HiDialogData data = dto.getData();
                    if (data != null && data.getSay_hi_status() == 0) {
                        showMMDDlg(data);
                    } else if (user == null || TextUtils.isEmpty(user.getUid())) {
                        throw new IllegalArgumentException();
                    } else {
                        if (RongContext.getInstance() == null)
                            throw new ExceptionInInitializerError("RongCloud SDK not init");
                        String uriString = "rong://" + getApplicationInfo().packageName;
                        Uri uri = Uri.parse(uriString).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", user.getUid())
                                .appendQueryParameter("title", user.getNickname())
                                .appendQueryParameter("showGift", action)
                                .build();
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                        // CLEAR_TOP makes an existing conversation activity in the task come
                        // forward with the activities above it removed.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    }

                } else {
                    RequestError.handleError(ThemeSkillDetailActivity.this, dto.getError());
                }
            }

            @Override
            public void onHiDialogError() {
                closeProgressDialog();
                ToastManager.showLongToast("网络连接异常！");
            }
        });
    }

    /**
     * 不能直接聊天时的提示弹窗
     */
    private void showMMDDlg(final SayHiDialogBean.HiDialogData data) {
        // The message and the confirm text come from the server. Type 2 opens
        // TAMemedaFragmentActivity for this user in private mode, which needs a login. Any other
        // type opens UserEditFragmentActivity.
        DialogUtils.createDialog(ThemeSkillDetailActivity.this,
                "提示",
                data.getMsg(),
                data.getBtn_text(),
                "放弃",
                false,
                view -> {
                    if (data.getType() == 2) {
                        if (user == null)
                            return;
                        if (RMApplication.isLogin()) {
                            Intent intent = new Intent(ThemeSkillDetailActivity.this, TAMemedaFragmentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DATA_BEAN", user);
                            bundle.putBoolean("IS_PRIVATE", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            RMApplication.goUserLogin(ThemeSkillDetailActivity.this);
                        }
                    } else {
                        Intent intent = new Intent(ThemeSkillDetailActivity.this, UserEditFragmentActivity.class);
                        startActivity(intent);
                    }
                });
    }


    /**
     * 0 means not following, and 1 and 2 both mean following but show different labels. Any other
     * value leaves isFollow and the button unchanged.
     */
    private void setFollowStatus(int status) {
        if (status == 0) {
            isFollow = false;
            tvFollow.setBackgroundResource(R.mipmap.rd_follow_add);
            tvFollow.setText("");
        } else if (status == 1) {
            isFollow = true;
            tvFollow.setBackgroundResource(R.drawable.shape_bg_corner2_white_stroke);
            tvFollow.setText("已关注");
        } else if (status == 2) {
            isFollow = true;
            tvFollow.setBackgroundResource(R.drawable.shape_bg_corner2_white_stroke);
            tvFollow.setText("相互关注");
        }
    }

    /**
     * One entry per kept photo, in the same order as adsImgUrl. Glide callbacks change the heights
     * after the list is handed to the pager.
     */
    private List<ScaleViewPager.ItemSize> itemSizeList;

    //邀约
    public void rentTANow() {
        MobclickAgent.onEvent(this,"user_detail_add_order");

        if (FaceUtils.isBan()) return;

        if (user == null){
            return;
        }

        if (user.getRent().getStatus() == 2 && user.getRent().isShow()) {
            if (RMApplication.isLogin()) {
                if (!new UserIdentifyUtils(ThemeSkillDetailActivity.this).isFunctionLimit("add_order")) {

                    // Static fields on TabHostMainActivity are cleared before the order screen
                    // starts. skillName is then set to this skill's name.
                    TabHostMainActivity.skillName = "";
                    TabHostMainActivity.startTimeStr = "";
                    TabHostMainActivity.locationStr = "";
                    TabHostMainActivity.hourNum = 0;
                    TabHostMainActivity.locBean = null;

                    Intent intent = new Intent(ThemeSkillDetailActivity.this, CreateRentOrderFirstActivity.class);
                    Bundle bundle = new Bundle();
                    // The city travels twice, as a serializable bean in the bundle and by name as
                    // a plain extra, next to the skill id, name, price and target uid.
                    bundle.putSerializable("CITYNAME_BEAN", user.getRent().getCity());
                    intent.putExtra("SKILLID", skillsBean.getId());
                    intent.putExtra("SKILL", skillsBean.getName());
                    TabHostMainActivity.skillName = skillsBean.getName();
                    intent.putExtra("PRICE", skillsBean.getPrice());
                    intent.putExtra("CITYNAME", user.getRent().getCity().getName());
                    intent.putExtra("TO_USER_ID", user.getUid());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else {
                RMApplication.goUserLogin(ThemeSkillDetailActivity.this);
            }
        } else {
            ToastManager.showLongToast("对方非可邀约的达人身份");
        }
    }

    @Override
    public void onFollowSuccess(FollowBean dto) {
        // The button follows the returned follow_status. A null reply or a server error leaves the
        // state as it was.
        closeProgressDialog();
        if (dto == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (dto.getError() == null) {
            setFollowStatus(dto.getData().getFollow_status());
        } else {
            RequestError.handleError(this, dto.getError());
        }
    }

    @Override
    public void onFollowError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super so no ThemeRefreshEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onUserInfoSuccess(UserInfo pDto) {
        closeProgressDialog();
        this.user = pDto;
        initView();
    }

    @Override
    public void onUserInfoError(String error) {
        // Only a toast is shown, so the page keeps its layout defaults without user data.
        closeProgressDialog();
        ToastManager.showShortToast(error);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThemeAddSuccess(ThemeRefreshEvent themeRefreshEvent) {
        finish();
    }
}

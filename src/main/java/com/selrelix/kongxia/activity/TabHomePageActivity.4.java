package com.selrelix.kongxia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.HomeRentInfoModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.CatalogBean;
import com.selrelix.kongxia.model.bean.HomePageDataBean;
import com.selrelix.kongxia.model.i_view.OnHomePageCateListener;
import com.selrelix.kongxia.permission.PermissionSetting;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.OppoPlatformUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.wikikii.bannerlib.banner.LoopLayout;
import com.wikikii.bannerlib.banner.bean.BannerInfo;
import com.wikikii.bannerlib.banner.view.BannerBgContainer;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yongchun.library.utils.ScreenUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Home tab screen that fills a banner carousel, up to five special-topic tiles, the quick chat and
 * rent entries, a skill catalog grid and up to three guarantee items from one home-page request,
 * and prompts for location and notification permissions.
 */
public class TabHomePageActivity extends BaseCompatActivity implements
        OnHomePageCateListener, View.OnClickListener {

    private static GridView gridView;

    /**
     * Static, so it is shared by every instance of this screen; each successful load replaces it
     * with the server's catalog list, which may be null.
     */
    public static List<CatalogBean> skillCatalogList;

    BannerBgContainer bannerBgContainer;

    FrameLayout bannerLayout;

    private View error_view;

    LinearLayout fastRent;

    TextView fast_chat_tips;

    TextView fast_chat_title;

    LinearLayout fast_layout;

    TextView fast_rent_tips;

    TextView fast_rent_title;

    ImageView guarantee_img1;

    ImageView guarantee_img2;

    ImageView guarantee_img3;

    TextView guarantee_txt1;

    TextView guarantee_txt2;

    TextView guarantee_txt3;

    LinearLayout ll_guarantee;

    LoopLayout loopLayout;

    private Context mContext;

    ImageView specialTopicImg1;

    ImageView specialTopicImg2;

    ImageView specialTopicImg3;

    ImageView specialTopicImg4;

    ImageView specialTopicImg5;

    RelativeLayout specialTopicLayout;

    private List<HomePageDataBean.SpecialTopic> specialTopicList;

    TextView specialTopicText1;

    TextView specialTopicText2;

    TextView specialTopicText3;

    TextView specialTopicText4;

    TextView specialTopicText5;

    VpSwipeRefreshLayout swipeRefreshLayout;

    private TabLayout tabLayout;

    TextView tvPUblishContent;

    TextView tvPublishTitle;

    LinearLayout videoChat;

    private List<HomePageDataBean.Banner> bannerListData = new ArrayList<>();

    private int publishIndex;


    /**
     * Lays out a three-column grid with 3dp gaps. For example, with a 1080px screen and 3dp = 9px,
     * the column is (1080 - 18) / 3 = 354px, and the first topic is 354 * 2 + 9 = 717px wide by
     * 354px high. Integer division drops any remainder pixels.
     */
    private void setWidthHeight() {
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // 一级专题图片
        int tLayoutWidth = (screenWidth - PixelUtils.dp2px(this, 3) * 2) / 3;
        RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) specialTopicImg1.getLayoutParams();
        // The first topic spans two columns plus the gap between them, so its right edge lines up
        // with the second column of small tiles.
        topLayoutParams.width = tLayoutWidth * 2 + PixelUtils.dp2px(this, 3);
        topLayoutParams.height = tLayoutWidth;
        specialTopicImg1.setLayoutParams(topLayoutParams);
        // 二级专题图片
        RelativeLayout.LayoutParams bottomLeftParams2 = (RelativeLayout.LayoutParams) specialTopicImg2.getLayoutParams();
        bottomLeftParams2.width = tLayoutWidth;
        bottomLeftParams2.height = tLayoutWidth;
        specialTopicImg2.setLayoutParams(bottomLeftParams2);
        RelativeLayout.LayoutParams bottomLeftParams3 = (RelativeLayout.LayoutParams) specialTopicImg3.getLayoutParams();
        bottomLeftParams3.width = tLayoutWidth;
        bottomLeftParams3.height = tLayoutWidth;
        specialTopicImg3.setLayoutParams(bottomLeftParams3);
        RelativeLayout.LayoutParams bottomLeftParams4 = (RelativeLayout.LayoutParams) specialTopicImg4.getLayoutParams();
        bottomLeftParams4.width = tLayoutWidth;
        bottomLeftParams4.height = tLayoutWidth;
        specialTopicImg4.setLayoutParams(bottomLeftParams4);
        RelativeLayout.LayoutParams bottomLeftParams5 = (RelativeLayout.LayoutParams) specialTopicImg5.getLayoutParams();
        bottomLeftParams5.width = tLayoutWidth;
        bottomLeftParams5.height = tLayoutWidth;
        specialTopicImg5.setLayoutParams(bottomLeftParams5);
        // 一级专题文字
        RelativeLayout.LayoutParams topTextParams = (RelativeLayout.LayoutParams) specialTopicText1.getLayoutParams();
        // Each caption is given the width of the image it sits on.
        topTextParams.width = tLayoutWidth * 2 + PixelUtils.dp2px(this, 3);
        specialTopicText1.setLayoutParams(topTextParams);
        // 第一个二级专题文字
        RelativeLayout.LayoutParams bottomLeftTextParams2 = (RelativeLayout.LayoutParams) specialTopicText2.getLayoutParams();
        bottomLeftTextParams2.width = tLayoutWidth;
        specialTopicText2.setLayoutParams(bottomLeftTextParams2);
        // 第二个二级专题文字
        RelativeLayout.LayoutParams bottomLeftTextParams3 = (RelativeLayout.LayoutParams) specialTopicText3.getLayoutParams();
        bottomLeftTextParams3.width = tLayoutWidth;
        specialTopicText3.setLayoutParams(bottomLeftTextParams3);

        RelativeLayout.LayoutParams bottomLeftTextParams4 = (RelativeLayout.LayoutParams) specialTopicText4.getLayoutParams();
        bottomLeftTextParams4.width = tLayoutWidth;
        specialTopicText4.setLayoutParams(bottomLeftTextParams4);

        RelativeLayout.LayoutParams bottomLeftTextParams5 = (RelativeLayout.LayoutParams) specialTopicText5.getLayoutParams();
        bottomLeftTextParams5.width = tLayoutWidth;
        specialTopicText5.setLayoutParams(bottomLeftTextParams5);
    }



    private void initData() {
        OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(fastRent);
        HomeRentInfoModel.getInstance().getHomePageData(new JavaBeanResponseCallback<HomePageDataBean>() {

            @Override
            public void requestSuccess(final HomePageDataBean response) {
                // Success and error both close the progress dialog and stop the pull-to-refresh
                // spinner, so neither is left running.
                closeProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                // With no data, only the topic area is hidden. The banner, quick entries, catalog
                // and guarantee strip keep what an earlier load put there.
                if (response == null || response.getData() == null) {
                    specialTopicLayout.setVisibility(View.GONE);
                    return;
                }
                if (response.getData() != null && response.getData().getPd_add() != null) {
                    publishIndex = response.getData().getPd_add().getIndex();
                    tvPublishTitle.setText(response.getData().getPd_add().getTitle());
                    tvPUblishContent.setText(response.getData().getPd_add().getContent());
                }
                // The banner list is replaced only when the server sends a non-empty one.
                // Otherwise the previous list is kept and the banner area is hidden.
                if (response.getData() != null && response.getData().getBanner() != null && response.getData().getBanner().size() > 0) {
                    //Banner
                    bannerListData = response.getData().getBanner();
                    bannerLayout.setVisibility(View.VISIBLE);
                    List<BannerInfo> bannerInfoList = new ArrayList<>();
                    List<Object> imgBackList = new ArrayList<>();
                    for (HomePageDataBean.Banner banner : bannerListData) {
                        // The second argument is "banner" plus the id, for example id 7 gives
                        // "banner7". Backgrounds go into a parallel list, so index i of both lists
                        // belongs to the same banner.
                        BannerInfo bannerInfo = new BannerInfo(banner.getImg(), "banner" + banner.getId());
                        bannerInfoList.add(bannerInfo);
                        imgBackList.add(banner.getBackground());
                    }
                    if (bannerInfoList.size() == 0) {
                        return;
                    }
                    // The loop starts only after its data and its background container are set.
                    loopLayout.setLoopData(bannerInfoList);
                    bannerBgContainer.setBannerBackBg(TabHomePageActivity.this, imgBackList);
                    loopLayout.setBannerBgContainer(bannerBgContainer);
                    loopLayout.startLoop(); // 开始轮播

                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                // At most five topics are shown. Index 0 fills the large tile and 1 to 4 fill the
                // small ones. Any beyond five are ignored, and slots with no topic are hidden.
                specialTopicList = response.getData().getSpecial_topic_list();
                if (specialTopicList != null && specialTopicList.size() > 0) {
                    specialTopicLayout.setVisibility(View.GONE);
                    // 加载一级专题图片
                    Glide.with(mContext).load(specialTopicList.get(0).getCover()).centerCrop().into(specialTopicImg1);
                    specialTopicText1.setVisibility(View.VISIBLE);
                    specialTopicText1.setText(specialTopicList.get(0).getContent());
                    if (specialTopicList.size() > 1) {
                        Glide.with(mContext).load(specialTopicList.get(1).getCover()).centerCrop().into(specialTopicImg2);
                        specialTopicText2.setVisibility(View.VISIBLE);
                        specialTopicText2.setText(specialTopicList.get(1).getContent());
                    } else {
                        specialTopicImg2.setVisibility(View.GONE);
                        specialTopicText2.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 2) {
                        // 加载二级专题图片2
                        Glide.with(mContext).load(specialTopicList.get(2).getCover()).centerCrop().into(specialTopicImg3);
                        specialTopicText3.setVisibility(View.VISIBLE);
                        specialTopicText3.setText(specialTopicList.get(2).getContent());
                    } else {
                        specialTopicImg3.setVisibility(View.GONE);
                        specialTopicText3.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 3) {
                        // 加载二级专题图片3
                        Glide.with(mContext).load(specialTopicList.get(3).getCover()).centerCrop().into(specialTopicImg4);
                        specialTopicText4.setVisibility(View.VISIBLE);
                        specialTopicText4.setText(specialTopicList.get(3).getContent());
                    } else {
                        specialTopicImg4.setVisibility(View.GONE);
                        specialTopicText4.setVisibility(View.GONE);
                    }
                    if (specialTopicList.size() > 4) {
                        // 加载二级专题图片4
                        Glide.with(mContext).load(specialTopicList.get(4).getCover()).centerCrop().into(specialTopicImg5);
                        specialTopicText5.setVisibility(View.VISIBLE);
                        specialTopicText5.setText(specialTopicList.get(4).getContent());
                    } else {
                        specialTopicImg5.setVisibility(View.GONE);
                        specialTopicText5.setVisibility(View.GONE);
                    }
                } else {
                    specialTopicLayout.setVisibility(View.GONE);
                }

                // The quick-entry row is hidden only when both the chat entry and the rent entry
                // are hidden.
                if (response.getData().getQ_chat().isHide() && response.getData().getQ_rent().isHide()) {
                    fast_layout.setVisibility(View.GONE);
                } else {
                    fast_layout.setVisibility(View.VISIBLE);
                }

                if (response.getData().getQ_rent().isHide()) {
                    fastRent.setVisibility(View.GONE);
                } else {
                    fastRent.setVisibility(View.VISIBLE);
                    fast_rent_title.setText(response.getData().getQ_rent().getName());
                    fast_rent_tips.setText(response.getData().getQ_rent().getContent());
                }

                // This runs after the row's visibility is set from the response, so that setting
                // cannot override what this call does to the row.
                OppoPlatformUtils.getInstance(TabHomePageActivity.this).hideView(fast_layout);

                if (response.getData().getQ_chat().isHide()) {
                    videoChat.setVisibility(View.GONE);
                } else {
                    videoChat.setVisibility(View.VISIBLE);
                    fast_chat_title.setText(response.getData().getQ_chat().getName());
                    // The tip is the getContent text only for a logged-in user whose rent status
                    // is 2 and whose rent is shown. Every other case, including logged out, gets
                    // getContent_user.
                    if (RMApplication.isLogin() && RMApplication.getInstance().getLoginUser() != null && RMApplication.getInstance().getLoginUser().getRent().getStatus() == 2
                            && RMApplication.getInstance().getLoginUser().getRent().isShow()) {
                        fast_chat_tips.setText(response.getData().getQ_chat().getContent());
                    } else {
                        fast_chat_tips.setText(response.getData().getQ_chat().getContent_user());
                    }
                }

                //获取分类
                skillCatalogList = response.getData().getCatalog();
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                //设置底部保障
                if (response.getData().getIntroduce() != null && !response.getData().getIntroduce().isHide()) {
                    ll_guarantee.setVisibility(View.VISIBLE);
                    HomePageDataBean.HomePageIntroduce homePageIntroduce = response.getData().getIntroduce();
                    // At most three guarantee items are shown, and missing ones are hidden. An
                    // image is loaded only for a non-empty url, so with an empty url the view
                    // keeps whatever it showed before.
                    if (homePageIntroduce.getList().size() > 0) {
                        guarantee_txt1.setVisibility(View.VISIBLE);
                        guarantee_img1.setVisibility(View.VISIBLE);
                        guarantee_txt1.setText(homePageIntroduce.getList().get(0).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(0).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img1, homePageIntroduce.getList().get(0).getUrl(), 0);
                    } else {
                        guarantee_txt1.setVisibility(View.GONE);
                        guarantee_img1.setVisibility(View.GONE);
                    }
                    if (homePageIntroduce.getList().size() > 1) {
                        guarantee_txt2.setVisibility(View.VISIBLE);
                        guarantee_img2.setVisibility(View.VISIBLE);
                        guarantee_txt2.setText(homePageIntroduce.getList().get(1).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(1).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img2, homePageIntroduce.getList().get(1).getUrl(), 0);
                    } else {
                        guarantee_txt2.setVisibility(View.GONE);
                        guarantee_img2.setVisibility(View.GONE);
                    }
                    if (homePageIntroduce.getList().size() > 2) {
                        guarantee_txt3.setVisibility(View.VISIBLE);
                        guarantee_img3.setVisibility(View.VISIBLE);
                        guarantee_txt3.setText(homePageIntroduce.getList().get(2).getName());
                        if (!TextUtils.isEmpty(homePageIntroduce.getList().get(2).getUrl()))
                            ImageLoadUtil.getInstance().loadImageWithUrl(TabHomePageActivity.this, guarantee_img3, homePageIntroduce.getList().get(2).getUrl(), 0);
                    } else {
                        guarantee_txt3.setVisibility(View.GONE);
                        guarantee_img3.setVisibility(View.GONE);
                    }
                } else {
                    ll_guarantee.setVisibility(View.GONE);
                }


            }

            @Override
            public void requestError(VolleyError e) {
                closeProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * 权限设置提示框
     */
    private void showPermissionTips() {
        // When fine location is already granted, location starts at once and no dialog is shown.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
            return;
        }
        // The dialog cannot be cancelled, so it closes only through one of its two buttons.
        final DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_location_tips)).setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(false)
                .create();
        View holderView = dialog.getHolderView();
        TextView abandon = (TextView) holderView.findViewById(R.id.abandon);
        TextView confirm = (TextView) holderView.findViewById(R.id.confirm);
        abandon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores the current time under the permission's name as the key.
                PreferencesSaver.setLongAttr(Manifest.permission.ACCESS_FINE_LOCATION, System.currentTimeMillis());
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                checkPermission();
            }
        });
        dialog.show();
    }

    private void checkPermission() {
        // On grant, location starts only if fine location is among the granted permissions.
        PermissionUtils.getInstance().checkLocationPermission(TabHomePageActivity.this, permissions -> {
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    initLocation();
                }
            }
        }, permissions -> {
            // Permanently denied permissions cannot be asked for again, so the user is shown a
            // settings prompt that lists their names.
            if (AndPermission.hasAlwaysDeniedPermission(activity, permissions)) {
                StringBuilder perText = new StringBuilder();
                List<String> permissionNames = Permission.transformText(mContext, permissions);
                perText.append("以下权限\n");
                perText.append(permissionNames.toString());
                perText.append("对于正常使用\"空虾\"非常重要,请手动开启");
                PermissionSetting setting = new PermissionSetting(activity);
                setting.showVideoSetting(perText.toString());
            }

            // Location still starts when fine location is not among the denied permissions, for
            // example when only coarse location was refused.
            boolean hasLocationPermission = false;
            for (String permission : permissions) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                    hasLocationPermission = true;
                }
            }
            if (!hasLocationPermission) {
                initLocation(); // 定位权限不在被拒绝的权限中
            }
        });
    }

    /**
     * The tab bar and the error view are always shown one at a time, never both.
     */
    private void setErrorView(boolean hasError) {
        if (hasError) {
            tabLayout.setVisibility(View.GONE);
            error_view.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            error_view.setVisibility(View.GONE);
        }
    }

    private void checkPushPermissionDialog() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            long lastStatus = PreferencesSaver.getLongAttr("notification_enabled");
            // The prompt appears only while the stored value is negative. After it is shown, the
            // current time is stored, so later checks skip it.
            if (lastStatus < 0) {
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("请在“通知”中打开通知权限")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                PushSetting();
                            }
                        })
                        .create();
                // Checked just before show, because showing a dialog on a finishing or destroyed
                // activity throws. This return also skips the push-setting call at the end of the
                // method.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                alertDialog.show();
                // The time is recorded only after the dialog has actually been shown.
                PreferencesSaver.setLongAttr("notification_enabled", System.currentTimeMillis());
            }
        }
        // Runs whether or not notifications are enabled, except when the early return above has
        // fired.
        UserModel.getUserModelInstance().setIsOpenSystemPush();
    }

}

/*
 * Serves as the launch screen in one of two modes, chosen by the "show_guide" preference. On the
 * first run it builds a three-page swipeable intro and clears that flag. On later runs it shows an
 * ad image from the "extra_info" bundle with a countdown that ends on the main tab screen. In
 * intro mode, touches on the pager go to a gesture detector whose fling handler calls doResult,
 * which moves mCurrentPage and swaps the background image. In ad mode, the countdown, the skip
 * text and an ad click all lead away from this screen. An ad click either opens a web page,
 * setting isClickAd so onResume moves on afterwards, or decodes a custom-scheme JSON payload into
 * a target screen in webToActivity.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.WebActivityModel;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class BootPageFragmentActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    /**
     * Intro pages built in initData, one per entry of strings1; CustomPagerAdapter reads this same
     * list.
     */
    private List<View> mViewList = new ArrayList<View>();
    private ImageView imgBg, spIcon, imgAd;
    private TextView tvEnter, tvPass;
    private FrameLayout flAd;

    /**
     * Headline and subtitle for each intro page, paired by index; initData loops over strings1's
     * length and indexes strings2 with it, so both arrays must stay the same length.
     */
    private String[] strings1 = {"按你喜好，一键发布通告", "你是多才多艺的达人？", "优质达人推荐，一对一邀请"};
    private String[] strings2 = { "多位达人报名，快速挑选到志同道合的TA", "发布你想要活动，分享时间，赚取收益", "与志同道和的Ta ，探索生活多种可能"};
    /**
     * Index of the visible intro page, from 0 to 2; onPageSelected and doResult both update it.
     */
    private int mCurrentPage = 0;
    private GestureDetector gestureDetector;
    /**
     * Direction codes that the fling handler passes to doResult.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    /**
     * Ad countdown; it is null unless an ad is shown, which is why every cancel checks it first.
     */
    private MyCountDownTimer mc;
    /**
     * Target of an ad click, taken from the bundle's "click_url"; it may be null.
     */
    private String clickUrl;
    /**
     * Set when the ad opens the web view, so the next onResume sends the user on to the main
     * screen.
     */
    private boolean isClickAd;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_bootpage);
    }

    @Override
    protected void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.bootpage_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.bootpage_indicator);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        tvEnter = (TextView) findViewById(R.id.tv_enter);
        flAd = (FrameLayout) findViewById(R.id.fl_ad);
        imgAd = (ImageView) findViewById(R.id.img_ad);
        tvPass = (TextView) findViewById(R.id.tv_pass);
        spIcon = (ImageView) findViewById(R.id.sp_icon);
    }

    @Override
    protected void initData() {
        // Defaults to true, so a fresh install sees the intro; it is set to false right away, so
        // every later launch takes the ad branch.
        if (PreferencesSaver.getBooleanAttr("show_guide", true)) {
            //获取融云token
            if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))){
                // Only runs when a login token is stored from an earlier session.
                UserModel.getUserModelInstance().getRongIMToken(PreferencesSaver.getStringAttr("user_token"));
            }
        PreferencesSaver.setBooleanAttr("show_guide", false);
        for (int i = 0; i < strings1.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.preview_item1, null, false);
            TextView tv1 = view.findViewById(R.id.tv_text1);
            tv1.setText(strings1[i]);
            TextView tv2 = view.findViewById(R.id.tv_text2);
            tv2.setText(strings2[i]);
            mViewList.add(view);
        }
        CustomPagerAdapter adapter = new CustomPagerAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        // The detector feeds onGestureListener, and setListener routes every pager touch to it.
        gestureDetector = new GestureDetector(this, onGestureListener);
    } else {
            // Ad branch: the ad frame is shown, and the bundle decides whether to wait on the ad
            // or go straight to the main screen.
            flAd.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getBundleExtra("extra_info");
        if (bundle!=null) {
            boolean show_ad = bundle.getBoolean("show_ad");
            String ad_url = bundle.getString("ad_url");
            clickUrl  = bundle.getString("click_url");
            // Countdown length in milliseconds; a missing key reads as 0, so the timer finishes
            // almost at once and opens the main screen.
            long showTime = bundle.getLong("show_time");
            if (show_ad) {
                Glide.with(this).load(ad_url).transition(GenericTransitionOptions.with(android.R.anim.fade_in)).into(imgAd);
                // Ticks once a second to update the skip text; onFinish then opens the main
                // screen.
                mc = new MyCountDownTimer(showTime, 1000);
                mc.start();
            } else {
                // No ad requested, or no bundle at all below: go straight to the main screen.
                toMainActivity();
            }
        }else{
            toMainActivity();
        }
    }
}

    /**
     * Shared exit for the paths out of the boot screen; finish() removes this activity so Back
     * does not return to it.
     */
    private void toMainActivity() {
        startActivity(new Intent(this, TabHostMainActivity.class));
        finish();
    }

    @Override
    protected void setListener() {
        // 为ViewPager添加一个事件监视器
        mViewPager.setOnTouchListener((v, event) -> {
            // Returning true consumes the touch, so the pager cannot be dragged by itself; page
            // changes come only from flings handled in doResult.
            gestureDetector.onTouchEvent(event);
            return true;
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps mCurrentPage in step with the pager; sp_icon is shown only on the first
                // page.
                mCurrentPage = i;
                if (i == 0) {
                    spIcon.setVisibility(View.VISIBLE);
                } else {
                    spIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tvPass.setOnClickListener(v -> {
            // Cancel the countdown first so its onFinish does not open the main screen a second
            // time.
            if (mc!=null) {
                mc.cancel();
            }
            toMainActivity();
        });

        imgAd.setOnClickListener(v -> {
            // A custom-scheme URL carries a JSON payload for an in-app screen; any other non-empty
            // URL opens in the app's web view.
            if (clickUrl != null && clickUrl.startsWith("zwmscheme://")) {
                webToActivity(clickUrl);
            }else if (StringUtils.isNotNullOrEmpty(clickUrl)) {//跳转web页面
                MobclickAgent.onEvent(this, "click_launchad_skip");
                // Lets onResume move on to the main screen when the user comes back from the web
                // view.
                isClickAd = true;
                if (mc!=null) {
                    mc.cancel();
                }
                Intent intent = new Intent(appContext, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "");
                if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_token"))&&clickUrl.contains("v2.service.example")){
                    intent.putExtra("WEB_URL", clickUrl +"?"+"access_token"+"="+PreferencesSaver.getStringAttr("user_token"));
                }else {
                    intent.putExtra("WEB_URL", clickUrl);
                }
                startActivity(intent);
            }
        });
        tvEnter.setOnClickListener(v -> toMainActivity());
    }

    /**
     * Strips the scheme prefix, parses the rest as JSON into WebActivityModel, and uses its
     * android part to name the target screen (actname, else action) and to supply the id passed as
     * an extra.
     */
    private void webToActivity(String url) {
        WebActivityModel webActivityModel = JsonUtils.toClass(url.replace("zwmscheme://", ""), WebActivityModel.class);
        // Nothing opens when FaceUtils.isBan() is true or when no user is logged in.
        if (FaceUtils.isBan()) {
            return;
        }
        if (!RMApplication.isLogin()) {
            return;
        }
        if (webActivityModel != null && webActivityModel.getAndroid()!=null&&(StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getActname())
                || StringUtils.isNotNullOrEmpty(webActivityModel.getAndroid().getAction()))) {
            Intent intent = new Intent();
            String activity;
            activity= webActivityModel.getAndroid().getActname();
            if (TextUtils.isEmpty(activity)) {
                activity = webActivityModel.getAndroid().getAction();
            }
            // Names under com.selrelix.rentme are rewritten to com.selrelix.kongxia so they
            // resolve to classes in this package; e.g. com.selrelix.rentme.activity.X becomes
            // com.selrelix.kongxia.activity.X.
            if (activity.contains("com.selrelix.rentme")) {
                activity = activity.replace("com.selrelix.rentme", "com.selrelix.kongxia");
            }
            try {
                // Two names are handled before any class lookup and return without finishing this
                // screen: customer service, and the main tab screen, which is brought to the front
                // with its first tab selected.
                if ("kongxia.action.CustomerService".equals(activity)) {
                    new CustomerServiceUtil().startCustomerService(this);
                    return;
                }
                if ("com.selrelix.kongxia.activity.TabHostMainActivity".equals(activity)) {
                    TabHostMainActivity.getInstance().setSelectIndexNew(0);
                    if (TabHomePageActivity.tabHomePageActivity!=null) {
                        TabHomePageActivity.tabHomePageActivity.setIndex(1);
                    }
                    Intent intent1 = new Intent(currentActivity, TabHostMainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    currentActivity.startActivity(intent1);
                    return;
                }

                // Browser and ConversationActivity are not class names; the switch builds VIEW
                // intents for them. Any other unknown name throws ClassNotFoundException, which is
                // caught at the end and leaves this screen open.
                if (!"Browser".equals(activity) && !"ConversationActivity".equals(activity)) {
                    intent.setClass(appContext, Class.forName(activity));
                }
                // Each case adds the extras its target reads, mostly the payload id under that
                // screen's key; the default case keeps only the class.
                switch (activity) {

                    case "com.selrelix.kongxia.activity.RentalDetailsActivity":
                        intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.ReportFragmentActivity":
                        intent.putExtra("targetId", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.order.MyOrderDetailFragmentActivity":
                        intent.putExtra("ORDER_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.memeda.TAMemedaFragmentActivity":
                        intent.putExtra("IS_VIDEO", true);
                        intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.moment.VideoFragmentActivity":
                        intent.putExtra("IS_MOMENT", webActivityModel.getAndroid().isValue1());
                        intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity":
                        intent.putExtra("MEMEDA_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.activity.moment.RecordMoment1Activity":
                        intent.putExtra("IS_WEB", true);
                        intent.putExtra("LABEL_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "com.selrelix.kongxia.mvp.view.invitations.AllInvitationActivity":
                        break;
                    case "com.selrelix.kongxia.mvp.view.partner.PartnerDetailActivity":
                        if (!RMApplication.isLogin()) {
                            return;
                        }
                        break;
                    case "com.selrelix.kongxia.activity.redpacket.LeavingMessageActivity":
                        intent.putExtra("USER_ID", webActivityModel.getAndroid().getId());
                        break;
                    case "Browser":
                        intent.setAction("android.intent.action.VIEW");
                        // For Browser, the id field holds the URL to open.
                        Uri browser = Uri.parse(webActivityModel.getAndroid().getId());
                        intent.setData(browser);
                        break;
                    case "ConversationActivity":
                        String PACKAGE_NAME = appContext.getApplicationInfo().packageName;
                        Uri uri = Uri.parse("rong://" + PACKAGE_NAME).buildUpon()
                                .appendPath("conversation")
                                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                                .appendQueryParameter("targetId", webActivityModel.getAndroid().getId())
                                .appendQueryParameter("title", webActivityModel.getAndroid().getContent()).build();
                        intent = new Intent("android.intent.action.VIEW", uri);
                        break;
                    default:
                        break;
                }
                // While the ad countdown exists, it is stopped and the main screen is started
                // first, so the target opens on top of it and Back leads to the main screen.
                if (mc!=null) {
                    mc.cancel();
                    startActivity(new Intent(this, TabHostMainActivity.class));
                }
                startActivity(intent);
                finish();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Stops the countdown so onFinish cannot start the main screen after this activity is
        // gone.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The flag is cleared before leaving, so the jump happens once per ad click.
        if (isClickAd) {
            isClickAd = false;
            toMainActivity();
        }
        super.onResume();
    }
    /**
     * Each position adds and removes the same View from the list, and that View is also the key
     * object, so isViewFromObject is an identity check.
     */
    private static class CustomPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        CustomPagerAdapter(List<View> viewList) {
            mViewList = viewList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 为ViewPager的Touch事件绑定的手势监听器
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Only the sign of the horizontal distance matters: a rightward fling goes back a page, a
        // leftward fling goes forward, and zero horizontal movement does nothing.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            /** 禁止用户在第一页向右拖拽 */

            float beginX = e2.getX() - e1.getX(); //X轴上的移动距离

            float beginY = e2.getY() - e1.getY(); //Y轴上的移动距离

            if (beginX > 0) { //手指向右滑动（注意，只是滑动，没有拖动）

                doResult(RIGHT);
            } else if (beginX < 0) {

                doResult(LEFT);
            }
            return true;
        }
    };

    //根据滑动方向切换页面
    public void doResult(int action) {
        // Moves one page and picks the matching background; the bounds 0 and 2 fit the three intro
        // pages. E.g. on page 1, RIGHT sets page 0 with sp1; on page 2, LEFT changes nothing.
        switch (action) {
            case RIGHT:
                if (mCurrentPage <= 0) {
                    //什么都不做
                } else {
                    mCurrentPage -= 1;
                    if (mCurrentPage == 0) {
                        imgBg.setImageResource(R.mipmap.sp1);
                    } else if (mCurrentPage == 1) {
                        imgBg.setImageResource(R.mipmap.sp2);
                    } else if (mCurrentPage == 2) {
                        imgBg.setImageResource(R.mipmap.sp3);
                    }
                    mViewPager.setCurrentItem(mCurrentPage);
                }
                Log.e("onTouchEvent", "go right");
                break;
            case LEFT:
                if (mCurrentPage < 2) {
                    mCurrentPage += 1;
                    if (mCurrentPage == 1) {
                        imgBg.setImageResource(R.mipmap.sp2);
                    } else if (mCurrentPage == 2) {
                        imgBg.setImageResource(R.mipmap.sp3);
                    }
                    mViewPager.setCurrentItem(mCurrentPage);
                }
                Log.e("onTouchEvent", "go left");
                break;
            default:
                break;
        }
    }
    /**
     * Drives the skip label on the ad screen until it leaves for the main screen.
     */
    private class MyCountDownTimer extends CountDownTimer {

        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows whole seconds by integer division, e.g. 2999 ms shows 2.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            //更新跳过倒计时文字
            tvPass.setText(getString(R.string.remain_seconds_to_skip, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Shows 0 before leaving for the main screen.
            tvPass.setText(getString(R.string.remain_seconds_to_skip, 0));
            toMainActivity();
        }
    }
}

package com.selrelix.kongxia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.baiduface.FaceLivenessExpActivity;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.adapter.MainTabAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.fragment.ConversationListFragment;
import com.selrelix.kongxia.model.bean.ChatChargeBean;
import com.selrelix.kongxia.model.bean.TabEntity;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UnreadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Message centre screen with one conversation tab and a coin badge. The badge grows to show
 * today's private-message earnings, then shrinks back to a plain coin icon.
 */
public class TabMsgCenter2Activity extends BaseCompatActivity implements View.OnClickListener {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private RelativeLayout coinLayout;
    private ImageView coinView;
    private TextView tvAmount;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<CustomTabEntity>();
    private BroadcastReceiver myReceiver;
    private PayChatModel payChatModel;
    private ValueAnimator valueAnimatorBig;
    private ValueAnimator valueAnimatorSmall;
    private boolean isAnimator = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be looked up before the tab setup and click listener use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_new_message);
        findViewById();
        initTabLayout();
        // The receiver registered here is unregistered in onDestroy, so the two calls must stay
        // paired on this lifecycle.
        registerReceiver();
        initListener();
    }

    protected void findViewById() {
        viewPager = findViewById(R.id.vp_viewpager);
        tabLayout = findViewById(R.id.tab_layout);
        coinLayout = findViewById(R.id.rl_coin);
        coinView = findViewById(R.id.iv_coin);
        tvAmount = findViewById(R.id.tv_amount);
        // Sizes the title-bar spacer to the status bar height, so content starts below the status
        // bar on versions where Utils.isHighVersion() is true.
        if (Utils.isHighVersion()) {
            findViewById(R.id.view_titlebar).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.getStatusHeight(this)));
        }
    }

    private void initListener() {
        coinLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // This runs on every resume, including the return from the face screen, so the earnings
        // fetch and the face check repeat each time.
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null && userInfo.isOpenPayChat()) {
            getChatCharge();
        }

        // The request code 1610 must match the check in onActivityResult, or the login-user
        // refresh is never posted.
        if (userInfo != null && userInfo.isNeedFace()) {
            Intent intent = new Intent(AppManager.getAppManager().getCurrentActivity(), FaceLivenessExpActivity.class);
            intent.putExtra("FACE_ID_TYPE", IntentValue.JUST_FACE);
            startActivityForResult(intent, 1610);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Puts the badge back to its 40dp resting coin whenever the screen leaves the foreground.
        iconAnimatorRevert();
    }

    /**
     * Only one tab and one fragment exist. Tab position and pager position are kept in step by the
     * two listeners below.
     */
    private void initTabLayout() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new ConversationListFragment());
        List<String> titles = new ArrayList<>();
        titles.add("消息");
        mTabEntities.add(new TabEntity("消息", R.mipmap.ic_back_black, R.mipmap.ic_back_black));
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        MainTabAdapter adapter = new MainTabAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_coin:
                iconAnimatorToBig();
                break;
        }
    }

    private void registerReceiver() {
        myReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The unread listener is set again each time a message_refresh broadcast arrives,
                // not when the screen opens.
                RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new RongIM.OnReceiveUnreadCountChangedListener() {
                    @Override
                    public void onMessageIncreased(int count) {
                        // A count of zero or less is stored as 0 only when the hi-message count is
                        // also zero or less. Otherwise the count is stored as received.
                        if (count <= 0 && PreferencesSaver.getIntAttr("hi_message_count_num", 0) <= 0) {
                            PreferencesSaver.setIntAttr("rong_cloud_message_count_num", 0);
                        } else {
                            PreferencesSaver.setIntAttr("rong_cloud_message_count_num", count);
                        }
                        UnreadUtils.fetchUnread();
                    }
                }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE);
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.message_refresh");
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        super.onDestroy();
    }

    /**
     * The model is created on first use and reused on later resumes.
     */
    private void getChatCharge() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (userInfo != null) {
            if (payChatModel == null) {
                payChatModel = new PayChatModel();
            }
            payChatModel.getChatCharge(userInfo.getUid(), new JavaBeanResponseCallback<ChatChargeBean>() {
                @Override
                public void requestSuccess(ChatChargeBean resultBean) {
                    // When data is null, the earnings text keeps its previous value, but the badge
                    // still animates.
                    if (resultBean.getData() != null) {
                        tvAmount.setText(String.format("今日私信收益：%s元", resultBean.getData().getAmount()));
                    }
                    iconAnimatorToBig();
                }

                @Override
                public void requestError(VolleyError error) {
                    // The badge animates on failure too, showing whatever text tvAmount already
                    // holds.
                    iconAnimatorToBig();
                    ToastManager.showShortToast(error.getMessage());
                }
            });
        }
    }

    private void iconAnimatorRevert() {
        if (valueAnimatorBig != null) {
            valueAnimatorBig.cancel();
        }
        if (valueAnimatorSmall != null) {
            valueAnimatorSmall.cancel();
        }
        Glide.with(this).load(R.drawable.coin).into(coinView);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(this, 40), PixelUtils.dip2px(this, 40));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        coinLayout.setBackground(null);
        coinLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        layoutParams1.setMarginEnd(PixelUtils.dip2px(this, 15));
        coinLayout.setLayoutParams(layoutParams1);
        tvAmount.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(this, 38), PixelUtils.dip2px(this, 38));
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        coinView.setLayoutParams(layoutParams2);
        coinLayout.setVisibility(View.VISIBLE);
    }

    private void iconAnimatorToBig() {
        // Cancelling a running grow animator fires its onAnimationEnd, which posts smallRunnable.
        // The callbacks are removed after the cancels so that posted shrink is dropped too. This
        // reset also keeps repeated taps from stacking runs.
        if (valueAnimatorBig != null) {
            valueAnimatorBig.cancel();
        }
        if (valueAnimatorSmall != null) {
            valueAnimatorSmall.cancel();
        }
        // These runnables are instance fields, so they are built at construction, before any call
        // here.
        if (bitRunnable != null) {
            coinLayout.removeCallbacks(bitRunnable);
        }
        if (smallRunnable != null) {
            coinLayout.removeCallbacks(smallRunnable);
        }
        Glide.with(this).load(R.drawable.coin).into(coinView);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(this, 40), PixelUtils.dip2px(this, 40));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        coinLayout.setBackground(null);
        coinLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        layoutParams1.setMarginEnd(PixelUtils.dip2px(this, 15));
        coinLayout.setLayoutParams(layoutParams1);
        tvAmount.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(this, 38), PixelUtils.dip2px(this, 38));
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        coinView.setLayoutParams(layoutParams2);
        coinLayout.setVisibility(View.VISIBLE);
        // Timeline from a tap or resume: wait 1s, grow for 1s, hold 2s, shrink for 1s. That is
        // about 5s in total.
        coinLayout.postDelayed(bitRunnable, 1000);
    }

    private void iconAnimatorToSmall() {
        coinLayout.postDelayed(smallRunnable, 2000);
    }

    /**
     * Grows the badge width from 30dp to 134dp over 1000ms. At 3x density that is 90px to 402px.
     */
    private Runnable bitRunnable = new Runnable() {
        @Override
        public void run() {
            int valueEnd = PixelUtils.dip2px(TabMsgCenter2Activity.this, 134);
            valueAnimatorBig = ValueAnimator.ofInt(PixelUtils.dip2px(TabMsgCenter2Activity.this, 30), valueEnd).setDuration(1000);
            valueAnimatorBig.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // getLayoutParams() returns the params installed in onAnimationStart. The
                    // width written on each frame therefore replaces their WRAP_CONTENT width.
                    coinLayout.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    coinLayout.requestLayout();
                }
            });
            valueAnimatorBig.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    iconAnimatorToSmall();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Switches to the pill look: 32dp high, 20dp end margin, background drawable,
                    // earnings text shown, and a 22dp icon offset 2.5dp/2dp.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, PixelUtils.dip2px(TabMsgCenter2Activity.this, 32));
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    layoutParams1.setMarginEnd(PixelUtils.dip2px(TabMsgCenter2Activity.this, 20));
                    coinLayout.setLayoutParams(layoutParams1);
                    coinLayout.setBackground(getResources().getDrawable(R.drawable.rectangle));
                    tvAmount.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(TabMsgCenter2Activity.this, 22), PixelUtils.dip2px(TabMsgCenter2Activity.this, 22));
                    layoutParams2.setMargins(PixelUtils.dip2px(TabMsgCenter2Activity.this, 2.5f), PixelUtils.dip2px(TabMsgCenter2Activity.this, 2), 0, 0);
                    coinView.setLayoutParams(layoutParams2);
                    coinView.setImageResource(R.mipmap.ic_qianbi);
                }
            });
            valueAnimatorBig.start();
        }
    };

    private Runnable smallRunnable = new Runnable() {
        @Override
        public void run() {
            // Mirror of the grow step: the width goes from 134dp back to 30dp over 1000ms.
            int valueStart = PixelUtils.dip2px(TabMsgCenter2Activity.this, 134);
            valueAnimatorSmall = ValueAnimator.ofInt(valueStart, PixelUtils.dip2px(TabMsgCenter2Activity.this, 30)).setDuration(1000);
            valueAnimatorSmall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    coinLayout.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                    coinLayout.requestLayout();
                }
            });
            valueAnimatorSmall.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restores the same resting state that iconAnimatorToBig sets up: a 40dp
                    // transparent box with a 15dp end margin and a centred 38dp coin.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(TabMsgCenter2Activity.this, 40), PixelUtils.dip2px(TabMsgCenter2Activity.this, 40));
                    layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                    coinLayout.setBackground(null);
                    coinLayout.setBackgroundColor(TabMsgCenter2Activity.this.getResources().getColor(R.color.transparent));
                    layoutParams1.setMarginEnd(PixelUtils.dip2px(TabMsgCenter2Activity.this, 15));
                    coinLayout.setLayoutParams(layoutParams1);
                    tvAmount.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(PixelUtils.dip2px(TabMsgCenter2Activity.this, 38), PixelUtils.dip2px(TabMsgCenter2Activity.this, 38));
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    coinView.setLayoutParams(layoutParams2);
                    Glide.with(TabMsgCenter2Activity.this).load(R.drawable.coin).into(coinView);
                    isAnimator = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            valueAnimatorSmall.start();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful face check refreshes the login user. Cancelling or failing leaves the
        // user data unchanged.
        if (requestCode == 1610 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new LoginUserChangeEvent());
        }
    }
}

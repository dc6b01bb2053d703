/*
 * Hosts the invitation list, which has a tab strip, a two-page ViewPager and a floating issue
 * button that slides off and back onto the screen. initComponents registers a refresh broadcast
 * receiver and records the button's resting offset. It then auto-clicks the button if the
 * launching intent asks for it, and builds the pager last. A tap on the button runs onClick and
 * then getSkillList, which requires login, fetches the skill list when none is cached and opens a
 * bottom dialog of up to six skills. Picking a skill fills the shared publishTaskBean and starts
 * the issue flow, while a refresh broadcast closes the dialog and reloads whichever pager adapter
 * is set.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillActivity;
import com.selrelix.kongxia.adapter.InvitationDarenPagerAdapter;
import com.selrelix.kongxia.adapter.InvitationPagerAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.fastrent.FastRentSettingActivity;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.SkillListBaseBean;
import com.selrelix.kongxia.model.bean.SkillListBean;
import com.selrelix.kongxia.model.bean.Skills3Bean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.flyco.tablayout.SlidingTabLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.lang.reflect.Field;

public class AllInvitationActivity extends BaseViewActivityWithTitleBar {


    SlidingTabLayout tabLayout;
    protected DialogPlus dialogPlus;
    /**
     * Request code for the AllSkillActivity launch in goAllSkill.
     */
    protected final int CHOOSE_SKILL_CANCEL = 1001;
    ViewPager viewPager;
    TextView issuedBtn;
    TextView tvToastNumber;
    /**
     * Passed as the first argument of getSkillWriting; initComponents sets it to 1 before any
     * fetch can happen.
     */
    protected int entryType;

    /**
     * Cached skill response, null until the first successful fetch; once set, later taps reopen
     * the dialog without a network call.
     */
    protected SkillListBean skillList;

    /**
     * One instance is shared by every goIssued and goAllSkill call; goIssued overwrites its skill
     * id and type on each pick.
     */
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    protected InvitationPagerAdapter mAdapter;
    /**
     * Second adapter type; refreshData and the receiver refresh whichever of the two adapters is
     * non-null.
     */
    protected InvitationDarenPagerAdapter adapter;
    protected String[] mTitleArray = {"推荐通告", "我的发布"};

    protected int refreshHintId;

    /**
     * isShow is true while the issue button sits at its resting offset; isAnimmating blocks a
     * second slide from starting while one is running.
     */
    private boolean isShow = true;

    private boolean isAnimmating = false;
    /**
     * Resting translationY of the issue button, captured once so both slide directions share the
     * same anchor.
     */
    private float translationY;
    /**
     * Slide distance in pixels, converted from 72dp.
     */
    private float height;

    @Override
    protected void initComponents() {
        refreshHintId = R.string.invitation_toast_hint;
        entryType = 1;
        // Registered here and unregistered in onDestroy, so each activity instance holds exactly
        // one registration.
        registerReceiver();
        showBack();
        setTxtTitle("全部通告");
        // Must be read before any slide runs; reading it mid-animation would move the anchor and
        // leave the button offset for good.
        translationY = issuedBtn.getTranslationY();
        height = PixelUtils.dip2px(this, 72);
        // Runs before the pager exists, which works because the click path only needs login state
        // and skill data, not the pager.
        showPublish();
        initViewPager();

    }

    /**
     * Builds the adapter from the two tab titles, binds the tab strip and title-bar button, and
     * slides the issue button back in on every page change.
     */
    protected void initViewPager(){
        mAdapter = new InvitationPagerAdapter(getSupportFragmentManager(), mTitleArray);
        viewPager.setAdapter(mAdapter);
        // Comes after setAdapter so the tab strip binds to a pager that already has its pages.
        initTabLayout();
        addRightButton();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Does nothing if the button is already shown or still sliding.
                showIssued();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adds a title-bar text button that opens the fast-rent settings screen.
     */
    protected void addRightButton(){
        setTxtRight(R.string.notice_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AllInvitationActivity.this, FastRentSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showPublish(){
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or missing extra counts as false; when true, the tap still passes
        // through the ban and login checks in onClick and getSkillList.
        if (bundle != null && bundle.getBoolean("showPublish", false)){
            issuedBtn.performClick();
        }
    }

    /**
     * Slides the button down by height over 500 ms, only when it is shown and idle; the flags flip
     * in onAnimationEnd, so calls made during the slide are ignored.
     */
    public void hideIssued(){
        if (!isAnimmating && isShow){
            isAnimmating = true;
            ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(issuedBtn,"translationY",translationY,translationY+height);
            hideAnimator.setDuration(500);
            hideAnimator.start();
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isShow = false;
                    isAnimmating = false;
                    // Clears the listener from this one-off animator once it has finished.
                    hideAnimator.removeAllListeners();
                }
            });
        }
    }

    /**
     * Mirror of hideIssued: slides from translationY + height back to the resting offset, only
     * when the button is hidden and idle.
     */
    public void showIssued(){
        if (!isAnimmating && !isShow){
            isAnimmating = true;
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(issuedBtn,"translationY",translationY+height,translationY);
            showAnimator.setDuration(500);
            showAnimator.start();
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isShow = true;
                    isAnimmating = false;
                    showAnimator.removeAllListeners();
                }
            });
        }
    }

    private void initTabLayout(){
        tabLayout.setViewPager(viewPager,mTitleArray);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_invitation;
    }

    @Override
    protected void initDataBeforeComponents() {
    }

    /**
     * @param left 单位dp
     * @param right 单位dp
     */
    public void setIndicator(TabLayout layout, int left, int right) {
        Class tabLayout = layout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        // This line and the field read rely on mTabStrip existing on the given TabLayout class.
        tabStrip.setAccessible(true);
        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(layout);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // applyDimension multiplies by the system display density, not this activity's resources.
        int leftDis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, left, Resources.getSystem().getDisplayMetrics());
        int rightDis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, right, Resources.getSystem().getDisplayMetrics());

        if (ll_tab != null) {
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = leftDis;
                params.rightMargin = rightDis;
                child.setLayoutParams(params);
                child.invalidate();
            }
        }
    }

    /**
     * Receives the issue button's taps through the view binding; a true FaceUtils.isBan() stops
     * the flow before any login check or fetch.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.issued:
                if (FaceUtils.isBan()) {
                    return;
                }
                getSkillList();
                break;
        }
    }

    protected void getSkillList() {
        // Sends a logged-out user to the login screen instead of fetching.
        if (!RMApplication.isLogin()) {
            RMApplication.goUserLogin(this);
            return;
        }
        // On success the dialog opens only when the response data is non-null, and nothing is
        // cached on error, so the next tap retries the request.
        if (null == skillList) {
            OrderModel.getOrderModelInstance().getSkillWriting(entryType, 1, new JavaBeanResponseCallback<SkillListBaseBean>() {
                @Override
                public void requestSuccess(SkillListBaseBean responseObject) {
                    SkillListBean data = responseObject.getData();
                    if (null != data) {
                        skillList = data;
                        showChooseTaskDialog();
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    ToastManager.showShortToast(error.getMessage());
                }
            });

        } else {
            showChooseTaskDialog();
        }
    }


    /**
     * Creates a new bottom DialogPlus on every call and replaces the dialogPlus field, which later
     * dismiss calls rely on. Six fixed slots are filled from skills at indexes 0 to 5.
     */
    protected void showChooseTaskDialog() {
        dialogPlus = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_choose_skill2))
                .setGravity(Gravity.BOTTOM)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentBackgroundResource(R.color.transparent)
                .setCancelable(true).create();

        View view = dialogPlus.getHolderView();
        ImageView icon_1 = (ImageView) view.findViewById(R.id.icon_1);
        TextView name_1 = (TextView) view.findViewById(R.id.name_1);

        LinearLayout ll_skill_1 = (LinearLayout) view.findViewById(R.id.ll_skill_1);

        setIconAndName(ll_skill_1, icon_1, name_1, 0);

        ImageView icon_2 = (ImageView) view.findViewById(R.id.icon_2);
        TextView name_2 = (TextView) view.findViewById(R.id.name_2);
        LinearLayout ll_skill_2 = (LinearLayout) view.findViewById(R.id.ll_skill_2);
        setIconAndName(ll_skill_2, icon_2, name_2, 1);

        ImageView icon_3 = (ImageView) view.findViewById(R.id.icon_3);
        TextView name_3 = (TextView) view.findViewById(R.id.name_3);
        LinearLayout ll_skill_3 = (LinearLayout) view.findViewById(R.id.ll_skill_3);
        setIconAndName(ll_skill_3, icon_3, name_3, 2);

        ImageView icon_4 = (ImageView) view.findViewById(R.id.icon_4);
        TextView name_4 = (TextView) view.findViewById(R.id.name_4);
        LinearLayout ll_skill_4 = (LinearLayout) view.findViewById(R.id.ll_skill_4);
        setIconAndName(ll_skill_4, icon_4, name_4, 3);


        ImageView icon_5 = (ImageView) view.findViewById(R.id.icon_5);
        TextView name_5 = (TextView) view.findViewById(R.id.name_5);
        LinearLayout ll_skill_5 = (LinearLayout) view.findViewById(R.id.ll_skill_5);
        setIconAndName(ll_skill_5, icon_5, name_5, 4);


        ImageView icon_6 = (ImageView) view.findViewById(R.id.icon_6);
        TextView name_6 = (TextView) view.findViewById(R.id.name_6);

        LinearLayout ll_skill_6 = (LinearLayout) view.findViewById(R.id.ll_skill_6);
        setIconAndName(ll_skill_6, icon_6, name_6, 5);

        // The title and tip keep their layout defaults when the response carries no text block.
        if (null != skillList) {
            if (null != skillList.getText()) {
                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(skillList.getText().getTitle());
            }

            if (null != skillList.getText()) {
                TextView tip = (TextView) view.findViewById(R.id.tip);
                tip.setText(skillList.getText().getTips());
            }
        }

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (null != dialogPlus) {
                dialogPlus.dismiss();
            }
        });

        // The "all" entry opens AllSkillActivity with entry type 1 instead of a single skill.
        view.findViewById(R.id.ll_all).setOnClickListener(v -> {
            goAllSkill(1);
        });

        dialogPlus.show();
    }

    /**
     * Sends the shared publishTaskBean and the given entry type, and starts the screen for a
     * result under CHOOSE_SKILL_CANCEL.
     */
    protected void goAllSkill(int fastRentConst) {
        Intent intent = new Intent(this, AllSkillActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("entryType", fastRentConst);
        startActivityForResult(intent, CHOOSE_SKILL_CANCEL);
    }


    protected void setIconAndName(LinearLayout layout, ImageView imageView, TextView textView, int i) {

        // Skips slots past the list; for example, with 4 skills, indexes 4 and 5 return here,
        // keeping their layout defaults and getting no click handler.
        if (skillList.getSkills().size() <= i) {
            return;
        }

        Skills3Bean bean = skillList.getSkills().get(i);
        textView.setText(bean.getName());
        ImageLoadUtil.getInstance().loadImageWithUrl(this, imageView, bean.getSelected_img(), 0);
        // The row, icon and name each capture this index, so a tap anywhere in the slot picks the
        // same skill.
        layout.setOnClickListener(v -> goIssued(i));
        imageView.setOnClickListener(v -> goIssued(i));
        textView.setOnClickListener(v -> goIssued(i));
    }

    /**
     * Closes the dialog, stamps the chosen skill id and type 3 onto the shared bean, and starts
     * the first issue screen with the skill name, image URL, entry type 1 and the bean.
     */
    protected void goIssued(int i) {
        if (null != dialogPlus) {
            dialogPlus.dismiss();
        }
        publishTaskBean.setSkillId(skillList.getSkills().get(i).getId());
        publishTaskBean.setType(3);
        Intent intent = new Intent(AllInvitationActivity.this, IssuedInvitationFirstActivity.class);
        intent.putExtra("skill", skillList.getSkills().get(i).getName());
        intent.putExtra("entryType", 1);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("skill_avatar", skillList.getSkills().get(i).getSelected_img());
        startActivity(intent);
    }

    /**
     * Passes status only to mAdapter, since the other adapter's onRefresh takes no argument.
     */
    public void refreshData(int status) {
        if (mAdapter != null) {
            mAdapter.onRefresh(status);
        }
        if (adapter != null) {
            adapter.onRefresh();
        }
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != dialogPlus) {
                dialogPlus.dismiss();
            }
            if (mAdapter != null) {
                // A missing "position" extra gives status -1, and a missing "change_pager_num"
                // counts as true, which jumps to the first page before the reload.
                int status = intent.getIntExtra("position", -1);
                if (intent.getBooleanExtra("change_pager_num", true)){
                    viewPager.setCurrentItem(0);
                }
                mAdapter.onRefresh(status);
            }
            if (adapter != null) {
                // The second adapter always returns to page 0 before reloading.
                viewPager.setCurrentItem(0);
                adapter.onRefresh();
            }
        }
    };

    /**
     * Listens for the "action.pd.refresh" action, which drives the receiver above.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.pd.refresh");
        registerReceiver(myReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initComponents; after this, refresh broadcasts no longer
        // reach the finished activity.
        unregisterReceiver(myReceiver);
    }
}

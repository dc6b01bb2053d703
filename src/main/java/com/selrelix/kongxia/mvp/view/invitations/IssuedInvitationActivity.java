/*
 * Screen for composing and publishing an invitation task. The user picks a theme, tags, place,
 * time, duration, price, target gender, anonymity and up to three pictures, and each choice is
 * written into the shared publishTaskBean. The pickers chain forward: a chosen location opens the
 * time picker, a committed time clears the price and opens the duration picker, and a duration
 * opens the money picker when the price is missing or under the night/day floor. Publishing checks
 * address, time and price, uploads the non-empty pictures one at a time, then hands the bean to
 * IssuedInvitationPresenter. The presenter's callbacks either open the deposit payment screen or
 * close this screen with a refresh broadcast. Gender, anonymity and the last place, time and
 * duration are kept in preferences for the next visit.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillActivity;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.adapter.ImageWithAddAdapter;
import com.selrelix.kongxia.adapter.UserLabelAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.TabBean;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;
import com.selrelix.kongxia.mvp.presenter.IssuedInvitationPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeTagActivity;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.widget.DurationPopWindow;
import com.selrelix.kongxia.widget.NumeralPopWindow;
import com.selrelix.kongxia.widget.TimePopWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import butterknife.BindView;
import butterknife.OnClick;

public class IssuedInvitationActivity extends BaseViewActivityWithTitleBar implements IssuedInvitationMvpView {
    /**
     * Single draft of the task; every picker and click handler writes into this object, and it is
     * what reaches the presenter. initBundle may replace it with the one passed in the launching
     * intent.
     */
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    /**
     * Passed unchanged to TimePopWindow; nothing in this class changes it.
     */
    protected int type = 1;
    protected static final int CHOOSE_SKILL = 1001;
    protected static final int CHOOSE_TAG = 1002;
    protected IssuedInvitationPresenter mPresenter;
    protected String taskTagHint = "让你的主题更具体";
    protected String taskPositionHint = "选择地点";
    protected String taskTimeHint = "选择时间";
    protected String taskDurationHint = "选择时长";
    protected String taskMoneyHint = "输入金额";
    protected View dialogView;
    /**
     * Hour of day (0 to 23) of the chosen meeting time. It is set when a time is committed and
     * again by setTimeContent. It decides night pricing: 22 or later, or before 6, counts as
     * night.
     */
    protected int chooseHour;
    private Dialog dialog;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_task)
    TextView tvTask;
    @BindView(R.id.task_position_layout)
    LinearLayout taskPositionLayout;
    @BindView(R.id.task_tag)
    TextView taskTag;
    @BindView(R.id.task_tag_flow)
    FlowTagLayout taskTagFlow;
    @BindView(R.id.position_title)
    TextView positionTitle;
    @BindView(R.id.tv_task_position)
    TextView tvTaskPosition;
    @BindView(R.id.time_title)
    TextView tvTimeTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.duration_title)
    TextView tvDurationTitle;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.money_title)
    TextView tvMoneyTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rule_layout)
    RelativeLayout ruleAndAnonymousLayout;
    @BindView(R.id.tv_issue)
    TextView tvIssue;
    @BindView(R.id.cb_anonymous)
    ImageView cbAnonymous;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.issue_bg)
    View issueBg;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.duration_layout)
    LinearLayout durationLayout;
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    @BindView(R.id.tv_sex_all)
    TextView tvSexAll;
    @BindView(R.id.tv_sex_girl)
    TextView tvSexGirl;
    @BindView(R.id.tv_sex_boy)
    TextView tvSexBoy;
    private String skill;
    /**
     * Wheel positions from the last committed time, given back to the reused TimePopWindow so it
     * reopens on the previous choice.
     */
    private int[] tempSelectedIndex;
    private String pdId;
    protected String skillAvatar;
    private int tmepDurationSelectedIndex;
    private ImageWithAddAdapter mAdapter;
    /**
     * Slot in picList that the current image pick or delete applies to. It is set before the
     * picker opens and reset to 0 after each result.
     */
    private int currentIPicPosition;
    /**
     * Picture paths shown by the adapter, at most three. While fewer than three pictures exist,
     * the last entry is an empty string that acts as the add button.
     */
    protected List<String> picList = new ArrayList<>();
    private TimePopWindow timePopWindow;
    private DurationPopWindow durationPopWindow;
    private NumeralPopWindow numeralPopWindow;
    private ArrayList<TabBean> tabList;
    /**
     * URLs of uploaded pictures in list order. It is cleared before each publish attempt so a
     * retry does not append to a partial earlier result.
     */
    protected JSONArray imgUrlArray;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.iv_anonymous_guide)
    RelativeLayout ivAnonymousGuide;
    @BindView(R.id.guide_layout)
    RelativeLayout guideLayout;
    /**
     * Comma-separated ids of the chosen tags, sent back to ThemeTagActivity so it can show the
     * current selection.
     */
    private String tagIdList;
    /**
     * Index into picList of the next picture for uploadImage to send.
     */
    private int currentUploadPosition = 0;
    @BindView(R.id.rootView)
    View rootView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_invitation;
    }

    @Override
    protected void initComponents() {
        // The presenter is created before getLastInfo and initData run, so callbacks and image
        // picks always have a presenter.
        mPresenter = new IssuedInvitationPresenter(this);
        showBack();
        setTxtTitle(getResources().getString(R.string.issued_invitation));
        // Saved values must be loaded into the bean before initData, because initData renders the
        // rows from the bean.
        getLastInfo();
        initData();
        showAnonymous();
    }

    @Override
    protected void initDataBeforeComponents() {
        // Runs before initComponents, so the bean from the intent is in place when getLastInfo
        // checks it.
        initBundle();
        initRecyclerView();
    }

    protected void showAnonymous() {
        // The guide shows on the first visit only, because the flag is cleared the moment it is
        // shown.
        if (PreferencesSaver.getBooleanAttr("anonymous_guide", true)) {
            PreferencesSaver.setBooleanAttr("anonymous_guide", false);
            guideLayout.setVisibility(View.VISIBLE);
            // Posted so the view heights and positions are measured before they are used.
            cbAnonymous.post(() -> {
                // Vertical offset of the anonymous checkbox on screen: its own y, plus its row's
                // y, plus the title bar height, plus 15dp.
                float y = cbAnonymous.getY() + ruleAndAnonymousLayout.getY() + titleLayout.getHeight() + PixelUtils.dip2px(IssuedInvitationActivity.this, 15);
                int anonHeight = ivAnonymousGuide.getHeight();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                // The top margin is the offset minus the guide's height, so the guide's bottom
                // edge sits level with the checkbox, 5dp in from the right.
                layoutParams.setMargins(0, (int) y - anonHeight, PixelUtils.dip2px(IssuedInvitationActivity.this, 5), 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                ivAnonymousGuide.setLayoutParams(layoutParams);
            });
            guideLayout.setOnClickListener(view -> guideLayout.setVisibility(View.GONE));
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void publishSuccess(LMIssueBean bean) {
        closeProgressDialog();
        // A null result counts as a data error, not a connection error; publishError handles
        // connection failures.
        if (bean == null) {
            ToastManager.showLongToast("获取数据错误！");
            return;
        }
        // With no error and a returned pd id, the deposit screen opens under request code 1. Its
        // RESULT_OK is handled in onActivityResult, which broadcasts a refresh and finishes. With
        // no error and no id, nothing further happens.
        if (bean.getError() == null) {
            if (bean.getData() != null && bean.getData().getPd() != null && StringUtils.isNotNullOrEmpty(bean.getData().getPd().getId())) {
                Intent intent = new Intent(IssuedInvitationActivity.this, AdvancePaymentFragmentActivity.class);
                intent.putExtra("IS_FAST_RENT_CREATE", true);
                // The price is parsed as a double here; the money picker only stores whole-number
                // strings that passed its range check.
                intent.putExtra("PAY_MONEY", Double.parseDouble(publishTaskBean.getPrice()));
                intent.putExtra("order_ID_deposit_publish_task", bean.getData().getPd().getId());
                startActivityForResult(intent, 1);
            }
        } else if (bean.getError().getCode() == 7001) {
            DialogUtils.LMDialog2(IssuedInvitationActivity.this, 4, R.mipmap.pic_mebibuzu_pop,
                    "钱包余额不足", bean.getError().getMessage(), true, "取消", true, "充值", null,
                    v -> {
                        Intent intent = new Intent(v.getContext(), ChargeFragmentActivity.class);
                        intent.putExtra("ischongzhi", true);
                        intent.putExtra("is_dialog", true);
                        startActivity(intent);
                    });
        } else if (bean.getError().getCode() == 7002) {
            DialogUtils.LMDialog2(IssuedInvitationActivity.this, 5, R.mipmap.hourglass,
                    "无法发布任务", bean.getError().getMessage(), false, "", true, "知道了", null,
                    null);
        } else {
            RequestError.handleError(IssuedInvitationActivity.this, bean.getError());
        }
    }

    @Override
    public void womanPublishSuccess(LMWomanIssueBean bean) {
        closeProgressDialog();
        Intent intentBroadCast = new Intent("action.pd.refresh");
        RMApplication.getContext().sendBroadcast(intentBroadCast);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void publishError() {
        closeProgressDialog();
        ToastManager.showLongToast("服务器连接错误！");
    }

    @Override
    public void issuedInvitationStatus() {
    }

    /**
     * All three extras come from the launching screen. When there are no extras, the default empty
     * bean and a null skill remain.
     */
    private void initBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            skill = bundle.getString("skill");
            publishTaskBean = bundle.getParcelable("publishTask");
            skillAvatar = bundle.getString("skill_avatar");
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The guard stops a second empty placeholder from being added if this setup runs again.
        if (mAdapter == null) {
            mAdapter = new ImageWithAddAdapter();
            // One empty entry makes the list start with just the add button.
            picList.add("");
            mAdapter.addData(picList);
        }
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setListener(new ImageWithAddAdapter.OnclickListener() {
            @Override
            public void onClick(int position, String path) {
                PermissionUtils.getInstance().requestPermissionPhoto(IssuedInvitationActivity.this,
                        permissions -> {
                            // The tapped slot is saved only after the photo permission is granted,
                            // so onActivityResult knows which entry to fill or delete.
                            currentIPicPosition = position;
                            // An empty path means the add button was tapped; a filled slot opens
                            // the picker with the flag set, which can also return a delete result.
                            if (TextUtils.isEmpty(path)) {
                                mPresenter.pickImage(IssuedInvitationActivity.this, false);
                            } else {
                                mPresenter.pickImage(IssuedInvitationActivity.this, true);
                            }
                        }, permissions -> {

                        });
            }
        });
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A 10 pixel gap to the left of every thumbnail, in raw pixels rather than dp.
                outRect.left = 10;
            }
        });
    }

    protected void initData() {
        tvTask.setText(skill);
        // Gender defaults to 2 (girl) when nothing was saved. 1 selects boy, and any other value,
        // such as the 3 saved by tv_sex_all, selects all.
        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 2);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            tvSexBoy.setSelected(true);
        } else if (sex == 2) {
            tvSexGirl.setSelected(true);
        } else {
            tvSexAll.setSelected(true);
        }
        setTagContent();
        setPositionContent();
        setTimeContent();
        setDurationContent();
        setMoneyContent();

        // Anonymity starts from the saved flag, and each toggle writes both the bean and the
        // preference.
        cbAnonymous.setSelected(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(cbAnonymous.isSelected());
        cbAnonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbAnonymous.isSelected()) {
                    cbAnonymous.setSelected(false);
                } else {
                    cbAnonymous.setSelected(true);
                }
                publishTaskBean.setIsAnonymous(cbAnonymous.isSelected());
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", cbAnonymous.isSelected());
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_alpha_scale);
        issueBg.startAnimation(animation);
    }

    @OnClick({R.id.task_layout, R.id.tag_layout,
            R.id.task_position_layout, R.id.time_layout, R.id.duration_layout,
            R.id.money_layout, R.id.tv_issue
            , R.id.rule_title, R.id.rule_icon, R.id.tv_sex_all, R.id.tv_sex_boy, R.id.tv_sex_girl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_layout:
                chooseSkill();
                break;
            case R.id.tag_layout:
                Intent intent = new Intent(IssuedInvitationActivity.this, ThemeTagActivity.class);
                // The current theme id and the current tag ids are passed so the tag screen works
                // on this theme's tags.
                intent.putExtra("THEME_ID", publishTaskBean.getSkillId());
                intent.putExtra("THEME_TAG", tagIdList);
                startActivityForResult(intent, CHOOSE_TAG);
                break;
            case R.id.task_position_layout:
                choosePosition();
                break;
            case R.id.time_layout:
                showChooseTimePopWindow();
                break;
            case R.id.duration_layout:
                showChooseDurationPopWindow();
                break;
            case R.id.money_layout:
                // The money picker needs both a time and a duration, because its minimum price
                // depends on the hour and the number of hours.
                if (!TextUtils.isEmpty(publishTaskBean.getDatedAt()) && !TextUtils.isEmpty(publishTaskBean.getHours())) {
                    showChooseMoneyWindow();
                } else {
                    ToastManager.showShortToast("请先选择时间");
                }
                break;
            case R.id.rule_title:
            case R.id.rule_icon:
                ruleDialog();
                break;
            case R.id.tv_issue:
                // On failure, checkIssue has already animated the missing row. On success, it
                // leaves a progress dialog open for publishSuccess or publishError to close.
                if (checkIssue()) {
                    currentUploadPosition = 0;
                    imgUrlArray = null;
                    // Uploads run asynchronously, so saveLastInfo runs while pictures are still
                    // uploading, using the values already in the bean.
                    uploadImage();
                    saveLastInfo();
                }
                break;
            case R.id.tv_sex_all:
                tvSexGirl.setSelected(false);
                tvSexBoy.setSelected(false);
                tvSexAll.setSelected(true);
                // Gender 3 stands for all and matches the else branch in initData.
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
                break;
            case R.id.tv_sex_boy:
                tvSexGirl.setSelected(false);
                tvSexBoy.setSelected(true);
                tvSexAll.setSelected(false);
                publishTaskBean.setGender(1);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 1);
                break;
            case R.id.tv_sex_girl:
                tvSexGirl.setSelected(true);
                tvSexBoy.setSelected(false);
                tvSexAll.setSelected(false);
                publishTaskBean.setGender(2);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 2);
                break;
        }
    }

    protected void chooseSkill() {
        Intent intent = new Intent(this, AllSkillActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        // CHOOSE_TAG is passed as the next action type. The result comes back under CHOOSE_SKILL
        // and is handled by setSkillContent.
        intent.putExtra("next_action_type", CHOOSE_TAG);
        startActivityForResult(intent, CHOOSE_SKILL);
    }

    /**
     * The international map is used only when the international flag is set and Play services are
     * available. Otherwise the local picker starts at the bean's location if both coordinates are
     * non-zero, or else at the location stored in SpHelper. Results return under SELECT_LOCATION.
     */
    protected void choosePosition() {
        int googlePlayIsAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        Intent intent;
        if (RMApplication.isInternational && googlePlayIsAvailable == ConnectionResult.SUCCESS) {
            intent = new Intent(this, InternationalMap3Activity.class);
        } else {
            intent = new Intent(this, LocationFragment3Activity.class);
            intent.putExtra("CITYNAME", SpHelper.getFilterCity());
            intent.putExtra("IS_POI", true);
            // A zero latitude or longitude is treated as no stored position, and the picker falls
            // back to the last location kept in SpHelper.
            if (publishTaskBean.getAddressLat() != 0 && publishTaskBean.getAddressLng() != 0) {
                LocBean locBean = new LocBean();
                locBean.setLat(publishTaskBean.getAddressLat());
                locBean.setLng(publishTaskBean.getAddressLng());
                intent.putExtra("LOC_BEAN", locBean);
            } else {
                LocBean locBean = new LocBean();
                locBean.setLat(SpHelper.getLatitude());
                locBean.setLng(SpHelper.getLongitude());
                intent.putExtra("LOC_BEAN", locBean);
            }
        }
        startActivityForResult(intent, RequestCode.SELECT_LOCATION);
    }

    protected void showChooseTimePopWindow() {
        // The pop window is built once and reused, so its commit listener is replaced on every
        // call.
        if (timePopWindow == null) {
            timePopWindow = new TimePopWindow(this, rootView, type);
        }
        if (tempSelectedIndex != null) {
            timePopWindow.initSelectedItem(tempSelectedIndex);
        }
        timePopWindow.setCommitClickListener((timeArray, selectedIndex, isNow) -> {
            tempSelectedIndex = selectedIndex;
            // "isNow" marks the time type as 0. Any other choice marks it 1 and strips the literal
            // prefix and suffix from the hour cell. If what remains splits on a colon into two
            // parts, they become the hour and the minute; for example "21:30" gives hour "21" and
            // minute "30".
            if (isNow) {
                publishTaskBean.setDatedAtType("0");
            } else {
                publishTaskBean.setDatedAtType("1");
                timeArray[1] = timeArray[1].replace("尽快见面 ", "");
                timeArray[1] = timeArray[1].replace("前", "");
                String[] times = timeArray[1].split(":");
                if (times.length == 2) {
                    timeArray[1] = times[0];
                    timeArray[2] = times[1];
                }
            }
            String dayTxt = timeArray[0];
            String hourTxt = timeArray[1];
            String minTxt = timeArray[2];
            // This fails if hourTxt is not a plain number once the markers are stripped.
            chooseHour = Integer.parseInt(hourTxt);

            //设置 时间
            String dateTime = dayTxt + " ";
            // The hour and minute are padded to two digits. Hour "9" and minute "5" give "<day>
            // 09:05", which matches the "yyyy-MM-dd HH:mm" layout parsed by setTimeContent and
            // getLastInfo.
            if (hourTxt.length() < 2) {
                dateTime += "0" + hourTxt;
            } else {
                dateTime += hourTxt;
            }
            dateTime += ":";
            if (minTxt.length() < 2) {
                dateTime += "0" + minTxt;
            } else {
                dateTime += minTxt;
            }
            publishTaskBean.setDatedAt(dateTime);
            // The price is cleared because its minimum depends on the hour just chosen; an old
            // price could be below the new night floor.
            publishTaskBean.setPrice("");
            setMoneyContent();

            // The duration picker opens next, and setTimeContent then recomputes chooseHour from
            // the stored string.
            showChooseDurationPopWindow();
            setTimeContent();
        });
        timePopWindow.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePopWindow.dismiss();
            }
        });
        timePopWindow.show();
    }

    /**
     * On commit, the price is asked for again when it is empty or below the floor used by
     * showChooseMoneyWindow (400 at night or 200 by day, plus 50 per extra hour).
     */
    protected void showChooseDurationPopWindow() {
        if (durationPopWindow == null) {
            durationPopWindow = new DurationPopWindow(this, rootView);
        }
        // Because the field starts at 0, the first item stays preselected until a nonzero index is
        // stored.
        if (tmepDurationSelectedIndex != 0) {
            durationPopWindow.initSelectedItem(tmepDurationSelectedIndex);
        }
        durationPopWindow.setmOnBtnClickListener(new DurationPopWindow.OnBtnClickListener() {
            @Override
            public void onCommitClickListener(String position) {
                publishTaskBean.setHours(position);
                setDurationContent();
                // The price is asked for again when it is empty, or when the longer duration
                // raised the minimum above the current price. For example, a 250 price at 14h
                // passes for 1 hour (floor 200) but fails for 3 hours (floor 300).
                if (TextUtils.isEmpty(publishTaskBean.getPrice())
                        || Integer.valueOf(publishTaskBean.getPrice()) < priceFloor(Integer.valueOf(publishTaskBean.getHours()))) {
                    showChooseMoneyWindow();
                }
            }
        });
        durationPopWindow.show();
    }

    private int priceFloor(int hours) {
        // Base of 400 at night (22 to 5) or 200 by day, plus 50 for each hour beyond the first. At
        // 23h for 3 hours this gives 400 + 2*50 = 500; at 14h for 1 hour it gives 200.
        return ((chooseHour >= 22 || chooseHour < 6) ? 400 : 200) + (hours - 1) * 50;
    }

    protected void showChooseMoneyWindow() {
        boolean isNight = chooseHour >= 22 || chooseHour < 6;
        int hour;
        // An empty duration or one below 1 is priced as 1 hour.
        if (!TextUtils.isEmpty(publishTaskBean.getHours()) && Integer.valueOf(publishTaskBean.getHours()) >= 1) {
            hour = Integer.valueOf(publishTaskBean.getHours());
        } else {
            hour = 1;
        }
        int limitMoney = priceFloor(hour);
        // Any open money window is dismissed and a new one is built, so the floor and night flag
        // shown are current.
        if (numeralPopWindow != null) {
            numeralPopWindow.dismiss();
        }
        numeralPopWindow = new NumeralPopWindow(this, limitMoney, Integer.parseInt(publishTaskBean.getHours()), isNight);
        numeralPopWindow.show(rootView);
        numeralPopWindow.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputMoneyStr = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(inputMoneyStr)) {
                    // Entries below the floor or at 10000 or more are rejected with a toast and
                    // the window stays open. For example, with floor 500, an entry of 450 is
                    // rejected and 500 to 9999 is accepted.
                    if (Integer.valueOf(inputMoneyStr) < limitMoney) {
                        ToastManager.showShortToast(getString(R.string.input_money_tip, limitMoney));
                        return;
                    } else if (Integer.valueOf(inputMoneyStr) >= 10000) {
                        ToastManager.showShortToast("金额不能超过10000元");
                        return;
                    }
                }
                String moneyStr = numeralPopWindow.getInputText();
                // An empty entry keeps the window open and shows a prompt. The row is still
                // refreshed and scrolled into view either way.
                if (!TextUtils.isEmpty(moneyStr)) {
                    publishTaskBean.setPrice(moneyStr);
                    numeralPopWindow.dismiss();
                } else {
                    ToastManager.showShortToast(R.string.please_input_money);
                }
                setMoneyContent();
                scrollToView(moneyLayout.getTop());
            }
        });
        numeralPopWindow.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numeralPopWindow.dismiss();
            }
        });
    }

    protected boolean checkIssue() {
        // One pulse: the row grows to 110 percent around its centre over 200 ms, then reverses
        // once.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new BounceInterpolator());
        scaleAnimation.setDuration(200);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        // Checks run in screen order: address, then time, then price, and only the first missing
        // field is pulsed. Duration, tags and pictures are not required here.
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            taskPositionLayout.startAnimation(scaleAnimation);
            return false;
        }
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            timeLayout.startAnimation(scaleAnimation);
            return false;
        }
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            moneyLayout.startAnimation(scaleAnimation);
            return false;
        }
        showProgressDialog("正在下单...");
        return true;
    }

    protected void issueInvitation() {
        // The picture URLs go in as the JSON array's string form, for example ["u1","u2"]. With no
        // uploads, the imgs field is left untouched.
        if (imgUrlArray != null) {
            publishTaskBean.setImgs(imgUrlArray.toString());
        }
        mPresenter.issuedInvitation(publishTaskBean);
    }

    private void saveLastInfo() {
        PreferencesSaver.setStringAttr("invitation_last_city", publishTaskBean.getCityName());
        // Coordinates are saved as text and read back with Double.parseDouble in getLastInfo.
        PreferencesSaver.setStringAttr("invitation_last_lat", "" + publishTaskBean.getAddressLat());
        PreferencesSaver.setStringAttr("invitation_last_lng", "" + publishTaskBean.getAddressLng());
        PreferencesSaver.setStringAttr("invitation_last_address", "" + publishTaskBean.getAddress());
        PreferencesSaver.setStringAttr("invitation_last_time", publishTaskBean.getDatedAt());
        PreferencesSaver.setStringAttr("invitation_last_hour", publishTaskBean.getHours());
    }

    private void getLastInfo() {
        // Saved values are restored only into a bean that has no city yet, so a bean passed in
        // with a place keeps its own values.
        if (publishTaskBean == null) return;
        if (!TextUtils.isEmpty(publishTaskBean.getCityName())) return;
        publishTaskBean.setCityName(PreferencesSaver.getStringAttr("invitation_last_city"));
        // Empty saved coordinates leave the bean's existing latitude and longitude unchanged.
        if (!TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_lat"))) {
            publishTaskBean.setAddressLat(Double.parseDouble(PreferencesSaver.getStringAttr("invitation_last_lat")));
        }
        if (!TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_lng"))) {
            publishTaskBean.setAddressLng(Double.parseDouble(PreferencesSaver.getStringAttr("invitation_last_lng")));
        }
        publishTaskBean.setAddress(PreferencesSaver.getStringAttr("invitation_last_address"));
        if (TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_hour"))) {
            publishTaskBean.setHours("");
        } else {
            publishTaskBean.setHours(PreferencesSaver.getStringAttr("invitation_last_hour"));
        }
        String time = PreferencesSaver.getStringAttr("invitation_last_time");
        try {
            // A saved time is restored only if it is more than one hour (3,600,000 ms) after now,
            // so past or imminent times are dropped. A missing or malformed saved time ends up in
            // the catch block and restores nothing.
            long leastTime = new Date().getTime() + 3600000;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            long savedTime = simpleDateFormat.parse(time).getTime();
            if (savedTime > leastTime) {
                publishTaskBean.setDatedAt(time);
                publishTaskBean.setDatedAtType("1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Agency fraction from preferences (default 0.3) shown as the nearest whole percent, so 0.3
     * shows "30%" and 0.29 shows "29%".
     */
    protected void ruleDialog() {
        dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        dialogView = LayoutInflater.from(this).inflate(R.layout.invitation_rule_dialog, null);
        TextView gotItTv = (TextView) dialogView.findViewById(R.id.tv_got_it);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView ruleContent2 = (TextView) dialogView.findViewById(R.id.tv_rule_content_2);
        TextView ruleContent3 = (TextView) dialogView.findViewById(R.id.tv_rule_content_3);
        TextView ruleContent4 = (TextView) dialogView.findViewById(R.id.tv_rule_content_4);
        LinearLayout contentLayout3 = (LinearLayout) dialogView.findViewById(R.id.ll_content_3);
        // The percentage is used as a whole number and shown with a percent sign appended.
        int agencyInt = PreferencesSaver.getPdAgencyPercent();
        // The third rule block is made visible each time, and a new dialog and view are built on
        // every call.
        contentLayout3.setVisibility(View.VISIBLE);

        ruleContent2.setText(getResources().getString(R.string.issued_invitation_rule_content_5, agencyInt + "%"));
        ruleContent3.setText(getResources().getString(R.string.issued_invitation_rule_content_6));
        ruleContent4.setText(getResources().getString(R.string.issued_invitation_rule_content_7));

        ivClose.setOnClickListener(view -> dialog.dismiss());
        gotItTv.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(dialogView);
        dialog.show();
    }

    protected void setTagContent() {
        // Visibility follows the bean's tag names, while the chips are filled from tabList, the
        // list last returned by the tag screen.
        if (publishTaskBean.getTags() != null && publishTaskBean.getTags().size() != 0) {
            UserLabelAdapter labelAdapter = new UserLabelAdapter<TabBean>(this, tabList, 1);
            taskTagFlow.setAdapter(labelAdapter);
            labelAdapter.notifyDataSetChanged();
            taskTagFlow.setVisibility(View.VISIBLE);
            taskTag.setVisibility(View.GONE);
        } else {
            taskTag.setTextColor(getResources().getColor(R.color.color_b8b8b8));
            taskTag.setText(taskTagHint);
            taskTagFlow.setVisibility(View.GONE);
            taskTag.setVisibility(View.VISIBLE);
        }
    }

    protected void setPositionContent() {
        // An empty address shows the gray hint and arrow. A set address shows the address in dark
        // text and also darkens the row title.
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            tvTaskPosition.setText(taskPositionHint);
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_b8b8b8));
            Drawable drawableRight = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvTaskPosition.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            positionTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            tvTaskPosition.setText(publishTaskBean.getAddress());
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            Drawable drawableRight = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvTaskPosition.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    protected void setTimeContent() {
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            tvTime.setText(taskTimeHint);
            tvTime.setTextColor(getResources().getColor(R.color.color_b8b8b8));
            Drawable rightDrawable = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tvTime.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            tvTimeTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String dateTimeText = publishTaskBean.getDatedAt();
            try {
                // Both dates are cut to midnight, so their difference counts whole calendar days.
                // A value of 0, 1 or 2 replaces the date part with today, tomorrow or the day
                // after, keeping the " HH:mm" tail from character 10. Any other gap shows the full
                // string.
                Date orderDate = simpleDate.parse(publishTaskBean.getDatedAt().substring(0, 10));
                Date currentDate = simpleDate.parse(simpleDate.format(new Date()));
                Calendar calendarOrder = Calendar.getInstance();
                calendarOrder.setTime(orderDate);
                Calendar calendarCurrent = Calendar.getInstance();
                calendarCurrent.setTime(currentDate);

                long intervalTime = calendarOrder.getTimeInMillis() - calendarCurrent.getTimeInMillis();
                long intervalDays = intervalTime / 24 / 60 / 60 / 1000;
                if (intervalDays == 0) {
                    dateTimeText = dateTimeText.substring(10);
                    dateTimeText = "今天" + dateTimeText;
                } else if (intervalDays == 1) {
                    dateTimeText = dateTimeText.substring(10);
                    dateTimeText = "明天" + dateTimeText;
                } else if (intervalDays == 2) {
                    dateTimeText = dateTimeText.substring(10);
                    dateTimeText = "后天" + dateTimeText;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvTime.setText(dateTimeText);
            tvTime.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            Drawable drawableRight = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tvTime.setCompoundDrawables(null, null, drawableRight, null);
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The first 16 characters are parsed to reset chooseHour, so a restored or
                // reloaded time gets the correct night flag. Parse errors leave chooseHour as it
                // was.
                Date date = simpleDateFormat.parse(publishTaskBean.getDatedAt().substring(0, 16) + ":00");
                chooseHour = date.getHours();
            } catch (Exception e) {
            }
        }
    }

    protected void setDurationContent() {
        if (TextUtils.isEmpty(publishTaskBean.getHours())) {
            tvDuration.setText(taskDurationHint);
            tvDuration.setTextColor(getResources().getColor(R.color.color_b8b8b8));
            Drawable drawableRight1 = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawableRight1.setBounds(0, 0, drawableRight1.getMinimumWidth(), drawableRight1.getMinimumHeight());
            tvDuration.setCompoundDrawables(null, null, drawableRight1, null);
        } else {
            tvDurationTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            tvDuration.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            Drawable drawableRight1 = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawableRight1.setBounds(0, 0, drawableRight1.getMinimumWidth(), drawableRight1.getMinimumHeight());
            tvDuration.setCompoundDrawables(null, null, drawableRight1, null);
            // The stored hours string is shown with an hours suffix.
            tvDuration.setText(publishTaskBean.getHours() + "小时");
        }
    }

    protected void setMoneyContent() {
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            tvMoney.setText(taskMoneyHint);
            tvMoney.setTextColor(getResources().getColor(R.color.color_b8b8b8));
            Drawable drawableRight1 = ContextCompat.getDrawable(this, R.mipmap.ic_more_gray);
            drawableRight1.setBounds(0, 0, drawableRight1.getMinimumWidth(), drawableRight1.getMinimumHeight());
            tvMoney.setCompoundDrawables(null, null, drawableRight1, null);
        } else {
            tvMoneyTitle.setTextColor(ContextCompat.getColor(this, R.color.color_3f3a3a));
            // The price is shown with a per-person suffix.
            tvMoney.setText(publishTaskBean.getPrice() + "/每人");
            tvMoney.setTextColor(getResources().getColor(R.color.color_3f3a3a));
            Drawable drawableRight1 = ContextCompat.getDrawable(this, R.mipmap.ic_more_black);
            drawableRight1.setBounds(0, 0, drawableRight1.getMinimumWidth(), drawableRight1.getMinimumHeight());
            tvMoney.setCompoundDrawables(null, null, drawableRight1, null);
        }
    }

    private void addImageByLocal(String path) {
        if (picList == null) {
            picList = new ArrayList<>();
        }
        // The trailing add placeholder is removed first so that the new path can take its slot.
        if (TextUtils.isEmpty(picList.get(picList.size() - 1))) {
            picList.remove(picList.size() - 1);
        }
        // A tapped filled slot is overwritten; a tap on the placeholder, whose index is now past
        // the end, appends. For example, [a,""] with slot 1 becomes [a], then [a,b], then
        // [a,b,""]. With three pictures, [a,b,""] and slot 2 become [a,b,c] with no placeholder.
        if (currentIPicPosition >= 0 && picList.size() > currentIPicPosition) {
            picList.set(currentIPicPosition, path);
        } else {
            picList.add(path);
        }
        if (picList.size() < 3) {
            picList.add("");
        }
        mAdapter.notifyDataSetChanged();
        currentIPicPosition = 0;
    }

    private void uploadImage() {
        // With the trailing placeholder in place, a list of one entry holds no picture, so the
        // task is published straight away.
        if (picList == null || picList.size() == 0 || picList.size() == 1) {
            issueInvitation();
            return;
        }
        showProgressDialog("上传图片中");
        String path = picList.get(currentUploadPosition);
        // Empty slots, such as the placeholder, are skipped by moving to the next index.
        if (TextUtils.isEmpty(path)) {
            currentUploadPosition++;
            if (currentUploadPosition >= picList.size()) {
                issueInvitation();
            } else {
                uploadImage();
            }
            return;
        }
        // Each picture is uploaded only after the previous one succeeds, so the URLs keep picList
        // order. Once the last index is passed, issueInvitation sends the task.
        UpLoadUtils.getInstance().QNput(path, (key, avatar, progress) -> {
            if (StringUtils.isNotNullOrEmpty(avatar)) {
                if (imgUrlArray == null) {
                    imgUrlArray = new JSONArray();
                }
                imgUrlArray.put(avatar);
                currentUploadPosition++;
                if (currentUploadPosition >= picList.size()) {
                    issueInvitation();
                } else {
                    uploadImage();
                }
            } else {
                // A failed upload stops the chain and closes the dialog. The next publish tap
                // resets the index and URL array and starts over.
                closeProgressDialog();
                ToastManager.showLongToast("图片上传出错，请重新选择");
            }
        });
    }

    protected void scrollToView(int top) {
        try {
            scrollView.scrollTo(0, top);
        } catch (Exception e) {
        }
    }

    /**
     * Image results come back under GET_PICTURE: 201 deletes the image at currentIPicPosition and
     * 200 carries a new path. Other requests act only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.GET_PICTURE) {
            // A delete removes the saved slot. If fewer than three pictures remain and the last
            // entry is a real path, a placeholder is added back; for example, [a,b,c] with slot 1
            // deleted becomes [a,c], then [a,c,""].
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
                //删除图片
                picList.remove(currentIPicPosition);
                mAdapter.notifyDataSetChanged();
                if (picList.size() < 3) {
                    if (!TextUtils.isEmpty(picList.get(picList.size() - 1))) {
                        picList.add("");
                    }
                }
                currentIPicPosition = 0;
            }
            // The delete result can arrive without data, so this returns before any new path is
            // read.
            if (data == null) return;
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {
                String iPicPath = data.getExtras().getString("IntentPhotoPath");//获取返回的拍照图片地址
                if (!TextUtils.isEmpty(iPicPath)) {
                    addImageByLocal(iPicPath);
                } else {
                    ToastManager.showLongToast("图片上传出错，请重新选择");
                }
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_SKILL) {
                setSkillContent(data);
            } else if (requestCode == CHOOSE_TAG) {
                tabList = data.getParcelableArrayListExtra("tab_list");
                List<String> tagLIst = new ArrayList<>();
                tagIdList = "";
                // Ids are joined with commas and names are collected into the bean; for example,
                // tags with ids 5 and 8 give "5,8". A null list gives an empty id string and no
                // names.
                for (int i = 0; tabList != null && i < tabList.size(); i++) {
                    if (i == 0)
                        tagIdList = tabList.get(i).getId();
                    else
                        tagIdList += "," + tabList.get(i).getId();
                    tagLIst.add(tabList.get(i).getName());
                }
                publishTaskBean.setTags(tagLIst);
                setTagContent();
            } else if (requestCode == RequestCode.SELECT_LOCATION) {
                // After a place is chosen, the time picker opens, which in turn leads to the
                // duration and money pickers.
                if (data == null) return;
                String addressPositon = data.getStringExtra("RENT_ADDRESS");
                publishTaskBean.setAddress(addressPositon);
                publishTaskBean.setCityName(data.getStringExtra("RENT_CITY"));
                LocBean locBean = (LocBean) data.getSerializableExtra("rent_lat_lon");
                if (locBean != null) {
                    publishTaskBean.setAddressLat(locBean.getLat());
                    publishTaskBean.setAddressLng(locBean.getLng());
                }
                setPositionContent();
                scrollToView(taskPositionLayout.getTop());
                showChooseTimePopWindow();
            } else if (requestCode == 1) {
                Intent intentBroadCast = new Intent("action.pd.refresh");
                RMApplication.getContext().sendBroadcast(intentBroadCast);
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    protected void setSkillContent(Intent data) {
        String title = data.getStringExtra("skill_name");
        String skillId = data.getStringExtra("skill_id");
        publishTaskBean.setSkillId(skillId);
        tvTask.setText(title);
        // When the theme name changes, the chosen tags are dropped and the tag row goes back to
        // its hint; reselecting the same theme keeps them.
        if (!skill.equals(title)) {
            publishTaskBean.setTags(null);
            setTagContent();
        }
        skill = title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

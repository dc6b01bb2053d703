/*
 * Collects the first step of an invitation (skill, optional tags, meeting place, start time and
 * duration) in one PublishTaskBean that every picker writes into and the set*Content methods
 * redraw from. initBundle takes the bean, skill name and avatar from the intent. getLastInfo then
 * fills empty fields from preferences, and initData draws each row. Skill, tag and location
 * pickers are other activities whose results return through onActivityResult by request code. Time
 * and duration use pop windows, and committing a time opens the duration picker. checkNextStep
 * validates the bean and hands it to the second step; when that step returns OK, this one finishes
 * with OK too.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.adapter.UserLabelAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.TabBean;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.mvp.view.rent.theme.ThemeTagActivity;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.widget.DurationPopWindow;
import com.selrelix.kongxia.widget.TimePopWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The IssuedInvitationMvpView callbacks below have empty bodies, so any result delivered to this
 * screen through them is ignored.
 */
public class IssuedInvitationFirstActivity extends BaseViewActivityWithTitleBar implements IssuedInvitationMvpView {


    @BindView(R.id.tv_skill_name)
    TextView tvSkillName;
    @BindView(R.id.tv_task_tag)
    TextView tvTaskTag;
    @BindView(R.id.tv_task_position)
    TextView tvTaskPosition;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_recommend_time)
    TextView tvRecommendTime;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.duration_layout)
    LinearLayout durationLayout;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.recommend_time_layout)
    LinearLayout recommendTimeLayout;
    @BindView(R.id.tag_layout)
    LinearLayout tagLayout;
    @BindView(R.id.task_position_layout)
    LinearLayout taskPositionLayout;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.task_tag_flow)
    FlowTagLayout taskTagFlow;
    @BindView(R.id.content_layout)
    RelativeLayout contentLayout;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R.id.iv_skill_avatar)
    ImageView ivSkillAvatar;

    /**
     * Request codes that onActivityResult switches on; CHOOSE_TAG is also sent to the skill list
     * as its next_action_type.
     */
    protected static final int CHOOSE_SKILL = 1001;
    protected static final int CHOOSE_TAG = 1002;
    protected static final int ISSUED_SUCCESS = 1003;


    /**
     * Shared state for the whole screen; initBundle may replace this default instance with the one
     * passed in, and the second step receives it as is.
     */
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    private String skill;
    private DurationPopWindow durationPopWindow;
    private TimePopWindow timePopWindow;
    /**
     * Hour of day of the chosen start time, taken from the picker or parsed from datedAt, and
     * passed to the second step as chooseHour.
     */
    protected int chooseHour;
    protected String skillAvatar;
    /**
     * Wheel positions returned by the time picker, fed back into it so it reopens on the last
     * choice.
     */
    private int[] tempSelectedIndex;
    /**
     * Comma-joined ids of the chosen tags, for example "4,9", sent back to the tag picker so it
     * can show the current selection.
     */
    private String tagIdList;

    /**
     * Handed to the duration window before every show while it is nonzero; it starts at 1.
     */
    private int tmepDurationSelectedIndex = 1;
    /**
     * Guards showRecommendTime so the slide-in animation runs only once per activity instance.
     */
    private boolean showRecommend = false;
    /**
     * TabBean list from the tag picker; the tag flow adapter is built from this, not from the
     * bean's tag strings.
     */
    private ArrayList<TabBean> tabList;


    @Override
    protected void initComponents() {
        // Must run after initBundle, because it fills only the bean that came from the intent.
        getLastInfo();
        initData();
    }

    @Override
    protected void initDataBeforeComponents() {
        showBack();
        setTxtTitle(getResources().getString(R.string.write_invitation_info));
        initView();
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            skill = bundle.getString("skill");
            publishTaskBean = bundle.getParcelable("publishTask");
            skillAvatar = bundle.getString("skill_avatar");
        }
    }

    private void initView() {
        SpannableString style = new SpannableString(getResources().getString(R.string.step_issued_invitation_one));
        // Bolds characters 0 to 9 of the step label; the string must be at least nine characters
        // long or setSpan throws.
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvNextStep.setText(style);
    }

    private void getLastInfo() {
        // Restores the last used place, duration and time only when the incoming bean has no city
        // yet.
        if (publishTaskBean != null && TextUtils.isEmpty(publishTaskBean.getCityName())) {
            publishTaskBean.setCityName(PreferencesSaver.getStringAttr("invitation_last_city"));
            // Coordinates are parsed only when stored, since parseDouble throws on an empty
            // string.
            if (!TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_lat")))
                publishTaskBean.setAddressLat(Double.parseDouble(PreferencesSaver.getStringAttr("invitation_last_lat")));
            if (!TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_lng")))
                publishTaskBean.setAddressLng(Double.parseDouble(PreferencesSaver.getStringAttr("invitation_last_lng")));
            publishTaskBean.setAddress(PreferencesSaver.getStringAttr("invitation_last_address"));
            if (TextUtils.isEmpty(PreferencesSaver.getStringAttr("invitation_last_hour"))) {
                publishTaskBean.setHours("");
            } else {
                publishTaskBean.setHours(PreferencesSaver.getStringAttr("invitation_last_hour"));
            }
            // The saved time is reused only if it is more than one hour ahead: at 14:20, a saved
            // 15:00 is dropped while 15:30 is kept with type "1". A missing or malformed value
            // makes parse throw, which is only logged and leaves the time blank.
            String time = PreferencesSaver.getStringAttr("invitation_last_time");
            try {

                long now = new Date().getTime();
                now += 60 * 60 * 1000;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                Date date = sdf.parse(time);
                long mi = date.getTime();
                if (mi > now) {
                    publishTaskBean.setDatedAt(time);
                    publishTaskBean.setDatedAtType("1");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void initData() {
        tvSkillName.setText(skill);
        ImageLoadUtil.getInstance().loadImageWithUrl(this, ivSkillAvatar, skillAvatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);
        setTagContent();
        setPositionContent();
        setTimeContent();
        setDurationContent();

    }

    @Override
    public void issuedInvitationStatus() {

    }


    @Override
    public void publishSuccess(LMIssueBean lmIssueBean) {

    }

    @Override
    public void womanPublishSuccess(LMWomanIssueBean womanIssueBean) {

    }

    @Override
    public void publishError() {

    }

    protected void setTagContent() {
        // The row shows when the bean has at least one tag string; the content block then sits
        // 10dp below it instead of 20dp.
        if (publishTaskBean.getTags() != null && publishTaskBean.getTags().size() != 0) {
            UserLabelAdapter userLabelAdapter = new UserLabelAdapter(this, tabList, 3);
            taskTagFlow.setAdapter(userLabelAdapter);
            userLabelAdapter.notifyDataSetChanged();
            tagLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(PixelUtils.dip2px(this, 15.0F), PixelUtils.dip2px(this, 10.0F), PixelUtils.dip2px(this, 15.0F), 0);
            contentLayout.setLayoutParams(params);
        } else {
            tagLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            params.setMargins(PixelUtils.dip2px(this, 15.0F), PixelUtils.dip2px(this, 20.0F), PixelUtils.dip2px(this, 15.0F), 0);
            contentLayout.setLayoutParams(params);
        }

    }

    protected void setPositionContent() {
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            tvTaskPosition.setText("");
        } else {
            tvTaskPosition.setText(publishTaskBean.getAddress());
        }
    }

    protected void setTimeContent() {
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            tvTime.setText("");
        } else {
            // datedAt has the form "yyyy-MM-dd HH:mm". Comparing only the date parts against
            // today's midnight gives a whole-day gap. For example, tomorrow's "… 19:30" gives 1
            // and shows "明天 19:30", because substring(10) keeps the leading space. Gaps above 2
            // show the full string.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String timeString = publishTaskBean.getDatedAt();
            try {
                Date date = formatter.parse(publishTaskBean.getDatedAt().substring(0, 10));
                Date nowDate = formatter.parse(formatter.format(new Date()));
                long time = (date.getTime() - nowDate.getTime()) / 24 / 60 / 60 / 1000;
                if (time == 0) {
                    timeString = timeString.substring(10);
                    timeString = "今天" + timeString;
                } else if (time == 1) {
                    timeString = timeString.substring(10);
                    timeString = "明天" + timeString;
                } else if (time == 2) {
                    timeString = timeString.substring(10);
                    timeString = "后天" + timeString;
                }

                // The recommended time is 30 minutes before the start. Its day label is measured
                // from today's midnight, so a start at 00:10 tomorrow gives 23:40 and gap 0,
                // labelled 今天.
                long recommendTime = DateUtils.StringToLong(publishTaskBean.getDatedAt()) - 30 * 60 * 1000;
                String recommendTimeDesc = DateUtils.getTimeHHMM(new Date(recommendTime));
                long recommendIntervalDay = (recommendTime - nowDate.getTime()) / 24 / 60 / 60 / 1000;
                if (recommendIntervalDay == 0) {
                    recommendTimeDesc = "今天" + recommendTimeDesc;
                } else if (recommendIntervalDay == 1) {
                    recommendTimeDesc = "明天" + recommendTimeDesc;
                } else if (recommendIntervalDay == 2) {
                    recommendTimeDesc = "后天" + recommendTimeDesc;
                }


                tvRecommendTime.setText(recommendTimeDesc);
                showRecommendTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvTime.setText(timeString);
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // Appends seconds to the first 16 characters to read the hour; if parsing fails
                // chooseHour keeps its previous value.
                chooseHour = format.parse(publishTaskBean.getDatedAt().substring(0, 16) + ":00").getHours();
            } catch (Exception e) {
            }
        }
    }

    private void showRecommendTime() {
        if (showRecommend) {
            return;
        }
        showRecommend = true;

        // Posted so the row heights are measured after layout. The recommendation row slides down
        // by its own height over one second while contentLayout grows by the same height, frame by
        // frame.
        recommendTimeLayout.post(new Runnable() {
            @Override
            public void run() {

                final float targetHeight = recommendTimeLayout.getHeight();
                final float durationCurrentY = durationLayout.getTranslationY();
                final float durationTargetY = durationCurrentY + durationLayout.getHeight();
                float recommendCurrentY = recommendTimeLayout.getTranslationY();
                ObjectAnimator animator = ObjectAnimator.ofFloat(recommendTimeLayout, "translationY",
                        recommendCurrentY, recommendCurrentY + targetHeight);
                animator.setDuration(1000);
                animator.start();

                final float contentCurrentHeight = contentLayout.getHeight();
                final ValueAnimator defaultAnimator = ValueAnimator.ofInt((int) contentCurrentHeight, (int) (contentCurrentHeight + targetHeight)).setDuration(1000);
                defaultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        contentLayout.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                        contentLayout.requestLayout();
                    }
                });
                defaultAnimator.start();

            }
        });

    }

    /**
     * Exposes a view's layout-params width as a get/set pair that calls requestLayout on set, the
     * form ObjectAnimator property names expect.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        public void setTrueWidth(int width) {
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }

        public int getTrueWidth() {
            return mTarget.getLayoutParams().width;
        }
    }

    protected void setDurationContent() {
        // Both an empty value and "0" show nothing; "3" shows as "3小时".
        if (TextUtils.isEmpty(publishTaskBean.getHours()) || "0".equals(publishTaskBean.getHours())) {
            tvDuration.setText("");
        } else {
            tvDuration.setText(publishTaskBean.getHours() + "小时");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_invitation_first;
    }

    /**
     * Checks address, then time, then duration; only the first missing field gets a toast. On
     * success the second step is started with ISSUED_SUCCESS so its OK result closes this screen
     * too.
     */
    private void checkNextStep() {
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            ToastManager.showShortToast("请选择见面地点");
            return;
        }

        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            ToastManager.showShortToast("请填写你与达人的约见时间");
            return;
        }
        if (TextUtils.isEmpty(publishTaskBean.getHours())) {
            ToastManager.showShortToast("请填写你与达人的约见时长");
            return;
        }

        Intent intent = new Intent(this, IssuedInvitationSecondActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("chooseHour", chooseHour);
        startActivityForResult(intent, ISSUED_SUCCESS);

    }

    @OnClick({R.id.task_layout, R.id.task_position_layout, R.id.time_layout, R.id.duration_layout, R.id.tv_next_step,R.id.tv_tag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next_step:
                checkNextStep();
                break;
            case R.id.task_layout:
                chooseSkill();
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
            case R.id.tv_tag:
                // The tag picker gets the current skill id and the joined tag ids to preselect;
                // its result comes back as CHOOSE_TAG.
                Intent intent = new Intent(this, ThemeTagActivity.class);
                intent.putExtra("THEME_ID", publishTaskBean.getSkillId());
                intent.putExtra("THEME_TAG", tagIdList);
                startActivityForResult(intent, CHOOSE_TAG);
                break;
        }
    }

    protected void chooseSkill() {
        // The current bean goes to the skill list; the pick returns as CHOOSE_SKILL and is applied
        // by setSkillContent.
        Intent intent = new Intent(this, AllSkillActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("next_action_type", CHOOSE_TAG);
        startActivityForResult(intent, CHOOSE_SKILL);
    }

    protected void choosePosition() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);

        Intent intent;
        // The international map is used only when the app is in international mode and Play
        // Services reports SUCCESS. Otherwise the domestic picker opens on the filter city.
        if (RMApplication.isInternational && result == ConnectionResult.SUCCESS) {
            intent = new Intent(this, InternationalMap3Activity.class);
        } else {
            intent = new Intent(this, LocationFragment3Activity.class);
            intent.putExtra("CITYNAME", SpHelper.getFilterCity());
            intent.putExtra("IS_POI", true);
            // A zero latitude or longitude counts as unset, so the picker is centred on the stored
            // device location instead of the bean's coordinates.
            if (publishTaskBean.getAddressLat() == 0 || publishTaskBean.getAddressLng() == 0) {
                LocBean locationBean = new LocBean();
                locationBean.setLat(SpHelper.getLatitude());
                locationBean.setLng(SpHelper.getLongitude());
                intent.putExtra("LOC_BEAN", locationBean);

            } else {
                LocBean locationBean = new LocBean();
                locationBean.setLat(publishTaskBean.getAddressLat());
                locationBean.setLng(publishTaskBean.getAddressLng());
                intent.putExtra("LOC_BEAN", locationBean);
            }

        }

        // Request code SELECT_LOCATION is matched in onActivityResult for the location result.
        startActivityForResult(intent, RequestCode.SELECT_LOCATION);
    }


    protected void showChooseDurationPopWindow() {
        // The window is created once and reused; the commit listener is replaced on every show,
        // and it writes the hours and redraws the duration row.
        if (durationPopWindow == null) {
            durationPopWindow = new DurationPopWindow(this, rootView);
        }

        if (tmepDurationSelectedIndex != 0) {
            durationPopWindow.initSelectedItem(tmepDurationSelectedIndex);
        }

        durationPopWindow.setmOnBtnClickListener(new DurationPopWindow.OnBtnClickListener() {
            @Override
            public void onCommitClickListener(String durations) {
                publishTaskBean.setHours(durations);
                setDurationContent();
                if (!TextUtils.isEmpty(publishTaskBean.getPrice())) {
                    int price = Integer.valueOf(publishTaskBean.getPrice());
                    int duration = Integer.valueOf(publishTaskBean.getHours());
                }
            }
        });
        durationPopWindow.show();
    }


    protected void showChooseTimePopWindow() {

        if (timePopWindow == null) {
            // Created lazily and reused, restoring the last wheel positions when there are any.
            timePopWindow = new TimePopWindow(this, rootView, 1);
        }

        if (tempSelectedIndex != null) {
            timePopWindow.initSelectedItem(tempSelectedIndex);
        }

        timePopWindow.setCommitClickListener(new TimePopWindow.OnCommitClickListener() {

            @Override
            public void onCommitClickListener(String[] dateStr, int[] tempSelectedIndex, boolean isASAP) {
                IssuedInvitationFirstActivity.this.tempSelectedIndex = tempSelectedIndex;
                if (isASAP) {
                    publishTaskBean.setDatedAtType("0");
                } else {
                    publishTaskBean.setDatedAtType("1");
                    dateStr[1] = dateStr[1].replace("尽快见面 ", "");
                    dateStr[1] = dateStr[1].replace("前", "");
                    String[] times = dateStr[1].split(":");
                    if (times.length == 2) {
                        dateStr[1] = times[0];
                        dateStr[2] = times[1];
                    }
                }
                String year = dateStr[0];
                String hour = dateStr[1];
                String minute = dateStr[2];

                // parseInt throws if the hour slot is not numeric. Both parts are zero-padded, so
                // hour "9" and minute "5" become "<date> 09:05".
                chooseHour = Integer.parseInt(hour);
                String datedString = year + " ";
                if (hour.length() < 2)
                    datedString += "0" + hour;
                else
                    datedString += hour;

                datedString += ":";

                if (minute.length() < 2) {
                    datedString += "0" + minute;
                } else {
                    datedString += minute;
                }

                publishTaskBean.setDatedAt(datedString);
                // A new time clears the price and opens the duration picker right away, before the
                // time row is redrawn.
                publishTaskBean.setPrice("");
                showChooseDurationPopWindow();
                setTimeContent();
            }
        });

        // 关闭弹出窗口
        timePopWindow.setOnCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timePopWindow.dismiss();
            }

        });


        timePopWindow.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, leaving the bean unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_SKILL:
                setSkillContent(data);
                break;
            case CHOOSE_TAG:
                // Rebuilds both tag views from the returned tabs: tabs with ids "4" and "9" give
                // tagIdList "4,9" and the matching name list. A null list gives an empty id string
                // and no tags, which hides the tag row.
                tabList = data.getParcelableArrayListExtra("tab_list");
                List<String> strings = new ArrayList<>();
                tagIdList = "";
                for (int i = 0; tabList != null && i < tabList.size(); i++) {
                    if (i == 0) {
                        tagIdList = tabList.get(i).getId();
                    } else {
                        tagIdList = tagIdList + "," + tabList.get(i).getId();
                    }
                    strings.add(tabList.get(i).getName());
                }
                publishTaskBean.setTags(strings);
                setTagContent();
                break;
            case RequestCode.SELECT_LOCATION:
                // Address and city are overwritten with whatever came back, but the coordinates
                // change only when a LocBean was returned.
                if (data == null) {
                    return;
                }
                String string = data.getStringExtra("RENT_ADDRESS");
                publishTaskBean.setAddress(string);
                String cityString = data.getStringExtra("RENT_CITY");
                publishTaskBean.setCityName(cityString);
                LocBean rentLatLon = (LocBean) data.getSerializableExtra("rent_lat_lon");

                if (rentLatLon != null) {
                    publishTaskBean.setAddressLat(rentLatLon.getLat());
                    publishTaskBean.setAddressLng(rentLatLon.getLng());
                }

                setPositionContent();
                break;
            case ISSUED_SUCCESS:
                // The second step finished successfully, so this step reports OK and closes as
                // well.
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }


    protected void setSkillContent(Intent data) {
        String nextProductTitle = data.getStringExtra("skill_name");
        String skillId = data.getStringExtra("skill_id");
        skillAvatar = data.getStringExtra("skill_avatar");
        publishTaskBean.setSkillId(skillId);
        tvSkillName.setText(nextProductTitle);
        ImageLoadUtil.getInstance().loadImageWithUrl(this, ivSkillAvatar, skillAvatar, R.mipmap.default_photo, R.mipmap.default_photo, ImageLoadUtil.ImageScaleType.centerCrop);

        // Tags are cleared and the tag row hidden only when the returned skill name differs from
        // the current one.
        if (!skill.equals(nextProductTitle)) {
            publishTaskBean.setTags(null);
            setTagContent();
        }
        skill = nextProductTitle;
    }

}

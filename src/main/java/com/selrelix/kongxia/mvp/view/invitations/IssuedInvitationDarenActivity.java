/*
 * Activity for publishing a skill-based invitation, built on the shared IssuedInvitationActivity
 * form. It hides the gender, anonymity and price sections and writes fixed values for them into
 * publishTaskBean. It adds a city row, an introduction box and a rules checkbox. The user picks a
 * city first, which unlocks the position picker. Choosing a position opens the time picker, and
 * each choice is written into publishTaskBean and redrawn. issueInvitation validates the bean,
 * sends it through mPresenter, and womanPublishSuccess handles the reply and leaves the screen.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.AllSkillDarenActivity;
import com.selrelix.kongxia.activity.ChooseCityInfoActivity;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.IntentValue;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.util.ImageLoadUtil;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.widget.SimplifyTimePopWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import butterknife.BindView;

public class IssuedInvitationDarenActivity extends IssuedInvitationActivity {

    @BindView(R.id.et_introduce)
    EditText etIntroduce;
    @BindView(R.id.introduce_count)
    TextView introduceCount;
    @BindView(R.id.introduce_layout)
    LinearLayout introduceLayout;
    @BindView(R.id.task_city_layout)
    LinearLayout taskCityLayout;
    @BindView(R.id.task_city)
    TextView taskCity;
    @BindView(R.id.city_line)
    View cityLine;
    @BindView(R.id.cb_check_rule)
    CheckBox cbRule;
    @BindView(R.id.task_layout)
    LinearLayout taskLayout;
    @BindView(R.id.ci_task_skill)
    CircularImage ciTaskSkill;
    @BindView(R.id.top_hint)
    TextView topHint;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.sex_layout)
    RelativeLayout sexLayout;
    @BindView(R.id.tv_task_tile)
    TextView tvTaskTile;
    @BindView(R.id.tv_anonymous)
    TextView tvAnonymous;
    @BindView(R.id.mCityTitle)
    TextView mCityTitle;

    /**
     * Last picker selection, fed back into the time popup so reopening it shows the previous
     * choice; stays null until the user confirms once.
     */
    private int[] tempSelectedIndex;//时间选择
    /**
     * Maximum introduction length; the text watcher cuts longer input down to this and shows it as
     * the counter's denominator.
     */
    private int wordLimit = 200;
    /**
     * Set only by setCityContent from whether the bean has a city name; choosePosition refuses to
     * open the map while it is false.
     */
    private boolean haveChooseCity = false;
    private String taskCityHint = "请选择城市";
    private SimplifyTimePopWindow timePopWindow;
    /**
     * Time-of-day label from the second picker column; setTimeContent appends it after the date
     * text.
     */
    private String currentTimePosition;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_daren_invitation;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        setTxtTitle(getResources().getString(R.string.issued_invitation_daren));
    }

    @Override
    protected void initData() {
        // Hints and bean fields are reset before super.initData runs, and setCityContent shows the
        // empty-city state and clears the address.
        taskPositionHint = "请选择具体位置";
        taskTimeHint = "请选择活动开始时间";
        taskMoneyHint = "请输入你想获取的收益";

        publishTaskBean.setCityName("");
        publishTaskBean.setDatedAt("");
        publishTaskBean.setDatedAtType("");
        publishTaskBean.setAddressLat(0d);
        publishTaskBean.setAddressLng(0d);
        publishTaskBean.setHours("");

        setCityContent();
        super.initData();
        initView();
        initListener();
    }


    private void initView() {

        type = 2;
        tvTaskTile.setText(getResources().getString(R.string.rental_skill));
        positionTitle.setText(getResources().getString(R.string.rent_location));
        tvTimeTitle.setText(getResources().getString(R.string.rent_time_title));
        tvMoneyTitle.setText(getResources().getString(R.string.skill_price));

        // Hidden sections still get bean values. Price "0" is non-empty, so checkIssue's price
        // check always passes and the hidden money layout never animates.
        sexLayout.setVisibility(View.GONE);
        publishTaskBean.setGender(3);
        introduceLayout.setVisibility(View.VISIBLE);
        taskCityLayout.setVisibility(View.VISIBLE);
        cityLine.setVisibility(View.VISIBLE);
        cbAnonymous.setVisibility(View.GONE);
        tvAnonymous.setVisibility(View.GONE);
        publishTaskBean.setIsAnonymous(false);
        moneyLayout.setVisibility(View.GONE);
        publishTaskBean.setPrice("0");
        topHint.setVisibility(View.VISIBLE);

        // skillAvatar comes from the base class; the default photo is used both as placeholder and
        // on load failure.
        ImageLoadUtil.getInstance().loadImageWithUrl(this,ciTaskSkill,
                skillAvatar,R.mipmap.default_photo,R.mipmap.default_photo,
                ImageLoadUtil.ImageScaleType.centerCrop);
    }

    //设置监听
    private void initListener() {

        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Calling setText here fires this watcher again, but the second pass is within the
                // limit, so it stops. Example: pasting 250 characters keeps the first 200, moves
                // the caret to the end and shows "200/200".
                if (etIntroduce.getText().length() > wordLimit) {
                    etIntroduce.setText(etIntroduce.getText().toString().substring(0, wordLimit));
                    etIntroduce.setSelection(etIntroduce.getText().length());
                }
                // The bean's introduction is updated on every edit, not only at submit time.
                publishTaskBean.setIntroduced(etIntroduce.getText().toString());
                introduceCount.setText(etIntroduce.getText().length() + "/" + wordLimit);
            }
        });
    }

    @Override
    protected void ruleDialog() {
        // A new dialog is built on each call and the base field dialogView is overwritten. Only
        // three rule rows are filled; the fourth is hidden.
        Dialog dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        dialogView = LayoutInflater.from(this).inflate(R.layout.invitation_rule_dialog, null);
        TextView tvGotIt = dialogView.findViewById(R.id.tv_got_it);
        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        dialogView.findViewById(R.id.ll_content_4).setVisibility(View.GONE);
        TextView tvRuleTitle = dialogView.findViewById(R.id.tv_rule_title);
        TextView tvRuleContent1 = dialogView.findViewById(R.id.tv_rule_content_1);
        TextView tvRuleContent2 = dialogView.findViewById(R.id.tv_rule_content_2);
        TextView tvRuleContent3 = dialogView.findViewById(R.id.tv_rule_content_3);

        tvRuleTitle.setText("活动发布规则");
        tvRuleContent1.setText("活动地点必须选择公众场合");
        tvRuleContent2.setText("上传包含联系方式或低俗敏感图片，活动将会被屏蔽，严重者将会被处罚");
        tvRuleContent3.setText("当前活动为免费发布，发布者无须向参与者支付邀约金。利用活动，实施违法行为的，将永久封号。视情节严重，空虾将配合相关用户向公安机关提供违法、犯罪人的相关信息，并配合抓捕等");

        ivClose.setOnClickListener(view -> dialog.dismiss());
        tvGotIt.setOnClickListener(view -> dialog.dismiss());

        dialog.setContentView(dialogView);
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        // The base class handles its shared ids first; the cases below cover only views added by
        // this screen.
        super.onClick(view);
        switch (view.getId()) {
            // By the time onClick runs the checkbox has already toggled itself, so only the
            // background is synced to the new state.
            case R.id.cb_check_rule:
                if (cbRule.isChecked()) {
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_check));
                } else {
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_oval));
                }
                break;
            // Tapping the rule label toggles the box by hand and sets the same background pair as
            // the checkbox case, so both paths show the same state.
            case R.id.rule_title_1:
                if (cbRule.isChecked()) {
                    cbRule.setChecked(false);
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_oval));
                } else {
                    cbRule.setChecked(true);
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_check));
                }
                break;
            case R.id.rule_title_2:
                ruleDialog();
                break;
            case R.id.task_city_layout:
                // Request codes SELECT_CITY and SELECT_LOCATION_FOR_DAREN must match the cases in
                // onActivityResult.
                startActivityForResult(new Intent(this, ChooseCityInfoActivity.class), RequestCode.SELECT_CITY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void chooseSkill() {
        // The current bean and action code 1002 go to the skill list. The CHOOSE_SKILL result is
        // not matched in this class's onActivityResult; it reaches the base class through the
        // super call.
        Intent intent = new Intent(this, AllSkillDarenActivity.class);
        intent.putExtra("publishTask", publishTaskBean);
        intent.putExtra("next_action_type", 1002);
        startActivityForResult(intent, CHOOSE_SKILL);
    }

    @Override
    protected void choosePosition() {
        // The city must be chosen first, because the local picker is given the city name shown in
        // taskCity.
        if (!haveChooseCity) {
            ToastManager.showShortToast("请选择城市");
        } else {
            Intent intent = null;

            int status = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(this);
            // The international map is used only when the app is in international mode and Google
            // Play services reports SUCCESS. It gets no extras; every other case uses the local
            // picker with city and start point.
            if (RMApplication.isInternational && status == ConnectionResult.SUCCESS) {
                intent = new Intent(this, InternationalMap3Activity.class);
            } else {
                intent = new Intent(this, LocationFragment3Activity.class);
                intent.putExtra("CITYNAME", taskCity.getText().toString());
                intent.putExtra("IS_POI", true);
                intent.putExtra("what", IntentValue.SELECT_LOCATION_WITH_CITY);
                // Both coordinates must be non-zero to reuse the bean's point. After a city pick
                // they hold the city's coordinates; otherwise the saved device latitude and
                // longitude from SpHelper are the start point.
                if (publishTaskBean.getAddressLat() != 0d
                        && publishTaskBean.getAddressLng() != 0d) {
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
            startActivityForResult(intent, RequestCode.SELECT_LOCATION_FOR_DAREN);
        }
    }

    @Override
    protected void showAnonymous() {
    }

    @Override
    protected void showChooseTimePopWindow() {
        // The popup is created once and reused, so its wheels keep their state between openings.
        if (timePopWindow == null) {
            timePopWindow = new SimplifyTimePopWindow(this, rootView);
        }
        if (tempSelectedIndex != null) {
            timePopWindow.initSelectedItem(tempSelectedIndex);
        }
        timePopWindow.setmOnBtnClickListener((chooseResult, selectedIndex) -> {
            tempSelectedIndex = selectedIndex;
            // This local type is separate from the type field set in initView; it only carries the
            // time-of-day code into the bean.
            int type = 0;
            String time = "";
            for (int i = 0; i < chooseResult.length; i++) {

            }
            // Index 0 is the date text and index 1 the time-of-day label.
            time = chooseResult[0];
            currentTimePosition = chooseResult[1];
            // Each label maps to a type code from 2 to 8 and an end-of-period time. For example,
            // the afternoon label gives type 5 and "<date> 16:59". An unknown label gives type 2
            // with no time appended.
            switch (currentTimePosition) {
                case "凌晨":
                    type = 2;
                    time += " 04:59";
                    break;
                case "早上":
                    type = 3;
                    time += " 10:59";
                    break;
                case "中午":
                    type = 4;
                    time += " 12:59";
                    break;
                case "下午":
                    type = 5;
                    time += " 16:59";
                    break;
                case "傍晚":
                    type = 6;
                    time += " 18:59";
                    break;
                case "晚上":
                    type = 7;
                    time += " 23:59";
                    break;
                case "整天":
                    type = 8;
                    time += " 23:59";
                    break;
                default:
                    type = 2;
                    break;
            }

            // The type code is stored as a string; setTimeContent then rebuilds the row text from
            // datedAt and currentTimePosition.
            publishTaskBean.setDatedAt(time);
            publishTaskBean.setDatedAtType(type + "");
            setTimeContent();
        });
        timePopWindow.show();
        // Scrolls so the time row's top edge is at the top of the scroll view while the popup is
        // shown.
        scrollToView(timeLayout.getTop());

    }

    @Override
    protected void issueInvitation() {
        if (checkIssue()) {
            // Images are added only when the base class has built imgUrlArray, and they are sent
            // in its toString form.
            if (imgUrlArray != null) {
                publishTaskBean.setImgs(imgUrlArray.toString());
            }
            // initData left hours empty; it is set to "0" only at submit time.
            publishTaskBean.setHours("0");

            // The reply comes back through womanPublishSuccess.
            mPresenter.issuedWomanInvitation(publishTaskBean);
        }
    }

    @Override
    protected boolean checkIssue() {
        // One animation is shared by all checks. It scales to 110% around the view's centre over
        // 200 ms, then reverses once, so the offending row pulses for about 400 ms.
        ScaleAnimation anim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画插值器
        anim.setInterpolator(new BounceInterpolator());
        //设置动画持续时长
        anim.setDuration(200);
        //设置动画播放次数
        anim.setRepeatCount(1);
        //设置动画播放模式
        anim.setRepeatMode(ScaleAnimation.REVERSE);

        // Checks run in screen order (position, time, price, introduction, rules) and stop at the
        // first failure, so only one row pulses per tap.
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            taskPositionLayout.startAnimation(anim);
            return false;
        } else if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            timeLayout.startAnimation(anim);
            return false;
        } else if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            moneyLayout.startAnimation(anim);
            return false;
        } else if (TextUtils.isEmpty(etIntroduce.getText().toString())) {
            introduceLayout.startAnimation(anim);
            return false;
        } else if (!cbRule.isChecked()) {
            ToastManager.showShortToast("请选择同意发布规则");
            return false;
        } else {
            // The progress dialog is opened here on success; womanPublishSuccess closes it.
            showProgressDialog("正在下单...");
            return true;
        }
    }

    @Override
    public void womanPublishSuccess(LMWomanIssueBean bean) {
        // The dialog is closed and the refresh broadcast is sent before the reply is checked, so
        // both happen for null and error replies as well.
        closeProgressDialog();
        Intent intent = new Intent("action.pd.refresh");
        RMApplication.getContext().sendBroadcast(intent);
        if (null == bean) {
            ToastManager.showLongToast("获取数据错误！");
            return;
        } else {
            if (null != bean.getError()) {
                ToastManager.showShortToast(bean.getError().getMessage());
                return;
            }
        }
        // Only a non-null reply without an error opens the invitation list at position 1 and
        // closes this screen.
        Intent intent2 = new Intent(this, AllInvitationDarenActivity.class);
        intent2.putExtra("position", 1);
        startActivity(intent2);
        finish();
    }

    @Override
    protected void setPositionContent() {
        // An empty address shows the grey hint; a set address shows in the darker text colour.
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            tvTaskPosition.setText(taskPositionHint);
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_bebebe));
        } else {
            tvTaskPosition.setText(publishTaskBean.getAddress());
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }

    @Override
    protected void scrollToView(int position) {
        // Absolute scroll; callers pass a child's getTop(), which puts that child at the top of
        // the visible area.
        scrollView.scrollTo(0, position);
    }

    /**
     * Runs at startup and after each city pick. The address is always cleared here, so changing
     * the city forces the position to be picked again.
     */
    private void setCityContent() {
        if (TextUtils.isEmpty(publishTaskBean.getCityName())) {
            haveChooseCity = false;
            taskCity.setText(taskCityHint);
            taskCity.setTextColor(getResources().getColor(R.color.color_bebebe));
        } else {
            haveChooseCity = true;
            taskCity.setText(publishTaskBean.getCityName());
            taskCity.setTextColor(getResources().getColor(R.color.color_666666));
        }
        publishTaskBean.setAddress("");
        setPositionContent();
    }

    @Override
    protected void setTimeContent() {
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            tvTime.setText(taskTimeHint);
            tvTime.setTextColor(getResources().getColor(R.color.color_bebebe));
        } else {
            // Only the first ten characters, in "yyyy-MM-dd" form, are parsed. Today is formatted
            // and parsed again so both dates sit at midnight and the millisecond difference
            // divides into whole days.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String datedAt = publishTaskBean.getDatedAt();
            Date chooseDate, today;
            try {
                chooseDate = sdf.parse(publishTaskBean.getDatedAt().substring(0, 10));
                today = sdf.parse(sdf.format(new Date()));
                long diff = (chooseDate.getTime() - today.getTime()) / 24 / 60 / 60 / 1000;
                // For 0, 1 or 2 days ahead the stored time suffix is dropped and a day label is
                // added. Example: tomorrow with the afternoon label shows "<date> 明天 下午". Other
                // offsets keep the full stored string, such as "<date> 16:59 下午".
                if (diff == 0) {
                    datedAt = datedAt.substring(0, 10) + " 今天";
                } else if (diff == 1) {
                    datedAt = datedAt.substring(0, 10) + " 明天";
                } else if (diff == 2) {
                    datedAt = datedAt.substring(0, 10) + " 后天";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datedAt = datedAt + " " + currentTimePosition;
            tvTime.setText(datedAt);
            tvTime.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }


    @Override
    protected void setSkillContent(Intent data) {
        if (data != null) {
            String skillName = data.getStringExtra("skill_name");
            String skillId = data.getStringExtra("skill_id");
            // The avatar field is updated as well as the image, so later reloads use the newly
            // chosen skill's picture.
            skillAvatar = data.getStringExtra("skill_avatar");

            ImageLoadUtil.getInstance().loadImageWithUrl(this,ciTaskSkill,
                    skillAvatar,R.mipmap.default_photo,R.mipmap.default_photo,
                    ImageLoadUtil.ImageScaleType.centerCrop);

            publishTaskBean.setSkillId(skillId);
            tvTask.setText(skillName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles its own request codes first; anything not confirmed with
        // RESULT_OK is ignored here.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case RequestCode.SELECT_CITY:
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // A missing latitude or longitude extra reads as 0.0. That value then makes
                    // choosePosition fall back to the saved device location.
                    String city_name = bundle.getString("city_name");
                    double lat = bundle.getDouble("latitude");//纬度
                    double lon = bundle.getDouble("longitude");//经度

                    publishTaskBean.setAddressLat(lat);
                    publishTaskBean.setAddressLng(lon);
                    publishTaskBean.setCityName(city_name);

                    // The city's coordinates become the picker's start point, and setCityContent
                    // clears any address chosen for the previous city.
                    setCityContent();
                    scrollToView(taskCityLayout.getTop());
                }
                break;
            case RequestCode.SELECT_LOCATION_FOR_DAREN:
                // The returned coordinates are optional; without them the bean keeps the city's
                // coordinates.
                if (data != null) {
                    String rentAddress = data.getStringExtra("RENT_ADDRESS");
                    publishTaskBean.setAddress(rentAddress);

                    LocBean locBean = (LocBean) data.getSerializableExtra("rent_lat_lon");
                    if (locBean != null) {
                        publishTaskBean.setAddressLat(locBean.getLat());
                        publishTaskBean.setAddressLng(locBean.getLng());
                    }

                    setPositionContent();

                    // After a position is set the time popup opens at once, so the form moves from
                    // city to position to time without extra taps.
                    showChooseTimePopWindow();

                }
                break;
            default:
                break;
        }
    }

}

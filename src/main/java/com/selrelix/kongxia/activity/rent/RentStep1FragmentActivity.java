/*
 * Runs the rental-profile screen, where a user edits age, height, available-time tags, up to three
 * skill topics and a paid-chat switch, then submits them or toggles whether the listing is up or
 * down. initData prepares the lists and calls getUserInfo, whose asynchronous success stores the
 * refreshed login user in user, builds rentUtils, fills the views and snapshots the original
 * member and rent statuses. Submitting goes performApplyButton, then either ServiceCostActivity or
 * apply(), with the server reply arriving in onUserLFSuccess. Toggling goes performSwitchButton,
 * then onRent or offRent, with the reply in onChangeRentStatusSuccess. setListener uses the popup
 * created in initData, and most handlers assume the user load has finished.
 */
package com.selrelix.kongxia.activity.rent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.user.AgeStarFragmentActivity;
import com.selrelix.kongxia.adapter.RentSkillsAdapter;
import com.selrelix.kongxia.adapter.TagAdapter2;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.event.LoginUserChangeEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentUpDownBean;
import com.selrelix.kongxia.model.bean.SkillsBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.mvp.view.member.ServiceCostActivity;
import com.selrelix.kongxia.mvp.view.member.SuccessOpenMemberActivity;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RentUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ViewUtils;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.MyToggleButton;
import com.selrelix.kongxia.view.NoScrollListView;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener and as the callback target for rent-info submission
 * (OnUserLFListener) and for listing up/down requests (ChangeRentStatus).
 */
public class RentStep1FragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnUserLFListener, ChangeRentStatus {

    private String TAG = getClass().getSimpleName();

    private ImageView imgRentBack;
    private ImageView imgRentStatus;
    private TextView txtRentTitle;
    private TextView tvRentApply;

    /**
     * Self reference used as the Context for intents, dialogs, analytics and model callbacks;
     * assigned in loadViewLayout and onCreate and cleared in onDestroy.
     */
    private RentStep1FragmentActivity rentStep1FragmentActivity;

    /**
     * Height labels built by initList; index i holds the label for 140 + i centimetres, so index 0
     * is "140cm" and index 60 is "200cm".
     */
    private List<String> heightList;

    private RelativeLayout rlAge; // 年龄布局
    private RelativeLayout rlHeight; // 身高布局

    private TextView tvAge;
    private TextView tvHeight;

    private SinglePopupWindow heightPopupWindow;

    private NoScrollListView lvList;
    private RentSkillsAdapter adapter;

    private TextView tvAddSkill; // 添加技能布局

    /**
     * Skill topics shown in lvList; the add button is hidden and the add click is refused once it
     * holds three entries, and the same list object is handed to the adapter and to
     * AddThemeFragmentActivity.
     */
    private List<RentBean.TopicsBean> list; // 已选主题集合

    private FlowTagLayout scheduleTagLayout;              //可邀约时间

    private TagAdapter2<String> scheduleTagAdapter;
    /**
     * Selected time labels sent by apply(); replaced with a fresh list on every tag selection.
     */
    private List<String> scheduleCheckList;

    /**
     * Index into heightList passed to the height popup as its starting position, and written back
     * whenever the user picks a height.
     */
    private int heightIndex;

    /**
     * Star sign and birthday from the age picker result; both stay null until that picker returns,
     * and a null birthdayStr makes the picker fall back to the server birthday.
     */
    private String starStr;
    private String birthdayStr;

    private TextView username;
    private TextView level;
    private TextView remainTime;
    private CircularImage avatar;
    private Button renewButton;
    private RelativeLayout memberLayout;

    /**
     * Local copy of whether the listing is up; set in setRentFlag only in status case 2 and
     * flipped by setUserOnRentStatus after a server reply.
     */
    private boolean isOnRent;

    /**
     * Member and rent statuses captured when the user first loads, defaulting to 0 when rent data
     * is missing; onUserLFSuccess uses them to choose the success message.
     */
    private int originalMemberStatus;
    private int originalRentStatus;

    /**
     * Set when the renew button is pressed so that a later successful save by an existing member
     * is reported as a renewal.
     */
    private boolean renewButtonClick;

    private LinearLayout chargeChatLayout;
    private TextView chargeChatTips;
    private MyToggleButton chargeChatSwitch;

    /**
     * 接口使用的model
     */
    private OrderModel orderModel;
    /**
     * Created in the getUserInfo success callback, so setRentFlag and onUserLFSuccess rely on that
     * load having completed.
     */
    private RentUtils rentUtils;
    // 域模型
    private UserInfo user;

    /**
     * Replaces the topic list and shows the add button when fewer than three topics remain; it
     * never hides the button.
     */
    public void setNewList(List<RentBean.TopicsBean> list) {
        this.list = list;
        if (this.list.size() < 3) {
            tvAddSkill.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The member card appears only when the member function is enabled and the member status is
     * non-zero; otherwise it is hidden.
     */
    private void setMemberLayout() {
        if (SpHelper.isOpenMemberFunction()) {
            if (getMemberStatus() == 0) {
                memberLayout.setVisibility(View.GONE);
            } else {
                memberLayout.setVisibility(View.VISIBLE);
                setUserAvatar();
                setUserName();
                setUserLevel();
            }
        } else {
            memberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to -1 when either user or its rent is null, so isUserNotYetRent is false for a
     * user without rent data.
     */
    private int getRentStatus() {
        try {
            return user.getRent().getStatus();
        } catch (NullPointerException e) {
            return -1;
        }
    }

    /**
     * Renders the loaded user; skills and the member card need rent data, and setRentFlag runs
     * last because it reads rentUtils, which is built just before this call.
     */
    private void setViewUserData() {
        setUserMemberExpiration();
        setUserAges();
        setUserHeight();
        setRentTimeTag();

        if (user.getRent() != null) {
            setRentSkills();
            setMemberLayout();
        }

        setRentFlag();
    }

    private void setUserName() {
        username.setText(user.getNickname());
    }

    /**
     * Shows the member expiration text only when rent data exists; otherwise the view keeps its
     * layout text.
     */
    private void setUserMemberExpiration() {
        if (user.getRent() != null) {
            remainTime.setText(user.getRent().getMemberExpiration());
        }
    }

    private void setUserLevel() {
        ViewUtils.setLevelIcon(level, user.getLevel());
    }

    /**
     * Glide loads the avatar asynchronously and shows the default photo if the load fails.
     */
    private void setUserAvatar() {

        Glide.with(this)
                .load(user.getAvatar())
                .error(R.mipmap.default_photo)
                .into(avatar);
    }

    /**
     * Copies the price and skills of each server topic into new TopicsBean objects appended to
     * list; the adapter is created only the first time, and later edits refresh it through
     * updateAdapter.
     */
    private void setRentSkills() {
        if (user.getRent().getTopics() != null) {
            for (int i = 0; i < user.getRent().getTopics().size(); i++) {
                RentBean.TopicsBean bean = new RentBean.TopicsBean();
                bean.setPrice(user.getRent().getTopics().get(i).getPrice());
                bean.setSkills(user.getRent().getTopics().get(i).getSkills());
                list.add(bean);
            }
            if (list.size() >= 3) {
                tvAddSkill.setVisibility(View.GONE);
            }
            if (adapter == null) {
                adapter = new RentSkillsAdapter(rentStep1FragmentActivity, list);
                lvList.setAdapter(adapter);
            }
        }
    }

    /**
     * A non-zero server age is formatted with the show_age string; with no server age, the locally
     * cached age text is used only while the user is not yet renting.
     */
    private void setUserAges() {
        if (user.getAge() != 0) {
            tvAge.setText(getString(R.string.show_age, user.getAge()));
        } else {
            if (isUserNotYetRent() && !TextUtils.isEmpty(SpHelper.getRentalInfoAge())) {
                tvAge.setText(SpHelper.getRentalInfoAge());
            }
        }

    }

    /**
     * A non-zero server height is formatted directly; otherwise, while not yet renting, the cached
     * value is treated as an index into heightList, and -1 means nothing is cached.
     */
    private void setUserHeight() {
        if (user.getHeight() != 0) {
            int height = user.getHeight();
            tvHeight.setText(getString(R.string.millimeter_height, height));
        } else {
            if (isUserNotYetRent()) {
                heightIndex = SpHelper.getRentalInfoHeight();
                if (heightIndex != -1) tvHeight.setText(heightList.get(heightIndex));
            }
        }
        // Whatever happened above, the popup start index is then set by gender: 30 selects "170cm"
        // and 20 selects "160cm" in heightList.
        if (user.isMale()) {
            heightIndex = 30;
        } else {
            heightIndex = 20;
        }
    }

    private boolean isUserNotYetRent() {
        int userStatus = getRentStatus();
        return userStatus == 0;
    }

    /**
     * Maps the status computed by rentUtils to the icon on the up/down button; unknown values get
     * the same icon as status 0 but leave the button enabled.
     */
    private void setRentFlag() {
        int rentStatus = rentUtils.getRentStatus();
        switch (rentStatus) {
            case 3:
                imgRentStatus.setImageResource(R.mipmap.rent_down);
                break;
            // Status 0 also disables the button, so taps on it never reach onClick.
            case 0:
                imgRentStatus.setImageResource(R.mipmap.rent_never);
                imgRentStatus.setEnabled(false);
                imgRentStatus.setClickable(false);
                break;
            case 1:
                imgRentStatus.setImageResource(R.mipmap.rent_wating);
                break;
            // Status 2 shows the listing as up only if isShowRent holds, and new users must also
            // be members; isOnRent becomes true only in those two branches.
            case 2:
                if (rentUtils.isNewUser()) {
                    if (rentUtils.isUserAMember() && rentUtils.isShowRent()) {
                        imgRentStatus.setImageResource(R.mipmap.rent_up);
                        setUserOnRent(true);
                    } else {
                        imgRentStatus.setImageResource(R.mipmap.rent_down);
                    }
                } else {
                    if (rentUtils.isShowRent()) {
                        imgRentStatus.setImageResource(R.mipmap.rent_up);
                        setUserOnRent(true);
                    } else {
                        imgRentStatus.setImageResource(R.mipmap.rent_down);
                    }
                }
                break;
            default:
                imgRentStatus.setImageResource(R.mipmap.rent_never);
                break;
        }
    }

    private void setUserOnRent(boolean isOnRent) {
        this.isOnRent = isOnRent;
    }

    private boolean isUserOnRent() {
        return isOnRent;
    }

    /**
     * Chooses the request from the local isOnRent flag rather than a fresh server status.
     */
    private void switchRentStatus() {
        if (isUserOnRent()) {
            offRent();
        } else {
            onRent();
        }
    }

    /**
     * Listing up needs no confirmation; the progress dialog is closed by onChangeRentStatusSuccess
     * or onChangeRentStatusError.
     */
    private void onRent() {
        MobclickAgent.onEvent(rentStep1FragmentActivity, "chuzu_up");
        showProgressDialog("正在上架");
        orderModel.rentUp(this);
    }

    /**
     * Listing down first asks for confirmation; only the positive button sends rentDown, and
     * cancel does nothing.
     */
    private void offRent() {
        new AlertDialog.Builder(this)
                .setTitle("确定下架么?")
                .setMessage("下架之后其他人将无法在首页看到你的信息,是否下架?")
                .setPositiveButton(R.string.sure, (dialog, which) -> {
                    MobclickAgent.onEvent(rentStep1FragmentActivity, "chuzu_down");
                    showProgressDialog("正在下架");
                    orderModel.rentDown(rentStep1FragmentActivity);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Parses the displayed label, so "175cm" becomes 175; with an empty label it returns the
     * cached value while not yet renting, and 0 otherwise.
     */
    private int getHeightInt() {
        if (StringUtils.isNotNullOrEmpty(tvHeight.getText().toString())) {
            return NumberFormatUtils.toInt(tvHeight.getText().toString().replace("cm", "").trim());
        } else if (isUserNotYetRent()) {
            return SpHelper.getRentalInfoHeight();
        } else {
            return 0;
        }
    }

    /**
     * Builds 61 labels, from "140cm" to "200cm" inclusive.
     */
    private void initList() {
        heightList = new ArrayList<>();
        for (int i = 140; i <= 200; i++) {
            heightList.add(i + "cm");
        }
    }

    /**
     * Shows five fixed time labels and pre-checks the saved ones, taken from the local cache while
     * not yet renting and from the server rent otherwise.
     */
    private void setRentTimeTag() {
        // 可邀约标签
        List<String> scheduleTagList = new ArrayList<>();
        scheduleTagList.add("全天");
        scheduleTagList.add("节假日");
        scheduleTagList.add("偶尔");
        scheduleTagList.add("白天");
        scheduleTagList.add("晚上");

        scheduleTagAdapter.onlyAddAll(scheduleTagList);
        List<String> saveTags;

        if (isUserNotYetRent()) {
            saveTags = SpHelper.getRentalInfoTimeTag();
        } else {
            saveTags = user.getRent() != null ? user.getRent().getTime() : null;
            // With no saved server times it returns early, so scheduleCheckList keeps the empty
            // list from initData.
            if (saveTags == null || saveTags.size() <= 0) {
                return;
            }
        }
        // scheduleCheckList now refers to the saved list itself, so onBackPressed compares it
        // element by element with the server times.
        scheduleCheckList = saveTags;
        // Checks by position in the fixed labels; for example, a saved list holding only the
        // fourth label checks index 3.
        for (int i = 0; i < scheduleTagList.size(); i++) {
            for (int j = 0; j < saveTags.size(); j++) {
                if (scheduleTagList.get(i).equals(saveTags.get(j))) {
                    scheduleTagLayout.setCheckedTag(i);
                }
            }
        }
    }

    /**
     * Checks run in order: age, time tags, city, then topics; the first failure shows its toast
     * and returns false. Height is not checked, and the city test calls user.getRent(), so rent
     * data must be present.
     */
    private boolean isFillDataCorrect() {
        if (!StringUtils.isNotNullOrEmpty(tvAge.getText().toString())) {
            ToastManager.showLongToast("年龄不能为空");
            return false;
        }
        if (scheduleCheckList == null || scheduleCheckList.size() == 0) {
            ToastManager.showLongToast("请选择可被邀约的时间");
            return false;
        }
        // The city passes if the server rent has one or if the cached "gaode_city" preference is
        // non-empty.
        if (user.getRent().getCity() == null && !StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))) {
            ToastManager.showLongToast("获取位置失败，请确认是否开启定位");
            return false;
        }
        if (list == null || list.size() == 0) {
            ToastManager.showLongToast("请选择想要分享的特长或技能");
            return false;
        }
        return true;
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_rent_step1);
        rentStep1FragmentActivity = this;
    }

    @Override
    protected void findViewById() {
        chargeChatTips = findViewById(R.id.charge_chat_tips);
        chargeChatSwitch = findViewById(R.id.my_toggle_button_open_charge_chat);
        chargeChatLayout = findViewById(R.id.charge_chat_layout);

        imgRentBack = findViewById(R.id.img_rent_back);
        imgRentStatus = findViewById(R.id.img_rent_status);
        txtRentTitle = findViewById(R.id.txt_rent_title);
        tvRentApply = findViewById(R.id.tv_rent_apply);
        rlAge = findViewById(R.id.rl_age);
        rlHeight = findViewById(R.id.rl_height);

        tvAge = findViewById(R.id.tv_age);
        tvHeight = findViewById(R.id.tv_height);

        scheduleTagLayout = findViewById(R.id.taglayout_schedule);
        lvList = findViewById(R.id.lv_list);
        tvAddSkill = findViewById(R.id.tv_addskill);

        avatar = findViewById(R.id.ci_avatar);
        username = findViewById(R.id.tv_user_name);
        level = findViewById(R.id.tv_item_fast_chat_level);
        remainTime = findViewById(R.id.tv_remain_time);
        renewButton = findViewById(R.id.btn_renew);
        memberLayout = findViewById(R.id.rl_user_member);
    }

    /**
     * The tag layout works in multi-select mode 2, and both lists are created before getUserInfo,
     * whose callback fills them asynchronously.
     */
    @Override
    protected void initData() {
        heightPopupWindow = new SinglePopupWindow(rentStep1FragmentActivity);
        scheduleTagAdapter = new TagAdapter2<>(this);
        // 多选模式
        scheduleTagLayout.setTagCheckedMode(2);
        scheduleTagLayout.setAdapter(scheduleTagAdapter);

        txtRentTitle.setText("邀约时间");

        initList();

        orderModel = OrderModel.getOrderModelInstance();

        list = new ArrayList<>();
        scheduleCheckList = new ArrayList<>();

        getUserInfo();
    }

    private int getOriginMemberStatus() {
        return originalMemberStatus;
    }

    private int getOriginRentStatus() {
        return originalRentStatus;
    }

    /**
     * A missing user or rent is caught as a NullPointerException and recorded as 0.
     */
    private void setOriginMemberStatus(UserInfo user) {
        try {
            this.originalMemberStatus = user.getRent().getMemberStatus();
        } catch (NullPointerException e) {
            this.originalMemberStatus = 0;
        }
    }

    private void setOriginRentStatus(UserInfo user) {
        try {
            this.originalRentStatus = user.getRent().getStatus();
        } catch (NullPointerException e) {
            this.originalRentStatus = 0;
        }
    }

    /**
     * Uses heightPopupWindow, so initData must already have run.
     */
    @Override
    protected void setListener() {
        imgRentBack.setOnClickListener(this);
        imgRentStatus.setOnClickListener(this);
        tvRentApply.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlHeight.setOnClickListener(this);
        tvAddSkill.setOnClickListener(this);
        renewButton.setOnClickListener(this);

        // i is the index in heightList, so picking index 35 caches 35 and shows "175cm".
        heightPopupWindow.setOnSingleSelectListener((i, s) -> {
            heightIndex = i;
            SpHelper.saveRentalInfoHeight(heightIndex);
            tvHeight.setText(s);
        });
        // Rebuilds the selection from the adapter items at the selected indices and caches it
        // after every change, even when nothing is selected.
        scheduleTagLayout.setOnTagSelectListener((parent, selectedList) -> {
            scheduleCheckList = new ArrayList<>();
            if (selectedList != null && selectedList.size() > 0) {
                for (int index : selectedList) {
                    scheduleCheckList.add(parent.getAdapter().getItem(index).toString());
                    Log.d(TAG, "setListener:" + parent.getAdapter().getItem(index).toString());
                }
            }
            SpHelper.saveRentalInfoTimeTags(scheduleCheckList); // 保存设置
        });

        // Tapping a topic opens the editor with the full list, that topic's skills and its
        // position; the edited topic returns under request code 4.
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            List<SkillsBean> skillsBeanList = list.get(position).getSkills();
            Intent intent = new Intent(rentStep1FragmentActivity, AddThemeFragmentActivity.class);
            intent.putExtra("SKILL_LIST", (Serializable) list);
            intent.putExtra("SKILL_CHANGE", (Serializable) skillsBeanList);
            intent.putExtra("IS_CHANGE", true);
            intent.putExtra("CHANGE_INDEX", position);
            startActivityForResult(intent, 4);
        });

        // The toggle changes only the tip text here; the choice is sent later by saveConfig when
        // the user applies.
        chargeChatSwitch.setOnToggleChanged(on -> {
            if (on) {
                chargeChatTips.setText(R.string.charge_chat_opened_tip);
            } else {
                chargeChatTips.setText(R.string.charge_chat_closed_tip);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Requests the current user; on success updateRentStatus sets user, rentUtils is built (even
     * for a null user), the views are filled, and the apply button reads apply or save depending
     * on isUserNotYetRent.
     */
    private void getUserInfo() {
        UserModel.getUserModelInstance().updateRongIMUserInfo(new JavaBeanResponseCallback<BaseUserBean>() {
            @Override
            public void requestSuccess(BaseUserBean response) {
                updateRentStatus(response);
                rentUtils = new RentUtils(user);
                if (user != null) {
                    setViewUserData();
                    setOriginMemberStatus(user);
                    setOriginRentStatus(user);
                    // The paid-chat row is shown for female users with prettyLevel below 2, or for
                    // anyone with a non-empty charge channel.
                    if ((!user.isMale() && user.getPrettyLevel() < 2)
                            || (!TextUtils.isEmpty(user.getOpenChargeChannel()))) {
                        chargeChatLayout.setVisibility(View.VISIBLE);
                        // 设置 可付费聊天
                        if (user.isOpenPayChat()) {
                            chargeChatSwitch.setToggleOn();
                            chargeChatTips.setText(getString(R.string.charge_chat_opened_tip));
                        } else {
                            chargeChatSwitch.setToggleOff();
                            chargeChatTips.setText(getString(R.string.charge_chat_closed_tip));
                        }
                    } else {
                        chargeChatLayout.setVisibility(View.GONE);
                    }
                    if (isUserNotYetRent()) {
                        tvRentApply.setText(R.string.apply);
                    } else {
                        tvRentApply.setText(R.string.save);
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                // On failure user stays null, so onBackPressed later closes the screen without
                // comparing anything.
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error,
                        appContext));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rentStep1FragmentActivity = this;
    }

    /**
     * Skips the unsaved-change check when the user is not yet renting or was never loaded;
     * otherwise any difference in paid chat, age, height, time tags or topics from the server
     * values opens showExitDialog.
     */
    @Override
    public void onBackPressed() {
        if (isUserNotYetRent() || user == null) {
            finish();
            return;
        }
        // For example, turning the switch on while the server value is off opens the dialog at
        // once.
        if (chargeChatSwitch.getToggleStatus() != user.isOpenPayChat()
                || getAge() != user.getAge()
                || getHeightInt() != user.getHeight()) {
            showExitDialog();
            return;
        } else if (scheduleCheckList != null
                && scheduleCheckList.size() != (user.getRent().getTime() == null ? 0 : user.getRent().getTime().size())) {
            showExitDialog();
            return;
        } else {
            for (int i = 0; i < scheduleCheckList.size(); i++) {
                if (!scheduleCheckList.get(i).equals(user.getRent().getTime().get(i))) {
                    showExitDialog();
                    return;
                }
            }
        }
        // Topic counts are compared first; with equal counts each topic is checked with
        // TopicsBean.equals against the server topic at the same index.
        if (list != null
                && list.size() != (user.getRent().getTopics() == null ? 0 : user.getRent().getTopics().size())) {
            showExitDialog();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).equals(user.getRent().getTopics().get(i))) {
                    showExitDialog();
                    return;
                }
            }
        }
        finish(); // 退出当前页面
    }


    /**
     * The dialog can't be dismissed with Back; save runs performApplyButton, which may stop at
     * validation or go to the membership screen, and exit closes the screen without saving.
     */
    private void showExitDialog() {
        new android.app.AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("更改的信息未保存，确定退出？")
                .setCancelable(false)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performApplyButton();
                        dialog.dismiss();
                    }
                }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Sends the paid-chat flag only when the switch differs from user. The flag is set on user
     * before the request and restored to oldPayChat if the reply carries an error or the request
     * fails; on success the application's login user is updated too.
     */
    private void saveConfig() {
        if (chargeChatSwitch.getToggleStatus() != user.isOpenPayChat()) {
            final boolean oldPayChat = user.isOpenPayChat();
            user.setOpenPayChat(chargeChatSwitch.getToggleStatus());
            UserModel.getUserModelInstance().updateUserInfo(true, user, new JavaBeanResponseCallback<BaseUserBean>() {
                @Override
                public void requestSuccess(BaseUserBean response) {
                    if (response.getError() == null) {
                        RMApplication rmApplication = (RMApplication) getApplication();
                        UserInfo userInfo = rmApplication.getLoginUser();
                        userInfo.setOpenPayChat(chargeChatSwitch.getToggleStatus());
                        // 更新用户信息成功
                    } else {
                        user.setOpenPayChat(oldPayChat);
                        ToastManager.showShortToast(response.getError().getMessage());
                    }
                }

                @Override
                public void requestError(VolleyError error) {
                    // 更新用户信息失败
                    user.setOpenPayChat(oldPayChat);
                    ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, RentStep1FragmentActivity.this));
                }
            });
        }
    }

    /**
     * Copies the rent part of the response into the global login user; any null along that chain
     * is logged and skipped. The finally block reloads user from the global login user in every
     * case.
     */
    private void updateRentStatus(BaseUserBean baseUserBean) {
        try {
            RentBean rent = baseUserBean.getData().getRent();
            UserInfo info = getGlobalLoginUser();
            info.setRent(rent);
            setGlobalLoginUser(info);
        } catch (NullPointerException e) {
            Log.e(TAG, "updateRentStatus: ");
        } finally {
            user = getGlobalLoginUser();
        }
    }

    /**
     * Banned users, as judged by FaceUtils.isBan, get no handling for any button after the base
     * class handles the click.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (FaceUtils.isBan()) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_rent_back:
                onBackPressed();
                break;
            case R.id.img_rent_status:  //上下架按钮
                MobclickAgent.onEvent(this, ClickEvent.SWITCH_RENT_STATUS);
                // The up/down button does nothing until the user and its rent data have loaded.
                if (user == null || user.getRent() == null) {
                    return;
                } else {
                    performSwitchButton();
                }
                break;
            case R.id.rl_age: // 年龄
                if (user != null) {
                    Intent intent = new Intent(rentStep1FragmentActivity, AgeStarFragmentActivity.class);
                    intent.putExtra("AGE", tvAge.getText().toString());
                    intent.putExtra("BIRTHDAY", birthdayStr == null ? user.getBirthday() : birthdayStr);
                    startActivityForResult(intent, RequestCode.COMPLETE_RENTAL_INFO_AGE);
                } else {
                    ToastManager.showLongToast("您已完成身份识别，无需选择年龄");
                }
                break;
            case R.id.rl_height:
                // Opens the height picker at heightIndex, which setUserHeight sets from gender and
                // which later picks overwrite.
                heightPopupWindow.builder(heightList, heightIndex).show();
                break;
            case R.id.tv_addskill: // 添加技能布局
                // A new topic is allowed only while fewer than three exist; the result returns
                // under request code 3.
                if (list != null && list.size() < 3) {
                    Intent intent = new Intent(rentStep1FragmentActivity, AddThemeFragmentActivity.class);
                    intent.putExtra("SKILL_LIST", (Serializable) list);
                    startActivityForResult(intent, 3);
                } else {
                    ToastManager.showLongToast("最多只能选择3组");
                }
                break;
            case R.id.tv_rent_apply:
                performApplyButton();
                break;
            // Marks the renewal so that onUserLFSuccess reports a renewal, then opens the
            // membership screen.
            case R.id.btn_renew:
                MobclickAgent.onEvent(this, ClickEvent.RENEW_MEMBERSHIP);
                renewButtonClick = true;
                openMembership();
            default:
                break;
        }
    }

    /**
     * After validation, with the member function on: status 1 always opens the membership screen,
     * status 0 opens it when the user needs a member fee, and anything else applies. For example,
     * status 0 with a fee leads to ServiceCostActivity, while status 2 leads to apply().
     */
    private void performApplyButton() {
        if (!isFillDataCorrect()) {
            return;
        }
        MobclickAgent.onEvent(rentStep1FragmentActivity, "chuzu_apply");
        if (SpHelper.isOpenMemberFunction()) {
            if (getMemberStatus() == 0) {
                if (user.isNeedMemberFee()) {
                    openMembership();
                } else if (getMemberStatus() == 1) {
                    openMembership();
                } else {
                    apply();
                }

            } else {
                if (getMemberStatus() == 1) {
                    openMembership();
                } else {
                    apply();
                }
            }
        } else {
            apply();
        }
    }

    /**
     * With the member function on, status 1 opens the membership screen and status 2 toggles the
     * listing. Without a fee, every other status also toggles, while a fee-requiring user with
     * status 0 or -1 gets no action.
     */
    private void performSwitchButton() {
        if (SpHelper.isOpenMemberFunction()) {
            if (user.isNeedMemberFee()) {
                if (getMemberStatus() == 1) {
                    openMembership();
                } else if (getMemberStatus() == 2) {
                    switchRentStatus();
                }
            } else {
                if (getMemberStatus() == 1) {
                    openMembership();
                } else if (getMemberStatus() == 2) {
                    switchRentStatus();
                } else {
                    switchRentStatus();
                }
            }
        } else {
            switchRentStatus();
        }
    }

    /**
     * Passes the current member status to ServiceCostActivity; the outcome returns under
     * OPEN_OR_RENEW_MEMBERSHIP.
     */
    private void openMembership() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), ServiceCostActivity.class);
        intent.putExtra("member_status", user.getRent().getMemberStatus());
        startActivityForResult(intent, RequestCode.OPEN_OR_RENEW_MEMBERSHIP);
    }

    /**
     * saveConfig runs as a separate request alongside updateRentInfo, with no order between them.
     * starStr and birthdayStr are sent as null when the age picker was never used, and the result
     * comes back through onUserLFSuccess or onUserLFError.
     */
    private void apply() {
        showProgressDialog("正在提交");
        saveConfig();
        int age = getAge();
        orderModel.updateRentInfo(
                age, birthdayStr, starStr,
                getHeightInt(),
                user.getRent().getCity(),
                scheduleCheckList, list, this);
    }

    /**
     * Removes the "岁" suffix before parsing, so the text "25岁" gives 25.
     */
    private int getAge() {
        return NumberFormatUtils.toInt(tvAge.getText().toString().replace("岁", ""));
    }

    /**
     * Returns -1 until the user and its rent data are loaded.
     */
    private int getMemberStatus() {
        if (user != null && user.getRent() != null) {
            return user.getRent().getMemberStatus();
        }
        return -1;
    }

    /**
     * onActivityResult()返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes each result by request code; the topic cases return early when no result Intent
        // comes back.
        switch (requestCode) {
            // Keeps the star sign and birthday for apply() and caches the age text for the next
            // visit.
            case RequestCode.COMPLETE_RENTAL_INFO_AGE: // 年龄选择界面返回的数据
                if (data != null && data.getExtras() != null) {
                    String ages = data.getExtras().getString("AGE"); // 年龄
                    starStr = data.getExtras().getString("STAR");
                    birthdayStr = data.getExtras().getString("BIRTHDAY");
                    tvAge.setText(ages);
                    SpHelper.saveRentalInfoAge(ages);
                }
                break;
            // Adds the new topic with its price (0 when absent) and skills, hides the add button
            // at three topics, and creates the adapter if setRentSkills never did.
            case 3: // 往"邀约时间"界面添加"技能Item"的回调
                if (data == null) {
                    return;
                }
                if (data.getExtras() != null) {
                    //服务标识
                    RentBean.TopicsBean topicsBean = new RentBean.TopicsBean();
                    topicsBean.setPrice(data.getDoubleExtra("ADD_PRICE", 0));
                    topicsBean.setSkills((List<SkillsBean>) data.getSerializableExtra("SKILLS_LIST"));
                    list.add(topicsBean);
                    if (list.size() >= 3) {
                        tvAddSkill.setVisibility(View.GONE);
                    }
                    // When setRentSkills did not create the adapter, it is created here for the
                    // new topic.
                    if (adapter == null) {
                        adapter = new RentSkillsAdapter(rentStep1FragmentActivity, list);
                        lvList.setAdapter(adapter);
                    }
                    if (list != null && list.size() > 0 && adapter != null) {
                        adapter.updateAdapter(list);
                    }
                }
                break;
            case 4:// 在“添加技能”界面中选择后，回调过来参数，在“邀约时间”中修改 项目标签
                if (data == null) {
                    return;
                }
                if (data.getExtras() != null) {
                    // Position -1 means no index came back, so no topic is changed, but the
                    // adapter is still refreshed.
                    int position = data.getIntExtra("CHANGE_INDEX", -1);
                    if (position != -1) {
                        list.get(position).setPrice(data.getDoubleExtra("ADD_PRICE", 0));
                        list.get(position).setSkills((List<SkillsBean>) data.getSerializableExtra("SKILLS_LIST"));
                    }
                    if (list != null && list.size() > 0) {
                        adapter.updateAdapter(list);
                    }
                }
                break;
            // After a successful payment the local member status is set to 2 and the apply flow
            // runs again; with status 2 performApplyButton reaches apply() instead of reopening
            // the membership screen.
            case RequestCode.OPEN_OR_RENEW_MEMBERSHIP:
                if (resultCode == Activity.RESULT_OK) {
                    RentBean rentBean = user.getRent();
                    rentBean.setMemberStatus(2);
                    user.setRent(rentBean);
                    performApplyButton();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the success screen with the given message and closes this one.
     */
    private void goSuccessRentActivity(String text) {
        Intent intent = new Intent(rentStep1FragmentActivity, SuccessOpenMemberActivity.class);
        intent.putExtra("member_status", text);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rentStep1FragmentActivity = null;
    }

    /**
     * Chooses the success message from the statuses captured at load. New users get one by
     * original member status: 0 opened, 2 renewed or modified depending on renewButtonClick, 1
     * renewed. Everyone else gets opened when the original rent status was 0 and modified
     * otherwise. Listeners are then told that the login user changed.
     */
    @Override
    public void onUserLFSuccess(UserInfo userInfo) {
        closeProgressDialog();
        if (userInfo == null) {
            return;
        }

        if (rentUtils.isNewUser()) {
            if (getOriginMemberStatus() == 0) {
                goSuccessRentActivity("恭喜开通成功");
            } else if (getOriginMemberStatus() == 2) {
                if (renewButtonClick) {
                    goSuccessRentActivity("恭喜续费成功");
                } else {
                    goSuccessRentActivity("修改成功");
                }
            } else if (getOriginMemberStatus() == 1) {
                goSuccessRentActivity("恭喜续费成功");
            }
        } else {
            if (getOriginRentStatus() == 0) {
                goSuccessRentActivity("恭喜开通成功");
            } else {
                goSuccessRentActivity("修改成功");
            }
        }

        this.user = userInfo;
        EventBus.getDefault().post(new LoginUserChangeEvent());
    }

    @Override
    public void onUserLFError() {
        closeProgressDialog();
    }

    /**
     * A null reply shows a toast and returns without posting the event; a reply with an error goes
     * to RequestError, and the user-change event is still posted.
     */
    @Override
    public void onChangeRentStatusSuccess(RentUpDownBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        } else if (bean.getError() == null) {
            setUserOnRentStatus(bean);
        } else {
            RequestError.handleError(rentStep1FragmentActivity, bean.getError());
        }

        EventBus.getDefault().post(new LoginUserChangeEvent());
    }

    /**
     * Changes the icon and the local flag only when the server's show state differs from isOnRent;
     * a matching state leaves both as they are.
     */
    private void setUserOnRentStatus(RentUpDownBean bean) {
        if (isUserOnRent() && !bean.getData().isShow()) {
            imgRentStatus.setImageResource(R.mipmap.rent_down);
            setUserOnRent(false);
        } else if (!isUserOnRent() && bean.getData().isShow()) {
            imgRentStatus.setImageResource(R.mipmap.rent_up);
            setUserOnRent(true);
        }
    }

    /**
     * Cancels pending user-info and listing requests with these tags whenever the screen stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        RequestUtils.cancelRequest(RequestTAG.UPDATE_ON_RENT_STATUS, RequestTAG.UN_RENT, RequestTAG.ON_RENT,
                RequestTAG.GET_CURRENT_USER_INFO);
    }

    /**
     * Any failed up/down request closes the progress dialog and shows a network-error toast.
     */
    @Override
    public void onChangeRentStatusError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }
}

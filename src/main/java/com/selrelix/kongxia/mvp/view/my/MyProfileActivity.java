/*
 * Shows and edits the logged-in user's address, age, occupation, height and weight, and uploads
 * the edits when the screen is destroyed. initComponents reads the user held by RMApplication,
 * fills the labels and works out where the height and weight pickers should start. Row clicks
 * routed into onViewClicked open the pickers or start the age and occupation screens for a result.
 * Picker callbacks and onActivityResult write the new values into the labels and fields. onDestroy
 * then turns the labels back into numbers, sends them through UserModel and stores the returned
 * user in RMApplication, so the labels are the state shared between editing and uploading.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChooseHobbiesFragmentActivity;
import com.selrelix.kongxia.activity.user.AgeStarFragmentActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.InterestCateBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.picker.CityPopupWindow;
import com.selrelix.kongxia.view.picker.SinglePopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends BaseViewActivityWithTitleBar {


    /**
     * Passed as the "flag" extra so the occupation chooser knows it was opened from this screen.
     */
    public static final int FLAG_FROM_EDITJOB = 1;
    /**
     * Result code the occupation chooser must return for onActivityResult to accept its tag list.
     */
    public static final int RESULTCODE_FROM_JOBS = 1005;
    RelativeLayout titleLayout;
    TextView tvAddress;
    TextView tvAge;
    TextView tvWork;
    TextView tvHeight;
    TextView tvWeight;
    private CityPopupWindow cityPopupWindow;
    private SinglePopupWindow heightPopupWindow;
    private SinglePopupWindow weightPopupWindow;
    private String birthdayStr;
    private String starStr;
    private String ageStr;
    /**
     * Position in heightlist the height picker opens at; it stays 0 (140cm) if the user's height
     * is not found in the list.
     */
    private int heightIndex;
    /**
     * Position in weightlist the weight picker opens at; 0 is the 保密 entry.
     */
    private int weightIndex;
    private ArrayList<String> heightlist;
    private ArrayList<String> weightlist;
    /**
     * Stays null until the city picker reports a selection, and is uploaded as is.
     */
    private String proStr;
    /**
     * Set by the city picker; onDestroy falls back to the address label when it is empty.
     */
    private String cityStr;
    /**
     * Raised by each picker callback and by the age result when they change a value; none lowers it.
     * onDestroy reads it to decide whether to upload.
     */
    private boolean isChange;
    // 当前登录用户的个人信息
    private UserInfo user;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initDataBeforeComponents() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }


    // 初始化控件
    @Override
    protected void initComponents() {
        setTxtTitle(R.string.profile);
        showBack();
        cityPopupWindow = new CityPopupWindow(this);
        heightPopupWindow = new SinglePopupWindow(this);
        weightPopupWindow = new SinglePopupWindow(this);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAge = (TextView) findViewById(R.id.tv_age);
        tvHeight = (TextView) findViewById(R.id.tv_height);
        tvWork = (TextView) findViewById(R.id.tv_work);
        tvWeight = (TextView) findViewById(R.id.tv_weight);
        // The lists must exist before the height and weight lookups below.
        initList();

        user = RMApplication.getInstance().getLoginUser(); // 从application中取出当前登录用户
        // 取出个人信息之后需要将对应信息设置好
        if (user != null) {
            if (StringUtils.isNotNullOrEmpty(user.getConstellation())) { // 如果星座不空
                starStr = user.getConstellation();
            }
            // With no city on the profile, the label falls back to the city saved under the
            // "gaode_city" preference, which onDestroy may then upload as cityStr.
            if (StringUtils.isNotNullOrEmpty(user.getAddress().getCity())) {
                tvAddress.setText(user.getAddress().getCity());
            }else {
                if(StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("gaode_city"))){
                    tvAddress.setText(PreferencesSaver.getStringAttr("gaode_city"));
                }
            }
            // An age of 0 leaves the label blank but keeps ageStr at "0" so onDestroy can still
            // parse it.
            if (user.getAge() != 0) {
                ageStr = user.getAge() + "";
                tvAge.setText(user.getAge() + "岁");
            }else {
                ageStr = "0";
            }
            if (user.getHeight() != 0) {
                tvHeight.setText(user.getHeight() + "cm");
                // Matches by text: a height of 175 finds "175cm" at index 35, while a height
                // outside 140 to 200 leaves heightIndex unchanged.
                for (int i = 0; i < heightlist.size(); i++) {
                    if (heightlist.get(i).equals(user.getHeight() + "cm")) {
                        heightIndex = i;
                        break;
                    }
                }
            } else {
                // With no height yet, the picker starts at 170cm (index 30) for men and 160cm
                // (index 20) for everyone else.
                if (user.isMale()) {
                    heightIndex = 30;
                } else {
                    heightIndex = 20;
                }
            }
            // 职业
            if (user.getWorkTags() != null && user.getWorkTags().size() > 0) {
                tvWork.setText(getWordsStr(user.getWorkTags()));
            } else {
                if (StringUtils.isNotNullOrEmpty(user.getWork())) {
                    tvWork.setText(user.getWork());
                }
            }

            if (StringUtils.isNotNullOrEmpty(user.getWeight() + "")) {
                // -1 表示保密
                if (user.getWeight() == -1) {
                    tvWeight.setText("保密");
                    weightIndex = 0;
                } else {
                    // A weight of 0 means none is set: the label stays empty, which getWeightInt
                    // turns back into 0.
                    if (user.getWeight() != 0) {
                        tvWeight.setText(user.getWeight() + "kg");
                        // Same text match as height: 60 finds "60kg" at index 21, because index 0
                        // is 保密 and index i holds (39 + i)kg.
                        for (int i = 0; i < weightlist.size(); i++) {
                            if (weightlist.get(i).equals(user.getWeight() + "kg")) {
                                weightIndex = i;
                                break;
                            }
                        }
                    }else {
                        tvWeight.setText("");
                        weightIndex = 0;
                    }

                }
            }
        }

        // Province and city are stored even when unchanged; the label and isChange only move when
        // the city is non-empty and differs from the label.
        cityPopupWindow.setOnCitySelectListener(new CityPopupWindow.OnCitySelectListener() {
            @Override
            public void onCitySelect(String province, String city) {
                proStr = province;
                cityStr = city;
                //未修改之前的地址
                String srcStr = tvAddress.getText().toString().trim();
                Boolean isAddressModify = !TextUtils.isEmpty(city) && !city.equals(srcStr);
                Log.d("改变", "onCitySelect: " + isAddressModify);
                if (isAddressModify) {
                    tvAddress.setText(city);
                }
                isChange = isChange || isAddressModify;
            }
        });
        heightPopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
            @Override
            public void onSingleSelect(int selectIndex, String content) {
                heightIndex = selectIndex;
                // Compares against the label text, so picking the height already shown does not
                // count as a change.
                String srcStr = tvHeight.getText().toString().trim();
                Boolean isHeightModify = !TextUtils.isEmpty(content) && !content.equals(srcStr);
                Log.d("改变", "isHeightModify: " + isHeightModify);
                if (isHeightModify) {
                    tvHeight.setText(content);
                }
                isChange = isChange || isHeightModify;
            }
        });
        weightPopupWindow.setOnSingleSelectListener(new SinglePopupWindow.OnSingleSelectListener() {
            @Override
            public void onSingleSelect(int selectIndex, String content) {
                // Picking 保密 puts that text in the label, which getWeightInt later maps to -1.
                weightIndex = selectIndex;
                String srcStr = tvWeight.getText().toString().trim();
                Boolean isWightModified = !TextUtils.isEmpty(content) && !content.equals(srcStr);
                Log.d("改变", "isWightModified: " + isWightModified);
                if (isWightModified) {
                    tvWeight.setText(content);
                }
                isChange = isChange || isWightModified;
            }
        });
    }

    /**
     * Handles clicks on the five profile rows wired by the view binding; request codes 2 and 3
     * used here must match the cases in onActivityResult.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_layout2:
                MobclickAgent.onEvent(MyProfileActivity.this, ClickEvent.CLICK_EDIT_ADDRESS);
                cityPopupWindow.builder();
                cityPopupWindow.show();
                // The default city is applied after the popup is shown, taken from the current
                // label text.
                if (StringUtils.isNotNullOrEmpty(tvAddress.getText().toString())) {
                    cityPopupWindow.setDefaultCity(tvAddress.getText().toString());
                }
                break;
            case R.id.rl_layout3:
                MobclickAgent.onEvent(MyProfileActivity.this, ClickEvent.CLICK_EDIT_AGE);
                if (user != null) {
                    Intent intent2 = new Intent(this, AgeStarFragmentActivity.class);
                    intent2.putExtra("AGE", tvAge.getText().toString());
                    // A birthday picked earlier in this session wins over the one stored on the
                    // user, so reopening the age screen shows the latest choice.
                    intent2.putExtra("BIRTHDAY", birthdayStr == null ? user.getBirthday() : birthdayStr);
                    startActivityForResult(intent2, 2);
                } else {
                    ToastManager.showLongToast("您已完成身份识别，无需选择年龄");
                }
                break;
            case R.id.rl_layout4:
                MobclickAgent.onEvent(MyProfileActivity.this, ClickEvent.CLICK_EDIT_BODY_HEIGHT);
                // Rebuilds the lists if they are missing or empty before the picker needs them.
                if (heightlist == null || heightlist.size() == 0) {
                    initList();
                }
                heightPopupWindow.builder(heightlist, heightIndex);
                heightPopupWindow.showAtBottom();
                break;
            case R.id.rl_layout5:
                MobclickAgent.onEvent(MyProfileActivity.this, ClickEvent.CLICK_EDIT_PROFESSION);
                // Requires both a user and a non-null tag list; otherwise a toast is shown and
                // nothing opens.
                if (user != null && user.getWorkTags() != null) {
                    Intent intent2 = new Intent(this, ChooseHobbiesFragmentActivity.class);
                    intent2.putExtra("flag", FLAG_FROM_EDITJOB);
                    intent2.putExtra("interestsListFormServer", user.getWorkTags());
                    startActivityForResult(intent2, 3);
                } else {
                    ToastManager.showLongToast("获取数据有误");
                }
                break;
            case R.id.rl_layout6:
                MobclickAgent.onEvent(MyProfileActivity.this, ClickEvent.CLICK_EDIT_BODY_WEIGHT);
                weightPopupWindow.builder(weightlist, weightIndex);
                weightPopupWindow.showAtBottom();
                break;
            default:
                break;
        }
    }

    // 从控件中取出的是带 cm 字符的字符串，但是上传的时候需要是int类型
    private int getHeightInt() {
        if (StringUtils.isNotNullOrEmpty(tvHeight.getText().toString())) {
            // For example "175cm" becomes "175" before parsing; an empty label gives 0.
            return NumberFormatUtils.toInt(tvHeight.getText().toString().replace("cm", ""));
        } else {
            return 0;
        }
    }

    /**
     * Maps the weight label to the uploaded value: "保密" gives -1, "60kg" gives 60, an empty label
     * gives 0.
     */
    private int getWeightInt() {
        if (StringUtils.isNotNullOrEmpty(tvWeight.getText().toString())) {
            if ("保密".equals(tvWeight.getText().toString())) {
                return -1;// 保密
            } else {
                return NumberFormatUtils.toInt(tvWeight.getText().toString().replace("kg", ""));
            }
        } else {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing is uploaded unless a picker or the age screen raised isChange.
        if (isChange) {
            // Both "25" from initComponents and "25岁" strip to "25" before parsing.
            int age = NumberFormatUtils.toInt(ageStr.replace("岁", "")); // 拿掉年龄的后缀
            // The city falls back to the label when the picker never ran, so the upload keeps the
            // displayed city.
            if (TextUtils.isEmpty(cityStr))
                cityStr = tvAddress.getText().toString().trim();
            // 修改用户信息
            UserModel.getUserModelInstance().updateUserInfo(proStr, cityStr, age,
                    birthdayStr, starStr, getHeightInt(), getWeightInt(), new OnUserLFListener() {
                        @Override
                        public void onUserLFSuccess(UserInfo retUser) { // 返回更新后的用户信息
                            // 将更新后的用户信息设置到应用实例中
                            RMApplication.getInstance().setLoginUser(retUser);
                        }

                        // Upload errors leave the stored login user unchanged.
                        @Override
                        public void onUserLFError() {

                        }
                    });
        }
        super.onDestroy();
    }

    // 初始化身高和体重的列表
    private void initList() {
        // 61 heights, from 140cm at index 0 up to 200cm at index 60.
        heightlist = new ArrayList<>();
        for (int i = 140; i <= 200; i++) {
            heightlist.add(i + "cm");
        }
        // 保密 sits at index 0, followed by 40kg to 100kg, so index i ≥ 1 holds (39 + i)kg.
        weightlist = new ArrayList<>();
        weightlist.add("保密");
        for (int i = 40; i <= 100; i++) {
            weightlist.add(i + "kg");
        }
    }

    // 将标签内容用空格拼接成一个字符串
    private String getWordsStr(List<InterestCateBean> interestsLists) {
        // Null entries are skipped: contents "A", null, "B" give "A B", and an empty list gives
        // "".
        StringBuilder words = new StringBuilder();
        for (InterestCateBean interestBean : interestsLists) {
            if (interestBean != null) {
                words.append(interestBean.getContent());
                words.append(" ");
            }
        }
        String str = words.toString();
        // Only the single space appended after the last entry is removed.
        if (words.toString().endsWith(" ")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 2: // age fragment
                if (data == null) {
                    break;
                }
                // Only result code 2 is accepted; the returned AGE, STAR and BIRTHDAY replace the
                // fields even when some of them are empty.
                if (resultCode == 2) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    ageStr = bundle.getString("AGE");
                    starStr = bundle.getString("STAR");
                    birthdayStr = bundle.getString("BIRTHDAY");
                    // The age counts as changed only when all three values are non-empty, and only
                    // then does the label show the returned AGE text.
                    Boolean isAgeChanged = !TextUtils.isEmpty(birthdayStr) && !TextUtils.isEmpty(starStr) && !TextUtils.isEmpty(ageStr);
                    if (isAgeChanged) {
                        tvAge.setText(ageStr);
                    }
                    isChange = isChange || isAgeChanged;
                }
                break;
            case 3: // 这里是职业
                // The returned tags replace the user's work tags in memory and rebuild the label;
                // isChange is not raised here.
                if (resultCode == RESULTCODE_FROM_JOBS) {
                    ArrayList<InterestCateBean> interestsListSelect = (ArrayList<InterestCateBean>) data.
                            getSerializableExtra("interestsListFormServer");
                    if (user != null) {
                        user.setWorkTags(interestsListSelect);
                    }
                    tvWork.setText(getWordsStr(interestsListSelect));
                }
                break;
        }
    }

}

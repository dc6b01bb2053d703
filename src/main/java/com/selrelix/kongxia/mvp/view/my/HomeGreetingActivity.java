/*
 * Shows a paged list of candidate users to greet and sends the greeting through GreetingPresenter.
 * The list starts from a GreetingBean cached as JSON in preferences. getData appends later pages
 * to that same bean and refreshes the pager adapter. A send always begins with
 * checkContrabandWord, and the presenter answers through noContrabandWord, sendSuccess or
 * sendError. When firmType is 0, closing appends a timestamp and a uid to two comma-joined
 * preference lists, and change7DayShowStatus later removes the current user's entry from both.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.HomeGreetingPagerAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.mvp.iview.GreetingMvpView;
import com.selrelix.kongxia.mvp.presenter.GreetingPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivity;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.SoftInputHideDialog;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * @desc 打招呼工具
 **/
public class HomeGreetingActivity extends BaseViewActivity implements GreetingMvpView, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        // Android rejects window-feature requests once content has been added, so this works only
        // because this hook runs before the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        return R.layout.dialog_home_greeting;
    }

    @Override
    protected void initComponents() {
        // getData later appends users to this same data object and then calls notifyDataSetChanged
        // on this adapter.
        pagerAdapter = new HomeGreetingPagerAdapter(data, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The adapter is built first because initData may call getData, whose callback uses
        // pagerAdapter.
        initListener();
        initData();
    }

    @Override
    protected void initDataBeforeComponents() {
        // firmType, everyDay, isNewSayHello and data stay at their defaults (0, false, false,
        // null) when the intent has no extras.
        Bundle bundle = getIntent().getExtras();
        mPresenter = new GreetingPresenter(this);
        if (bundle != null) {
            firmType = bundle.getInt("firmType");
            everyDay = bundle.getBoolean("everyDay");
            isNewSayHello = bundle.getBoolean("isNewSayHello");
            Gson gson = new Gson();
            String str = PreferencesSaver.getStringAttr("greet_data");
            data = gson.fromJson(str, GreetingBean.class);
            // The next request asks for the page after the cached one; for example, a cached
            // currentPage of 2 makes the first fetch ask for page 3.
            pageIndex = data.getData().getCurrentPage() + 1;
        }
        UserInfo login = RMApplication.getInstance().getLoginUser();
        if (login != null) {
            uid = login.getUid();
        }
        // firmType 0, which is also the default, shows the edit button; any other value hides it.
        if (firmType == 0) {
            tvEditHello.setVisibility(View.VISIBLE);
        } else {
            tvEditHello.setVisibility(View.GONE);
        }

    }

    /**
     * Fills mContent and the title from the cached bean; mContent is what the main send button
     * submits.
     */
    private void initData() {
        String city = PreferencesSaver.getStringAttr("location_city");
        if (data != null && data.getData() != null) {
            String sContent = data.getData().getSend_content();
            if (!TextUtils.isEmpty(sContent)) {
                // Only the braced placeholder "{city}" is replaced in the content, using the city
                // stored in preferences.
                sContent = sContent.replace("{city}", city);
            }
            mContent = sContent;

            String sTitle = data.getData().getFirm_title();
            if (!TextUtils.isEmpty(sTitle)) {
                // The title replaces the bare word "city", not "{city}".
                if (sTitle.contains("city")) {
                    sTitle = sTitle.replace("city", city);
                }
            } else {
                sTitle = "一键获取私信收益";
            }
            tvTitle.setText(sTitle);

            // 用户不足时继续加载下一页
            if(isNewSayHello && data.getData().getUsers().size() <= 8*4+6) {
                getData();
            }
        }
    }

    private void getData() {
        // A pageIndex of -1 means an earlier response held no users, so no further pages are
        // requested.
        if(pageIndex == -1) return;
        // Each successful response may call getData again. Requests therefore chain until the list
        // holds more than 38 users, a page comes back empty, a request fails, or merging throws.
        OrderModel.getOrderModelInstance().newGetSayHiFirm(uid, pageIndex, new JavaBeanResponseCallback<GreetingBean>() {
            @Override
            public void requestSuccess(GreetingBean greetingBean) {
                if (greetingBean != null && greetingBean.getData() != null) {
                    try {

                        pageIndex = greetingBean.getData().getCurrentPage() + 1;
                        if (greetingBean.getData().getUsers().size() == 0) {
                            // An empty page ends paging for the rest of this screen's life.
                            pageIndex = -1;
                        }
                        data.getData().getUsers().addAll(greetingBean.getData().getUsers());
                        pagerAdapter.notifyDataSetChanged();

                        // For example, 20 cached users plus 15 fetched gives 35, which is at most
                        // 38, so the next page is requested; 40 would stop the chain.
                        if(data.getData().getUsers().size() <= 8*4+6 && pageIndex != -1) {
                            getData();
                        }
                    } catch (Exception e) {
                        Log.e("HomeGreetingActivity", "merge users failed", e);
                    }
                }
            }

            @Override
            public void requestError(VolleyError volleyError) {
                // The error is only shown to the user; onPageSelected can start a new request
                // later.
                ToastManager.showShortToast(volleyError.getMessage());
            }
        });
    }

    private void initListener() {
        // All five buttons share onClick, which dispatches on the view id.
        sayHello.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvEditHello.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int count = pagerAdapter.getCount();
                // Grey marks the first and last pages, where the previous or next button does
                // nothing.
                if(position == 0){
                    tvPrevious.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    tvPrevious.setTextColor(getResources().getColor(R.color.color_3f3a3a));
                }
                if(position >= count -1) {
                    tvNext.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    tvNext.setTextColor(getResources().getColor(R.color.color_3f3a3a));
                }

                if(isNewSayHello) {
                    // currentMaxPageIndex records the furthest page reached, so scrolling back
                    // never triggers loading.
                    if(position > currentMaxPageIndex) {
                        currentMaxPageIndex = position;
                    }
                    // The test is an exact equality, so loading starts only when the furthest page
                    // is exactly five pages before the end; for example, with 10 pages, reaching
                    // page 5 calls getData.
                    if(pagerAdapter.getCount() - currentMaxPageIndex == 5) {
                        getData();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // The double-click guard applies to every button handled below.
        if (ClickUtils.isDoubleClick()) return;
        switch (v.getId()) {
            case R.id.tv_say_hello: {
                // Content made only of whitespace is treated as empty.
                if (mContent != null && !TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mContent.trim())) {
                    // The progress dialog is closed by sendSuccess or sendError.
                    showProgressDialog("请稍侯...");
                    mPresenter.checkContrabandWord(mContent);
                } else {
                    ToastManager.showShortToast("打招呼内容不能为空");
                }
                break;
            }
            case R.id.iv_close: {
                // Only firmType 0 records the close; for any other type the screen just finishes.
                if (firmType == 0) {
                    if (!everyDay) {
                        long time = new Date().getTime();

                        // Each close appends one entry to the time list and one to the user list,
                        // so entry i of one pairs with entry i of the other. An empty uid is
                        // appended when nobody is logged in, which keeps the two lists the same
                        // length.
                        String timeStr = PreferencesSaver.getStringAttr("home_greeting_time_2");
                        if (TextUtils.isEmpty(timeStr)) {
                            PreferencesSaver.setStringAttr("home_greeting_time_2", time + "");
                        } else {
                            PreferencesSaver.setStringAttr("home_greeting_time_2", timeStr + "," + time);
                        }

                        UserInfo login = RMApplication.getInstance().getLoginUser();
                        String useridStr = "";
                        if (login != null) {
                            useridStr = login.getUid();
                        }

                        String userStr = PreferencesSaver.getStringAttr("home_greeting_user_2");
                        if (TextUtils.isEmpty(userStr)) {
                            PreferencesSaver.setStringAttr("home_greeting_user_2", useridStr);
                        } else {
                            PreferencesSaver.setStringAttr("home_greeting_user_2", userStr + "," + useridStr);
                        }
                        ToastManager.showShortToast("关闭成功，7天内将不再提示您打招呼");
                    } else {
                        ToastManager.showShortToast("今日已体验");
                    }
                }
                finish();
                break;
            }
            case R.id.tv_previous: {
                // The previous and next buttons only move within 0 to count-1.
                int current = mViewPager.getCurrentItem();
                int pre = current - 1;
                if (pre >= 0) {
                    mViewPager.setCurrentItem(pre);
                }
                break;
            }
            case R.id.tv_next: {
                int current = mViewPager.getCurrentItem();
                int next = current + 1;
                if (next < pagerAdapter.getCount()) {
                    mViewPager.setCurrentItem(next);
                }
                break;
            }
            case R.id.tv_edit_hello: {
                showEditHelloContentDialog();
                break;
            }
        }
    }



    /**
     * Opens a bottom dialog to edit the greeting before sending. The editor is prefilled with the
     * city-substituted content and limited to 80 characters. Its send button runs the same
     * contraband check on the edited text; the edited text does not replace mContent.
     */
    private void showEditHelloContentDialog() {
        final SoftInputHideDialog dlg = new SoftInputHideDialog(this, R.style.SoftInputDialogStyleBottom);
        View view = View.inflate(this, R.layout.dlg_say_hello_edit, null);
        final EditText editContent = view.findViewById(R.id.content);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden from the dialog's focused window before the dialog is
            // dismissed.
            imm.hideSoftInputFromWindow(dlg.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            dlg.dismiss();
        });
        final TextView tvLimit = view.findViewById(R.id.tv_limit);
        editContent.addTextChangedListener(new TextWatcher() {
            //第一个参数CharSequence类型的s表示更改之前的内容；
            // 第二个参数int类型的start表示内容改变的起始位置；
            // 第三个参数int类型的count表示将被替换的字数；
            // 第四个参数int类型的after表示更改后的字数。
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.e("beforeTextChanged", "start:" + start + "   count:" + count + "   after:" + after);
            }

            // 第一个参数CharSequence类型的s表示更改之后的内容；
            // 第二个参数int类型的start表示内容改变的起始位置，其值同beforeTextChanged中的start一样；
            // 第三个参数int类型的before表示更改之前的字数，其值同beforeTextChanged中的count一样；
            // 第四个参数int类型的count表示更改后增加的字数，其值同beforeTextChanged中的after一样。
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("onTextChanged", "start:" + start + "   count:" + count + "   before:" + before);
            }

            // 这里的参数s表示更改之后的内容。
            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged", "s:" + s.toString().length());
                // Longer text is cut to 80 characters. The setText call fires this watcher again,
                // but at exactly 80 characters it does not cut again, so it does not loop.
                if (editContent.getText().length() > 80) {
                    editContent.setText(editContent.getText().toString().substring(0, 80));
                }
                // The cursor jumps to the end after every change, including edits made in the
                // middle of the text.
                editContent.setSelection(editContent.getText().length());//设置游标位置
                // The counter shows the current length, for example "57/80".
                tvLimit.setText(editContent.getText().length() + "/80");
            }
        });


        if (data != null && data.getData() != null) {
            String city = PreferencesSaver.getStringAttr("location_city");
            String sContent = data.getData().getSend_content();
            if (!TextUtils.isEmpty(sContent)) {
                sContent = sContent.replace("{city}", city);
            }
            editContent.setText(sContent);
        }
        // This button sends the editor's text and ignores mContent.
        view.findViewById(R.id.tv_dlg_say_hello).setOnClickListener(v -> {
            if (editContent.getText() != null && !TextUtils.isEmpty(editContent.getText()) &&
                    !TextUtils.isEmpty(editContent.getText().toString().trim())) {
                showProgressDialog("请稍侯...");
                mPresenter.checkContrabandWord(editContent.getText().toString());
            } else {
                ToastManager.showShortToast("打招呼内容不能为空");
            }
        });
        dlg.setEditText(editContent);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setContentView(view);
        dlg.show();


        //打开软件盘
        editContent.setFocusable(true);
        editContent.setFocusableInTouchMode(true);
        editContent.requestFocus();
    }

    @Override
    public void sendSuccess() {
        closeProgressDialog();
        if (everyDay) {
            ToastManager.showShortToast("今日已体验");
        } else {
            ToastManager.showShortToast(getResources().getString(R.string.send_success));
        }
        // RESULT_OK tells the calling screen that a greeting was sent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void sendError() {
        // On error the screen stays open, so the user can try sending again.
        closeProgressDialog();

    }


    @Override
    public void settingSuccess() {
        finish();
    }

    @Override
    public void noContrabandWord(String content) {
        // The new mode sends the users to skip; the old mode sends the users chosen.
        if(isNewSayHello) {
            sayHiToUsers2(content);
        } else {
            sayHiToUsers(content);
        }
    }

    // 全员打招呼，传未选中的用户
    private void sayHiToUsers2(String content) {
        if (pagerAdapter != null) {
            GreetingBean greetingBean = pagerAdapter.getAllData();
            JSONArray otherId = new JSONArray();

            if (greetingBean != null) {
                for (int i = 0; i < greetingBean.getData().getUsers().size(); i++) {
                    if (!greetingBean.getData().getUsers().get(i).isSelected()) {
                        otherId.put(greetingBean.getData().getUsers().get(i).getUid());
                    }
                }
            }
            //如果所有选择都没选 toast告警
            if (otherId.length() == data.getData().getUsers().size()) {
                ToastManager.showShortToast("请至少选择1人");
                return;
            }
            //如果没有修改默认的文案传0,反之传1
            boolean isModifyContent;
            // The comparison is against send_content with "{city}" replaced, as it is shown by default.
            if (TextUtils.isEmpty(data.getData().getSend_content()) && TextUtils.isEmpty(content)) {
                isModifyContent = false;
            } else if (data.getData().getSend_content().replace("{city}", PreferencesSaver.getStringAttr("location_city")).equals(content)) {
                isModifyContent = false;
            } else {
                isModifyContent = true;
            }

            boolean faceVerify;
            //头像检测状态为1或2且没有旧头像时,传1
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            // The avatar check reads only the first original photo, and face-detect status 1 or 2
            // counts as verified.
            if (userInfo != null && (userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 2
                    || userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 1)) {
                faceVerify = true;
            } else {
                faceVerify = false;
            }
            // A verified face with no old avatar forces the modified flag to 1 even when the text
            // is unchanged.
            if (faceVerify && TextUtils.isEmpty(userInfo.getOld_avatar())) {
                isModifyContent = true;
            }

            // For firmType 0 with everyDay set, the current user's close record is removed before
            // sending.
            if(firmType == 0 && everyDay) {
                change7DayShowStatus();
            }

            // otherId.toString() sends a JSON array of uids, such as ["a","b"].
            mPresenter.sendSayhiToUsers2(otherId.toString(), uid, content, isModifyContent ? 1 : 0, firmType);
        }
    }


    // 选择打招呼用户
    private void sayHiToUsers(String content) {
        // Unlike sayHiToUsers2, this path sends only the uids of selected users, and it needs at
        // least one.
        if (pagerAdapter != null) {
            GreetingBean greetingBean = pagerAdapter.getAllData();
            JSONArray otherId = new JSONArray();

            if (greetingBean != null) {
                for (int i = 0; i < greetingBean.getData().getUsers().size(); i++) {
                    if (greetingBean.getData().getUsers().get(i).isSelected()) {
                        otherId.put(greetingBean.getData().getUsers().get(i).getUid());
                    }
                }
            }
            //如果所有选择都没选 toast告警
            if (otherId.length() <= 0) {
                ToastManager.showShortToast("请至少选择1人");
                return;
            }
            //如果没有修改默认的文案传0,反之传1
            boolean isModifyContent;
            if (TextUtils.isEmpty(data.getData().getSend_content()) && TextUtils.isEmpty(content)) {
                isModifyContent = false;
            } else if (data.getData().getSend_content().replace("{city}", PreferencesSaver.getStringAttr("location_city")).equals(content)) {
                isModifyContent = false;
            } else {
                isModifyContent = true;
            }

            boolean faceVerify;
            //头像检测状态为1或2且没有旧头像时,传1
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo != null && (userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 2
                    || userInfo.getOriginalPhotos().get(0).getFaceDetectStatus() == 1)) {
                faceVerify = true;
            } else {
                faceVerify = false;
            }
            if (faceVerify && TextUtils.isEmpty(userInfo.getOld_avatar())) {
                isModifyContent = true;
            }

            mPresenter.sendSayhiToUsers(otherId.toString(), uid, content, isModifyContent ? 1 : 0, firmType);
        }
    }

    /**
     * This bean is shared by the cached start list, the merged pages and the pager adapter.
     */
    private GreetingBean data;
    private HomeGreetingPagerAdapter pagerAdapter;
    /**
     * This is the next page to request; -1 means there are no more pages.
     */
    private int pageIndex;
    int firmType;
    private boolean everyDay = false;
    private String uid;

    /**
     * This is the highest pager position seen, and it drives the load-more check in
     * onPageSelected.
     */
    private int currentMaxPageIndex = 0;
    private boolean isNewSayHello = false;

    /**
     * The city-substituted content that the main send button submits.
     */
    private String mContent;
    private GreetingPresenter mPresenter;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;

    @BindView(R.id.tv_say_hello)
    TextView sayHello;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_limit)
    TextView tvLimit;
    @BindView(R.id.tv_mine_title)
    TextView tvTitle;
    @BindView(R.id.tv_previous)
    TextView tvPrevious;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_edit_hello)
    TextView tvEditHello;
    @BindView(R.id.root_view)
    RelativeLayout rootView;


    // 从关闭记录中移除当前用户的记录
    private void change7DayShowStatus() {
        String time = PreferencesSaver.getStringAttr("home_greeting_time_2");
        String[] timeArr = time.split(",");
        List<String> timeList = Arrays.asList(timeArr);
        String userid = PreferencesSaver.getStringAttr("home_greeting_user_2");
        final String[] userArr = userid.split(",");
        List<String> userList = Arrays.asList(userArr);
        // Nothing is rewritten unless both stored lists are non-empty.
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(userid)) {
            int removeIndex = -1;
            for(int i = 0; i < userArr.length;i++){
                if(userArr[i].equals(uid)) {
                    removeIndex = i;
                }
            }
            String timeStr = "";
            String uidStr = "";
            // The loop runs over the user list and uses the same index into the time list, relying
            // on both lists having the same length.
            for (int i = 0; i < userList.size(); i++) {
                if (i != removeIndex) {
                    if(TextUtils.isEmpty(timeStr)) {
                        timeStr = timeList.get(i);
                    } else {
                        timeStr = timeStr + "," + timeList.get(i);
                    }
                    if(TextUtils.isEmpty(uidStr)) {
                        uidStr = userList.get(i);
                    } else {
                        uidStr = uidStr + "," + userList.get(i);
                    }
                }
            }
            PreferencesSaver.setStringAttr("home_greeting_time_2", timeStr);
            PreferencesSaver.setStringAttr("home_greeting_user_2", uidStr);
        }
    }

}

/*
 * Runs the second step of publishing a free invitation. The previous screen passes in a
 * PublishTaskBean and a list of picture paths. The user picks a place on a map screen, whose
 * result comes back through onActivityResult, and a day and time-of-day slot in
 * SimplifyTimePopWindow, and must tick the rule checkbox. On publish, checkIssue validates the
 * bean, uploadImage uploads the pictures one by one and collects their URLs, and issueInvitation
 * sends the bean to the presenter. The presenter answers through womanPublishSuccess or
 * publishError. publishTaskBean is the shared draft that every step reads or writes.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.order.InternationalMap3Activity;
import com.selrelix.kongxia.activity.order.LocationFragment3Activity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;
import com.selrelix.kongxia.mvp.presenter.IssuedInvitationPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.widget.SimplifyTimePopWindow;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class IssuedInvitationDarenSecondActivity extends BaseViewActivityWithTitleBar implements IssuedInvitationMvpView {
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.task_position)
    TextView tvTaskPosition;
    @BindView(R.id.cb_check_rule)
    CheckBox cbRule;
    @BindView(R.id.task_position_layout)
    LinearLayout taskPositionLayout;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    /**
     * Shared draft: the time popup and the location result write into it, checkIssue and the
     * display methods read it, and issueInvitation completes and sends it.
     */
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    /**
     * URLs of uploaded pictures, in picList order. It stays null until the first upload succeeds,
     * and a new publish attempt resets it to null so earlier URLs are not sent again.
     */
    private JSONArray imgUrlArray;
    /**
     * Index in picList of the next picture to upload; every publish attempt restarts it at 0.
     */
    private int currentUploadPosition = 0;
    protected ArrayList<String> picList=new ArrayList<>();
    private SimplifyTimePopWindow timePopWindow;
    /**
     * Wheel positions last confirmed in the time popup. They are handed back through
     * initSelectedItem so that reopening the popup shows the previous choice.
     */
    private int[] tempSelectedIndex;
    /**
     * Time-of-day label (part[1] from the popup) that setTimeContent appends after the date; null
     * until a slot is chosen.
     */
    private String currentTimePosition;
    protected IssuedInvitationPresenter mPresenter;
    private Dialog dialog;
    protected View dialogView;

    @Override
    protected void initComponents() {
        showBack();
        initData();
    }

    @Override
    protected void initDataBeforeComponents() {
        // The presenter is created and the bundle is read here so that publishTaskBean already
        // holds the passed-in draft when initData displays it.
        mPresenter = new IssuedInvitationPresenter(this);
        setTxtTitle(getResources().getString(R.string.issued_invitation_daren_title_2));
        initBundle();
    }

    /**
     * Replaces the default empty bean and list with the "publishTask" and "pic_list" extras from
     * the previous screen; with no extras the defaults stay.
     */
    private void initBundle() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            publishTaskBean=bundle.getParcelable("publishTask");
            picList=bundle.getStringArrayList("pic_list");
        }
    }

    @Override
    public void issuedInvitationStatus() {

    }

    @Override
    public void publishSuccess(LMIssueBean bean) {

    }

    /**
     * The progress dialog is closed and the "action.pd.refresh" broadcast is sent before the null
     * check, so listeners refresh even after an empty or error reply. On success it opens
     * AllInvitationDarenActivity at position 1, reports RESULT_OK to the caller and finishes.
     */
    @Override
    public void womanPublishSuccess(LMWomanIssueBean bean) {
        closeProgressDialog();
        Intent intent = new Intent("action.pd.refresh");
        RMApplication.getContext().sendBroadcast(intent);
        if (bean == null) {
            ToastManager.showLongToast("获取数据错误！");
            return;
        }
        if (bean.getError() != null) {
            ToastManager.showShortToast(bean.getError().getMessage());
        } else {
            Intent to = new Intent(this, AllInvitationDarenActivity.class);
            to.putExtra("position", 1);
            startActivity(to);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Only closes the progress dialog and shows a toast; the bean keeps its values, so the user
     * can tap publish again.
     */
    @Override
    public void publishError() {
        closeProgressDialog();
        ToastManager.showLongToast("服务器连接错误！");
    }
    private void initData() {
        setPositionContent();
        setTimeContent();
    }

    /**
     * With no address it shows the grey placeholder. Otherwise it shows "city address": cityName
     * "Shanghai" and address "ShanghaiPudong Rd" give "Shanghai Pudong Rd".
     */
    private void setPositionContent() {
        if (TextUtils.isEmpty(publishTaskBean.getAddress()))     //无定位点的情况
        {
            tvTaskPosition.setText(getResources().getString(R.string.choose_position));
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_bebebe));
        } else {

            String cityName = publishTaskBean.getCityName();
            String address = publishTaskBean.getAddress();
            // Keeps the city from appearing twice in the text. Only the leading cityName is
            // removed.
            if (address.startsWith(cityName)) {
                address = address.substring(cityName.length());
            }
            tvTaskPosition.setText(cityName + " " + address);
            tvTaskPosition.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }
    /**
     * datedAt holds "date HH:mm", as the popup builds it. The first 10 characters are compared
     * with today as whole days. When the date is tomorrow, diff is 86,400,000 ms, so days is 1 and
     * the text becomes the date plus " 明天", which drops the clock time. Any other day keeps the
     * full string with the clock time.
     */
    private void setTimeContent() {
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            tvTime.setText(getResources().getString(R.string.choose_daren_invitation_time));
            tvTime.setTextColor(getResources().getColor(R.color.color_bebebe));
        } else {
            SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String tempTime = publishTaskBean.getDatedAt();
            try {
                // 获得两个时间的毫秒时间差异
                Date d1=simpleFormatter.parse(publishTaskBean.getDatedAt().substring(0,10));
                // Formatting and then parsing today's date cuts the current time back to midnight,
                // so both dates line up and diff is a whole number of days.
                Date d2=simpleFormatter.parse(simpleFormatter.format(new Date()));
                long diff = d1.getTime() - d2.getTime();
                long days = diff / (1000 * 60 * 60 * 24);
                if(days==0){
                    tempTime=tempTime.substring(0,10) +" 今天";
                }else if (days==1){
                    tempTime=tempTime.substring(0,10) +" 明天";
                }else if(days==2){
                    tempTime=tempTime.substring(0,10) +" 后天";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tempTime += " " + currentTimePosition;
            tvTime.setText(tempTime);
            tvTime.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }
    @OnClick({R.id.task_position_layout, R.id.time_layout, R.id.publish, R.id.cb_check_rule
            , R.id.rule_title_1, R.id.rule_title_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_check_rule:
                // The CheckBox has already changed its checked state when this runs, so the
                // background follows the new state.
                if (cbRule.isChecked()) {
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_check));
                } else {
                    cbRule.setBackground(getResources().getDrawable(R.mipmap.reg_oval));
                }
                break;
            case R.id.publish:
                // checkIssue shows the progress dialog on success. The upload cursor and URL list
                // are reset so that every attempt starts again from the first picture.
                if (checkIssue()) {
                    currentUploadPosition = 0;
                    imgUrlArray = null;
                    uploadImage();
                }
                break;
            // The rule text acts as a label for the checkbox: it toggles the checkbox by hand and
            // updates the background the same way the checkbox click does.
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
            case R.id.task_position_layout:
            {
                // The international map is used only when the international flag is set and Google
                // Play services report SUCCESS. Otherwise LocationFragment3Activity gets the
                // filter city, asks for a point back, and receives a starting point.
                GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
                int result = googleApi.isGooglePlayServicesAvailable(this);
                Intent intent;
                if (RMApplication.isInternational
                        && result == ConnectionResult.SUCCESS) {
                    intent = new Intent(this, InternationalMap3Activity.class);
                } else {
                    intent = new Intent(this, LocationFragment3Activity.class);
                    intent.putExtra("CITYNAME", SpHelper.getFilterCity());
                    intent.putExtra("IS_POI", true);    //为true，则需要返回定位点
                    //根据后去的定位点，判断定位点是否有效，如果有效把经纬度放进地图内,如果无效，取当前的经纬度传入。
                    if (publishTaskBean.getAddressLat()!=0&&publishTaskBean.getAddressLng()!=0){
                        LocBean bean = new LocBean();
                        bean.setLat(publishTaskBean.getAddressLat());
                        bean.setLng(publishTaskBean.getAddressLng());
                        intent.putExtra("LOC_BEAN", bean);
                    }else {
                        LocBean bean = new LocBean();
                        bean.setLat(SpHelper.getLatitude());
                        bean.setLng(SpHelper.getLongitude());
                        intent.putExtra("LOC_BEAN", bean);
                    }
                }
                // SELECT_LOCATION must match the request code checked in onActivityResult.
                startActivityForResult(intent, RequestCode.SELECT_LOCATION);
            }
            break;
            case R.id.time_layout:
                showChooseTimePopWindow();
                break;
        }
    }
    /**
     * The popup is built once and reused, but the listener is set again on each open. In the
     * listener, each slot label maps to a type code from 2 to 8 and to a clock time at the end of
     * that slot. For example, {"D", "下午"} stores datedAt "D 16:59" and type "5". A label outside
     * the switch keeps type 2 and adds no clock time.
     */
    private void showChooseTimePopWindow() {
        if (timePopWindow==null){
            timePopWindow = new SimplifyTimePopWindow(this, rootView);
        }
        if (tempSelectedIndex!=null){
            timePopWindow.initSelectedItem(tempSelectedIndex);
        }
        timePopWindow.setmOnBtnClickListener((part, tempSelectedIndex) -> {
            this.tempSelectedIndex = tempSelectedIndex;
            currentTimePosition = part[1];
            String tempTime = part[0];
            int type = 2;
            switch (currentTimePosition) {
                case "凌晨":
                    type = 2;
                    tempTime += " 04:59";
                    break;
                case "早上":
                    type = 3;
                    tempTime += " 10:59";
                    break;
                case "中午":
                    type = 4;
                    tempTime += " 12:59";
                    break;
                case "下午":
                    type = 5;
                    tempTime += " 16:59";
                    break;
                case "傍晚":
                    type = 6;
                    tempTime += " 18:59";
                    break;
                case "晚上":
                    type = 7;
                    tempTime += " 23:59";
                    break;
                case "整天":
                    type = 8;
                    tempTime += " 23:59";
                    break;
            }
            publishTaskBean.setDatedAt(tempTime);
            publishTaskBean.setDatedAtType(type + "");
            setTimeContent();
        });
        timePopWindow.show();
    }
    /**
     * The dialog and its view are created once and reused. The texts are set again on each show,
     * the fourth content row is hidden, and both the close icon and the "got it" text dismiss the
     * dialog.
     */
    private void ruleDialog() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.MySelectPhotoDialogStyleBottom);
        }
        if (dialogView == null) {
            dialogView = LayoutInflater.from(this).inflate(R.layout.invitation_rule_dialog, null);
        }
        TextView gotIt = (TextView) dialogView.findViewById(R.id.tv_got_it);
        ImageView close = (ImageView) dialogView.findViewById(R.id.iv_close);
        View ll_content_4 = dialogView.findViewById(R.id.ll_content_4);
        ll_content_4.setVisibility(View.GONE);
        TextView ruleTitle = (TextView) dialogView.findViewById(R.id.tv_rule_title);
        TextView name = (TextView) dialogView.findViewById(R.id.tv_rule_content_1);
        TextView time = (TextView) dialogView.findViewById(R.id.tv_rule_content_2);
        TextView style = (TextView) dialogView.findViewById(R.id.tv_rule_content_3);

        ruleTitle.setText("活动发布规则");
        name.setText("活动地点必须选择公众场合");
        time.setText("上传包含联系方式或低俗敏感图片，活动将会被屏蔽，严重者将会被处罚");
        style.setText("当前活动为免费发布，发布者无须向参与者支付邀约金。利用活动，实施违法行为的，将永久封号。视情节严重，空虾将配合相关用户向公安机关提供违法、犯罪人的相关信息，并配合抓捕等");

        close.setOnClickListener(v -> dialog.dismiss());
        gotIt.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(dialogView);
        dialog.show();
    }
    /**
     * With fewer than two entries in picList, nothing is uploaded and the invitation is issued at
     * once. Otherwise each call uploads picList[currentUploadPosition] and continues from the
     * upload callback, so uploads run one at a time and the URL order follows the list. For ["a",
     * "", "b"], "a" is uploaded, the empty entry is skipped, "b" is uploaded, and two URLs are
     * sent. A failed upload stops the chain.
     */
    private void uploadImage() {
        if (picList==null||picList.size()==0||picList.size()==1){
            issueInvitation();
        }else {
            showProgressDialog("上传图片中");
            String path=picList.get(currentUploadPosition);
            if(TextUtils.isEmpty(path)){
                currentUploadPosition++;
                if (currentUploadPosition >= picList.size()) {
                    issueInvitation();
                } else {
                    uploadImage();
                }
            }else{
                UpLoadUtils.getInstance().QNput(path, (key, url, error) -> {
                    if (StringUtils.isNotNullOrEmpty(url)) {
                        if (imgUrlArray == null) {
                            imgUrlArray = new JSONArray();
                        }
                        imgUrlArray.put(url);
                        currentUploadPosition++;
                        if (currentUploadPosition >= picList.size()) {
                            issueInvitation();
                        } else {
                            uploadImage();
                        }
                    } else {
                        //此处出错,让用户重新选择不成功的图片
                        closeProgressDialog();
                        ToastManager.showLongToast("图片上传出错，请重新选择");
                    }
                });
            }
        }
    }
    /**
     * Imgs is set only when at least one URL was collected. The fixed values make this a free
     * invitation: 0 hours, price "0", not anonymous, gender 3. The reply arrives in
     * womanPublishSuccess or publishError.
     */
    private void issueInvitation() {
        if (imgUrlArray != null) {
            publishTaskBean.setImgs(imgUrlArray.toString());
        }
        publishTaskBean.setHours("0");
        publishTaskBean.setIsAnonymous(false);
        publishTaskBean.setPrice("0");
        publishTaskBean.setGender(3);
        mPresenter.issuedWomanInvitation(publishTaskBean);
    }
    /**
     * Checks the time first, then the place, then the rule box, and stops at the first failure. A
     * missing time or place makes its layout pulse to 110% and back, 200 ms each way with a
     * bounce; a missing rule tick shows only a toast. On success it shows the progress dialog that
     * the presenter callbacks close.
     */
    private boolean checkIssue() {
        ScaleAnimation shake = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shake.setInterpolator(new BounceInterpolator());
        shake.setDuration(200);
        shake.setRepeatCount(1);
        shake.setRepeatMode(Animation.REVERSE);
        if (TextUtils.isEmpty(publishTaskBean.getDatedAt())) {
            timeLayout.startAnimation(shake);
            ToastManager.showShortToast("请选择活动时间");
            return false;
        }
        if (TextUtils.isEmpty(publishTaskBean.getAddress())) {
            taskPositionLayout.startAnimation(shake);
            ToastManager.showShortToast("请选择活动地点");
            return false;
        }
        if (!cbRule.isChecked()) {
            ToastManager.showShortToast("请选择同意发布规则");
            return false;
        }
        showProgressDialog("正在下单...");
        return true;
    }
    /**
     * Only a RESULT_OK reply to SELECT_LOCATION is handled. The address and city are always
     * overwritten, but the coordinates change only when "rent_lat_lon" is present, so a missing
     * point keeps the earlier one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCode.SELECT_LOCATION) {
            String rent_address = data.getStringExtra("RENT_ADDRESS");
            publishTaskBean.setAddress(rent_address);
            String cityName = data.getStringExtra("RENT_CITY");
            publishTaskBean.setCityName(cityName);
            LocBean bean = (LocBean) data.getSerializableExtra("rent_lat_lon");
            if (bean != null) {
                publishTaskBean.setAddressLat(bean.getLat());
                publishTaskBean.setAddressLng(bean.getLng());
            }
            setPositionContent();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_invitation_daren_second;
    }
}

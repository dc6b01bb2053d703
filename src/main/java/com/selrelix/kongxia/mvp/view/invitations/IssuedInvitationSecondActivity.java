/*
 * Collects the second step of publishing an invitation (target gender, tip amount, up to three
 * photos and an anonymity flag) and writes each choice into publishTaskBean, which arrives through
 * the intent extras. Gender and anonymity are restored from PreferencesSaver on start and written
 * back on every change, so they carry over between invitations. Tapping issue checks that a price
 * is set, uploads each non-empty picture path one at a time through UpLoadUtils, gathers the
 * returned URLs, then hands the bean to the presenter. The presenter answers through
 * publishSuccess or publishError; a created order opens the deposit payment screen with request
 * code 1, and an OK result from it broadcasts a refresh and finishes this screen.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.ChargeFragmentActivity;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.order.AdvancePaymentFragmentActivity;
import com.selrelix.kongxia.adapter.ImageWithAddAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.mvp.iview.IssuedInvitationMvpView;
import com.selrelix.kongxia.mvp.presenter.IssuedInvitationPresenter;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.widget.NumeralPopWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * 发布邀约第二步：选择性别、打赏金额、图片和匿名
 */
public class IssuedInvitationSecondActivity extends BaseViewActivityWithTitleBar implements IssuedInvitationMvpView {

    @BindView(R.id.tv_sex_boy)
    TextView tvSexBoy;
    @BindView(R.id.tv_sex_girl)
    TextView tvSexGirl;
    @BindView(R.id.tv_sex_all)
    TextView tvSexAll;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rv_photo_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_anonymous)
    ImageView cbAnonymous;
    @BindView(R.id.guide_layout)
    RelativeLayout guideLayout;
    @BindView(R.id.hourglass_rule_0_rl)
    RelativeLayout ruleAndAnonymousLayout;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.iv_anonymous_guide)
    RelativeLayout ivAnonymousGuide;
    @BindView(R.id.money_layout)
    LinearLayout moneyLayout;
    View rootView;


    private ImageWithAddAdapter mAdapter;

    protected IssuedInvitationPresenter mPresenter;

    /**
     * Starts as an empty bean and is replaced in initBundle by the "publishTask" parcelable
     * whenever the intent carries extras.
     */
    protected PublishTaskBean publishTaskBean = new PublishTaskBean();
    /**
     * Local picture paths in display order; while fewer than three photos are chosen, the last
     * entry is an empty string that the adapter uses as the add slot.
     */
    protected List<String> picList = new ArrayList<>();
    /**
     * Stays null until the first upload succeeds; each issue tap resets it to null so URLs from an
     * earlier failed attempt are not sent again.
     */
    protected JSONArray imgUrlArray;

    private int currentUploadPosition = 0; // 当前上传图片的位置
    private Dialog dialog;
    protected View dialogView;

    /**
     * Hour of day passed in the extras; showChooseMoneyWindow uses it to choose the daytime or the
     * doubled night minimum tip.
     */
    private int chooseHour;
    /**
     * Index of the tapped image slot, stored before the picker opens and read when its result
     * returns; it is reset to 0 after each add or delete.
     */
    private int currentIPicPosition;
    private NumeralPopWindow numeralPopWindow;// 数字弹窗

    @Override
    protected int getLayoutId() {
        return R.layout.activity_issued_invitation_second;
    }

    @Override
    protected void initComponents() {
        initData();
        showAnonymous();
    }

    @Override
    protected void initDataBeforeComponents() {
        mPresenter = new IssuedInvitationPresenter(this);
        showBack();
        setTxtTitle(getResources().getString(R.string.write_invitation_info));

        // Must run before initData, which reads the price and hours from the bean that this step
        // replaces.
        initBundle();
        initRecyclerView();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            publishTaskBean = bundle.getParcelable("publishTask");
            chooseHour = bundle.getInt("chooseHour");
        }
    }


    private void initData() {
        // The stored choice overrides any gender already in the bean; it defaults to 2, and any
        // value other than 1 or 2 highlights the "all" option.
        int sex = PreferencesSaver.getIntAttr("lian_mai_issue_sex", 2);
        publishTaskBean.setGender(sex);
        if (sex == 1) {
            tvSexBoy.setSelected(true);
        } else if (sex == 2) {
            tvSexGirl.setSelected(true);
        } else {
            tvSexAll.setSelected(true);
        }

        setMoneyContent();

        cbAnonymous.setSelected(PreferencesSaver.getBooleanAttr("lian_mai_anonymous_status"));
        publishTaskBean.setIsAnonymous(cbAnonymous.isSelected());
    }

    private void initRecyclerView() {
        // 横向图片列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // The null check keeps the empty add slot from being appended a second time if this runs
        // again.
        if (mAdapter == null) {
            mAdapter = new ImageWithAddAdapter();
            picList.add("");
            mAdapter.addData(picList);
        }
        mRecyclerView.setAdapter(mAdapter);
        // An empty path means the add slot was tapped, so the picker opens in add mode; a filled
        // path passes true for an existing picture. A denied permission does nothing.
        mAdapter.setListener((position, pic) -> {
            PermissionUtils.getInstance().requestPermissionPhoto(this, permissions -> {
                currentIPicPosition = position;
                if (TextUtils.isEmpty(pic)) {
                    mPresenter.pickImage(this, false);
                } else {
                    mPresenter.pickImage(this, true);
                }
            }, permissions -> {

            });


        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A raw 10 pixel gap to the left of every item, not converted from dp.
                outRect.left = 10;
            }
        });

    }

    protected void showAnonymous() {
        // The guide appears only once: the flag defaults to true and is cleared before the guide
        // is shown, so it stays hidden on later visits even if it is never tapped.
        if (PreferencesSaver.getBooleanAttr("anonymous_guide", true)) {
            PreferencesSaver.setBooleanAttr("anonymous_guide", false);

            guideLayout.setVisibility(View.VISIBLE);
            // Posting defers the math until layout has run; before that, getY and getHeight return
            // 0.
            cbAnonymous.post(new Runnable() {
                @Override
                public void run() {
                    // The anonymous icon's y in its parent, plus that parent's y, plus the title
                    // bar height and 15dp. Subtracting the guide's height puts its bottom edge
                    // there. For example, 20 + 300 + 120 + 45 = 485 with a guide 100 high gives a
                    // top margin of 385.
                    float y = cbAnonymous.getY() + ruleAndAnonymousLayout.getY() + titleLayout.getHeight() + PixelUtils.dip2px(IssuedInvitationSecondActivity.this, 15.0F);
                    int h = ivAnonymousGuide.getHeight();
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, (int) y - h, PixelUtils.dip2px(IssuedInvitationSecondActivity.this, 5.0F), 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    ivAnonymousGuide.setLayoutParams(layoutParams);

                }
            });
            guideLayout.setOnClickListener(view -> {
                guideLayout.setVisibility(View.GONE);
            });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    protected void setMoneyContent() {
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            tvMoney.setText(getResources().getString(R.string.invitation_money_hint2));
        } else {
            // Shows the hours and total price from the bean, or the hint while no price is set.
            tvMoney.setText(publishTaskBean.getHours() + "小时 共" + publishTaskBean.getPrice() + "元");
        }
    }

    @OnClick({R.id.tv_sex_boy, R.id.tv_sex_girl, R.id.tv_sex_all, R.id.tv_issue, R.id.money_layout, R.id.iv_anonymous, R.id.rule_title, R.id.rule_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            // Each gender case selects exactly one of the three views and stores 1, 2 or 3 in both
            // the bean and the preferences.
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
            case R.id.tv_sex_all:
                tvSexGirl.setSelected(false);
                tvSexBoy.setSelected(false);
                tvSexAll.setSelected(true);
                publishTaskBean.setGender(3);
                PreferencesSaver.setIntAttr("lian_mai_issue_sex", 3);
                break;

            case R.id.iv_anonymous:
                if (cbAnonymous.isSelected()) {
                    cbAnonymous.setSelected(false);
                } else {
                    cbAnonymous.setSelected(true);
                }
                // The bean and the stored preference are set from the view's new state, so all
                // three agree.
                publishTaskBean.setIsAnonymous(cbAnonymous.isSelected());
                PreferencesSaver.setBooleanAttr("lian_mai_anonymous_status", cbAnonymous.isSelected());
                break;
            case R.id.tv_issue:
                if (checkIssue()) {
                    // Resetting the index and URL array makes every tap start the upload chain
                    // from the first entry.
                    currentUploadPosition = 0;
                    imgUrlArray = null;
                    uploadImage();
                    // Called as soon as uploadImage returns, whatever the upload callback or the
                    // presenter reports later.
                    saveLastInfo();
                }

                break;

            case R.id.rule_title:
            case R.id.rule_icon:
                ruleDialog();
                break;
            case R.id.money_layout:
                showChooseMoneyWindow();
                break;

            default:
                break;
        }
    }

    /**
     * On success a progress dialog is left open; publishSuccess, publishError or a failed upload
     * must close it.
     */
    private boolean checkIssue() {
        if (TextUtils.isEmpty(publishTaskBean.getPrice())) {
            ToastManager.showShortToast("请填写你愿意打赏的金额");
            return false;
        } else {
            showProgressDialog("正在下单...");
            return true;

        }

    }

    private void saveLastInfo() {
        PreferencesSaver.setStringAttr("invitation_last_city", publishTaskBean.getCityName());
        PreferencesSaver.setStringAttr("invitation_last_lat", publishTaskBean.getAddressLat() + "");
        PreferencesSaver.setStringAttr("invitation_last_lng", publishTaskBean.getAddressLng() + "");
        PreferencesSaver.setStringAttr("invitation_last_address", publishTaskBean.getAddress() + "");
        PreferencesSaver.setStringAttr("invitation_last_time", publishTaskBean.getDatedAt());
        PreferencesSaver.setStringAttr("invitation_last_hour", publishTaskBean.getHours());
    }

    private void uploadImage() {
        // A single entry can only be the empty add slot, so the invitation is published with no
        // images.
        if (picList == null || picList.size() == 0 || picList.size() == 1) {
            issueInvitation();
        } else {
            showProgressDialog("上传图片中");
            String path = picList.get(currentUploadPosition);
            // Empty paths, in practice the trailing add slot, are skipped by moving to the next
            // index.
            if (TextUtils.isEmpty(path)) {
                currentUploadPosition++;
                if (currentUploadPosition >= picList.size()) {
                    issueInvitation();
                } else {
                    uploadImage();
                }
            } else {
                // Uploads run one after another, each starting from the previous callback, so URL
                // order matches picList order. For [a, b, ""], a and b are uploaded, "" is
                // skipped, the index reaches 3, and two URLs are sent.
                UpLoadUtils.getInstance().QNput(path, (key, imageUrl, status) -> {
                    if (StringUtils.isNotNullOrEmpty(imageUrl)) {
                        if (imgUrlArray == null) {
                            imgUrlArray = new JSONArray();
                        }
                        imgUrlArray.put(imageUrl);
                        currentUploadPosition++;
                        if (currentUploadPosition >= picList.size()) {
                            issueInvitation();
                        } else {
                            uploadImage();
                        }
                    } else {
                        // A failed upload ends the chain and closes the dialog; the next issue tap
                        // starts over from the first picture.
                        ToastManager.showLongToast("图片上传出错，请重新选择");
                        closeProgressDialog();
                    }
                });
            }
        }
    }

    protected void issueInvitation() {
        // The images field is written only if at least one upload produced a URL.
        if (imgUrlArray != null) {
            publishTaskBean.setImgs(imgUrlArray.toString());
        }
        mPresenter.issuedInvitation(publishTaskBean);
    }

    protected void ruleDialog() {
        // A new dialog is built on each call and kept in the field so that both close handlers can
        // dismiss it.
        dialog = new Dialog(IssuedInvitationSecondActivity.this, R.style.MySelectPhotoDialogStyleBottom);
        dialogView = LayoutInflater.from(IssuedInvitationSecondActivity.this).inflate(R.layout.invitation_rule_dialog, null);
        TextView tvGotIt = (TextView) dialogView.findViewById(R.id.tv_got_it);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvRuleContent2 = (TextView) dialogView.findViewById(R.id.tv_rule_content_2);
        TextView tvRuleContent3 = (TextView) dialogView.findViewById(R.id.tv_rule_content_3);
        TextView tvRuleContent4 = (TextView) dialogView.findViewById(R.id.tv_rule_content_4);
        LinearLayout llContent3 = (LinearLayout) dialogView.findViewById(R.id.ll_content_3);


        // Rounded to the nearest whole percent; the default rate of 0.3 is shown as "30%".
        int percent = PreferencesSaver.getPdAgencyPercent();
        llContent3.setVisibility(View.VISIBLE);
        tvRuleContent2.setText(getResources().getString(R.string.issued_invitation_rule_content_5, percent + "%"));
        tvRuleContent3.setText(getResources().getString(R.string.issued_invitation_rule_content_6));
        tvRuleContent4.setText(getResources().getString(R.string.issued_invitation_rule_content_7));

        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });

        tvGotIt.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    // 填写打赏弹窗
    protected void showChooseMoneyWindow() {
        boolean isDark = true;// 夜间打赏最低金额加倍
        int minMoney = 0;
        // Hours 6 to 21 use a 200 minimum; all other hours use 400 and the dark style.
        if (chooseHour < 22 && chooseHour >= 6) {
            minMoney = 200;
            isDark = false;
        } else {
            minMoney = 400;
        }
        /*
         *  最低金额的显示 和 点击时传入金额比较 随时长变化
         */
        int hours = TextUtils.isEmpty(publishTaskBean.getHours()) || Integer.valueOf(publishTaskBean.getHours()) < 1 ? 1 : Integer.valueOf(publishTaskBean.getHours());
        final int limitMoney = (hours - 1) * 50 + minMoney;


        // Dismissing any earlier popup keeps only one on screen.
        if (numeralPopWindow != null) {
            numeralPopWindow.dismiss();
        }
        numeralPopWindow = new NumeralPopWindow(this, limitMoney, hours, isDark);
        numeralPopWindow.show(rootView);
        numeralPopWindow.setOnCommitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyString = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(moneyString)) {

                    // An accepted amount must be at least limitMoney and below 10000; otherwise a
                    // toast is shown and the popup stays open.
                    if (Integer.valueOf(moneyString) < limitMoney) {
                        ToastManager.showShortToast(getString(R.string.input_money_tip, limitMoney));
                        return;
                    }

                    if (Integer.valueOf(moneyString) >= 10000) {
                        ToastManager.showShortToast("金额不能超过10000元");
                        return;
                    }
                }

                // Empty input leaves the price unchanged and the popup open; the label is
                // refreshed in both cases.
                String inputText = numeralPopWindow.getInputText();
                if (!TextUtils.isEmpty(inputText)) {
                    publishTaskBean.setPrice(inputText);
                    numeralPopWindow.dismiss();
                } else {
                    ToastManager.showShortToast(R.string.please_input_money);
                }
                setMoneyContent();
            }
        });
        numeralPopWindow.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numeralPopWindow.dismiss();
            }
        });
    }

    /**
     * Drops the trailing add slot, then either replaces the tapped existing entry or appends, then
     * adds the slot back while fewer than three photos remain. With [a, ""] and index 1: [a],
     * append gives [a, b], then [a, b, ""]. With index 0, a is replaced.
     */
    private void addImageByLocal(String photoPath) {
        if (picList == null) {
            picList = new ArrayList<>();
        }
        if (TextUtils.isEmpty(picList.get(picList.size() - 1))) {
            picList.remove(picList.size() - 1);
        }
        if (currentIPicPosition >= 0 && picList.size() > currentIPicPosition) {
            picList.set(currentIPicPosition, photoPath);
        } else {
            picList.add(photoPath);
        }

        if (picList.size() < 3) {
            picList.add("");
        }

        mAdapter.notifyDataSetChanged();
        currentIPicPosition = 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.GET_PICTURE) {
            // A delete result removes the tapped entry and restores the add slot when the list now
            // ends with a photo and has room. For example, deleting index 1 of [a, b, c] gives [a,
            // c], then [a, c, ""].
            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE_DELETE) {
                picList.remove(currentIPicPosition);
                mAdapter.notifyDataSetChanged();

                if (picList.size() < 3 && !TextUtils.isEmpty(picList.get(picList.size() - 1))) {
                    picList.add("");
                }
                currentIPicPosition = 0;
            }
            if (data == null) {
                return;
            }

            if (resultCode == SelectPicPopupActivity.SET_RESULTCODE) {
                String photoPath = data.getExtras().getString("IntentPhotoPath");
                if (!TextUtils.isEmpty(photoPath)) {
                    addImageByLocal(photoPath);
                } else {
                    ToastManager.showLongToast("图片上传出错，请重新选择");
                }
            }


        }

        //返回结果 关闭当前页面
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            Intent refreshIntent = new Intent("action.pd.refresh");
            RMApplication.getContext().sendBroadcast(refreshIntent);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    @Override
    public void issuedInvitationStatus() {

    }

    @Override
    public void womanPublishSuccess(LMWomanIssueBean bean) {

    }


    /**
     * Closes the progress dialog first. Without an error, the deposit screen opens only when the
     * response carries a pd id, with the price parsed as a double. Code 7001 shows a low-balance
     * dialog whose confirm button opens the charge screen, 7002 shows an information-only dialog,
     * and any other error goes to RequestError.
     */
    @Override
    public void publishSuccess(LMIssueBean bean) {
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据错误！");
            return;
        }
        if (bean.getError() == null) {
            // 下单成功 需要押金
            if (bean.getData() != null && bean.getData().getPd() != null
                    && StringUtils.isNotNullOrEmpty(bean.getData().getPd().getId())) {
                Intent intent = new Intent(this, AdvancePaymentFragmentActivity.class);
                intent.putExtra("IS_FAST_RENT_CREATE", true);
                intent.putExtra("PAY_MONEY", Double.parseDouble(publishTaskBean.getPrice()));
                intent.putExtra("order_ID_deposit_publish_task", bean.getData().getPd().getId());
                startActivityForResult(intent, 1);
            }

        } else if (bean.getError().getCode() == 7001) {
            DialogUtils.LMDialog2(this, 4, R.mipmap.pic_mebibuzu_pop, "钱包余额不足",
                    bean.getError().getMessage(), true, "取消", true, "充值", null, v -> {
                        Intent intent = new Intent(v.getContext(), ChargeFragmentActivity.class);
                        intent.putExtra("ischongzhi", true);
                        intent.putExtra("is_dialog", true);
                        startActivity(intent);
                    });
        } else if (bean.getError().getCode() == 7002) {
            DialogUtils.LMDialog2(this, 5, R.mipmap.hourglass, "无法发布任务",
                    bean.getError().getMessage(), false, "", true, "知道了", null, null);
        } else {
            RequestError.handleError(this, bean.getError());
        }

    }

    /**
     * The presenter reports a failed request here; the open progress dialog is closed before the
     * toast.
     */
    @Override
    public void publishError() {
        closeProgressDialog();
        ToastManager.showLongToast("服务器连接错误！");
    }
}

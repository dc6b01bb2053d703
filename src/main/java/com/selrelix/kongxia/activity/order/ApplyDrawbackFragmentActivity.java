/*
 * Collects a reason for an order refund, an order cancellation or a refused deposit refund, and
 * submits it through OrderModel. initData reads the order and reason list from the launching
 * intent and, depending on IS_FROM, the reason type and actionType, decides which sections show
 * and fills maxPrice. The reason list, the refund amount field and the picture grid feed onClick,
 * which validates them and routes to one of several OrderModel calls, some behind a confirmation
 * dialog. Pictures go out to SelectPicPopupActivity and come back through onActivityResult, which
 * uploads them and keeps mFileList ending in a null placeholder. Each OrderModel call gets this
 * activity as its listener, so results land in onStatusSuccess or onStatusError.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.SelectPicPopupActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.MultiPicAdapter;
import com.selrelix.kongxia.adapter.ReasonList3Adapter;
import com.selrelix.kongxia.constant.ResultCode;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.ReasonItem;
import com.selrelix.kongxia.model.bean.ToBean;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.UpLoadUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.view.NoScrollListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:着急--申请退款 </p>
 */
public class ApplyDrawbackFragmentActivity extends BaseFragmentActivity implements
                                                                                       View.OnClickListener,
                                                                                       OnOrderStatusListener {

    /**
     * Values stored in reasonType. The one chosen in initData decides which sections show, how
     * refundPrice computes maxPrice and which OrderModel call is made; reasonType stays 0 when no
     * reason list matched.
     */
    private final int MY_CAUSES = 1;            //自身原因
    private final int OTHERS_CAUSES = 2;        //对方原因
    private final int DENY_REASONS = 3;         //拒绝原因

    /**
     * Set only by isRefundReasonable once the typed amount passes its range checks, then sent as a
     * string (price + "") in the submit calls; it is 0.0 until then.
     */
    private double price;                       //用户输入的费用
    /**
     * Upper bound checked by isRefundReasonable. It is set in initData for the paying-cancel path
     * and in refundPrice for action types 7 and 17; on other paths it stays 0, so any positive
     * amount is rejected.
     */
    private double maxPrice;                    //最大退款金额
    /**
     * True when the tapped list item's content is "其它"; onClick then reads reasonStr from
     * etOtherReason instead of the list item.
     */
    private boolean selectedOtherReason = false;//如果选择了其它
    private String reasonStr = "";              //退款原因
    /**
     * Refund share taken from the first item of the reason list; refundPrice multiplies it into
     * the price for self-caused refunds, e.g. price 100 with percent 0.8 gives maxPrice 80.0.
     */
    private double percent;
    private String orderID = "";
    private String statusStr = "";
    /**
     * From extra "order_action_type", default 0. The values checked are 1 (with status "paying")
     * for cancelling, 7 for applying for a refund, 17 for editing the reason, and 11 or 23 for
     * refusing a deposit refund.
     */
    private int actionType;

    private OrderModel orderModel;
    private List<ReasonItem> reasonList;
    private SpannableString spannableString;

    private int reasonType = 0;
    /**
     * Uploaded file ids, plus a null as the last element for the add-picture cell once the grid is
     * set up. A size of 1 therefore means no picture yet, which onClick and isRefundReasonable
     * treat as missing evidence.
     */
    private List<String> mFileList = new ArrayList<>(6); //存放图片数据

    //上传图片
    private int mPosition;
    /**
     * Created only where initData sets up the picture grid; null otherwise, hence the null checks
     * in onActivityResult.
     */
    private MultiPicAdapter mMultiAdapter;

    /**
     * Used only in the counter text, e.g. "12/200".
     */
    private int maxInputCount = 200;            //最大输入字数
    private int minInputCount = 6;              //最小输入字数
    /**
     * Keeps the typed free-text reason while another item is selected, so choosing "其它" again
     * restores it.
     */
    private String tempReason;
    /**
     * Result of CommonUtil.compareVersion on the order's pd_version against "4.0.0"; refundPrice
     * uses it to choose the hint without the service-fee note.
     */
    private boolean newPd = false;
    private OrderInfo orderInfo;

    //控件===================================================
    private NoScrollListView lvListReason;      //选择原因
    private RelativeLayout rlReasonLayout;      //其它理由布局
    private EditText etOtherReason;             //其它理由输入框
    private TextView tvInputCount;              //输入字数
    private LinearLayout llRefund;              //填写退款金额布局
    private EditText etRefundMoney;             //输入退款金额
    private TextView tvRefundHint;              //退款金额的小提示
    private TextView tvCancelHint;              //退款的提示语
    private TextView tvResponsibilityParty; //责任方
    private LinearLayout llUploadEvidence;  //上传图片布局
    private TextView tvUploadEvidenceTitle; //上传图片的证据
    /**
     * Looked up only in the initData branches that show pictures; when it stays null, setListener
     * returns before attaching the grid click listener.
     */
    private GridView gvPicList;             //选择上传的图片
    private Button btnCommit;               //提交退款理由

    //维护listview里面的适配器
    private ReasonList3Adapter adapter3;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_apply_refund);
        setTitleBarView(true, "申请退款", true);
    }

    @Override
    protected void findViewById() {
        // gvPicList is not looked up here; initData does that only on paths that need the picture
        // grid.
        lvListReason = findViewById(R.id.lv_list_reason);
        rlReasonLayout = findViewById(R.id.rl_edit_refund_reason);
        etOtherReason = findViewById(R.id.et_other_reason);
        tvInputCount = findViewById(R.id.tv_input_text_count);
        llRefund = findViewById(R.id.ll_refund);
        etRefundMoney = findViewById(R.id.et_input_money);
        tvRefundHint = findViewById(R.id.tv_refund_hint);
        tvCancelHint = findViewById(R.id.tv_cancel_hint);
        tvResponsibilityParty = findViewById(R.id.tv_responsibility_party);
        llUploadEvidence = findViewById(R.id.ll_upload_pic_evidence);
        tvUploadEvidenceTitle = findViewById(R.id.tv_upload_evidence_title);
        btnCommit = findViewById(R.id.btn_commit);

    }

    @Override
    protected void initData() {

        // Shared model instance; every request below passes this activity as
        // OnOrderStatusListener.
        orderModel = OrderModel.getOrderModelInstance();

        // An ORDER_INFO extra is required, since orderInfo is dereferenced a few lines below.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");           //订单信息
        actionType = getIntent().getIntExtra("order_action_type", 0);    //订单操作方式
        statusStr = orderInfo.getStatus();
        // The request id comes from this separate extra, while the contact dialog in
        // showDrawbackDlg uses orderInfo.getId().
        orderID = getIntent().getStringExtra("ORDER_ID");
        // True takes the refund or cancel branch below; false takes the refusal branch.
        boolean IS_FROM = getIntent().getBooleanExtra("IS_FROM", false);

        spannableString = new SpannableString("图片证据（必填）");
        // Span runs from index 4 to the end, i.e. over "（必填）" after the four characters "图片证据",
        // colouring only the required marker.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.base_color)), 4, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        newPd = CommonUtil.compareVersion(orderInfo.getPd_version(), "4.0.0");
        if (IS_FROM) {
            // The self-caused list is tried first; only when it is absent or empty does the code
            // fall back to the other-party list.
            reasonList = (List<ReasonItem>) getIntent().getSerializableExtra("my_refund_reason");
            if (reasonList != null && !reasonList.isEmpty()) {

                reasonType = MY_CAUSES;// 我的原因
                tvResponsibilityParty.setVisibility(View.VISIBLE); //责任方
                tvResponsibilityParty.setText("自己原因");
                tvCancelHint.setVisibility(View.VISIBLE);
                llUploadEvidence.setVisibility(View.GONE);
                // The first item's percent is used for the whole order; the item tapped later does
                // not change it.
                percent = reasonList.get(0).getPercent();
            } else {
                reasonList = (List<ReasonItem>) getIntent().getSerializableExtra("other_refund_reason");
                if (reasonList != null && !reasonList.isEmpty()) {
                    reasonType = OTHERS_CAUSES;   //对方原因
                    tvResponsibilityParty.setVisibility(View.VISIBLE); //责任方
                    tvResponsibilityParty.setText("对方原因");
                    // Appends a free-text "其它" entry, so this list always ends with it; the
                    // other-reason watcher relies on that by checking the last index.
                    ReasonItem item = new ReasonItem();
                    item.setPercent(1.0);
                    item.setContent("其它");
                    reasonList.add(item);

                    gvPicList = findViewById(R.id.myGridView_report);
                    // The lone null is the add-picture cell; onActivityResult keeps a null at the
                    // end after each upload.
                    mFileList.add(null);
                    // Grid is created with a limit of 6, matching the capacity given to mFileList.
                    mMultiAdapter = new MultiPicAdapter(this, mFileList, 6);
                    gvPicList.setAdapter(mMultiAdapter);    //上传图片
                    //如果是对方原因，则把选择上传凭证的布局显示出来
                    llUploadEvidence.setVisibility(View.VISIBLE);
                    tvUploadEvidenceTitle.setText(spannableString);
                    percent = reasonList.get(0).getPercent();
                }
            }
            //订单已支付，请求得金额
            if (actionType == 1 && "paying".equals(statusStr)) {
                if (reasonType == MY_CAUSES) {
                    //自身原因取消订单
                    tvCancelHint.setText(R.string.order_cancel_my_causes);
                    maxPrice = 0;
                    etRefundMoney.setEnabled(false); //不可编辑
                }
                if (reasonType == OTHERS_CAUSES) {
                    maxPrice = orderInfo.getDeposit();//对方原因取消订单，定金全部退回
                    etRefundMoney.setEnabled(true); //可编辑
                }
                // Prefills the amount field with the maximum, so submitting unchanged asks for the
                // full allowed sum.
                etRefundMoney.setText(getString(R.string.max_refund_num, maxPrice));
                tvRefundHint.setText(getString(R.string.max_refund_subscription, StringUtils.getDoubleString(maxPrice)));
            }

            // Refund and edit-reason paths compute their ceiling from the order price rather than
            // the deposit.
            if (actionType == 7 || actionType == 17) {
                refundPrice();
            }
        } else {
            setTitle("拒绝理由");
            // Only action types 23 and 11 load a reason list and show the picture section on the
            // refusal path.
            if (actionType == 23 || actionType == 11) { //拒绝退款保证金
                reasonType = DENY_REASONS;  //拒绝理由
                tvResponsibilityParty.setVisibility(View.GONE); //责任方
                llRefund.setVisibility(View.GONE);
                llUploadEvidence.setVisibility(View.VISIBLE);
                tvUploadEvidenceTitle.setText(spannableString);
                reasonList = (List<ReasonItem>) getIntent().getSerializableExtra("deny_refund_deposit_reason");
            }

            // Same trailing "其它" entry as on the other-party path.
            ReasonItem item = new ReasonItem();
            item.setPercent(1.0);
            item.setContent("其它");
            reasonList.add(item);

            gvPicList = findViewById(R.id.myGridView_report);
            mFileList.add(null);
            mMultiAdapter = new MultiPicAdapter(appContext, mFileList, 6);
            gvPicList.setAdapter(mMultiAdapter);    //上传图片
        }

        // Built once, after whichever branch filled reasonList.
        if (adapter3 == null) {
            adapter3 = new ReasonList3Adapter(currentActivity, reasonList);
            lvListReason.setAdapter(adapter3);
        }
    }

    /**
     * 计算退款金额
     */
    private void refundPrice() {
        // Type 3 bases the ceiling on the invite price; other types use price times hours.
        if (orderInfo.getType() == 3) {//新版邀约请求金额

            double price = orderInfo.getPrice();//邀约费
            if (reasonType == MY_CAUSES) {
                // Self-caused ceiling is price * percent rounded to two decimals, e.g. 200 * 0.5 =
                // 100.0.
                maxPrice = StringUtils.round(price * percent, 2); //保留2位小数
                if (newPd) {
                    tvRefundHint.setText("最多￥" + maxPrice + "元");
                } else {
                    // The non-refundable service fee shown is getTotalPrice() minus getPrice(),
                    // e.g. 220 - 200 = 20.0.
                    tvRefundHint.setText("最多￥" + maxPrice + "元（发布服务费¥" + (orderInfo.getTotalPrice() - orderInfo.getPrice()) + "不予退还）");
                }
                tvCancelHint.setText(R.string.order_refund_my_causes);
            } else {
                // Other-party cause allows the full invite price.
                maxPrice = price;
                if (newPd) {
                    tvRefundHint.setText("最多￥" + maxPrice + "元");
                } else {
                    tvRefundHint.setText("最多￥" + maxPrice + "元（发布服务费不予退还）");
                }
            }
        } else {
            //小时工请求金额
            double total = orderInfo.getPrice() * orderInfo.getHours();
            if (reasonType == MY_CAUSES) {
                // Self-caused ceiling is total * percent rounded to two decimals, e.g. 60 * 0.5 =
                // 30.0.
                maxPrice = StringUtils.round(total * percent, 2); //保留2位小数
                if (newPd) {
                    tvRefundHint.setText(getString(R.string.max_refund_my_causes, StringUtils.getDoubleString(maxPrice)));
                } else {
                    tvRefundHint.setText(getString(R.string.max_refund_my_causes, StringUtils.getDoubleString(maxPrice)));
                }
                tvCancelHint.setText(R.string.order_refund_my_causes);
            } else {
                maxPrice = total;
                double depositFee = 0;
                // depositFee only appears in the hint text; maxPrice stays the full total. A total
                // of 40 gives a fee of 5, and a total of 60 with a stored commission of 0.1 gives
                // 6.0.
                if (total <= 50) {
                    //如果退款金额小于等于50，手续费为5
                    depositFee = 5;
                } else {
                    //如果退款金额大于50，手续费按照一定比例扣除
                    double commission = DBManager.getInstance(this).getPlatformCommission().getOrder();
                    depositFee = total * commission;
                }
                String result = getString(R.string.max_refund,
                        StringUtils.getDoubleString(maxPrice),
                        StringUtils.getDoubleString(depositFee));
                tvRefundHint.setText(result);
            }
        }
        // Prefills the field with the computed ceiling, as the paying-cancel path does.
        etRefundMoney.setText(getString(R.string.max_refund_num, maxPrice));
    }

    @Override
    protected void setListener() {
        //- 按钮
        btnCommit.setOnClickListener(this);

        /**
         * 选择退款理由
         */
        lvListReason.setOnItemClickListener((parent, view, position, id) -> {
            // reasonStr follows the tapped item, so its text is what gets submitted unless "其它" is
            // chosen.
            reasonStr = reasonList.get(position).getContent();
            selectedOtherReason = "其它".equals(reasonStr);
            // "无法联系对方" makes pictures optional, so the title drops the red required marker.
            if (isCantContactReason()) {
                tvUploadEvidenceTitle.setText("图片证据（选填）");
            } else {
                tvUploadEvidenceTitle.setText(spannableString);
            }
            if (selectedOtherReason) {
                // 显示布局
                rlReasonLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(tempReason)) {
                    etOtherReason.setText(tempReason);
                }
                Utils.showSoftKeyBroad(appContext, etOtherReason);
            } else {
                // 隐藏布局
                rlReasonLayout.setVisibility(View.GONE);
                // Saves the typed text before hiding the box, so it can be restored later.
                if (etOtherReason.getText() != null) {
                    tempReason = etOtherReason.getText().toString();
                }
                Utils.hideSoftKeyBroad(appContext, etOtherReason);
            }
            // Runs after the layout changes so the adapter shows the tapped row as checked.
            adapter3.setCheck(position);
        });

        /**
         * 小数点后面两位
         */
        etRefundMoney.addTextChangedListener(new TextWatcher() {
            // Truncates to two decimals, e.g. "12.345": the dot sits at index 2 and 2 + 3 = 5 < 6,
            // so the text becomes "12.34". Resetting the text fires this watcher again, but the
            // shorter string no longer passes the check, so it stops.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String temp = s.toString();
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    if ((posDot + 3) < temp.length()) {
                        temp = temp.substring(0, posDot + 3);
                        etRefundMoney.setText(temp);
                        // Moves the cursor to the end, since setText would otherwise leave it at
                        // the start.
                        etRefundMoney.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 输入理由
         */
        etOtherReason.addTextChangedListener(new TextWatcher() {

            /**
             * 用户编辑其它理由时，自动选中最后一项“其它”
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // Moves the check to the last row, which initData made "其它"; it does not change
                // selectedOtherReason, which only the list click sets.
                if (adapter3 != null) {
                    adapter3.setCheck(reasonList.size() - 1);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after every edit, including text restored from tempReason.
                tvInputCount.setText(s.toString().length() + "/" + maxInputCount);
            }
        });

        // Paths without a picture grid skip the grid listener.
        if (gvPicList == null) {
            return;
        }
        /**
         * 上传举报图片
         */
        gvPicList.setOnItemClickListener((parent, view, position, id) -> {
            // Remembered so a delete result in onActivityResult removes this entry.
            mPosition = position;
            // The add-picture cell yields null, so ISDELETE is false; an uploaded id yields true,
            // letting the popup offer deletion.
            String fileId = (String) parent.getAdapter().getItem(position);

            Intent intent = new Intent(appContext, SelectPicPopupActivity.class);
            intent.putExtra("CAN_CROP", false);
            // Each cell gets its own photo path name, e.g. "reason_0".
            intent.putExtra("IntentPhotoPath", "reason_" + position);
            if (TextUtils.isEmpty(fileId)) {
                intent.putExtra("ISDELETE", false);
            } else {
                intent.putExtra("ISDELETE", true);
            }

            // onActivityResult switches on resultCode only and does not check this request code.
            startActivityForResult(intent, 1);
        });
    }

    /**
     * Exact match on one reason text; it makes pictures optional and sends other-party refunds
     * through the contact reminder dialogs.
     */
    private boolean isCantContactReason() {
        return "无法联系对方".equals(reasonStr);
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {   //提交理由
            // The free-text reason replaces the list text and must be at least 6 characters long.
            if (selectedOtherReason) { //如果选择其它
                reasonStr = etOtherReason.getText().toString();
                if (reasonStr.length() < 6) {
                    ToastManager.showLongToast("退款理由不少于6个字符");
                    return;
                }
            }
            if (StringUtils.isNotNullOrEmpty(reasonStr)) {
                // Refusal needs at least one picture; a list size of 1 holds only the placeholder.
                if (actionType == 23 || actionType == 11) {
                    //拒绝理由上传报告
                    if (mFileList.size() == 1) {
                        ToastManager.showLongToast("请上传图片证据");
                        return;
                    }
                    orderModel.denyDepositRefund(orderID, statusStr, reasonStr, mFileList, this);
                } else {

                    // Amount and evidence are checked first; only then is the request routed by
                    // actionType and status.
                    if (isRefundReasonable()) { //判断退款是否合理
                        // The paying-cancel path goes through showCancelOrderDiaLog, and action
                        // type 7 through showDrawbackDlg.
                        if (actionType == 1 && "paying".equals(statusStr)) {//取消订单
                            showCancelOrderDiaLog();
                        }
                        if (actionType == 7) {//申请退款
                            showDrawbackDlg();
                        } else if (actionType == 17) {
                            //编辑退款理由
                            orderModel.getReasonEditForRefund(orderID, reasonStr, reasonType, price + "", selectedOtherReason, mFileList, statusStr, this);
                        }
                    }
                }
            } else {
                if (selectedOtherReason) {
                    ToastManager.showLongToast("请输入其他原因");
                } else {
                    ToastManager.showLongToast("请选择退款理由");
                }
            }
        }
        // The base class still sees every click, including the title bar's.
        super.onClick(v);
    }

    /**
     * 判断退款是否合理
     */
    private boolean isRefundReasonable() {
        // Checks in order: empty, below 0, above maxPrice, then evidence. With maxPrice 80, "90"
        // fails the third check; "50" passes it and sets price to 50.0.
        String money = etRefundMoney.getText().toString().trim();  //退款金额
        if (StringUtils.isNotNullOrEmpty(money)) {
            if (NumberFormatUtils.toDouble(money) >= 0) {
                if (NumberFormatUtils.toDouble(money) <= maxPrice) {
                    // price is stored before the evidence check, so it keeps this value even when
                    // the check below fails.
                    price = NumberFormatUtils.toDouble(money);
                    //如果对方无法联系，图片上传可选
                    if (isCantContactReason()) {
                        // Pictures are optional only for the "无法联系对方" reason.
                        return true;
                    }
                    if (mFileList.size() == 1) {
                        ToastManager.showLongToast("请上传图片证据");
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    ToastManager.showLongToast("退款金额不能大于可退金额");
                    return false;
                }
            } else {
                ToastManager.showLongToast("退款金额不能小于0");
                return false;
            }
        } else {
            ToastManager.showLongToast("退款金额不能为空");
            return false;
        }
    }

    /**
     * 取消订单
     */
    private void showCancelOrderDiaLog() {
        //退款原因为我的原因的时候，取消订单
        if (reasonType == MY_CAUSES) {
            // Button 0 confirms and button 1 cancels, as in every showDialog caller.
            showDialog(getResources().getString(R.string.order_cancel_hint3), (plus, which) -> {
                if (which == 0) {//确认退款
                    plus.dismiss();
                    // Self-caused cancellation needs no amount; price is not sent.
                    orderModel.getReasonStatus(orderID, 1, reasonStr, 1, statusStr, ApplyDrawbackFragmentActivity.this);
                }
                if (which == 1) { //取消
                    plus.dismiss();
                }
            });
        }
        if (reasonType == OTHERS_CAUSES) {
            // Unreachable-contact reasons get a reminder first; other reasons submit the deposit
            // refund immediately.
            if (actionType == 1 && isCantContactReason()) {
                showRemindContactDlg();
            } else {
                //对方原因，退定金
                orderModel.refundDeposit(orderID, reasonStr, price + "", selectedOtherReason, mFileList, statusStr, this);
            }
        }
    }

    /**
     * 申请退款
     */
    private void showDrawbackDlg() {
        // Unreachable-contact reasons first suggest calling from the order page before refunding.
        if (reasonType == OTHERS_CAUSES && isCantContactReason()) { //无法联系对方提醒去联系
            String title = getString(R.string.tip);
            new DlgUtils(this)
                    .showIconDlg(true,
                            R.mipmap.ic_notice_popup,
                            title,
                            "对方未回私信可尝试在邀约页面拨打电话，更容易联系上对方，是否确认申请退款？",
                            "联系看看",
                            "确认退款",
                            (plus, which) -> {
                                if (which == 0) {
                                    plus.dismiss();
                                    // Button 0 opens the order details with CLEAR_TOP instead of
                                    // submitting.
                                    Intent intent = new Intent(currentActivity, MyOrderDetailFragmentActivity.class);
                                    intent.putExtra("ORDER_ID", orderInfo.getId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                if (which == 1) {//确认申请退款
                                    plus.dismiss();
                                    // The progress dialog is closed by onStatusSuccess or
                                    // onStatusError.
                                    showProgressDialog(null);
                                    orderModel.getReasonStatusForRefund(orderID,
                                            reasonStr,
                                            reasonType,
                                            price + "",
                                            selectedOtherReason, mFileList, statusStr, ApplyDrawbackFragmentActivity.this);
                                }
                            });
        } else {
            // The confirmation text shows the validated amount, e.g. "￥50.0".
            showDialog("您确定向对方提交￥" + price + "的退款申请吗？", (plus, which) -> {
                if (which == 0) {//确认申请退款
                    plus.dismiss();
                    showProgressDialog(null);
                    // Chooses the edit call or the new-refund call by actionType; both get the
                    // same arguments.
                    if (actionType == 17) {
                        orderModel.getReasonEditForRefund(orderID, reasonStr, reasonType, price + "", selectedOtherReason, mFileList, statusStr, ApplyDrawbackFragmentActivity.this);
                    } else {
                        orderModel.getReasonStatusForRefund(orderID, reasonStr, reasonType, price + "", selectedOtherReason, mFileList, statusStr, ApplyDrawbackFragmentActivity.this);
                    }
                }
                if (which == 1) { //取消
                    plus.dismiss();
                }
            });
        }
    }


    /**
     * Shared two-button confirm dialog with the "sure" and "cancel" texts; the listener receives
     * the dialog and the pressed index.
     */
    private void showDialog(String content, DlgUtils.OnDlgPlusClickListener listener) {
        new DlgUtils(this)
                .showIconDlg(false,
                        R.mipmap.ic_notice_popup,
                        getString(R.string.tip),
                        content,
                        getString(R.string.sure),
                        getString(R.string.cancel),
                        listener);
    }

    /**
     * Variant with separate button callbacks: the first opens a private RongIM chat with the
     * order's "to" user, the second submits the deposit refund.
     */
    private void showRemindContactDlg() {
        String title = getString(R.string.tip);
        new DlgUtils(this)
                .showIconDlg(true,
                        R.mipmap.ic_notice_popup,
                        title,
                        "对方可能在忙，再给TA发条消息吧",
                        "联系看看",
                        view -> {
                            // The conversation is keyed by the target user's uid and titled with
                            // their nickname.
                            ToBean to = orderInfo.getTo();
                            RongIM.getInstance().startConversation(this,
                                    Conversation.ConversationType.PRIVATE,
                                    to.getUid(),
                                    to.getNickname());
                        },
                        "确认退款",
                        view -> orderModel.refundDeposit(orderID, reasonStr, price + "", selectedOtherReason, mFileList, statusStr, this));
    }

    @Override
    public void onStatusSuccess(OrderStatus orderStatus) {
        // Closes the progress dialog first, even on paths that never opened one.
        closeProgressDialog();
        // Three outcomes: null shows a generic toast, a set error goes to RequestError, and data
        // without error closes the screen.
        if (orderStatus == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (orderStatus.getError() == null) {
            // An error-free response without data leaves the screen open with no message.
            if (orderStatus.getData() != null) {
                // Static flags ask the main tab host to reload orders.
                TabHostMainActivity.refreshOrderList = true;
                TabHostMainActivity.IsUpdate = true;
                Intent intent = new Intent();
                intent.putExtra("STATUS", orderStatus.getData().getStatus());
                // The caller receives CLOSE_ACTIVITY with the new status, and the static flags make
                // the order list reload.
                setResult(ResultCode.CLOSE_ACTIVITY, intent);
                finish();//刷新列表
            }
        } else {
            RequestError.handleError(currentActivity, orderStatus.getError());
        }

    }

    @Override
    public void onStatusError() {
        // Any network failure only shows a toast; the user's input is kept for a retry.
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the picture popup: 0xc9 removes the entry at mPosition, 0xc8 carries a local
        // photo path under IntentPhotoPath.
        if (resultCode == 0xc9) {
            mFileList.remove(mPosition);
            if (mMultiAdapter != null) {
                mMultiAdapter.notifyDataSetChanged();
            }
            return;
        } else if (resultCode == 0xc8) {
            if (data != null && data.getExtras() != null) {
                // sdcard图片
                String currentPhotoPath = data.getExtras()
                        .get("IntentPhotoPath").toString();

                showProgressDialog(null);

                // 上传到七牛
                UpLoadUtils.getInstance()
                        .QNput(currentPhotoPath, (arg0, fileID, arg2) -> {
                            closeProgressDialog();

                            // 判断返回id是否为空
                            if (TextUtils.isEmpty(fileID)) {
                                ToastManager.showLongToast("图片上传失败!");
                            } else {
                                // Keeps the placeholder last: [a, null] becomes [a, id, null].
                                mFileList.remove(mFileList.size() - 1);
                                mFileList.add(fileID);
                                mFileList.add(null);
                                if (mMultiAdapter != null) {
                                    mMultiAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        }
        // The base class also receives every result, after the picture handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}

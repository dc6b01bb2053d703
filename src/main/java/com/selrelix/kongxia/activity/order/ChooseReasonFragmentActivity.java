/*
 * Lets one side of an order pick a reason to cancel it or to ask for a refund, then submits that
 * reason. The "order_action_type" extra, together with "IS_FROM", decides which hint text and
 * which rule set are shown. The reasons come from OrderModel.getRules and arrive in
 * onRulesSuccess, which appends an extra last entry that opens a free-text box. Submitting goes
 * through showDiaLogForCancel to getReasonStatus, and onStatusSuccess returns the new status with
 * result code 2 and finishes.
 */
package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.ReportFragmentActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.ReasonListAdapter;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.RulesBean;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnRulesListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseReasonFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnRulesListener, OnOrderStatusListener {

    private OrderModel orderModel;
    private TextView tv_commit, irregularities;
    /**
     * True while the appended last entry is selected; the typed text then replaces reasonStr on
     * submit.
     */
    private boolean isOther = false;
    private NoScrollListView lv_list_reason;
    private ReasonListAdapter adapter;
    private List<String> reasonList;
    private ImageView irregularities_question;
    /**
     * Text of the chosen list entry; it stays empty until the user taps a row, which blocks
     * submission.
     */
    private String reasonStr = "";
    private TextView tv_hint;
    private LinearLayout irregularities_layout;
    /**
     * 输入原因 RelativeLayout
     */
    private RelativeLayout rlInputReason;
    private EditText et_other_reason;
    private TextView tvInputCount;
    private String orderID = "";
    /**
     * 1.申请取消订单，2.请求退款
     */
    private int orderActionType;

    private String statusStr = "";
    /**
     * 是否是承租人
     */
    private boolean isFrom;

    /**
     * Sent with every submit and never changed in this class.
     */
    private int reasonType = 1;

    /**
     * 另一方用户id
     */
    private String toUserId;

    protected void loadViewLayout() {

        setContentView(R.layout.activity_choose_reason);
        this.setTitleBarView(true, "选择理由", false);
    }

    protected void findViewById() {

        tv_commit = (TextView) this.findViewById(R.id.commit);
        lv_list_reason = (NoScrollListView) findViewById(R.id.lv_list_reason);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        irregularities_layout = (LinearLayout) findViewById(R.id.irregularities_layout);
        irregularities_question = (ImageView) findViewById(R.id.irregularities_question);
        irregularities = (TextView) findViewById(R.id.irregularities);
        rlInputReason = (RelativeLayout) findViewById(R.id.rl_input_reason);
        et_other_reason = (EditText) findViewById(R.id.et_other_reason);
        tvInputCount = (TextView) findViewById(R.id.tv_input_count);
    }

    protected void initData() {
        orderModel = OrderModel.getOrderModelInstance();
        reasonList = new ArrayList<>();
        orderID = getIntent().getStringExtra("ORDER_ID");
        orderActionType = getIntent().getIntExtra("order_action_type", 0);
        statusStr = getIntent().getStringExtra("ORDER_STATUS");
        isFrom = getIntent().getBooleanExtra("IS_FROM", false);
        toUserId = getIntent().getStringExtra("TO_USER_ID");
        SpannableString spannableString = null;
        // Offsets of the clickable part, counted back from the end of the chosen hint string.
        int start = 0;
        int end = 0;
        if (orderActionType == 1) {
            if (isFrom) {
                String addStrOld = this.getString(R.string.order_cancel_others_causes);
                spannableString = new SpannableString(addStrOld);
                // The last 4 characters become the link, e.g. 26 to 30 in a 30-character string.
                start = addStrOld.length() - 4;
                end = addStrOld.length();
            } else {
                String addStrOld = this.getString(R.string.against_rule_tips);
                spannableString = new SpannableString(addStrOld);
                // Here the link is the 4 characters that end 6 before the end: in a 30-character
                // string, 20 to 24.
                start = addStrOld.length() - 10;
                end = addStrOld.length() - 6;
            }
        } else if (orderActionType == 2) {
            String addStrOld = this.getString(R.string.order_refund_hint);
            spannableString = new SpannableString(addStrOld);
            start = addStrOld.length() - 4;
            end = addStrOld.length();
        }
        // Stays null when the action type is neither 1 nor 2, so no hint is shown.
        if (spannableString != null) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The link opens the report screen for the other user, taken from
                    // "TO_USER_ID".
                    Intent intent = new Intent(ChooseReasonFragmentActivity.this, ReportFragmentActivity.class);
                    intent.putExtra("targetId", toUserId);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint tp) {
                    super.updateDrawState(tp);
                    tp.setColor(ContextCompat.getColor(ChooseReasonFragmentActivity.this, R.color.color_51b6ec));
                    tp.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_hint.setText(spannableString);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps.
            tv_hint.setMovementMethod(LinkMovementMethod.getInstance());
            tv_hint.setVisibility(View.VISIBLE);
        }

        this.showProgressDialog(null);
        // Rules are requested for this action and side, 1 when IS_FROM is set and 2 otherwise; the
        // progress dialog is closed in onRulesSuccess or onRulesError.
        orderModel.getRules(orderActionType, isFrom ? 1 : 2, this);

    }

    protected void setListener() {
        tv_commit.setOnClickListener(view -> {
            if (isOther) {
                if (StringUtils.isNotNullOrEmpty(et_other_reason.getText().toString())) {
                    reasonStr = et_other_reason.getText().toString();
                    // Typed reasons shorter than 6 characters are refused; e.g. 5 characters shows
                    // a toast and nothing is sent.
                    if (reasonStr.length() < 6) {
                        ToastManager.showLongToast("退款理由不能少于6个字符");
                        return;
                    }
                    showDiaLogForCancel();
                } else {
                    ToastManager.showLongToast("请输入其他原因");
                }
            } else {
                // A row other than the last must have been tapped, or reasonStr is still empty.
                if (StringUtils.isNotNullOrEmpty(reasonStr)) {
                    showDiaLogForCancel();
                } else {
                    ToastManager.showLongToast("请选择退款理由");
                }
            }
        });

        lv_list_reason.setOnItemClickListener((parent, view, position, id) -> {
            // The last row is the entry appended in onRulesSuccess, so only it opens the text box.
            if (position == reasonList.size() - 1) {
                rlInputReason.setVisibility(View.VISIBLE);
                isOther = true;
            } else {
                rlInputReason.setVisibility(View.GONE);
                isOther = false;
            }
            // reasonStr takes the tapped row's text even for the last row, where submit later
            // overwrites it with the typed text.
            reasonStr = reasonList.get(position).toString();
            adapter.setCheck(position, true);
        });

        irregularities_question.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(ChooseReasonFragmentActivity.this, RentMeWebViewFull.class);
            // The help page depends on the side: LESSOR_HELP when IS_FROM is set, TENANTRY_HELP
            // otherwise.
            if (isFrom) {
                intent.putExtra("WEB_URL", Constants.LESSOR_HELP);
            } else {
                intent.putExtra("WEB_URL", Constants.TENANTRY_HELP);
            }
            startActivity(intent);

        });

        et_other_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only shows the count, e.g. "12/200" after 12 characters; the length is not
                // limited here.
                tvInputCount.setText(s.toString().length() + "/200");
            }
        });
    }

    private void showDiaLogForCancel() {
        // Only a cancel by the IS_FROM side of an order in "paying" state asks for confirmation
        // first; every other case submits at once.
        if (orderActionType == 1 && statusStr.equals("paying") && isFrom) {
            DialogUtils.createDialog(currentActivity, "提示",
                    getResources().getString(R.string.order_cancel_hint3), "确定", "取消", false
                    , view -> {
                        showProgressDialog(null);
                        // Both branches send the same request, so the success and error callbacks
                        // are shared.
                        orderModel.getReasonStatus(orderID, orderActionType, reasonStr, reasonType, statusStr, ChooseReasonFragmentActivity.this);
                    });
        } else {
            showProgressDialog(null);
            orderModel.getReasonStatus(orderID, orderActionType, reasonStr, reasonType, statusStr, ChooseReasonFragmentActivity.this);
        }
    }

    @Override
    public void onRulesSuccess(RulesBean rulesBean) {
        closeProgressDialog();
        if (rulesBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (rulesBean.getError() == null) {
            // The server's reasons replace the empty list and the extra entry is appended last,
            // which the row click listener relies on.
            reasonList = rulesBean.getData().getData();
            reasonList.add("其它");
            // The adapter is created on the first successful response only.
            if (adapter == null) {
                adapter = new ReasonListAdapter(currentActivity, reasonList);
                lv_list_reason.setAdapter(adapter);
            }
            // The side decides which warning shows: illegal_to for IS_FROM, illegal_from
            // otherwise, rendered as HTML and hidden when empty.
            if (isFrom) {
                if (!TextUtils.isEmpty(rulesBean.getData().getIllegal_to())) {
                    irregularities_layout.setVisibility(View.VISIBLE);
                    irregularities.setText(Html.fromHtml(rulesBean.getData().getIllegal_to()));
                } else {
                    irregularities_layout.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(rulesBean.getData().getIllegal_from())) {
                    irregularities_layout.setVisibility(View.VISIBLE);
                    irregularities.setText(Html.fromHtml(rulesBean.getData().getIllegal_from()));
                } else {
                    irregularities_layout.setVisibility(View.GONE);
                }
            }

        } else {
            RequestError.handleError(currentActivity, rulesBean.getError());
        }
    }

    @Override
    public void onRulesError(String msg) {
        closeProgressDialog();
        ToastManager.showLongToast(msg);
    }

    @Override
    public void onStatusSuccess(OrderStatus orderStatus) {
        closeProgressDialog();
        if (orderStatus == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (orderStatus.getError() == null) {
            if (orderStatus.getData() != null) {
                // Both static flags on TabHostMainActivity are raised before finishing.
                TabHostMainActivity.refreshOrderList = true;
                TabHostMainActivity.IsUpdate = true;
                Intent intent = new Intent();
                intent.putExtra("STATUS", orderStatus.getData().getStatus());
                // Result code 2 returns the new status under "STATUS".
                setResult(2, intent);
                this.finish();
            }
        } else {
            RequestError.handleError(currentActivity, orderStatus.getError());
        }
    }

    @Override
    public void onStatusError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 10010 and result code 1 is passed on like a direct success,
        // also with result code 2; missing data returns early, before the base call.
        if (resultCode == 1 && requestCode == 10010) {
            if (data == null) {
                return;
            }
            TabHostMainActivity.refreshOrderList = true;
            TabHostMainActivity.IsUpdate = true;
            Intent intent = new Intent();
            intent.putExtra("STATUS", data.getStringExtra("STATUS"));
            setResult(2, intent);
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows an order's project, time, price and address, and lets the user pick between two reason
 * lists, mine and yours. The order, the action type and the IS_FROM flag come from the launching
 * intent, and the reasons are fetched at once with this activity as the OnReason2Listener. The
 * fetched Reason2Bean fills the rules text and supplies the list passed to
 * ApplyDrawbackFragmentActivity. When that screen reports it is done, this one finishes too.
 */
package com.selrelix.kongxia.mvp.view.order;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.RentMeWebViewFull;
import com.selrelix.kongxia.activity.order.ApplyDrawbackFragmentActivity;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.constant.ResultCode;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.Reason2Bean;
import com.selrelix.kongxia.model.bean.ReasonItem;
import com.selrelix.kongxia.model.i_view.OnReason2Listener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.RequestUrl;

import java.io.Serializable;
import java.util.List;

public class ChooseReasonActivity extends BaseViewActivityWithTitleBar implements OnReason2Listener {
    @BindView(R.id.project)
    TextView project;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.amount)
    TextView amount;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.self_reason)
    RelativeLayout self_reason;
    @BindView(R.id.other_reason)
    RelativeLayout other_reason;
    @BindView (R.id.other_reason_tip)
    TextView other_reason_tip;
    @BindView(R.id.irregularities)
    TextView irregularities;
    @BindView (R.id.amount_question)
    ImageView amount_question;


    private OrderInfo orderInfo;
    /**
     * Action type from the intent. It selects which reasons are fetched and is passed on to every
     * screen opened from here.
     */
    private int actionType;
    /**
     * IS_FROM flag from the intent. It changes the shown price and picks which rules text and help
     * page are used, and it is passed on to the next screens.
     */
    private boolean isFrom;
    private String orderId;
    private Reason2Bean reason2Bean;//退款原因数据


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_reason_new;
    }

    @Override
    protected void initComponents() {
        setTxtTitle(R.string.choose_reason_title);
        showBack();
        project.setText(getString(R.string.invitation_project, orderInfo.getSkill().getName()));
        time.setText(getString(R.string.invitation_time, orderInfo.getDated_at_text()));

        String price;
        // With IS_FROM set, the price adds the wechat price when the order has the wechat service
        // and the Xdf price otherwise; without the flag only the total price is shown. For
        // example, a total of 100 and a wechat price of 20, with both flags true, gives
        // getStringPrice(120).
        if (orderInfo.isWechat_service() && isFrom){
            price = StringUtils.getStringPrice(orderInfo.getTotalPrice() + orderInfo.getWechat_price())+"元";
        }else{
            price = StringUtils.getStringPrice(orderInfo.getTotalPrice() + (isFrom? orderInfo.getXdfPrice() : 0.0)) + "元";
        }

        String hour = "¥" + price + "／" + orderInfo.getHours_text();
        SpannableStringBuilder style = new SpannableStringBuilder(hour);
        ForegroundColorSpan foregroundColorSpanMoney = new ForegroundColorSpan(getResources().getColor(R.color.color_money));
        // The colour span runs from 0 to price.length() + 1, covering the leading ¥ and the price
        // with its unit. If price is 120元 (length 4), the first five characters, ¥120元, are
        // coloured and the hours text stays plain.
        style.setSpan(foregroundColorSpanMoney, 0, price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amount.setText(style);
        address.setText(getString(R.string.invitation_address, orderInfo.getAddress()));

        // Orders whose status is paying get one tip. Every other status, including one replaced
        // from ORDER_STATUS, gets the meeting tip.
        if (orderInfo != null && "paying".equals(orderInfo.getStatus())){
            other_reason_tip.setText(R.string.other_reason_tips);

        } else {
            other_reason_tip.setText(R.string.other_reason_tips_meeting);
        }

    }

    @Override
    protected void initDataBeforeComponents() {
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("ORDER_INFO");
        actionType = getIntent().getIntExtra("order_action_type", 0);
        isFrom = getIntent().getBooleanExtra("IS_FROM", false);
        String status = getIntent().getStringExtra("ORDER_STATUS");
        // A non-empty ORDER_STATUS overrides the status carried in the order, and that status
        // decides the tip set in initComponents.
        if (!TextUtils.isEmpty(status)) {
            orderInfo.setStatus(status);
        }
        orderId = orderInfo.getId();

        // onReason2Success or onReason2Error closes the progress dialog opened here.
        showProgressDialog(null);
        OrderModel.getOrderModelInstance().getRefundReasons(actionType, this);
    }

    @OnClick({R.id.irregularities_question, R.id.self_reason, R.id.other_reason, R.id.amount_question})
    public void onViewClicked(View view) {
        // Three of the four targets build on these shared extras. amount_question replaces the
        // intent entirely, so its web page receives only a title and a URL.
        Intent intent = new Intent();
        intent.putExtra("order_action_type", actionType);
        intent.putExtra("IS_FROM", isFrom);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("ORDER_INFO", orderInfo);
        // Without the reasons (their request failed) the refund screen has no list to show, so a
        // reason tap asks for them again.
        if (reason2Bean == null && (view.getId() == R.id.self_reason || view.getId() == R.id.other_reason)) {
            showProgressDialog(null);
            OrderModel.getOrderModelInstance().getRefundReasons(actionType, this);
            return;
        }
        switch (view.getId()) {
            case R.id.amount_question:
                intent = new Intent(ChooseReasonActivity.this, RentMeWebView.class);
                intent.putExtra("WEB_TITLE", "金额详情");
                // The price detail URL carries the shared URL suffix, the saved user token and the
                // order id as query parameters.
                intent.putExtra("WEB_URL", Constants.SHARE_URL + "/api/order/price_detail/page"
                        + RequestUrl.getInstance().makeUrlSuffix() + "&access_token=" + PreferencesSaver.getStringAttr
                        ("user_token") + "&oid=" + orderId);
                startActivity(intent);
                break;
            case R.id.irregularities_question:
                intent.setClass(ChooseReasonActivity.this, RentMeWebViewFull.class);
                if (isFrom) {
                    intent.putExtra("WEB_URL", Constants.LESSOR_HELP);
                } else {
                    intent.putExtra("WEB_URL", Constants.TENANTRY_HELP);
                }
                startActivity(intent);
                break;
            case R.id.self_reason:
                List<ReasonItem> listOfMine = reason2Bean.getData().getMine();
                // The own-side list is attached only when it is non-empty, so the next screen may
                // get no my_refund_reason extra at all.
                if (!listOfMine.isEmpty()){
                    intent.putExtra("my_refund_reason", (Serializable) listOfMine);
                }
                intent.putExtra("ORDER_INFO", orderInfo);
                intent.setClass(ChooseReasonActivity.this, ApplyDrawbackFragmentActivity.class);
                // Request DRAWBACK answered with CLOSE_ACTIVITY closes this screen with result 2.
                startActivityForResult(intent, RequestCode.DRAWBACK);
                break;
            case R.id.other_reason:
                List<ReasonItem> listOfYours = reason2Bean.getData().getYours();
                // Works like the own-side case, but puts the other party's list under
                // other_refund_reason; its result is handled the same way.
                if (!listOfYours.isEmpty()){
                    intent.putExtra("other_refund_reason", (Serializable) listOfYours);
                }
                intent.putExtra("ORDER_INFO", orderInfo);
                intent.setClass(ChooseReasonActivity.this, ApplyDrawbackFragmentActivity.class);
                startActivityForResult(intent, RequestCode.DRAWBACK);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RequestCode.DRAWBACK && resultCode == ResultCode.CLOSE_ACTIVITY){
            setResult(2);
            finish();
        }
    }

    @Override
    public void onReason2Success(Reason2Bean reason2Bean) {
        // The bean is stored so that later reason taps can use it. IS_FROM selects the illegal_to
        // text and otherwise illegal_from, and the text is rendered as HTML.
        this.reason2Bean = reason2Bean;
        if (isFrom) {
            irregularities.setText(Html.fromHtml(reason2Bean.getData().getIllegal_to()));
        } else {
            irregularities.setText(Html.fromHtml(reason2Bean.getData().getIllegal_from()));
        }
        closeProgressDialog();
    }

    @Override
    public void onReason2Error(VolleyError error) {
        closeProgressDialog();
        ToastManager.showLongToast(error.getMessage());
    }
}

/*
 * Lists the membership fee options that the presenter supplies, and sends a chosen option to the
 * payment screen for a result. When payment returns RESULT_OK, the activity sets RESULT_OK for its
 * own caller and finishes. The back arrow and the system back key both open a dialog that asks
 * whether to give up paying; declining finishes without any result. A separate link opens the
 * audit agreement page in a web view.
 */
package com.selrelix.kongxia.mvp.view.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentMeWebView;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.adapter.MembershipFeeAdapter;
import com.selrelix.kongxia.constant.RequestCode;
import com.selrelix.kongxia.model.bean.MembershipFeeBean;
import com.selrelix.kongxia.mvp.iview.ServiceCostMvpView;
import com.selrelix.kongxia.mvp.presenter.ServiceCostPresenter;
import com.selrelix.kongxia.mvp.view.BaseViewActivity;
import com.selrelix.kongxia.umeng.ClickEvent;
import com.selrelix.kongxia.util.CustomerServiceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ServiceCostActivity extends BaseViewActivity implements ServiceCostMvpView {

    private final String TAG = ServiceCostActivity.class.getSimpleName();

    private MembershipFeeAdapter feeAdapter;
    private int memberStatus;
    private ServiceCostPresenter serviceCostPresenter;
    private View.OnClickListener clickListener = view -> new CustomerServiceUtil().startCustomerService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_service_cost);
        getIntentData();
        // initView must run before initListener, because openMembership attaches to the adapter
        // that setListView creates.
        initView();
        initListener();
    }

    private void getIntentData() {
        // Defaults to -1 when the caller sent no status; the value is used only by the adapter.
        memberStatus = getIntent().getIntExtra("member_status", -1);
    }

    private void initView() {
        serviceCostPresenter = new ServiceCostPresenter(this);
        // The fee list arrives later through setMemberShipFeeList, which fills the adapter.
        serviceCostPresenter.getMembershipFeeList();
        setListView();
        setTitleView();
        setAgreementView();
    }

    private void setTitleView() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText("平台审核服务费");
        imgBack.setVisibility(View.VISIBLE);
        // The back arrow asks for confirmation instead of closing at once.
        imgBack.setOnClickListener(view -> showDeclinePayDialog());
    }


    private void setAgreementView() {
        View txtAgreementRent = findViewById(R.id.tv_agreement_rent);
        txtAgreementRent.setOnClickListener(v -> {
            Intent intent = new Intent(ServiceCostActivity.this, RentMeWebView.class);
            intent.putExtra("WEB_TITLE", "");
            intent.putExtra("WEB_URL", "http://static.example/rentalAudit.html");
            startActivity(intent);
        });
    }

    private void showDeclinePayDialog() {
        new AlertDialog.Builder(ServiceCostActivity.this)
                .setTitle(R.string.kindly_notice)
                .setMessage("放弃支付后，您将错过邀约机会，是否放弃支付？")
                .setPositiveButton(R.string.dlg_yes, (dialog, which) -> {
                    // Giving up finishes without setting a result, so the caller does not see
                    // RESULT_OK.
                    dialog.dismiss();
                    finish();
                }).setNegativeButton(R.string.dlg_no, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen closes only through the dialog's yes button or a
        // successful payment.
        showDeclinePayDialog();
    }


    private void setListView() {
        ListView lvFeeSet = (ListView) findViewById(R.id.lv_fee_set);
        feeAdapter = new MembershipFeeAdapter(this);
        feeAdapter.setMemberStatus(memberStatus);
        lvFeeSet.setAdapter(feeAdapter);
    }

    private void initListener() {
        openMembership();
    }


    @Override
    public void setMemberShipFeeList(List<MembershipFeeBean.MembershipFee> MembershipFeeList) {
        feeAdapter.updateList(MembershipFeeList);
    }

    private void openMembership() {
        feeAdapter.setOnOpenButtonClick(membershipFeeBean -> {

            Log.d(TAG, "openMembership: " + String.valueOf(membershipFeeBean));

            // The analytics event name is the OPEN_MEMBER prefix joined with the option's period,
            // giving one event name per period.
            MobclickAgent.onEvent(this, ClickEvent.OPEN_MEMBER + membershipFeeBean.getPeriod());

            goPaymentActivity(membershipFeeBean);
        });
    }


    private void goPaymentActivity(MembershipFeeBean.MembershipFee membershipFeeBean) {
        Intent intent = new Intent(ServiceCostActivity.this, PaymentFragmentActivity.class);
        // MEMBERSHIP marks this as a membership payment; PAY_MONEY and RID carry the chosen
        // option's price and id.
        intent.putExtra("MEMBERSHIP", true);
        intent.putExtra("PAY_MONEY", membershipFeeBean.getPrice());
        intent.putExtra("RID", membershipFeeBean.getId());
        // Request code PAY_MEMBERSHIP_FEE must match the check in onActivityResult.
        startActivityForResult(intent, RequestCode.PAY_MEMBERSHIP_FEE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "onActivityResult: 1");

        // Only RESULT_OK from the payment screen is passed on to this screen's caller before it
        // finishes; any other result leaves the list open for another choice.
        if (requestCode == RequestCode.PAY_MEMBERSHIP_FEE) {

            Log.i(TAG, "onActivityResult: 2");

            if (resultCode == Activity.RESULT_OK) {

                Log.i(TAG, "onActivityResult: 3");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }
}

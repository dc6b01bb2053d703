package com.selrelix.kongxia.mvp.view.rent.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

/**
 * Binds the deposit payment screen's views by id and routes clicks on the three pay rows, the pay
 * button and the rule link to onClick, whose cases name them.
 */
public class CreateRentOrderSecondActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
    private CreateRentOrderSecondActivity target;

    private View viewLlWalletPay;
    private View viewLlWechatPay;
    private View viewLlAlipayPay;
    private View viewTvPay;
    private View viewTvSeeCancelRule;

    public CreateRentOrderSecondActivity_ViewBinding(CreateRentOrderSecondActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreateRentOrderSecondActivity_ViewBinding(final CreateRentOrderSecondActivity target, View source) {
        super(target, source);

        this.target = target;

        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        };
        View view;
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        viewTvPay = view;
        view.setOnClickListener(click);
        view = Utils.findRequiredView(source, R.id.ll_wallet_pay, "field 'llWalletPay' and method 'onClick'");
        target.llWalletPay = Utils.castView(view, R.id.ll_wallet_pay, "field 'llWalletPay'", LinearLayout.class);
        viewLlWalletPay = view;
        view.setOnClickListener(click);
        target.imgWalletCheck = Utils.findRequiredViewAsType(source, R.id.img_wallet_check, "field 'imgWalletCheck'", ImageView.class);
        target.tvWalletPay = Utils.findRequiredViewAsType(source, R.id.tv_wallet_pay, "field 'tvWalletPay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay' and method 'onClick'");
        target.llWechatPay = Utils.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'", LinearLayout.class);
        viewLlWechatPay = view;
        view.setOnClickListener(click);
        target.imgWechatCheck = Utils.findRequiredViewAsType(source, R.id.img_wechat_check, "field 'imgWechatCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_alipay_pay, "field 'llAlipayPay' and method 'onClick'");
        target.llAlipayPay = Utils.castView(view, R.id.ll_alipay_pay, "field 'llAlipayPay'", LinearLayout.class);
        viewLlAlipayPay = view;
        view.setOnClickListener(click);
        target.imgAlipayCheck = Utils.findRequiredViewAsType(source, R.id.img_alipay_check, "field 'imgAlipayCheck'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_see_cancel_rule, "method 'onClick'");
        viewTvSeeCancelRule = view;
        view.setOnClickListener(click);
    }

    @Override
    public void unbind() {
        CreateRentOrderSecondActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPay = null;
        target.llWalletPay = null;
        target.imgWalletCheck = null;
        target.tvWalletPay = null;
        target.llWechatPay = null;
        target.imgWechatCheck = null;
        target.llAlipayPay = null;
        target.imgAlipayCheck = null;

        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewLlWalletPay.setOnClickListener(null);
        viewLlWalletPay = null;
        viewLlWechatPay.setOnClickListener(null);
        viewLlWechatPay = null;
        viewLlAlipayPay.setOnClickListener(null);
        viewLlAlipayPay = null;
        viewTvSeeCancelRule.setOnClickListener(null);
        viewTvSeeCancelRule = null;

        super.unbind();
    }
}

/*
 * Connects the withdraw screen's views to fields of WithdrawMoneyActivity and clears them later. A
 * constructor looks up each view by id under a root view and stores it in the matching activity
 * field. Butter Knife's findRequiredViewAsType throws if an id is absent or if the view has
 * another type. unbind nulls the binding's own target reference and then every field, so each
 * binding can be released only once.
 */
package com.selrelix.kongxia.activity.withdraw;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class WithdrawMoneyActivity_ViewBinding implements Unbinder {
    private WithdrawMoneyActivity target;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set when
     * this runs, or the required lookups fail.
     */
    public WithdrawMoneyActivity_ViewBinding(WithdrawMoneyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WithdrawMoneyActivity_ViewBinding(WithdrawMoneyActivity target, View source) {
        this.target = target;

        target.tvWeChat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWeChat'", TextView.class);
        target.tvBankcard = Utils.findRequiredViewAsType(source, R.id.tv_bankcard, "field 'tvBankcard'", TextView.class);
        target.etInputMoney = Utils.findRequiredViewAsType(source, R.id.et_input_withdraw_money, "field 'etInputMoney'", EditText.class);
        target.tvWithdrawMoney = Utils.findRequiredViewAsType(source, R.id.tv_max_withdraw_money, "field 'tvWithdrawMoney'", TextView.class);
        target.tvWithdrawAll = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_all, "field 'tvWithdrawAll'", TextView.class);
        target.btnWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_confirm_withdraw, "field 'btnWithdraw'", Button.class);
        target.tvWithdrawHint = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_hint, "field 'tvWithdrawHint'", TextView.class);
        // Binds the ViewStub itself, not the layout it may later inflate.
        target.shortCut = Utils.findRequiredViewAsType(source,R.id.vs_short_cut_layout,"field 'shortCut'", ViewStub.class);
    }

    @Override
    public void unbind() {
        WithdrawMoneyActivity target = this.target;
        // A second call finds target already null and throws, which catches a double release.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWeChat = null;
        target.tvBankcard = null;
        target.etInputMoney = null;
        target.tvWithdrawMoney = null;
        target.tvWithdrawAll = null;
        target.btnWithdraw = null;
        target.tvWithdrawHint = null;
        target.shortCut = null;
    }
}

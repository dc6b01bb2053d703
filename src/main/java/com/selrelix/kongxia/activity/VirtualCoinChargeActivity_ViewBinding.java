/*
 * Binds views of the coin charge screen to fields of the given activity and sends clicks on four
 * of them to its handler methods. unbind undoes both steps. The constructor finds each view by
 * resource id under the source view. The ButterKnife "required" lookups throw if a view is missing
 * or has the wrong type. The constructor also keeps the four clickable views so that unbind can
 * detach their listeners later. Each binding can be unbound only once, because unbind throws after
 * the target has been cleared.
 */
package com.selrelix.kongxia.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class VirtualCoinChargeActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses the null state of this field to detect a second call.
   */
  private VirtualCoinChargeActivity target;

  /**
   * This field and the three below keep the clickable views, so unbind can still reach them after
   * it has nulled the target's fields.
   */
  private View view2131755846;

  private View view2131755849;

  private View view2131755848;

  private View view2131755847;

  public VirtualCoinChargeActivity_ViewBinding(VirtualCoinChargeActivity target) {
    // The search root is the window's decor view, so the activity's content view must already be
    // set before this binding is made, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VirtualCoinChargeActivity_ViewBinding(final VirtualCoinChargeActivity target, View source) {
    this.target = target;

    View view;
    target.coinCount = Utils.findRequiredViewAsType(source, R.id.virtual_coin_count, "field 'coinCount'", TextView.class);
    target.chargeItems = Utils.findRequiredViewAsType(source, R.id.charge_items, "field 'chargeItems'", RecyclerView.class);
    // One local view serves both the field cast and the listener, so the listener always sits on
    // the same view the field holds.
    view = Utils.findRequiredView(source, R.id.charge_now, "field 'charge' and method 'charge'");
    target.charge = Utils.castView(view, R.id.charge_now, "field 'charge'", Button.class);
    view2131755846 = view;
    // A DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still being handled, so a quick double tap starts only one charge call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.charge(p0);
      }
    });
    target.license = Utils.findRequiredViewAsType(source, R.id.rb_license, "field 'license'", TextView.class);
    target.walletLeft = Utils.findRequiredViewAsType(source, R.id.wallet_left, "field 'walletLeft'", TextView.class);
    target.chargeLicense = Utils.findRequiredViewAsType(source, R.id.tv_charge_license, "field 'chargeLicense'", TextView.class);
    view = Utils.findRequiredView(source, R.id.wechat, "field 'wechatCharge' and method 'wechatCharge'");
    target.wechatCharge = Utils.castView(view, R.id.wechat, "field 'wechatCharge'", ImageView.class);
    view2131755849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.wechatCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet, "field 'walletCharge' and method 'walletCharge'");
    target.walletCharge = Utils.castView(view, R.id.wallet, "field 'walletCharge'", ImageView.class);
    view2131755848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.walletCharge(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alipay, "field 'alipayCharge' and method 'alipayCharge'");
    target.alipayCharge = Utils.castView(view, R.id.alipay, "field 'alipayCharge'", ImageView.class);
    view2131755847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alipayCharge(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VirtualCoinChargeActivity target = this.target;
    // A second unbind fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coinCount = null;
    target.chargeItems = null;
    target.charge = null;
    target.license = null;
    target.walletLeft = null;
    target.chargeLicense = null;
    target.wechatCharge = null;
    target.walletCharge = null;
    target.alipayCharge = null;

    // Removing the anonymous listeners drops the views' references to the activity, which those
    // listeners captured.
    view2131755846.setOnClickListener(null);
    view2131755846 = null;
    view2131755849.setOnClickListener(null);
    view2131755849 = null;
    view2131755848.setOnClickListener(null);
    view2131755848 = null;
    view2131755847.setOnClickListener(null);
    view2131755847 = null;
  }
}

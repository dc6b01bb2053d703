/*
 * Connects PartnerDetailActivity's annotated fields to views in its layout and sends taps on the
 * invite view to its onClick. unbind reverses each of these assignments. Required lookups fail at
 * bind time if a view id is absent from the layout.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.MyToggleButton;
import com.flyco.tablayout.SlidingTabLayout;

/**
 * PartnerDetailActivity ViewBinding
 */
public class PartnerDetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private PartnerDetailActivity target;

  /**
   * Kept so unbind can detach the click listener from the invite view.
   */
  private View view2131298894;

  @UiThread
  public PartnerDetailActivity_ViewBinding(PartnerDetailActivity target) {
    // With no root view given, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerDetailActivity_ViewBinding(final PartnerDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.partner_tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.partner_viewpager, "field 'viewPager'", ViewPager.class);
    target.todayIncome = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'todayIncome'", TextView.class);
    target.totalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'totalIncome'", TextView.class);
    // The invite view is fetched once and serves both as the field value and as the click source.
    view2131298894 = Utils.findRequiredView(source, R.id.tv_invite_partner, "field 'tvInvitePartner' and method 'onClick'");
    target.tvInvitePartner = Utils.castView(view2131298894, R.id.tv_invite_partner, "field 'tvInvitePartner'", TextView.class);
    // A debouncing listener ignores rapid repeat taps, so the share screen is not opened twice.
    view2131298894.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbPush = Utils.findRequiredViewAsType(source, R.id.tb_push, "field 'tbPush'", MyToggleButton.class);
  }

  @Override
  public void unbind() {
    PartnerDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.todayIncome = null;
    target.totalIncome = null;
    target.tvInvitePartner = null;
    target.tbPush = null;

    view2131298894.setOnClickListener(null);
    view2131298894 = null;

    // The base class is unbound last, after this class has released its own fields.
    super.unbind();
  }
}

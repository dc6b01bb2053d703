/*
 * Connects an IssuedInvitationSecondActivity to its inflated layout. The constructor looks up each
 * required view by resource id, stores it in the activity's fields, and routes taps on eight of
 * them to the activity's single onClick through ButterKnife's DebouncingOnClickListener. The base
 * binding for the title bar runs first. unbind reverses the work: it clears the activity's fields,
 * detaches the eight listeners and finally delegates to the base.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class IssuedInvitationSecondActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private IssuedInvitationSecondActivity target;

  /**
   * Kept apart from the activity's fields so unbind can still remove the listeners. The rule
   * title, rule icon and issue views have no activity field at all, so these references are the
   * only handle on them.
   */
  private View tvSexGirlView;
  private View tvSexBoyView;
  private View tvSexAllView;
  private View moneyLayoutView;
  private View cbAnonymousView;
  private View ruleTitleView;
  private View ruleIconView;
  private View tvIssueView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise every required lookup fails.
   */
  public IssuedInvitationSecondActivity_ViewBinding(IssuedInvitationSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IssuedInvitationSecondActivity_ViewBinding(final IssuedInvitationSecondActivity target,
      View source) {
    // The base class binds the shared title bar views before the fields below are filled.
    super(target, source);

    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the id is absent
    // from source. A layout missing any of these ids therefore fails here at bind time rather than
    // later through a null field.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_sex_girl, "field 'tvSexGirl' and method 'onClick'");
    // castView also checks the type, failing if tv_sex_girl is not a TextView.
    target.tvSexGirl = Utils.castView(view, R.id.tv_sex_girl, "field 'tvSexGirl'", TextView.class);
    tvSexGirlView = view;
    // Every listener forwards the clicked view to the same target.onClick, which must tell the
    // controls apart by view id. The debouncing base drops repeat taps that land before it
    // re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex_boy, "field 'tvSexBoy' and method 'onClick'");
    target.tvSexBoy = Utils.castView(view, R.id.tv_sex_boy, "field 'tvSexBoy'", TextView.class);
    tvSexBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex_all, "field 'tvSexAll' and method 'onClick'");
    target.tvSexAll = Utils.castView(view, R.id.tv_sex_all, "field 'tvSexAll'", TextView.class);
    tvSexAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_layout, "field 'moneyLayout' and method 'onClick'");
    target.moneyLayout = Utils.castView(view, R.id.money_layout, "field 'moneyLayout'", LinearLayout.class);
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound with a type check but no click listener.
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_anonymous, "field 'cbAnonymous' and method 'onClick'");
    target.cbAnonymous = Utils.castView(view, R.id.iv_anonymous, "field 'cbAnonymous'", ImageView.class);
    cbAnonymousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'guideLayout'", RelativeLayout.class);
    target.ruleAndAnonymousLayout = Utils.findRequiredViewAsType(source, R.id.rl_rule_anonymous, "field 'ruleAndAnonymousLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.ivAnonymousGuide = Utils.findRequiredViewAsType(source, R.id.rl_anonymous_guide, "field 'ivAnonymousGuide'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Click-only binding: the view is not stored on the activity.
    view = Utils.findRequiredView(source, R.id.rule_title, "method 'onClick'");
    ruleTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_icon, "method 'onClick'");
    ruleIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_issue, "method 'onClick'");
    tvIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IssuedInvitationSecondActivity target = this.target;
    // A second unbind throws here instead of touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvSexGirl = null;
    target.tvSexBoy = null;
    target.tvSexAll = null;
    target.moneyLayout = null;
    target.tvMoney = null;
    target.cbAnonymous = null;
    target.guideLayout = null;
    target.ruleAndAnonymousLayout = null;
    target.titleLayout = null;
    target.ivAnonymousGuide = null;
    target.mRecyclerView = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // activity reachable through these views.
    tvSexGirlView.setOnClickListener(null);
    tvSexGirlView = null;
    tvSexBoyView.setOnClickListener(null);
    tvSexBoyView = null;
    tvSexAllView.setOnClickListener(null);
    tvSexAllView = null;
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    cbAnonymousView.setOnClickListener(null);
    cbAnonymousView = null;
    ruleTitleView.setOnClickListener(null);
    ruleTitleView = null;
    ruleIconView.setOnClickListener(null);
    ruleIconView = null;
    tvIssueView.setOnClickListener(null);
    tvIssueView = null;

    // Base title bar bindings are cleared last, mirroring the constructor order.
    super.unbind();
  }
}

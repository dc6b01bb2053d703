/*
 * Binds PartnerActivity's views through ButterKnife and wires four click targets to its onClick.
 * Each lookup fails with a message naming the field or method if the id is missing from the
 * source. Every clickable view is kept in its own field so that unbind can detach its listener.
 * unbind nulls the target, its view fields and those references before passing control to the base
 * binding.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class PartnerActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private PartnerActivity target;

  /**
   * Clickable views are kept only so that unbind can remove their listeners.
   */
  private View view2131297480;

  private View view2131297558;

  private View view2131297622;

  private View view2131298611;

  public PartnerActivity_ViewBinding(PartnerActivity target) {
    // With no source given, the window decor view is searched, so the content layout must already
    // be in place.
    this(target, target.getWindow().getDecorView());
  }

  public PartnerActivity_ViewBinding(final PartnerActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each clickable lookup and then stored in that view's own field.
    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    target.tvBottomTip = Utils.findRequiredViewAsType(source, R.id.tv_bottom_tip, "field 'tvBottomTip'", TextView.class);
    target.inviteSisterLayout = Utils.findRequiredViewAsType(source, R.id.ll_invite_sister_register, "field 'inviteSisterLayout'", LinearLayout.class);
    target.hintLayout = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'hintLayout'", LinearLayout.class);
    target.oneStep = Utils.findRequiredViewAsType(source, R.id.tv_step_one, "field 'oneStep'", TextView.class);
    target.twoStep = Utils.findRequiredViewAsType(source, R.id.tv_step_two, "field 'twoStep'", TextView.class);
    target.threeStep = Utils.findRequiredViewAsType(source, R.id.tv_step_three, "field 'threeStep'", TextView.class);
    // ll_rule serves as both a field and a click target, so it is first found as a plain View and
    // then cast to LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.ll_rule, "field 'ruleDetailLayout' and method 'onClick'");
    target.ruleDetailLayout = Utils.castView(view, R.id.ll_rule, "field 'ruleDetailLayout'", LinearLayout.class);
    view2131297480 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This id and my_dividend reach the same onClick branch, which closes the activity.
    view = Utils.findRequiredView(source, R.id.look_my_dividend, "method 'onClick'");
    view2131297558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_dividend, "method 'onClick'");
    view2131297622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_invite, "method 'onClick'");
    view2131298611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartnerActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.tvBottomTip = null;
    target.inviteSisterLayout = null;
    target.hintLayout = null;
    target.oneStep = null;
    target.twoStep = null;
    target.threeStep = null;
    target.ruleDetailLayout = null;

    // Listeners are removed before the stored views are dropped, so these views stop calling into
    // the released activity.
    view2131297480.setOnClickListener(null);
    view2131297480 = null;
    view2131297558.setOnClickListener(null);
    view2131297558 = null;
    view2131297622.setOnClickListener(null);
    view2131297622 = null;
    view2131298611.setOnClickListener(null);
    view2131298611 = null;

    super.unbind();
  }
}

/*
 * Looks up the activity's tab strip, pager, issue button and toast-number text by id, failing with
 * a message that names the field when a required view is missing. Clicks on the issue button pass
 * through DebouncingOnClickListener to target.onClick. unbind then clears each field and that
 * listener.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.flyco.tablayout.SlidingTabLayout;

public class AllInvitationActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private AllInvitationActivity target;

  private View issuedView;

  public AllInvitationActivity_ViewBinding(AllInvitationActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AllInvitationActivity_ViewBinding(final AllInvitationActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.issued, "field 'issuedBtn' and method 'onClick'");
    target.issuedBtn = Utils.castView(view, R.id.issued, "field 'issuedBtn'", TextView.class);
    // Kept separately so unbind can still detach the listener after the target's field is nulled.
    issuedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvToastNumber = Utils.findRequiredViewAsType(source, R.id.toast_number, "field 'tvToastNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AllInvitationActivity target = this.target;
    // unbind runs once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.issuedBtn = null;
    target.tvToastNumber = null;

    issuedView.setOnClickListener(null);
    issuedView = null;

    // The superclass unbind runs last, after this class's bindings are cleared.
    super.unbind();
  }
}

/*
 * Binds the recycler view and the order bar of InvitationDetailActivity after the title-bar base
 * bindings are made. The order bar is made up of a layout, an info text and a button. No click
 * listeners are attached, so unbind only has to null the four fields before releasing the base
 * bindings. A second unbind throws, because target is cleared on the first call.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class InvitationDetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private InvitationDetailActivity target;

  public InvitationDetailActivity_ViewBinding(InvitationDetailActivity target) {
    // Binding against the decor view means all four ids must exist in the activity's content once
    // it is set.
    this(target, target.getWindow().getDecorView());
  }

  public InvitationDetailActivity_ViewBinding(InvitationDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    // The order layout, info text and button are three separate lookups, so each id must be
    // present and of the stated type.
    target.orderLayout = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'orderLayout'", LinearLayout.class);
    target.orderInfo = Utils.findRequiredViewAsType(source, R.id.order_info, "field 'orderInfo'", TextView.class);
    target.orderBtn = Utils.findRequiredViewAsType(source, R.id.order_btn, "field 'orderBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second call stops at the check above it.
    this.target = null;

    target.mRecyclerView = null;
    target.orderLayout = null;
    target.orderInfo = null;
    target.orderBtn = null;

    super.unbind();
  }
}

/*
 * Binds the views of IssuedInvitationDarenFirstActivity after the parent class binds the title bar
 * ones. Each view is looked up by id under the source root and stored in the target's field.
 * Clicks on the next button and the task layout both go to target.onClick through
 * DebouncingOnClickListener. unbind clears the fields, then the listeners, then the parent's
 * bindings.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.CircularImage;

public class IssuedInvitationDarenFirstActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private IssuedInvitationDarenFirstActivity target;

  /**
   * Both references exist so unbind can detach the click listeners; task_layout has no field on
   * the activity.
   */
  private View nextView;

  private View taskLayoutView;

  public IssuedInvitationDarenFirstActivity_ViewBinding(IssuedInvitationDarenFirstActivity target) {
    // Uses the decor view as the search root, so the layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public IssuedInvitationDarenFirstActivity_ViewBinding(final IssuedInvitationDarenFirstActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The field's type is plain View, so no cast is needed.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.topHint = Utils.findRequiredViewAsType(source, R.id.top_hint, "field 'topHint'", TextView.class);
    target.ciTaskSkill = Utils.findRequiredViewAsType(source, R.id.ci_task_skill, "field 'ciTaskSkill'", CircularImage.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.task, "field 'tvTask'", TextView.class);
    target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'introduceLayout'", LinearLayout.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
    target.introduceCount = Utils.findRequiredViewAsType(source, R.id.tv_introduce_count, "field 'introduceCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // The next button is bound both as the tvNext field and as a click source.
    view = Utils.findRequiredView(source, R.id.next, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.next, "field 'tvNext'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click only; onClick opens the skill chooser for this id.
    view = Utils.findRequiredView(source, R.id.task_layout, "method 'onClick'");
    taskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IssuedInvitationDarenFirstActivity target = this.target;
    // Throws if unbind runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.topHint = null;
    target.ciTaskSkill = null;
    target.tvTask = null;
    target.introduceLayout = null;
    target.etIntroduce = null;
    target.introduceCount = null;
    target.mRecyclerView = null;
    target.tvNext = null;

    // Removing the listeners drops the captured reference to the activity.
    nextView.setOnClickListener(null);
    nextView = null;
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;

    // The parent's bindings are cleared after this class's own.
    super.unbind();
  }
}

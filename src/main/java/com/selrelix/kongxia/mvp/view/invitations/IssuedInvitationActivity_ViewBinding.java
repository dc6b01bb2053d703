/*
 * Binds the views of IssuedInvitationActivity, the publish form, and routes every clickable one to
 * the activity's single onClick. The constructor first lets the title-bar base class bind, then
 * looks up each view in source. It stores typed references in the activity's fields and wraps each
 * click in a DebouncingOnClickListener. Views that carry a listener are also kept in private
 * fields here, because four of them have no activity field. unbind nulls the activity's fields,
 * detaches every listener through those private copies, and releases the base bindings last.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.FlowTagLayout;

public class IssuedInvitationActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private IssuedInvitationActivity target;

  /**
   * Private copies of every view given a click listener, kept only so unbind can remove the
   * listeners again.
   */
  private View tvSexGirlView;

  private View tvSexBoyView;

  private View tvSexAllView;

  private View taskPositionLayoutView;

  private View timeLayoutView;

  private View moneyLayoutView;

  private View tvIssueView;

  private View durationLayoutView;

  /**
   * The task layout and the two rule views below have no field in the activity; this reference is
   * the only handle unbind has on them.
   */
  private View taskLayoutView;

  private View ruleTitleView;

  private View ruleIconView;

  /**
   * Also bound only for its click; the activity gets the tag text and flow layout through separate
   * fields.
   */
  private View tagLayoutView;

  public IssuedInvitationActivity_ViewBinding(IssuedInvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IssuedInvitationActivity_ViewBinding(final IssuedInvitationActivity target, View source) {
    super(target, source);

    this.target = target;

    // Reused for each lookup that both fills a field and attaches a listener.
    View view;
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.task, "field 'tvTask'", TextView.class);
    // The error text names both the field and the method, so a missing id reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.tv_sex_girl, "field 'tvSexGirl' and method 'onClick'");
    // castView checks that the view found above is a TextView before it is stored in the field.
    target.tvSexGirl = Utils.castView(view, R.id.tv_sex_girl, "field 'tvSexGirl'", TextView.class);
    tvSexGirlView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one. All these listeners forward to the same onClick, which must tell the views
    // apart by id.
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
    view = Utils.findRequiredView(source, R.id.task_position_layout, "field 'taskPositionLayout' and method 'onClick'");
    target.taskPositionLayout = Utils.castView(view, R.id.task_position_layout, "field 'taskPositionLayout'", LinearLayout.class);
    taskPositionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Title and value text views next to the clickable layouts are bound for display only, with no
    // listener.
    target.positionTitle = Utils.findRequiredViewAsType(source, R.id.position_title, "field 'positionTitle'", TextView.class);
    target.tvTaskPosition = Utils.findRequiredViewAsType(source, R.id.task_position, "field 'tvTaskPosition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_layout, "field 'timeLayout' and method 'onClick'");
    target.timeLayout = Utils.castView(view, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    timeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.money_layout, "field 'moneyLayout' and method 'onClick'");
    target.moneyLayout = Utils.castView(view, R.id.money_layout, "field 'moneyLayout'", LinearLayout.class);
    moneyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMoneyTitle = Utils.findRequiredViewAsType(source, R.id.money_title, "field 'tvMoneyTitle'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'tvMoney'", TextView.class);
    // Declared as an ImageView; no click handler is bound to it here.
    target.cbAnonymous = Utils.findRequiredViewAsType(source, R.id.iv_anonymous, "field 'cbAnonymous'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_issue, "field 'tvIssue' and method 'onClick'");
    target.tvIssue = Utils.castView(view, R.id.tv_issue, "field 'tvIssue'", TextView.class);
    tvIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain View lookup with no type cast.
    target.issueBg = Utils.findRequiredView(source, R.id.issue_bg, "field 'issueBg'");
    view = Utils.findRequiredView(source, R.id.duration_layout, "field 'durationLayout' and method 'onClick'");
    target.durationLayout = Utils.castView(view, R.id.duration_layout, "field 'durationLayout'", LinearLayout.class);
    durationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDurationTitle = Utils.findRequiredViewAsType(source, R.id.duration_title, "field 'tvDurationTitle'", TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'tvDuration'", TextView.class);
    // The support library RecyclerView, unlike the XRecyclerView used by the detail screens.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ivAnonymousGuide = Utils.findRequiredViewAsType(source, R.id.rl_anonymous_guide, "field 'ivAnonymousGuide'", RelativeLayout.class);
    target.ruleAndAnonymousLayout = Utils.findRequiredViewAsType(source, R.id.rl_rule_anonymous, "field 'ruleAndAnonymousLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.rl_guide, "field 'guideLayout'", RelativeLayout.class);
    // taskTag is a TextView and taskTagFlow is a FlowTagLayout; tag_layout below gets only a click
    // handler.
    target.taskTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'taskTag'", TextView.class);
    target.taskTagFlow = Utils.findRequiredViewAsType(source, R.id.tag_tag, "field 'taskTagFlow'", FlowTagLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Bound only for its click, so the lookup message mentions just the method.
    view = Utils.findRequiredView(source, R.id.task_layout, "method 'onClick'");
    taskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rule title and rule icon are separate ids that reach the same onClick.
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
    view = Utils.findRequiredView(source, R.id.tag_layout, "method 'onClick'");
    tagLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IssuedInvitationActivity target = this.target;
    // A repeated unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are cleared here; the listener-bearing views are still reachable
    // through the private copies.
    target.rootView = null;
    target.tvTask = null;
    target.tvSexGirl = null;
    target.tvSexBoy = null;
    target.tvSexAll = null;
    target.taskPositionLayout = null;
    target.positionTitle = null;
    target.tvTaskPosition = null;
    target.timeLayout = null;
    target.tvTimeTitle = null;
    target.tvTime = null;
    target.moneyLayout = null;
    target.tvMoneyTitle = null;
    target.tvMoney = null;
    target.cbAnonymous = null;
    target.tvIssue = null;
    target.issueBg = null;
    target.durationLayout = null;
    target.tvDurationTitle = null;
    target.tvDuration = null;
    target.mRecyclerView = null;
    target.ivAnonymousGuide = null;
    target.ruleAndAnonymousLayout = null;
    target.titleLayout = null;
    target.guideLayout = null;
    target.taskTag = null;
    target.taskTagFlow = null;
    target.scrollView = null;

    // Listeners are removed through the saved views, because the four click-only views have no
    // activity field and the others were just nulled.
    tvSexGirlView.setOnClickListener(null);
    tvSexGirlView = null;
    tvSexBoyView.setOnClickListener(null);
    tvSexBoyView = null;
    tvSexAllView.setOnClickListener(null);
    tvSexAllView = null;
    taskPositionLayoutView.setOnClickListener(null);
    taskPositionLayoutView = null;
    timeLayoutView.setOnClickListener(null);
    timeLayoutView = null;
    moneyLayoutView.setOnClickListener(null);
    moneyLayoutView = null;
    tvIssueView.setOnClickListener(null);
    tvIssueView = null;
    durationLayoutView.setOnClickListener(null);
    durationLayoutView = null;
    taskLayoutView.setOnClickListener(null);
    taskLayoutView = null;
    ruleTitleView.setOnClickListener(null);
    ruleTitleView = null;
    ruleIconView.setOnClickListener(null);
    ruleIconView = null;
    tagLayoutView.setOnClickListener(null);
    tagLayoutView = null;

    // The base bindings are released last, the reverse of construction.
    super.unbind();
  }
}

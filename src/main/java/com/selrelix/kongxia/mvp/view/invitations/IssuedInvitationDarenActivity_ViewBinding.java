/*
 * Binds the extra views and click handlers of IssuedInvitationDarenActivity on top of the bindings
 * its parent class sets up. The constructor calls super first, then looks up each view by id under
 * the source root and stores it in the target's field. Four views route clicks to target.onClick
 * through ButterKnife's DebouncingOnClickListener. unbind reverses this: it nulls the fields,
 * detaches the listeners, then lets the parent clear its own bindings, and a second call throws.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;

public class IssuedInvitationDarenActivity_ViewBinding extends IssuedInvitationActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind nulls it and uses that to detect a repeated call.
   */
  private IssuedInvitationDarenActivity target;

  /**
   * Kept so unbind can remove the listener; the two rule title views are held only here, because
   * the activity has no fields for them.
   */
  private View taskCityLayoutView;

  private View cbRuleView;

  private View ruleTitle1View;

  private View ruleTitle2View;

  public IssuedInvitationDarenActivity_ViewBinding(IssuedInvitationDarenActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public IssuedInvitationDarenActivity_ViewBinding(final IssuedInvitationDarenActivity target,
      View source) {
    // The parent binds its own fields and listeners before the fields below are assigned.
    super(target, source);

    this.target = target;

    View view;
    target.tvTaskTile = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'tvTaskTile'", TextView.class);
    target.sexLayout = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'sexLayout'", RelativeLayout.class);
    target.tvAnonymous = Utils.findRequiredViewAsType(source, R.id.tv_anonymous, "field 'tvAnonymous'", TextView.class);
    target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.ll_introduce, "field 'introduceLayout'", LinearLayout.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
    target.introduceCount = Utils.findRequiredViewAsType(source, R.id.tv_introduce_count, "field 'introduceCount'", TextView.class);
    // findRequiredView throws if the id is absent under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.task_city_layout, "field 'taskCityLayout' and method 'onClick'");
    target.taskCityLayout = Utils.castView(view, R.id.task_city_layout, "field 'taskCityLayout'", LinearLayout.class);
    taskCityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCityTitle = Utils.findRequiredViewAsType(source, R.id.city_title, "field 'mCityTitle'", TextView.class);
    target.taskCity = Utils.findRequiredViewAsType(source, R.id.task_city, "field 'taskCity'", TextView.class);
    target.cityLine = Utils.findRequiredView(source, R.id.line_city, "field 'cityLine'");
    target.taskLayout = Utils.findRequiredViewAsType(source, R.id.task_layout, "field 'taskLayout'", LinearLayout.class);
    target.topHint = Utils.findRequiredViewAsType(source, R.id.top_hint, "field 'topHint'", TextView.class);
    target.ciTaskSkill = Utils.findRequiredViewAsType(source, R.id.ci_task_skill, "field 'ciTaskSkill'", CircularImage.class);
    // The checkbox's clicks also go to target.onClick, so onClick has to tell its four sources
    // apart by view id.
    view = Utils.findRequiredView(source, R.id.cb_check_rule, "field 'cbRule' and method 'onClick'");
    target.cbRule = Utils.castView(view, R.id.cb_check_rule, "field 'cbRule'", CheckBox.class);
    cbRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // Bound for its click only, so nothing is stored on the target.
    view = Utils.findRequiredView(source, R.id.rule_title_1, "method 'onClick'");
    ruleTitle1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_title_2, "method 'onClick'");
    ruleTitle2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IssuedInvitationDarenActivity target = this.target;
    // A second unbind fails loudly instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTile = null;
    target.sexLayout = null;
    target.tvAnonymous = null;
    target.introduceLayout = null;
    target.etIntroduce = null;
    target.introduceCount = null;
    target.taskCityLayout = null;
    target.mCityTitle = null;
    target.taskCity = null;
    target.cityLine = null;
    target.taskLayout = null;
    target.topHint = null;
    target.ciTaskSkill = null;
    target.cbRule = null;
    target.scrollView = null;

    // The anonymous listeners capture target, so removing them drops the views' last link back to
    // the activity.
    taskCityLayoutView.setOnClickListener(null);
    taskCityLayoutView = null;
    cbRuleView.setOnClickListener(null);
    cbRuleView = null;
    ruleTitle1View.setOnClickListener(null);
    ruleTitle1View = null;
    ruleTitle2View.setOnClickListener(null);
    ruleTitle2View = null;

    // The parent is cleared last, mirroring the constructor, where super ran first.
    super.unbind();
  }
}

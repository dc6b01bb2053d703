/*
 * Connects MyScoreActivity's annotated fields and click handler to the views of a layout, and
 * disconnects them again. The constructor looks up each required view by id, casts it to the field
 * type and assigns it on the target. It routes the sign_in and rule_description clicks to
 * onViewClicked through debouncing listeners. unbind nulls every field, removes those two
 * listeners and then lets the base binding clear its own fields; calling it a second time throws.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class MyScoreActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private MyScoreActivity target;

  /**
   * These two views are kept so unbind can remove their listeners after the target's fields have
   * been nulled.
   */
  private View signInView;
  private View ruleDescriptionView;

  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    // The window's decor view is the root, so the whole activity hierarchy is searched by id.
    this(target, target.getWindow().getDecorView());
  }

  public MyScoreActivity_ViewBinding(final MyScoreActivity target, View source) {
    // The base binding fills the title-bar fields first.
    super(target, source);

    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    // The view is looked up and cast in two steps because the raw view is also needed to attach
    // the click listener. The message names both the field and the method if the id is missing.
    view = Utils.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onViewClicked'");
    target.signIn = Utils.castView(view, R.id.sign_in, "field 'signIn'", TextView.class);
    signInView = view;
    // The debouncing listener merges rapid repeat taps into one call, so a double tap sends one
    // sign request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signTips = Utils.findRequiredViewAsType(source, R.id.sign_tips, "field 'signTips'", TextView.class);
    target.plane = Utils.findRequiredViewAsType(source, R.id.plane, "field 'plane'", ImageView.class);
    // The dots and the progress bar are bound as plain View because only their backgrounds and
    // layout params are used.
    target.dot1 = Utils.findRequiredView(source, R.id.dot1, "field 'dot1'");
    target.dot2 = Utils.findRequiredView(source, R.id.dot2, "field 'dot2'");
    target.dot3 = Utils.findRequiredView(source, R.id.dot3, "field 'dot3'");
    target.dot4 = Utils.findRequiredView(source, R.id.dot4, "field 'dot4'");
    target.dot5 = Utils.findRequiredView(source, R.id.dot5, "field 'dot5'");
    target.dot6 = Utils.findRequiredView(source, R.id.dot6, "field 'dot6'");
    target.dot7 = Utils.findRequiredView(source, R.id.dot7, "field 'dot7'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    target.day1 = Utils.findRequiredViewAsType(source, R.id.day1, "field 'day1'", TextView.class);
    target.day2 = Utils.findRequiredViewAsType(source, R.id.day2, "field 'day2'", TextView.class);
    target.day3 = Utils.findRequiredViewAsType(source, R.id.day3, "field 'day3'", TextView.class);
    target.day4 = Utils.findRequiredViewAsType(source, R.id.day4, "field 'day4'", TextView.class);
    target.day5 = Utils.findRequiredViewAsType(source, R.id.day5, "field 'day5'", TextView.class);
    target.day6 = Utils.findRequiredViewAsType(source, R.id.day6, "field 'day6'", TextView.class);
    target.day7 = Utils.findRequiredViewAsType(source, R.id.day7, "field 'day7'", TextView.class);
    target.tvDay1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tvDay1'", TextView.class);
    target.tvDay2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tvDay2'", TextView.class);
    target.tvDay3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tvDay3'", TextView.class);
    target.tvDay4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tvDay4'", TextView.class);
    target.tvDay5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tvDay5'", TextView.class);
    target.tvDay6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tvDay6'", TextView.class);
    target.tvDay7 = Utils.findRequiredViewAsType(source, R.id.tv_day7, "field 'tvDay7'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.newHandTask = Utils.findRequiredViewAsType(source, R.id.new_hand_task, "field 'newHandTask'", TextView.class);
    target.newHandRecycler = Utils.findRequiredViewAsType(source, R.id.new_hand_recycler, "field 'newHandRecycler'", RecyclerView.class);
    target.commonTask = Utils.findRequiredViewAsType(source, R.id.common_task, "field 'commonTask'", TextView.class);
    target.commonTaskRecycler = Utils.findRequiredViewAsType(source, R.id.common_task_recycler, "field 'commonTaskRecycler'", RecyclerView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule_description, "field 'ruleDescription' and method 'onViewClicked'");
    target.ruleDescription = Utils.castView(view, R.id.rule_description, "field 'ruleDescription'", TextView.class);
    ruleDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyScoreActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a second unbind call hits the guard above.
    this.target = null;

    target.scrollView = null;
    target.titleLayout = null;
    target.signIn = null;
    target.signTips = null;
    target.plane = null;
    target.dot1 = null;
    target.dot2 = null;
    target.dot3 = null;
    target.dot4 = null;
    target.dot5 = null;
    target.dot6 = null;
    target.dot7 = null;
    target.progress = null;
    target.day1 = null;
    target.day2 = null;
    target.day3 = null;
    target.day4 = null;
    target.day5 = null;
    target.day6 = null;
    target.day7 = null;
    target.tvDay1 = null;
    target.tvDay2 = null;
    target.tvDay3 = null;
    target.tvDay4 = null;
    target.tvDay5 = null;
    target.tvDay6 = null;
    target.tvDay7 = null;
    target.shadow = null;
    target.newHandTask = null;
    target.newHandRecycler = null;
    target.commonTask = null;
    target.commonTaskRecycler = null;
    target.score = null;
    target.ruleDescription = null;

    // The listeners are removed and the references dropped so the views no longer point back into
    // the target.
    signInView.setOnClickListener(null);
    signInView = null;
    ruleDescriptionView.setOnClickListener(null);
    ruleDescriptionView = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}

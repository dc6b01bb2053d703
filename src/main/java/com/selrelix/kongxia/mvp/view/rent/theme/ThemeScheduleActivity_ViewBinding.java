/*
 * Butter Knife binding for ThemeScheduleActivity. It binds the three slot TextViews and sends
 * their clicks to onViewClicked. It keeps its own reference to each clicked view, so unbind can
 * detach the listeners even after the activity's fields are cleared.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ThemeScheduleActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private ThemeScheduleActivity target;

  private View workMorningView;
  private View workAfternoonView;
  private View workNightView;

  public ThemeScheduleActivity_ViewBinding(ThemeScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because the anonymous listeners capture it and call
   * onViewClicked on it.
   */
  public ThemeScheduleActivity_ViewBinding(final ThemeScheduleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent. castView then checks
    // that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.work_morning, "field 'workMorning' and method 'onViewClicked'");
    target.workMorning = Utils.castView(view, R.id.work_morning, "field 'workMorning'", TextView.class);
    workMorningView = view;
    // The debouncing listener filters out rapid repeat clicks before they reach doClick, so a
    // double tap cannot toggle a slot twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_afternoon, "field 'workAfternoon' and method 'onViewClicked'");
    target.workAfternoon = Utils.castView(view, R.id.work_afternoon, "field 'workAfternoon'", TextView.class);
    workAfternoonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_night, "field 'workNight' and method 'onViewClicked'");
    target.workNight = Utils.castView(view, R.id.work_night, "field 'workNight'", TextView.class);
    workNightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeScheduleActivity target = this.target;
    // Prevents a second unbind, which would find the view references already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.workMorning = null;
    target.workAfternoon = null;
    target.workNight = null;

    // Listeners are removed after the fields are nulled, which still works because these are
    // separate references held by the binding.
    workMorningView.setOnClickListener(null);
    workMorningView = null;
    workAfternoonView.setOnClickListener(null);
    workAfternoonView = null;
    workNightView.setOnClickListener(null);
    workNightView = null;

    super.unbind();
  }
}

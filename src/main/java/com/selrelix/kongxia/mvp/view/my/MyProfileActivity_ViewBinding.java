/*
 * Binds MyProfileActivity to its layout: it fills titleLayout and attaches a click listener to
 * each of the rows rl_layout2 through rl_layout6, each forwarding to onViewClicked. The
 * DebouncingOnClickListener wrapper drops rapid repeat clicks. The row views are kept in fields
 * only so unbind can detach their listeners. unbind clears them and the target, then hands over to
 * the superclass binding.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class MyProfileActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private MyProfileActivity target;

  private View view2131298196;

  private View view2131298197;

  private View view2131298198;

  private View view2131298199;

  private View view2131298200;

  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // Uses the window's decor view as the root, so every bound id is searched across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    // The superclass binds its own views first from the same root.
    super(target, source);

    this.target = target;

    // The findRequired lookups throw if the id is missing, naming the field or method in the
    // message.
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_layout2, "method 'onViewClicked'");
    view2131298196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout3, "method 'onViewClicked'");
    view2131298197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout4, "method 'onViewClicked'");
    view2131298198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout5, "method 'onViewClicked'");
    view2131298199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_layout6, "method 'onViewClicked'");
    view2131298200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;

    // Detaching the listeners drops their references to the activity.
    view2131298196.setOnClickListener(null);
    view2131298196 = null;
    view2131298197.setOnClickListener(null);
    view2131298197 = null;
    view2131298198.setOnClickListener(null);
    view2131298198 = null;
    view2131298199.setOnClickListener(null);
    view2131298199 = null;
    view2131298200.setOnClickListener(null);
    view2131298200 = null;

    // The superclass is unbound only after this class has cleared its own views.
    super.unbind();
  }
}

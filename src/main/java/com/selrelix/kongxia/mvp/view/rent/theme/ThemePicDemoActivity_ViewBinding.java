/*
 * Binds ThemePicDemoActivity's name and grid fields from a given root, the window's decor view by
 * default, and routes taps on the know view to onViewClicked. The know view has no field, so it is
 * kept here only to detach its listener in unbind, which throws if called twice.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ThemePicDemoActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private ThemePicDemoActivity target;

  private View knowView;

  @UiThread
  public ThemePicDemoActivity_ViewBinding(ThemePicDemoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemePicDemoActivity_ViewBinding(final ThemePicDemoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.know, "method 'onViewClicked'");
    knowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on because the handler takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ThemePicDemoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.gridView = null;

    knowView.setOnClickListener(null);
    knowView = null;

    super.unbind();
  }
}

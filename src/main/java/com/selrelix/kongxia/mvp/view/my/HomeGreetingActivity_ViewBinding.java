/*
 * Binds the nine view fields of HomeGreetingActivity by id from a root view, and clears them all
 * in unbind. The one-argument constructor uses the activity window's decor view as that root.
 * findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout must
 * contain every id listed here.
 */
package com.selrelix.kongxia.mvp.view.my;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class HomeGreetingActivity_ViewBinding implements Unbinder {
  private HomeGreetingActivity target;

  @UiThread
  public HomeGreetingActivity_ViewBinding(HomeGreetingActivity target) {
    // The decor view covers the whole window, so every id in the activity layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeGreetingActivity_ViewBinding(HomeGreetingActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.sayHello = Utils.findRequiredViewAsType(source, R.id.tv_say_hello, "field 'sayHello'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.tvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tvLimit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_mine_title, "field 'tvTitle'", TextView.class);
    target.tvPrevious = Utils.findRequiredViewAsType(source, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.tvEditHello = Utils.findRequiredViewAsType(source, R.id.tv_edit_hello, "field 'tvEditHello'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeGreetingActivity target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.sayHello = null;
    target.ivClose = null;
    target.tvLimit = null;
    target.tvTitle = null;
    target.tvPrevious = null;
    target.tvNext = null;
    target.tvEditHello = null;
    target.rootView = null;
  }
}

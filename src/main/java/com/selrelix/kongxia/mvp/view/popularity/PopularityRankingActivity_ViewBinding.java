/*
 * Binds the ranking activity's pager and tab layout fields to the views R.id.pager and
 * R.id.tab_layout, after the superclass has done its own bindings. The one-argument constructor
 * searches the window's decor view, and findRequiredViewAsType throws with a message naming the
 * field if a view is missing or has the wrong type. unbind clears these fields before calling the
 * superclass's unbind, and calling it a second time throws IllegalStateException.
 */
package com.selrelix.kongxia.mvp.view.popularity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.flyco.tablayout.SlidingTabLayout;

public class PopularityRankingActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private PopularityRankingActivity target;

  public PopularityRankingActivity_ViewBinding(PopularityRankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PopularityRankingActivity_ViewBinding(PopularityRankingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    PopularityRankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}

/*
 * Looks up the required XRecyclerView in the layout and stores it in
 * FastRentActivity.mRecyclerView, after the base title-bar bindings are made. unbind clears that
 * field and then the base bindings.
 */
package com.selrelix.kongxia.fastrent;

import android.view.View;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FastRentActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private FastRentActivity target;

  public FastRentActivity_ViewBinding(FastRentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FastRentActivity_ViewBinding(FastRentActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_fast_rent_list, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FastRentActivity target = this.target;
    // target is set to null here, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

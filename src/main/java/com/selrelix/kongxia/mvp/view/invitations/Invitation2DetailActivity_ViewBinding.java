/*
 * Looks up the recycler view of Invitation2DetailActivity and stores it in the activity's field
 * after the title-bar base bindings are made. unbind clears the field and then the base bindings,
 * and calling it twice throws. The one-argument constructor searches the window's decor view.
 */
package com.selrelix.kongxia.mvp.view.invitations;

import android.view.View;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class Invitation2DetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private Invitation2DetailActivity target;

  public Invitation2DetailActivity_ViewBinding(Invitation2DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Invitation2DetailActivity_ViewBinding(Invitation2DetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when recycler_view is missing or is not an XRecyclerView; the
    // message names the field it was meant for.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    Invitation2DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    super.unbind();
  }
}

/*
 * Binds the activity's recycler view, tip container and tip title from the layout, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the search root.
 * Each lookup is required, so a missing view or a wrong type fails during construction.
 */
package com.selrelix.kongxia.mvp.view.tyrant;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TyrantMyRankingDetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private TyrantMyRankingDetailActivity target;

  public TyrantMyRankingDetailActivity_ViewBinding(TyrantMyRankingDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TyrantMyRankingDetailActivity_ViewBinding(TyrantMyRankingDetailActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'tipLayout'", LinearLayout.class);
    target.tipTitle = Utils.findRequiredViewAsType(source, R.id.tv_tip_title, "field 'tipTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TyrantMyRankingDetailActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tipLayout = null;
    target.tipTitle = null;

    // This class's own fields are cleared before the superclass releases its bindings.
    super.unbind();
  }
}

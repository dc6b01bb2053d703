/*
 * Looks up the list and the two header text views of PartnerDividendActivity in its layout and
 * assigns them to its fields. The one-argument constructor searches the window decor view. unbind
 * nulls the fields and clears target, and throws if called a second time.
 */
package com.selrelix.kongxia.mvp.view.partner;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * PartnerDividendActivity ViewBinding
 */
public class PartnerDividendActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private PartnerDividendActivity target;

  @UiThread
  public PartnerDividendActivity_ViewBinding(PartnerDividendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PartnerDividendActivity_ViewBinding(PartnerDividendActivity target, View source) {
    // The base class binds its own views first, then this class fills the activity's fields.
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.allDividend = Utils.findRequiredViewAsType(source, R.id.tv_all_dividend, "field 'allDividend'", TextView.class);
    target.todayDividend = Utils.findRequiredViewAsType(source, R.id.tv_today_dividend, "field 'todayDividend'", TextView.class);
  }

  @Override
  public void unbind() {
    PartnerDividendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.allDividend = null;
    target.todayDividend = null;

    // Runs after this class's fields are cleared, so the base class releases its views last.
    super.unbind();
  }
}

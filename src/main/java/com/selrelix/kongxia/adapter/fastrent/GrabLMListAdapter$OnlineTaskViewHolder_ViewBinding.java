/*
 * Binds the online task row on top of the shared bindings, adding the price and online-task text
 * views. OnlineTaskViewHolder declares its own tvPrice, so the assignment here fills that field
 * while the base binding fills the inherited one. Both fields point at the same R.id.tv_price
 * view.
 */
package com.selrelix.kongxia.adapter.fastrent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class GrabLMListAdapter$OnlineTaskViewHolder_ViewBinding extends GrabLMListAdapter$GrabTaskViewHolder_ViewBinding {
  private GrabLMListAdapter.OnlineTaskViewHolder target;

  @UiThread
  public GrabLMListAdapter$OnlineTaskViewHolder_ViewBinding(GrabLMListAdapter.OnlineTaskViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOnlineTask = Utils.findRequiredViewAsType(source, R.id.tv_online_task, "field 'tvOnlineTask'", TextView.class);
  }

  @Override
  public void unbind() {
    GrabLMListAdapter.OnlineTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrice = null;
    target.tvOnlineTask = null;

    // Runs after the subclass fields are cleared, and clears the shared ones, including the
    // inherited tvPrice.
    super.unbind();
  }
}

/*
 * Binds the offline task row on top of the shared bindings. The base constructor fills the header,
 * timer and grab fields, then this one adds the task name, location, distance and date views.
 * unbind clears these four fields first and then delegates to the base unbind for the rest. Each
 * class keeps its own target reference and its own already-cleared check.
 */
package com.selrelix.kongxia.adapter.fastrent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class GrabLMListAdapter$OfflineTaskViewHolder_ViewBinding extends GrabLMListAdapter$GrabTaskViewHolder_ViewBinding {
  /**
   * The same holder as the base target, typed here so the offline-only fields can be reached.
   */
  private GrabLMListAdapter.OfflineTaskViewHolder target;

  @UiThread
  public GrabLMListAdapter$OfflineTaskViewHolder_ViewBinding(GrabLMListAdapter.OfflineTaskViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_pro_name, "field 'tvTask'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_item_location, "field 'tvLocation'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    GrabLMListAdapter.OfflineTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTask = null;
    target.tvLocation = null;
    target.tvDistance = null;
    target.tvDate = null;

    // Clears the shared fields. The base check throws only if its own target was already cleared.
    super.unbind();
  }
}

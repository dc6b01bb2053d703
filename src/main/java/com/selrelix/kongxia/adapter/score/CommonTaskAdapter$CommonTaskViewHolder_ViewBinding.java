/*
 * Binds the four child views of a common-task row holder by resource id and clears them again on
 * unbind. Each lookup fails with an exception naming the field if its id is missing from the row
 * or has another view type. unbind may run once per binding.
 */
package com.selrelix.kongxia.adapter.score;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class CommonTaskAdapter$CommonTaskViewHolder_ViewBinding implements Unbinder {
  private CommonTaskAdapter.CommonTaskViewHolder target;

  @UiThread
  public CommonTaskAdapter$CommonTaskViewHolder_ViewBinding(CommonTaskAdapter.CommonTaskViewHolder target,
      View source) {
    this.target = target;

    target.taskIcon = Utils.findRequiredViewAsType(source, R.id.task_icon, "field 'taskIcon'", ImageView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.taskScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'taskScore'", TextView.class);
    target.toDo = Utils.findRequiredViewAsType(source, R.id.toDo, "field 'toDo'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonTaskAdapter.CommonTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind call hits the null check
    // above and throws.
    this.target = null;

    target.taskIcon = null;
    target.taskName = null;
    target.taskScore = null;
    target.toDo = null;
  }
}

/*
 * Binds the five child views of a newcomer-task row holder by resource id, among them the
 * RelativeLayout that takes clicks and the completion icon. Each lookup throws, naming its field,
 * if the id is absent or the view has another type. unbind nulls all five fields and may be called
 * once per binding.
 */
package com.selrelix.kongxia.adapter.score;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class NewHandTaskAdapter$NewHandTaskViewHolder_ViewBinding implements Unbinder {
  private NewHandTaskAdapter.NewHandTaskViewHolder target;

  @UiThread
  public NewHandTaskAdapter$NewHandTaskViewHolder_ViewBinding(NewHandTaskAdapter.NewHandTaskViewHolder target,
      View source) {
    this.target = target;

    target.taskName = Utils.findRequiredViewAsType(source, R.id.task_name, "field 'taskName'", TextView.class);
    target.taskScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'taskScore'", TextView.class);
    target.toDo = Utils.findRequiredViewAsType(source, R.id.toDo, "field 'toDo'", TextView.class);
    target.toDoLayout = Utils.findRequiredViewAsType(source, R.id.toDoLayout, "field 'toDoLayout'", RelativeLayout.class);
    target.completedIcon = Utils.findRequiredViewAsType(source, R.id.complete_icon, "field 'completedIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewHandTaskAdapter.NewHandTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before the fields is what makes a repeated unbind fail the check above
    // instead of passing silently.
    this.target = null;

    target.taskName = null;
    target.taskScore = null;
    target.toDo = null;
    target.toDoLayout = null;
    target.completedIcon = null;
  }
}

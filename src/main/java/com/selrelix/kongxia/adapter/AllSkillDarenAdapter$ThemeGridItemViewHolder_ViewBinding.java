/*
 * Connects the name, content and icon views of one AllSkillDarenAdapter grid cell to
 * ThemeGridItemViewHolder's fields and clears them on unbind. The name view is stored in the
 * themename field. Each lookup throws if its id is missing or holds another view type.
 */
package com.selrelix.kongxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class AllSkillDarenAdapter$ThemeGridItemViewHolder_ViewBinding implements Unbinder {
  private AllSkillDarenAdapter.ThemeGridItemViewHolder target;

  public AllSkillDarenAdapter$ThemeGridItemViewHolder_ViewBinding(AllSkillDarenAdapter.ThemeGridItemViewHolder target, View source) {
    this.target = target;

    target.themename = Utils.findRequiredViewAsType(source, R.id.name, "field 'themename'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AllSkillDarenAdapter.ThemeGridItemViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.themename = null;
    target.content = null;
    target.icon = null;
  }
}

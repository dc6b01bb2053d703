/*
 * Connects the title, subtitle and icon views of one AllSkillAdapter row to its ViewHolder fields
 * and clears them on unbind. Each lookup throws if its id is missing under the row view or holds
 * another view type.
 */
package com.selrelix.kongxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class AllSkillAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllSkillAdapter.ViewHolder target;

  public AllSkillAdapter$ViewHolder_ViewBinding(AllSkillAdapter.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    AllSkillAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
  }
}

/*
 * Looks up the title, subtitle and icon views of an AllClassifyAdapter.ViewHolder by resource id
 * when constructed, and sets those fields back to null in unbind. unbind can run only once per
 * binding object.
 */
package com.selrelix.kongxia.adapter.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class AllClassifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the only state the binding keeps. It is set to null by unbind, and that null is what
   * marks the binding as cleared.
   */
  private AllClassifyAdapter.ViewHolder target;

  @UiThread
  public AllClassifyAdapter$ViewHolder_ViewBinding(AllClassifyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is of another
    // type, so the row layout must contain all three views.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllClassifyAdapter.ViewHolder target = this.target;
    // A second call to unbind ends here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
  }
}

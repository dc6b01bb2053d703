/*
 * Finds the name and summary TextViews of a ThemeClassifyAdapter.ThemeHeadViewHolder in the header
 * row and sets them back to null on unbind. After that the binding cannot be unbound again.
 */
package com.selrelix.kongxia.adapter.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class ThemeClassifyAdapter$ThemeHeadViewHolder_ViewBinding implements Unbinder {
  private ThemeClassifyAdapter.ThemeHeadViewHolder target;

  @UiThread
  public ThemeClassifyAdapter$ThemeHeadViewHolder_ViewBinding(
      ThemeClassifyAdapter.ThemeHeadViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the header layout as TextViews, or binding fails while the holder is
    // being constructed.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeClassifyAdapter.ThemeHeadViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws instead of touching the fields twice.
    this.target = null;

    target.name = null;
    target.summary = null;
  }
}

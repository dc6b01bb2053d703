/*
 * Fills the themename, content and icon fields of a ThemeItemAdapter.ThemeGridItemViewHolder from
 * the grid item view. unbind clears them again and throws if it is called a second time.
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

public class ThemeItemAdapter$ThemeGridItemViewHolder_ViewBinding implements Unbinder {
  private ThemeItemAdapter.ThemeGridItemViewHolder target;

  @UiThread
  public ThemeItemAdapter$ThemeGridItemViewHolder_ViewBinding(
      ThemeItemAdapter.ThemeGridItemViewHolder target, View source) {
    this.target = target;

    // The themename field is bound to the view with id name, not themename. This pairing must stay
    // matched with the @BindView on the holder.
    target.themename = Utils.findRequiredViewAsType(source, R.id.name, "field 'themename'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeItemAdapter.ThemeGridItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null is what makes a later unbind throw instead of clearing the fields
    // again.
    this.target = null;

    target.themename = null;
    target.content = null;
    target.icon = null;
  }
}

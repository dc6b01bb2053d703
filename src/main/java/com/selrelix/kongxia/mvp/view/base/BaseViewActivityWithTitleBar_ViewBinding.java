/*
 * Connects a BaseViewActivityWithTitleBar to its title-bar views by id, writing each into the
 * matching field of the target. unbind later nulls those fields and drops the target so the views
 * can be released.
 */
package com.selrelix.kongxia.mvp.view.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class BaseViewActivityWithTitleBar_ViewBinding implements Unbinder {
  private BaseViewActivityWithTitleBar target;

  public BaseViewActivityWithTitleBar_ViewBinding(BaseViewActivityWithTitleBar target) {
    // Searching from the decor view covers every view in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public BaseViewActivityWithTitleBar_ViewBinding(BaseViewActivityWithTitleBar target,
      View source) {
    this.target = target;

    // Lookup fails if the id is missing or the view has another type; the quoted field name is
    // used in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseViewActivityWithTitleBar target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.imgBack = null;
    target.txtLeft = null;
    target.txtTitle = null;
    target.imgRight = null;
    target.txtRight = null;
  }
}

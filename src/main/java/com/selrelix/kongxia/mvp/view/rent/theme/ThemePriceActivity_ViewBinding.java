/*
 * Butter Knife binding for ThemePriceActivity. The constructor looks up five views by id and
 * assigns them to the activity's fields, and unbind clears them again.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;

public class ThemePriceActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private ThemePriceActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole activity
   * layout.
   */
  public ThemePriceActivity_ViewBinding(ThemePriceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThemePriceActivity_ViewBinding(ThemePriceActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type.
    target.priceTips = Utils.findRequiredViewAsType(source, R.id.price_tips, "field 'priceTips'", TextView.class);
    target.classifyTitle = Utils.findRequiredViewAsType(source, R.id.classify_title, "field 'classifyTitle'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'priceTitle'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
  }

  @Override
  public void unbind() {
    ThemePriceActivity target = this.target;
    // A second call to unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTips = null;
    target.classifyTitle = null;
    target.priceTitle = null;
    target.name = null;
    target.price = null;

    super.unbind();
  }
}

/*
 * Binds the six annotated view fields of ExchangeCreditActivity to their layout IDs and clears
 * them again on unbind.
 */
package com.selrelix.kongxia.activity.score;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class ExchangeCreditActivity_ViewBinding implements Unbinder {
  private ExchangeCreditActivity target;

  public ExchangeCreditActivity_ViewBinding(ExchangeCreditActivity target) {
    // The decor view is used as the lookup root, so this constructor only works after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExchangeCreditActivity_ViewBinding(ExchangeCreditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the ID is absent or the
    // view is of another type.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'rlTitle'", RelativeLayout.class);
    target.lvCreditList = Utils.findRequiredViewAsType(source, R.id.lv_credit_list, "field 'lvCreditList'", ListView.class);
    target.btnCustomAmount = Utils.findRequiredViewAsType(source, R.id.btn_custom_amount, "field 'btnCustomAmount'", Button.class);
    target.tvMyCredit = Utils.findRequiredViewAsType(source, R.id.tv_my_remain_credit, "field 'tvMyCredit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    ExchangeCreditActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind fails fast rather than
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.lvCreditList = null;
    target.btnCustomAmount = null;
    target.tvMyCredit = null;
    target.tvTitle = null;
    target.back = null;
  }
}

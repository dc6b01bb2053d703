/*
 * Assigns ChooseBankcardActivity's three view fields by id when constructed and sets them back to
 * null on unbind.
 */
package com.selrelix.kongxia.activity.withdraw;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class ChooseBankcardActivity_ViewBinding implements Unbinder {
  private ChooseBankcardActivity target;

  public ChooseBankcardActivity_ViewBinding(ChooseBankcardActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseBankcardActivity_ViewBinding(ChooseBankcardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type.
    target.etInputBankcard = Utils.findRequiredViewAsType(source, R.id.et_input_bankcard_num, "field 'etInputBankcard'", EditText.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.btnConfirmWithdraw = Utils.findRequiredViewAsType(source, R.id.btn_confirm_withdraw, "field 'btnConfirmWithdraw'", Button.class);
  }

  @Override
  public void unbind() {
    ChooseBankcardActivity target = this.target;
    // Clearing target makes a second unbind throw instead of repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputBankcard = null;
    target.tvRealName = null;
    target.btnConfirmWithdraw = null;
  }
}

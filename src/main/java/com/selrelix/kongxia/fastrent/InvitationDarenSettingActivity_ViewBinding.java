/*
 * Binds the tb_sms view of InvitationDarenSettingActivity to its mtbSms field after the base-class
 * bindings. The lookup throws if that view is missing or is not a MyToggleButton. unbind clears
 * the field once and then lets the base class clear its own bindings.
 */
package com.selrelix.kongxia.fastrent;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.MyToggleButton;

public class InvitationDarenSettingActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private InvitationDarenSettingActivity target;

  @UiThread
  public InvitationDarenSettingActivity_ViewBinding(InvitationDarenSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationDarenSettingActivity_ViewBinding(InvitationDarenSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.mtbSms = Utils.findRequiredViewAsType(source, R.id.tb_sms, "field 'mtbSms'", MyToggleButton.class);
  }

  @Override
  public void unbind() {
    InvitationDarenSettingActivity target = this.target;
    // A second unbind throws, since target is cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtbSms = null;

    super.unbind();
  }
}

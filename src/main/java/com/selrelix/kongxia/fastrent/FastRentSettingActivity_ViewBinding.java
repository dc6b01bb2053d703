/*
 * Connects the four views of FastRentSettingActivity to its fields by resource ID and disconnects
 * them again. The two-argument constructor does the work: the base-class bindings are made first,
 * then each view is looked up under source and cast. A missing or mistyped view makes the lookup
 * throw, so every field is set once the constructor returns.
 */
package com.selrelix.kongxia.fastrent;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.MyToggleButton;

public class FastRentSettingActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private FastRentSettingActivity target;

  @UiThread
  public FastRentSettingActivity_ViewBinding(FastRentSettingActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastRentSettingActivity_ViewBinding(FastRentSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mtbGrabPush = Utils.findRequiredViewAsType(source, R.id.tb_grab_push, "field 'mtbGrabPush'", MyToggleButton.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_txt, "field 'tvTime'", TextView.class);
    target.llSetTime = Utils.findRequiredViewAsType(source, R.id.ll_choose_time, "field 'llSetTime'", RelativeLayout.class);
    target.mtbSms = Utils.findRequiredViewAsType(source, R.id.tb_sms, "field 'mtbSms'", MyToggleButton.class);
  }

  @Override
  public void unbind() {
    FastRentSettingActivity target = this.target;
    // unbind works only once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtbGrabPush = null;
    target.tvTime = null;
    target.llSetTime = null;
    target.mtbSms = null;

    super.unbind();
  }
}

/*
 * Connects a grab-task row holder's fields to the views in its item layout, and disconnects them
 * again. The constructor looks up each id under the given source view and stores the cast view in
 * the holder. unbind clears this object's target first and then sets the same fields to null, so a
 * second call throws. Row-specific bindings extend this class: they fill their extra fields after
 * calling this constructor, and they call this unbind after clearing their own fields.
 */
package com.selrelix.kongxia.adapter.fastrent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircleProgressBar;
import com.selrelix.kongxia.view.CircularImage;

public class GrabLMListAdapter$GrabTaskViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private GrabLMListAdapter.GrabTaskViewHolder target;

  @UiThread
  public GrabLMListAdapter$GrabTaskViewHolder_ViewBinding(GrabLMListAdapter.GrabTaskViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException when the id is missing under source or the view
    // has a different type. The quoted field text appears in the message, and binding stops at the
    // first failure.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.circular_image_avatar, "field 'avatar'", CircularImage.class);
    target.ivVerification = Utils.findRequiredViewAsType(source, R.id.img_v, "field 'ivVerification'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'ivGender'", ImageView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.img_id_card, "field 'idCard'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimer'", LinearLayout.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_timer_min, "field 'tvMin'", TextView.class);
    target.tvSec = Utils.findRequiredViewAsType(source, R.id.tv_timer_sec, "field 'tvSec'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_chosen_tip, "field 'tvTip'", TextView.class);
    target.tvTaskStatus = Utils.findRequiredViewAsType(source, R.id.tv_grab_status, "field 'tvTaskStatus'", TextView.class);
    target.rlGrabLayout = Utils.findRequiredViewAsType(source, R.id.rl_grab, "field 'rlGrabLayout'", RelativeLayout.class);
    target.cpbGrabProgress = Utils.findRequiredViewAsType(source, R.id.pro_bar, "field 'cpbGrabProgress'", CircleProgressBar.class);
    target.tvGrabBtn = Utils.findRequiredViewAsType(source, R.id.tv_grab_button, "field 'tvGrabBtn'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrabLMListAdapter.GrabTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above rejects every later call on this object.
    this.target = null;

    target.avatar = null;
    target.ivVerification = null;
    target.nickname = null;
    target.ivGender = null;
    target.idCard = null;
    target.tvLevel = null;
    target.llTimer = null;
    target.tvMin = null;
    target.tvSec = null;
    target.tvTip = null;
    target.tvTaskStatus = null;
    target.rlGrabLayout = null;
    target.cpbGrabProgress = null;
    target.tvGrabBtn = null;
    target.tvPrice = null;
  }
}

/*
 * Fills the twelve view fields of a FastChatAdapter.FastChatViewHolder from a row view and later
 * clears them. The constructor looks up each field by resource id with a type check, so a missing
 * view or a wrong view class fails at bind time. unbind drops the target first, then nulls each
 * field, and may run only once per binding.
 */
package com.selrelix.kongxia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class FastChatAdapter$FastChatViewHolder_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, and null afterwards.
   */
  private FastChatAdapter.FastChatViewHolder target;

  @UiThread
  public FastChatAdapter$FastChatViewHolder_ViewBinding(FastChatAdapter.FastChatViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the error
    // quotes the field text from the third argument.
    target.distance = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_distance, "field 'distance'", TextView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_nickname, "field 'nickname'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_item_fast_chat_avatar, "field 'avatar'", ImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_level, "field 'level'", TextView.class);
    target.onlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_online_status, "field 'onlineStatus'", TextView.class);
    target.flags = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_flags, "field 'flags'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.iv_item_fast_chat_id_card, "field 'idCard'", ImageView.class);
    target.femaleFlag = Utils.findRequiredViewAsType(source, R.id.iv_item_fast_chat_female_flag, "field 'femaleFlag'", ImageView.class);
    target.maleFlag = Utils.findRequiredViewAsType(source, R.id.iv_item_fast_chat_male_flag, "field 'maleFlag'", ImageView.class);
    target.startChat = Utils.findRequiredViewAsType(source, R.id.ib_item_fast_chat_btn, "field 'startChat'", ImageButton.class);
    target.weiboIdentification = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_identification, "field 'weiboIdentification'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.rl_item_fast_chat_layout, "field 'layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastChatAdapter.FastChatViewHolder target = this.target;
    // Rejects a repeated unbind, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the holder from referencing the row's views.
    target.distance = null;
    target.nickname = null;
    target.avatar = null;
    target.level = null;
    target.onlineStatus = null;
    target.flags = null;
    target.idCard = null;
    target.femaleFlag = null;
    target.maleFlag = null;
    target.startChat = null;
    target.weiboIdentification = null;
    target.layout = null;
  }
}

/*
 * Binds the views of ListViewAdapter.ViewHolder for ButterKnife, then releases them. The
 * constructor looks up each id under source and stores it in the matching ViewHolder field, and
 * unbind sets those fields back to null. findRequiredViewAsType fails when an id is absent or its
 * view has another type, and its message includes the quoted field name. unbind works only once:
 * it clears target first, so a second call throws IllegalStateException.
 */
package com.selrelix.kongxia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class ListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ListViewAdapter.ViewHolder target;

  public ListViewAdapter$ViewHolder_ViewBinding(ListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_record_nickname, "field 'nickname'", TextView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_record_level, "field 'level'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_record_status, "field 'status'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.iv_item_video_chat_record_avatar, "field 'avatar'", ImageView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.iv_item_video_chat_record_male, "field 'male'", ImageView.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.iv_item_video_chat_record_female, "field 'female'", ImageView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.iv_item_video_chat_record_idcard, "field 'idCard'", ImageView.class);
    target.weiboIdentification = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_identification, "field 'weiboIdentification'", TextView.class);
    target.flags = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_character_flags, "field 'flags'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_record_time, "field 'time'", TextView.class);
    target.lastTime = Utils.findRequiredViewAsType(source, R.id.tv_item_video_chat_last_time, "field 'lastTime'", TextView.class);
  }

  @Override
  public void unbind() {
    ListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickname = null;
    target.level = null;
    target.status = null;
    target.avatar = null;
    target.male = null;
    target.female = null;
    target.idCard = null;
    target.weiboIdentification = null;
    target.flags = null;
    target.time = null;
    target.lastTime = null;
  }
}

/*
 * Binds the header view of a FastChatAdapter.FastChatViewHolder1 and later releases it. The
 * constructor looks up the SimpleDraweeView by id and assigns it to target.header, and unbind
 * clears both the target reference and that field.
 */
package com.selrelix.kongxia.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class FastChatAdapter$FastChatViewHolder1_ViewBinding implements Unbinder {
  private FastChatAdapter.FastChatViewHolder1 target;

  @UiThread
  public FastChatAdapter$FastChatViewHolder1_ViewBinding(FastChatAdapter.FastChatViewHolder1 target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.iv_item_fast_chat_header, "field 'header'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FastChatAdapter.FastChatViewHolder1 target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
  }
}

/*
 * Binds the activity's list, tip banner and close icon views by resource id into its
 * package-private fields, and clears them again on unbind.
 */
package com.selrelix.kongxia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FastChatActivity_ViewBinding implements Unbinder {
  private FastChatActivity target;

  public FastChatActivity_ViewBinding(FastChatActivity target) {
    // Searches from the window's decor view, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public FastChatActivity_ViewBinding(FastChatActivity target, View source) {
    this.target = target;

    target.fastChatList = Utils.findRequiredViewAsType(source, R.id.recycler_view_fast_chat_list, "field 'fastChatList'", XRecyclerView.class);
    target.fastChatTipLayout = Utils.findRequiredViewAsType(source, R.id.fast_chat_tip_layout, "field 'fastChatTipLayout'", RelativeLayout.class);
    target.fastChatTipIgnore = Utils.findRequiredViewAsType(source, R.id.fast_chat_tip_ignore, "field 'fastChatTipIgnore'", ImageView.class);
  }

  @Override
  public void unbind() {
    FastChatActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastChatList = null;
    target.fastChatTipLayout = null;
    target.fastChatTipIgnore = null;
  }
}

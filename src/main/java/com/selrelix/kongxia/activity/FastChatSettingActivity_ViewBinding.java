/*
 * Connects FastChatSettingActivity's @BindView fields to views found in its layout and routes
 * clicks on the push-time row to onPushTimeClick through a debouncing listener. If any id is
 * missing, construction fails with the quoted field description, and unbind clears the same fields
 * and that listener.
 */
package com.selrelix.kongxia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.MyToggleButton;

public class FastChatSettingActivity_ViewBinding implements Unbinder {
  private FastChatSettingActivity target;

  private View setFastChatPushTimeView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public FastChatSettingActivity_ViewBinding(FastChatSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FastChatSettingActivity_ViewBinding(FastChatSettingActivity target, View source) {
    this.target = target;

    target.fastChatPushTimeLayout = Utils.findRequiredViewAsType(source, R.id.ll_fast_chat_push_time, "field 'fastChatPushTimeLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_set_fast_chat_push_time, "field 'setFastChatPushTime' and method 'onPushTimeClick'");
    target.setFastChatPushTime = Utils.castView(view, R.id.ll_set_fast_chat_push_time, "field 'setFastChatPushTime'", LinearLayout.class);
    // Kept so that unbind can detach the click listener from the row.
    setFastChatPushTimeView = view;
    // DebouncingOnClickListener drops clicks that arrive before its previous click is re-enabled,
    // so a double tap opens the chooser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPushTimeClick();
      }
    });
    target.pushTime = Utils.findRequiredViewAsType(source, R.id.tv_push_time, "field 'pushTime'", TextView.class);
    target.fastChatTip = Utils.findRequiredViewAsType(source, R.id.fast_chat_tip, "field 'fastChatTip'", TextView.class);
    target.fastChatPushSwitch = Utils.findRequiredViewAsType(source, R.id.my_toggle_button_open_fast_chat, "field 'fastChatPushSwitch'", MyToggleButton.class);
  }

  @Override
  public void unbind() {
    FastChatSettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fastChatPushTimeLayout = null;
    target.setFastChatPushTime = null;
    target.pushTime = null;
    target.fastChatTip = null;
    target.fastChatPushSwitch = null;

    setFastChatPushTimeView.setOnClickListener(null);
    setFastChatPushTimeView = null;
  }
}

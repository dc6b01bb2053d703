/*
 * Binds ThemeManageActivity's annotated fields to views under a given root and routes taps on the
 * add and raise-price views to its onViewClicked. The one-argument constructor uses the window's
 * decor view as that root. Every lookup is required, so a missing id fails while binding. unbind
 * clears the fields and both click listeners, then lets the base binding clean up.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.MyToggleButton;

public class ThemeManageActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private ThemeManageActivity target;

  /**
   * Only the two clickable views are kept, so that unbind can detach their listeners.
   */
  private View addThemeView;
  private View raisePriceView;

  @UiThread
  public ThemeManageActivity_ViewBinding(ThemeManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeManageActivity_ViewBinding(final ThemeManageActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_theme, "field 'addTheme' and method 'onViewClicked'");
    target.addTheme = Utils.castView(view, R.id.add_theme, "field 'addTheme'", TextView.class);
    addThemeView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the re-enable it posts to
    // the main thread has run, so one quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.chargeChatTips = Utils.findRequiredViewAsType(source, R.id.charge_chat_tips, "field 'chargeChatTips'", TextView.class);
    target.chargeChatSwitch = Utils.findRequiredViewAsType(source, R.id.my_toggle_button_open_charge_chat, "field 'chargeChatSwitch'", MyToggleButton.class);
    target.chargeChatLayout = Utils.findRequiredViewAsType(source, R.id.charge_chat_layout, "field 'chargeChatLayout'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_layout, "field 'linearLayout'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.raise_price, "field 'raisePrice' and method 'onViewClicked'");
    target.raisePrice = Utils.castView(view, R.id.raise_price, "field 'raisePrice'", TextView.class);
    raisePriceView = view;
    // Uses the same handler as the add view; onViewClicked tells the two apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
  }

  @Override
  public void unbind() {
    ThemeManageActivity target = this.target;
    // A second unbind throws instead of running against cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTheme = null;
    target.listView = null;
    target.chargeChatTips = null;
    target.chargeChatSwitch = null;
    target.chargeChatLayout = null;
    target.linearLayout = null;
    target.title = null;
    target.content = null;
    target.raisePrice = null;
    target.text1 = null;

    addThemeView.setOnClickListener(null);
    addThemeView = null;
    raisePriceView.setOnClickListener(null);
    raisePriceView = null;

    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}

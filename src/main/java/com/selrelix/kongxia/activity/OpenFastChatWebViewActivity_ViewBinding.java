/*
 * Binds the three views of OpenFastChatWebViewActivity by id. It wires the back and apply buttons
 * to that activity's back and applyNow methods through debouncing click listeners. The
 * one-argument constructor searches the window's decor view. unbind clears the target's fields and
 * both listeners, and a second call throws IllegalStateException.
 */
package com.selrelix.kongxia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;

public class OpenFastChatWebViewActivity_ViewBinding implements Unbinder {
  private OpenFastChatWebViewActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297108;
  private View view2131296433;

  @UiThread
  public OpenFastChatWebViewActivity_ViewBinding(OpenFastChatWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenFastChatWebViewActivity_ViewBinding(OpenFastChatWebViewActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, findRequiredView fails with the description given
    // here.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'back' and method 'back'");
    target.back = Utils.castView(view, R.id.iv_back, "field 'back'", ImageView.class);
    view2131297108 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.back();
          }
        });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_apply_now, "field 'applyNowBtn' and method 'applyNow'");
    target.applyNowBtn = Utils.castView(view, R.id.btn_apply_now, "field 'applyNowBtn'", Button.class);
    view2131296433 = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.applyNow();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenFastChatWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind hits the check above.
    this.target = null;

    target.back = null;
    target.webView = null;
    target.applyNowBtn = null;

    view2131297108.setOnClickListener(null);
    view2131297108 = null;
    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}

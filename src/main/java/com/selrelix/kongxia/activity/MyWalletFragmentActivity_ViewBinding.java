/*
 * Binds MyWalletFragmentActivity's view fields and click handling to views looked up in a source
 * view, and undoes that binding in unbind. The constructor casts each required view into its
 * field, and four views get a listener that forwards clicks to onViewClicked. Those four views are
 * kept in fields so unbind can detach their listeners after clearing the target's fields.
 */
package com.selrelix.kongxia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;

public class MyWalletFragmentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private MyWalletFragmentActivity target;

  /**
   * View holding the goto_bill listener; the three fields below hold kefu, goAccountBalance and
   * goCoinRecord, in that order.
   */
  private View view2131296819;

  private View view2131297260;

  private View view2131296813;

  private View view2131296814;

  public MyWalletFragmentActivity_ViewBinding(MyWalletFragmentActivity target) {
    // With no source given, the search runs over the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletFragmentActivity_ViewBinding(final MyWalletFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source; the string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.goto_bill, "field 'gotoBill' and method 'onViewClicked'");
    target.gotoBill = Utils.castView(view, R.id.goto_bill, "field 'gotoBill'", RelativeLayout.class);
    view2131296819 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.accountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'accountBalance'", TextView.class);
    target.mcoinTextView = Utils.findRequiredViewAsType(source, R.id.tv_mcoin, "field 'mcoinTextView'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.circular_image_avatar, "field 'avatar'", CircularImage.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nickname'", TextView.class);
    target.mmNo = Utils.findRequiredViewAsType(source, R.id.tv_mm_no, "field 'mmNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kefu, "field 'kefu' and method 'onViewClicked'");
    target.kefu = Utils.castView(view, R.id.kefu, "field 'kefu'", TextView.class);
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vFlag = Utils.findRequiredViewAsType(source, R.id.iv_v_flag, "field 'vFlag'", ImageView.class);
    // goAccountBalance and goCoinRecord get click forwarding only; no field of the target receives
    // them.
    view = Utils.findRequiredView(source, R.id.goAccountBalance, "method 'onViewClicked'");
    view2131296813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goCoinRecord, "method 'onViewClicked'");
    view2131296814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyWalletFragmentActivity target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gotoBill = null;
    target.accountBalance = null;
    target.mcoinTextView = null;
    target.avatar = null;
    target.nickname = null;
    target.mmNo = null;
    target.kefu = null;
    target.vFlag = null;

    // Removing each listener drops the reference to the activity that the view holds through the
    // anonymous listener.
    view2131296819.setOnClickListener(null);
    view2131296819 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296814.setOnClickListener(null);
    view2131296814 = null;
  }
}

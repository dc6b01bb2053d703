/*
 * Connects PublishMomentActivity to its layout through ButterKnife. The constructor finds each
 * view by id and stores it in the activity's package-visible fields. Clickable views get
 * DebouncingOnClickListener wrappers that forward to onChipClick, onCloseTagClick, toWebView or
 * onBack. Each clickable view is also held in a field of its own so unbind can detach its
 * listener. The binding must be created after the layout is inflated, and unbind may run only
 * once.
 */
package com.selrelix.kongxia.activity.moment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PublishMomentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value means the bindings are already released.
   */
  private PublishMomentActivity target;

  /**
   * These fields hold the clickable views so unbind can remove their listeners; they are not
   * otherwise read.
   */
  private View view2131296719;

  private View view2131299276;

  private View view2131298942;

  private View view2131298704;

  private View view2131296470;

  private View view2131297531;

  private View view2131297417;

  private View view2131297108;

  public PublishMomentActivity_ViewBinding(PublishMomentActivity target) {
    // The window's decor view serves as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  public PublishMomentActivity_ViewBinding(final PublishMomentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field in the quoted text, if
    // the id is missing or the view has another type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.et_say_something, "field 'editText' and method 'onChipClick'");
    target.editText = Utils.castView(view, R.id.et_say_something, "field 'editText'", EditText.class);
    view2131296719 = view;
    // The debouncing wrapper drops rapid repeat taps, so a quick double tap on one of these views
    // reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChipClick(p0);
      }
    });
    target.tvWordLimit = Utils.findRequiredViewAsType(source, R.id.tv_word_limit, "field 'tvWordLimit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_topic, "field 'tvTopic' and method 'onChipClick'");
    target.tvTopic = Utils.castView(view, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    view2131299276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChipClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onChipClick'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view2131298942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChipClick(p0);
      }
    });
    // This view goes to toWebView, so onChipClick never sees its id through this binding.
    view = Utils.findRequiredView(source, R.id.tv_be_recommend, "field 'tvToBeRecommendedTv' and method 'toWebView'");
    target.tvToBeRecommendedTv = Utils.castView(view, R.id.tv_be_recommend, "field 'tvToBeRecommendedTv'", TextView.class);
    view2131298704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWebView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onChipClick'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    view2131296470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChipClick(p0);
      }
    });
    // Taps on the topic and location containers go to onCloseTagClick, which resets the chosen
    // value.
    view = Utils.findRequiredView(source, R.id.ll_topic, "field 'llTopic' and method 'onCloseTagClick'");
    target.llTopic = Utils.castView(view, R.id.ll_topic, "field 'llTopic'", LinearLayout.class);
    view2131297531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseTagClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_location, "field 'llLocation' and method 'onCloseTagClick'");
    target.llLocation = Utils.castView(view, R.id.ll_location, "field 'llLocation'", LinearLayout.class);
    view2131297417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseTagClick(p0);
      }
    });
    target.ivCloseLoc = Utils.findRequiredViewAsType(source, R.id.iv_close_location, "field 'ivCloseLoc'", ImageView.class);
    target.ivCloseTopic = Utils.findRequiredViewAsType(source, R.id.iv_close_topic, "field 'ivCloseTopic'", ImageView.class);
    // rootView is bound without a type check because initData only passes it to the cutout helper
    // as a plain View.
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    // The back arrow gets a listener but no field, since the activity never refers to it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131297108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    PublishMomentActivity target = this.target;
    // A second unbind fails fast here rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivBackground = null;
    target.ivCover = null;
    target.editText = null;
    target.tvWordLimit = null;
    target.tvTopic = null;
    target.tvLocation = null;
    target.tvToBeRecommendedTv = null;
    target.btnPublish = null;
    target.llTopic = null;
    target.llLocation = null;
    target.ivCloseLoc = null;
    target.ivCloseTopic = null;
    target.rootView = null;

    // Removing each listener breaks the link from the view to this anonymous class and, through
    // it, to the activity.
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131299276.setOnClickListener(null);
    view2131299276 = null;
    view2131298942.setOnClickListener(null);
    view2131298942 = null;
    view2131298704.setOnClickListener(null);
    view2131298704 = null;
    view2131296470.setOnClickListener(null);
    view2131296470 = null;
    view2131297531.setOnClickListener(null);
    view2131297531 = null;
    view2131297417.setOnClickListener(null);
    view2131297417 = null;
    view2131297108.setOnClickListener(null);
    view2131297108 = null;
  }
}

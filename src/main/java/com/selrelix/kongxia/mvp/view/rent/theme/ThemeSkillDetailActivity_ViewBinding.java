/*
 * Butter Knife binding for ThemeSkillDetailActivity. The constructor finds each required view by
 * id and assigns the typed fields on the activity. Five clickable views (follow, rent, edit, ask,
 * chat) are wired through debouncing listeners to the activity's single onViewClicked method,
 * which tells them apart by view id. The binding keeps its own references to those five views, so
 * unbind can clear the listeners after nulling the activity's fields. unbind then hands off to the
 * base title-bar binding.
 */
package com.selrelix.kongxia.mvp.view.rent.theme;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.FlowTagLayout;
import com.selrelix.kongxia.view.ScaleViewPager;

public class ThemeSkillDetailActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private ThemeSkillDetailActivity target;

  /**
   * These are kept only to remove click listeners in unbind. Two of them, ask and chat, have no
   * matching activity field.
   */
  private View tvFollowView;
  private View tvRentTaView;
  private View editView;
  private View rlAskView;
  private View rlChatView;

  public ThemeSkillDetailActivity_ViewBinding(ThemeSkillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The super constructor binds the title-bar views first. The target parameter is final so the
   * listeners below can capture it.
   */
  public ThemeSkillDetailActivity_ViewBinding(final ThemeSkillDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.scaleViewPager = Utils.findRequiredViewAsType(source, R.id.scale_viewpager, "field 'scaleViewPager'", ScaleViewPager.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.introduce_self = Utils.findRequiredViewAsType(source, R.id.introduce_self, "field 'introduce_self'", TextView.class);
    // This view both fills a field and takes clicks, so it is found once and then cast, rather
    // than found with findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'onViewClicked'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow, "field 'tvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.theme_name = Utils.findRequiredViewAsType(source, R.id.theme_name, "field 'theme_name'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.theme_introduce = Utils.findRequiredViewAsType(source, R.id.theme_introduce, "field 'theme_introduce'", TextView.class);
    target.ll_theme_introduce = Utils.findRequiredViewAsType(source, R.id.ll_theme_introduce, "field 'll_theme_introduce'", LinearLayout.class);
    // The field name and the layout id differ here (schedule_tag), as they do for rlBottom and
    // layout_ask_rent. A rename in either place must keep the id string in step.
    target.flowTagLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.schedule_tag, "field 'flowTagLayoutSchedule'", FlowTagLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.layout_ask_rent, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_rent_ta, "field 'tvRentTa' and method 'onViewClicked'");
    target.tvRentTa = Utils.castView(view, R.id.tv_rent_ta, "field 'tvRentTa'", TextView.class);
    tvRentTaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_schedule = Utils.findRequiredViewAsType(source, R.id.ll_schedule, "field 'll_schedule'", LinearLayout.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.ll_guarantee = Utils.findRequiredViewAsType(source, R.id.ll_guarantee, "field 'll_guarantee'", LinearLayout.class);
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    // The edit view takes clicks like the others, and onViewClicked tells them apart by the view's
    // id.
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onViewClicked'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // It is bound for its click only: the description names just the method, and nothing is
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.rl_ask, "method 'onViewClicked'");
    rlAskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chat, "method 'onViewClicked'");
    rlChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeSkillDetailActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared, so the activity no longer keeps view
    // references after unbinding.
    target.titleLayout = null;
    target.scrollview = null;
    target.scaleViewPager = null;
    target.avatar = null;
    target.name = null;
    target.introduce_self = null;
    target.tvFollow = null;
    target.theme_name = null;
    target.price = null;
    target.gridView = null;
    target.theme_introduce = null;
    target.ll_theme_introduce = null;
    target.flowTagLayoutSchedule = null;
    target.rlBottom = null;
    target.tvRentTa = null;
    target.ll_schedule = null;
    target.ll_progress = null;
    target.ll_guarantee = null;
    target.ll_tips = null;
    target.edit = null;

    // The listeners are removed through the binding's own references, which are still set even
    // though the activity fields are now null.
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvRentTaView.setOnClickListener(null);
    tvRentTaView = null;
    editView.setOnClickListener(null);
    editView = null;
    rlAskView.setOnClickListener(null);
    rlAskView = null;
    rlChatView.setOnClickListener(null);
    rlChatView = null;

    // The base binding clears the title-bar views last, reversing the order in which the
    // constructor bound them.
    super.unbind();
  }
}

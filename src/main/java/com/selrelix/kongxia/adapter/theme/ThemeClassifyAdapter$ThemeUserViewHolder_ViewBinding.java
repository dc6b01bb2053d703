/*
 * Looks up the fifteen views of a ThemeClassifyAdapter.ThemeUserViewHolder in the user item row
 * and stores them in that holder's fields. unbind sets each of those fields back to null. The
 * constructor runs once per holder. unbind may run only once, because it clears target before the
 * fields and throws on a later call.
 */
package com.selrelix.kongxia.adapter.theme;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;

public class ThemeClassifyAdapter$ThemeUserViewHolder_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. This is the only state the binding holds.
   */
  private ThemeClassifyAdapter.ThemeUserViewHolder target;

  @UiThread
  public ThemeClassifyAdapter$ThemeUserViewHolder_ViewBinding(
      ThemeClassifyAdapter.ThemeUserViewHolder target, View source) {
    this.target = target;

    // avatar is bound as the app's CircularImage type, so the view with id avatar in the layout
    // must be of that class or a subclass of it.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircularImage.class);
    target.img_v = Utils.findRequiredViewAsType(source, R.id.img_v, "field 'img_v'", ImageView.class);
    // Several fields are bound to ids that differ from their names: nick to tv_nickname, sex to
    // img_sex, idCard to img_id_card and level to tv_item_fast_chat_level. Renaming either side
    // means keeping the matching @BindView on the holder in step.
    target.nick = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nick'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'sex'", ImageView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.img_id_card, "field 'idCard'", ImageView.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_level, "field 'level'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.theme_desc = Utils.findRequiredViewAsType(source, R.id.theme_desc, "field 'theme_desc'", TextView.class);
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.classify = Utils.findRequiredViewAsType(source, R.id.classify, "field 'classify'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    // gridView, rlUserInfo and rlSkillInfo are containers, not plain text or image views. They are
    // the tag grid and the two areas that the adapter attaches click listeners to.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
    target.rlSkillInfo = Utils.findRequiredViewAsType(source, R.id.rl_skill_info, "field 'rlSkillInfo'", RelativeLayout.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mDistance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeClassifyAdapter.ThemeUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the binding count as unbound from this point on,
    // while the view references below are released.
    this.target = null;

    target.avatar = null;
    target.img_v = null;
    target.nick = null;
    target.sex = null;
    target.idCard = null;
    target.level = null;
    target.text = null;
    target.theme_desc = null;
    target.cover = null;
    target.classify = null;
    target.price = null;
    target.gridView = null;
    target.rlUserInfo = null;
    target.rlSkillInfo = null;
    target.mDistance = null;
  }
}

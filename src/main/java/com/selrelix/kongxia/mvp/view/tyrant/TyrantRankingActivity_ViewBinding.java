/*
 * Binds the activity's annotated view fields to views looked up by id under a root view, and
 * clears them again in unbind. It chains to the base title-bar binding in both directions.
 */
package com.selrelix.kongxia.mvp.view.tyrant;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.CircularImage;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TyrantRankingActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  private TyrantRankingActivity target;

  @UiThread
  public TyrantRankingActivity_ViewBinding(TyrantRankingActivity target) {
    // The one-argument constructor uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TyrantRankingActivity_ViewBinding(TyrantRankingActivity target, View source) {
    super(target, source);

    this.target = target;

    // ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type,
    // and the quoted field name appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    target.tvRankingNum = Utils.findRequiredViewAsType(source, R.id.ranking_num, "field 'tvRankingNum'", TextView.class);
    target.ciAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'ciAvatar'", CircularImage.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'tvNickName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'ivSex'", ImageView.class);
    target.ivIdCard = Utils.findRequiredViewAsType(source, R.id.img_id_card, "field 'ivIdCard'", ImageView.class);
    target.tvlevel = Utils.findRequiredViewAsType(source, R.id.tv_item_fast_chat_level, "field 'tvlevel'", TextView.class);
    target.priceTitle = Utils.findRequiredViewAsType(source, R.id.price_title, "field 'priceTitle'", TextView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPrice'", TextView.class);
    target.showStatus = Utils.findRequiredViewAsType(source, R.id.tv_private_chat, "field 'showStatus'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentLayout'", RelativeLayout.class);
    target.ivRankingStatus = Utils.findRequiredViewAsType(source, R.id.ranking_status, "field 'ivRankingStatus'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.rl_tyrant_title, "field 'titleLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TyrantRankingActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the activity's view fields are null; onPause and onDestroy check
    // titleLayout for null before using it.
    target.mRecyclerView = null;
    target.tvRankingNum = null;
    target.ciAvatar = null;
    target.tvNickName = null;
    target.ivSex = null;
    target.ivIdCard = null;
    target.tvlevel = null;
    target.priceTitle = null;
    target.totalPrice = null;
    target.showStatus = null;
    target.ivRight = null;
    target.contentLayout = null;
    target.ivRankingStatus = null;
    target.titleLayout = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}

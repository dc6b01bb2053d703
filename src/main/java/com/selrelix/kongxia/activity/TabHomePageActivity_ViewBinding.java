/*
 * Binds views from a layout tree into the view fields of a TabHomePageActivity and sends clicks on
 * eight of those views to its onViewClicked method. The constructor looks up each id under a root
 * view, checks its type, and assigns it to the matching target field. Each clickable view is also
 * kept in a private field and given a debouncing listener. unbind then clears the target's fields,
 * removes those listeners and drops every reference, so it must run once and only after
 * construction.
 */
package com.selrelix.kongxia.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.view.CircularImage;
import com.selrelix.kongxia.view.WaveView;
import com.selrelix.kongxia.view.tyrantheadview.TyrantRankingHeadItemView;
import com.selrelix.kongxia.widget.VpSwipeRefreshLayout;
import com.wikikii.bannerlib.banner.LoopLayout;
import com.wikikii.bannerlib.banner.view.BannerBgContainer;

/**
 * Each instance belongs to one activity and stays linked to it until unbind is called; the
 * ButterKnife Unbinder interface is how the owner releases it.
 */
public class TabHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private TabHomePageActivity target;

  /**
   * Each of these eight fields holds a view that got a click listener, so unbind can detach it.
   * Every listener captures target, so a view left with its listener would keep the activity
   * reachable.
   */
  private View view2131298452;

  private View view2131298453;

  private View view2131298454;

  private View view2131296746;

  private View view2131299383;

  private View view2131298322;

  private View view2131298729;

  private View view2131298621;

  /**
   * Searches the window's decor view, so the whole window hierarchy is in scope. The activity's
   * content must already be in place, or the first required lookup fails.
   */
  public TabHomePageActivity_ViewBinding(TabHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order and stops at the first failure. A missing id, or a view of the wrong
   * class, throws IllegalStateException from the ButterKnife Utils, and the quoted description
   * names the field or method in the message. Fields assigned before the failure stay set.
   */
  public TabHomePageActivity_ViewBinding(final TabHomePageActivity target, View source) {
    this.target = target;

    // Scratch reference, reused for every view that needs both a target field and a listener.
    View view;
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerLayout'", FrameLayout.class);
    target.loopLayout = Utils.findRequiredViewAsType(source, R.id.loop_layout, "field 'loopLayout'", LoopLayout.class);
    target.bannerBgContainer = Utils.findRequiredViewAsType(source, R.id.banner_bg_container, "field 'bannerBgContainer'", BannerBgContainer.class);
    // Looked up untyped first because the raw view is needed twice: it is cast into the field and
    // also stored for unbind. The description names both the field and the method, so an error
    // message points to both bindings.
    view = Utils.findRequiredView(source, R.id.special_topic_img1, "field 'specialTopicImg1' and method 'onViewClicked'");
    target.specialTopicImg1 = Utils.castView(view, R.id.special_topic_img1, "field 'specialTopicImg1'", ImageView.class);
    view2131298452 = view;
    // ButterKnife's DebouncingOnClickListener uses one flag shared by every such listener. After a
    // click, further clicks on any of these views are dropped until a reset posted to the view
    // runs. A double tap within that window calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call this same method with the clicked view, so onViewClicked must
        // tell the sources apart from v itself.
        target.onViewClicked(v);
      }
    });
    target.specialTopicText1 = Utils.findRequiredViewAsType(source, R.id.special_topic_text1, "field 'specialTopicText1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special_topic_img2, "field 'specialTopicImg2' and method 'onViewClicked'");
    target.specialTopicImg2 = Utils.castView(view, R.id.special_topic_img2, "field 'specialTopicImg2'", ImageView.class);
    view2131298453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.specialTopicText2 = Utils.findRequiredViewAsType(source, R.id.special_topic_text2, "field 'specialTopicText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special_topic_img3, "field 'specialTopicImg3' and method 'onViewClicked'");
    target.specialTopicImg3 = Utils.castView(view, R.id.special_topic_img3, "field 'specialTopicImg3'", ImageView.class);
    view2131298454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.specialTopicText3 = Utils.findRequiredViewAsType(source, R.id.special_topic_text3, "field 'specialTopicText3'", TextView.class);
    // Unlike images 1 to 3, images 4 and 5 are bound as fields only and get no click listener.
    target.specialTopicImg4 = Utils.findRequiredViewAsType(source, R.id.special_topic_img4, "field 'specialTopicImg4'", ImageView.class);
    target.specialTopicText4 = Utils.findRequiredViewAsType(source, R.id.special_topic_text4, "field 'specialTopicText4'", TextView.class);
    target.specialTopicImg5 = Utils.findRequiredViewAsType(source, R.id.special_topic_img5, "field 'specialTopicImg5'", ImageView.class);
    target.specialTopicText5 = Utils.findRequiredViewAsType(source, R.id.special_topic_text5, "field 'specialTopicText5'", TextView.class);
    target.specialTopicLayout = Utils.findRequiredViewAsType(source, R.id.special_topic_layout, "field 'specialTopicLayout'", RelativeLayout.class);
    // The view under this id must be a VpSwipeRefreshLayout, not just any refresh layout, or the
    // cast check throws.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", VpSwipeRefreshLayout.class);
    // fastRent and videoChat are typed as LinearLayout but act as click targets, so taps anywhere
    // inside those containers reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.fast_rent, "field 'fastRent' and method 'onViewClicked'");
    target.fastRent = Utils.castView(view, R.id.fast_rent, "field 'fastRent'", LinearLayout.class);
    view2131296746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_chat, "field 'videoChat' and method 'onViewClicked'");
    target.videoChat = Utils.castView(view, R.id.video_chat, "field 'videoChat'", LinearLayout.class);
    view2131299383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Several field names here use underscores and do not follow the camel-case style of the
    // others; the quoted strings repeat them exactly as declared.
    target.fast_layout = Utils.findRequiredViewAsType(source, R.id.fast_layout, "field 'fast_layout'", LinearLayout.class);
    target.fast_rent_title = Utils.findRequiredViewAsType(source, R.id.fast_rent_title, "field 'fast_rent_title'", TextView.class);
    target.fast_rent_tips = Utils.findRequiredViewAsType(source, R.id.fast_rent_tips, "field 'fast_rent_tips'", TextView.class);
    target.fast_chat_title = Utils.findRequiredViewAsType(source, R.id.fast_chat_title, "field 'fast_chat_title'", TextView.class);
    target.fast_chat_tips = Utils.findRequiredViewAsType(source, R.id.fast_chat_tips, "field 'fast_chat_tips'", TextView.class);
    target.ll_guarantee = Utils.findRequiredViewAsType(source, R.id.ll_guarantee, "field 'll_guarantee'", LinearLayout.class);
    target.guarantee_img1 = Utils.findRequiredViewAsType(source, R.id.guarantee_img1, "field 'guarantee_img1'", ImageView.class);
    target.guarantee_img2 = Utils.findRequiredViewAsType(source, R.id.guarantee_img2, "field 'guarantee_img2'", ImageView.class);
    target.guarantee_img3 = Utils.findRequiredViewAsType(source, R.id.guarantee_img3, "field 'guarantee_img3'", ImageView.class);
    target.guarantee_txt1 = Utils.findRequiredViewAsType(source, R.id.guarantee_txt1, "field 'guarantee_txt1'", TextView.class);
    target.guarantee_txt2 = Utils.findRequiredViewAsType(source, R.id.guarantee_txt2, "field 'guarantee_txt2'", TextView.class);
    target.guarantee_txt3 = Utils.findRequiredViewAsType(source, R.id.guarantee_txt3, "field 'guarantee_txt3'", TextView.class);
    // From here on, field names and id names often differ, for example pdApplyLayout for ll_apply.
    // The error text uses the field name, not the id.
    target.pdApplyLayout = Utils.findRequiredViewAsType(source, R.id.ll_apply, "field 'pdApplyLayout'", LinearLayout.class);
    target.pdAvatar = Utils.findRequiredViewAsType(source, R.id.circular_image_avatar, "field 'pdAvatar'", CircularImage.class);
    target.pdUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'pdUserName'", TextView.class);
    target.pdTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'pdTaskName'", TextView.class);
    target.pdTaskMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'pdTaskMoney'", TextView.class);
    target.pdTaskTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'pdTaskTime'", TextView.class);
    target.pdTaskLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'pdTaskLocation'", TextView.class);
    target.pdTaskDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'pdTaskDistance'", TextView.class);
    target.homePdLayout = Utils.findRequiredViewAsType(source, R.id.ll_home_pd, "field 'homePdLayout'", LinearLayout.class);
    target.allPdPublishLayout = Utils.findRequiredViewAsType(source, R.id.rl_pd_all_publish, "field 'allPdPublishLayout'", RelativeLayout.class);
    target.pdPublishLayout = Utils.findRequiredViewAsType(source, R.id.rl_pd_publish, "field 'pdPublishLayout'", RelativeLayout.class);
    target.tvPublishTitle = Utils.findRequiredViewAsType(source, R.id.tv_publish_title, "field 'tvPublishTitle'", TextView.class);
    target.tvPUblishContent = Utils.findRequiredViewAsType(source, R.id.tv_publish_content, "field 'tvPUblishContent'", TextView.class);
    target.ivPublishGif = Utils.findRequiredViewAsType(source, R.id.iv_publish_gif, "field 'ivPublishGif'", ImageView.class);
    target.jukeboxLayout = Utils.findRequiredViewAsType(source, R.id.ll_jukebox, "field 'jukeboxLayout'", LinearLayout.class);
    target.jukeboxGif = Utils.findRequiredViewAsType(source, R.id.iv_jukebox_gif, "field 'jukeboxGif'", ImageView.class);
    target.homeRankingLayout = Utils.findRequiredViewAsType(source, R.id.ll_home_ranking, "field 'homeRankingLayout'", LinearLayout.class);
    // The three ranking items must all be TyrantRankingHeadItemView instances, and each id must
    // exist even if the activity hides one of them.
    target.firstRankingView = Utils.findRequiredViewAsType(source, R.id.first_ranking_item, "field 'firstRankingView'", TyrantRankingHeadItemView.class);
    target.secondRankingView = Utils.findRequiredViewAsType(source, R.id.second_ranking_item, "field 'secondRankingView'", TyrantRankingHeadItemView.class);
    target.thirdRankingView = Utils.findRequiredViewAsType(source, R.id.third_ranking_item, "field 'thirdRankingView'", TyrantRankingHeadItemView.class);
    target.jukeboxTitle = Utils.findRequiredViewAsType(source, R.id.tv_jukebox_title, "field 'jukeboxTitle'", TextView.class);
    target.jukeboxSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_jukebox_subtitle, "field 'jukeboxSubtitle'", TextView.class);
    target.videoAndPdLayout = Utils.findRequiredViewAsType(source, R.id.ll_video_pd, "field 'videoAndPdLayout'", LinearLayout.class);
    // hidingClose and goDaren are bound as plain View with no cast, so any view type under these
    // ids is accepted. They get no listener here.
    target.hidingClose = Utils.findRequiredView(source, R.id.iv_hiding_close, "field 'hidingClose'");
    target.goDaren = Utils.findRequiredView(source, R.id.iv_go_daren, "field 'goDaren'");
    target.hidingTipLayout = Utils.findRequiredViewAsType(source, R.id.rl_hiding_tip, "field 'hidingTipLayout'", RelativeLayout.class);
    target.tvRankingSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_ranking_subtitle, "field 'tvRankingSubtitle'", TextView.class);
    target.tvRankingTitle = Utils.findRequiredViewAsType(source, R.id.tv_ranking_title, "field 'tvRankingTitle'", TextView.class);
    // rl_wave_view is both a field and a click source, like the special-topic images above.
    view = Utils.findRequiredView(source, R.id.rl_wave_view, "field 'rl_wave_view' and method 'onViewClicked'");
    target.rl_wave_view = Utils.castView(view, R.id.rl_wave_view, "field 'rl_wave_view'", RelativeLayout.class);
    view2131298322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Both the wave icon and WaveView are required. Removing either from the layout breaks the
    // whole bind, not just the wave section.
    target.mIvWaveIcon = Utils.findRequiredViewAsType(source, R.id.iv_wave_icon, "field 'mIvWaveIcon'", ImageView.class);
    target.wave_view = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'wave_view'", WaveView.class);
    target.tv_issue_time = Utils.findRequiredViewAsType(source, R.id.tv_issue_time, "field 'tv_issue_time'", TextView.class);
    target.tv_people_count = Utils.findRequiredViewAsType(source, R.id.tv_people_count, "field 'tv_people_count'", TextView.class);
    // tv_cancel_wave and toolbar_background only get listeners and are not stored on target. The
    // private field is the only reference this class keeps to each of them.
    view = Utils.findRequiredView(source, R.id.tv_cancel_wave, "method 'onViewClicked'");
    view2131298729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description string names only the method, so a missing toolbar_background reports the
    // onViewClicked binding.
    view = Utils.findRequiredView(source, R.id.toolbar_background, "method 'onViewClicked'");
    view2131298621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local and checked first, so a second unbind throws instead of
    // silently doing nothing.
    TabHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field is touched. A repeat call then always hits the check above, even if
    // the later steps throw.
    this.target = null;

    // After this block every bound field on the activity is null. Activity code that uses these
    // views after unbind will hit a NullPointerException.
    target.bannerLayout = null;
    target.loopLayout = null;
    target.bannerBgContainer = null;
    target.specialTopicImg1 = null;
    target.specialTopicText1 = null;
    target.specialTopicImg2 = null;
    target.specialTopicText2 = null;
    target.specialTopicImg3 = null;
    target.specialTopicText3 = null;
    target.specialTopicImg4 = null;
    target.specialTopicText4 = null;
    target.specialTopicImg5 = null;
    target.specialTopicText5 = null;
    target.specialTopicLayout = null;
    target.swipeRefreshLayout = null;
    target.fastRent = null;
    target.videoChat = null;
    target.fast_layout = null;
    target.fast_rent_title = null;
    target.fast_rent_tips = null;
    target.fast_chat_title = null;
    target.fast_chat_tips = null;
    target.ll_guarantee = null;
    target.guarantee_img1 = null;
    target.guarantee_img2 = null;
    target.guarantee_img3 = null;
    target.guarantee_txt1 = null;
    target.guarantee_txt2 = null;
    target.guarantee_txt3 = null;
    target.pdApplyLayout = null;
    target.pdAvatar = null;
    target.pdUserName = null;
    target.pdTaskName = null;
    target.pdTaskMoney = null;
    target.pdTaskTime = null;
    target.pdTaskLocation = null;
    target.pdTaskDistance = null;
    target.homePdLayout = null;
    target.allPdPublishLayout = null;
    target.pdPublishLayout = null;
    target.tvPublishTitle = null;
    target.tvPUblishContent = null;
    target.ivPublishGif = null;
    target.jukeboxLayout = null;
    target.jukeboxGif = null;
    target.homeRankingLayout = null;
    target.firstRankingView = null;
    target.secondRankingView = null;
    target.thirdRankingView = null;
    target.jukeboxTitle = null;
    target.jukeboxSubtitle = null;
    target.videoAndPdLayout = null;
    // hidingClose and goDaren are nulled here like the others, even though they were never given
    // listeners.
    target.hidingClose = null;
    target.goDaren = null;
    target.hidingTipLayout = null;
    target.tvRankingSubtitle = null;
    target.tvRankingTitle = null;
    target.rl_wave_view = null;
    target.mIvWaveIcon = null;
    target.wave_view = null;
    target.tv_issue_time = null;
    target.tv_people_count = null;

    // Detaching each listener removes the view's link back to target through the captured
    // reference. Each field is then dropped, so the binding holds no views. The views here are the
    // same eight that received listeners, in the same order.
    view2131298452.setOnClickListener(null);
    view2131298452 = null;
    view2131298453.setOnClickListener(null);
    view2131298453 = null;
    view2131298454.setOnClickListener(null);
    view2131298454 = null;
    view2131296746.setOnClickListener(null);
    view2131296746 = null;
    view2131299383.setOnClickListener(null);
    view2131299383 = null;
    view2131298322.setOnClickListener(null);
    view2131298322 = null;
    // These last two views are reachable only through these fields, so this is the only place
    // their listeners can be removed.
    view2131298729.setOnClickListener(null);
    view2131298729 = null;
    view2131298621.setOnClickListener(null);
    view2131298621 = null;
  }
}

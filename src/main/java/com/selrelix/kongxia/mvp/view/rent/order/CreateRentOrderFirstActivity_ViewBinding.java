/*
 * Binds the views of CreateRentOrderFirstActivity's layout to that activity's fields and sends
 * clicks on twelve of them to target.onClick. The constructor finds each view by id under source
 * and casts it where the field has a type. Each clickable view gets a DebouncingOnClickListener
 * and is also kept in a private field of this class. unbind is the reverse: it clears the target's
 * fields, detaches every stored listener and then calls the superclass unbind. It may run only
 * once per binding.
 */
package com.selrelix.kongxia.mvp.view.rent.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar_ViewBinding;
import com.selrelix.kongxia.view.NoScrollListView;

public class CreateRentOrderFirstActivity_ViewBinding extends BaseViewActivityWithTitleBar_ViewBinding {
  /**
   * Activity whose fields this binding fills. unbind sets it to null, and a null value marks the
   * binding as already cleared.
   */
  private CreateRentOrderFirstActivity target;

  /**
   * Each of these View fields holds a clickable view only so that unbind can remove its listener
   * later. The activity's own fields are cleared separately.
   */
  private View imgDropdownView;

  private View etLocationView;

  private View tvAddressEmptyView;

  private View functionLayoutView;

  private View vServicePayDetailView;

  private View normalPayDetailView;

  private View ivVServicePriceDetailView;

  private View tvRentItView;

  private View imgDidianView;

  private View rlRentStarttimeView;

  private View rlRentTimeView;

  private View tvEditItView;

  public CreateRentOrderFirstActivity_ViewBinding(CreateRentOrderFirstActivity target) {
    // Uses the window's decor view as the root, so any id in the whole window can be found, not
    // only ids in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public CreateRentOrderFirstActivity_ViewBinding(final CreateRentOrderFirstActivity target,
      View source) {
    // The superclass binds the title bar views first, and this class then binds the views of its
    // own layout.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different class. The
    // quoted description only names the field in that error message.
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    // The view is found first and cast afterwards because the same view fills a field and also
    // gets a click listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.img_dropdown, "field 'imgDropdown' and method 'onClick'");
    target.imgDropdown = Utils.castView(view, R.id.img_dropdown, "field 'imgDropdown'", ImageView.class);
    imgDropdownView = view;
    // Every clickable view sends its clicks to the single onClick method, which tells them apart
    // by view id. The debouncing listener drops rapid repeat clicks, so one tap does not call
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A mix of required lookups like this one follows. A missing id in the layout fails at bind
    // time rather than as a null field later on.
    target.historyAddressLayout = Utils.findRequiredViewAsType(source, R.id.ll_history_address, "field 'historyAddressLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_location, "field 'etLocation' and method 'onClick'");
    target.etLocation = Utils.castView(view, R.id.et_location, "field 'etLocation'", TextView.class);
    etLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.frequentLocationTitle = Utils.findRequiredViewAsType(source, R.id.frequent_location_title, "field 'frequentLocationTitle'", TextView.class);
    target.frequentLocationRecyclerView = Utils.findRequiredViewAsType(source, R.id.frequent_location_recycler_view, "field 'frequentLocationRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_address_empty, "field 'tvAddressEmpty' and method 'onClick'");
    target.tvAddressEmpty = Utils.castView(view, R.id.tv_address_empty, "field 'tvAddressEmpty'", TextView.class);
    tvAddressEmptyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvAddresslist = Utils.findRequiredViewAsType(source, R.id.lv_addresslist, "field 'lvAddresslist'", NoScrollListView.class);
    target.tvRentStarttime = Utils.findRequiredViewAsType(source, R.id.tv_rent_starttime, "field 'tvRentStarttime'", TextView.class);
    target.tvRentTime = Utils.findRequiredViewAsType(source, R.id.tv_rent_time, "field 'tvRentTime'", TextView.class);
    target.payDetailLayout = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'payDetailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_function, "field 'functionLayout' and method 'onClick'");
    target.functionLayout = Utils.castView(view, R.id.ll_function, "field 'functionLayout'", LinearLayout.class);
    functionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_v_service_detail, "field 'vServicePayDetailLayout' and method 'onClick'");
    target.vServicePayDetailLayout = Utils.castView(view, R.id.ll_v_service_detail, "field 'vServicePayDetailLayout'", RelativeLayout.class);
    vServicePayDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_normal_service_detail, "field 'normalPayDetailLayout' and method 'onClick'");
    target.normalPayDetailLayout = Utils.castView(view, R.id.ll_normal_service_detail, "field 'normalPayDetailLayout'", RelativeLayout.class);
    normalPayDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vServiceAdvancePrice = Utils.findRequiredViewAsType(source, R.id.v_service_advance_price, "field 'vServiceAdvancePrice'", TextView.class);
    target.vServiceTotalPrice = Utils.findRequiredViewAsType(source, R.id.v_service_total_price, "field 'vServiceTotalPrice'", TextView.class);
    target.normalAdvancePrice = Utils.findRequiredViewAsType(source, R.id.normal_advance_price, "field 'normalAdvancePrice'", TextView.class);
    target.normalTotalPrice = Utils.findRequiredViewAsType(source, R.id.normal_total_price, "field 'normalTotalPrice'", TextView.class);
    // The grey overlay fields are declared as plain View, so no cast or type check is needed.
    target.vServiceGreyView = Utils.findRequiredView(source, R.id.v_service_grey, "field 'vServiceGreyView'");
    target.normalGreyView = Utils.findRequiredView(source, R.id.normal_grey, "field 'normalGreyView'");
    target.vServiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_v_service_title, "field 'vServiceTitle'", TextView.class);
    target.normalServiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_normal_service_title, "field 'normalServiceTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_v_service_detail, "field 'ivVServicePriceDetail' and method 'onClick'");
    target.ivVServicePriceDetail = Utils.castView(view, R.id.iv_v_service_detail, "field 'ivVServicePriceDetail'", ImageView.class);
    ivVServicePriceDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rent_it, "field 'tvRentIt' and method 'onClick'");
    target.tvRentIt = Utils.castView(view, R.id.tv_rent_it, "field 'tvRentIt'", TextView.class);
    tvRentItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'editLayout'", LinearLayout.class);
    // This view and the three after it have a click listener but no field in the activity. They
    // are kept only in this class so that unbind can detach them.
    view = Utils.findRequiredView(source, R.id.img_didian, "method 'onClick'");
    imgDidianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rent_starttime, "method 'onClick'");
    rlRentStarttimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_rent_time, "method 'onClick'");
    rlRentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_it, "method 'onClick'");
    tvEditItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateRentOrderFirstActivity target = this.target;
    // A second call to unbind fails fast here instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets it let go of the view tree after unbind.
    target.tvCity = null;
    target.imgDropdown = null;
    target.historyAddressLayout = null;
    target.etLocation = null;
    target.frequentLocationTitle = null;
    target.frequentLocationRecyclerView = null;
    target.tvAddressEmpty = null;
    target.lvAddresslist = null;
    target.tvRentStarttime = null;
    target.tvRentTime = null;
    target.payDetailLayout = null;
    target.functionLayout = null;
    target.vServicePayDetailLayout = null;
    target.normalPayDetailLayout = null;
    target.vServiceAdvancePrice = null;
    target.vServiceTotalPrice = null;
    target.normalAdvancePrice = null;
    target.normalTotalPrice = null;
    target.vServiceGreyView = null;
    target.normalGreyView = null;
    target.vServiceTitle = null;
    target.normalServiceTitle = null;
    target.ivVServicePriceDetail = null;
    target.tvRentIt = null;
    target.editLayout = null;

    // Every listener captures target, so removing the listeners stops late clicks from reaching an
    // unbound activity.
    imgDropdownView.setOnClickListener(null);
    imgDropdownView = null;
    etLocationView.setOnClickListener(null);
    etLocationView = null;
    tvAddressEmptyView.setOnClickListener(null);
    tvAddressEmptyView = null;
    functionLayoutView.setOnClickListener(null);
    functionLayoutView = null;
    vServicePayDetailView.setOnClickListener(null);
    vServicePayDetailView = null;
    normalPayDetailView.setOnClickListener(null);
    normalPayDetailView = null;
    ivVServicePriceDetailView.setOnClickListener(null);
    ivVServicePriceDetailView = null;
    tvRentItView.setOnClickListener(null);
    tvRentItView = null;
    imgDidianView.setOnClickListener(null);
    imgDidianView = null;
    rlRentStarttimeView.setOnClickListener(null);
    rlRentStarttimeView = null;
    rlRentTimeView.setOnClickListener(null);
    rlRentTimeView = null;
    tvEditItView.setOnClickListener(null);
    tvEditItView = null;

    // The superclass clears the title bar bindings last, after this class has released its own.
    super.unbind();
  }
}

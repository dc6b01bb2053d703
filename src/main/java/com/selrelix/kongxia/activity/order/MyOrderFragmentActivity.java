package com.selrelix.kongxia.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.OrderListAdapter;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderListBean;
import com.selrelix.kongxia.model.i_view.OnOrderListListener;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab constants serve both as the selected tab and as the status index sent to getOrderList.
 * Keep their values matching what the server expects.
 */
public class MyOrderFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnOrderListListener, XListView.IXListViewListener {

    private XListView lv_list;
    //所有状态
    public static final int ORDER_ALL = 3;
    /**
     * 执行中状态
     */
    public static final int ORDER_GOING = 0;
    /**
     * 待评价状态
     */
    public static final int ORDER_WAIT_COMMENT = 1;
    /**
     * 已评价状态
     */
    public static final int ORDER_END = 2;


    private RelativeLayout rl_going;
    private RelativeLayout rl_comment;
    private RelativeLayout rl_finished;
    private RelativeLayout rl_all;


    private TextView tv_going;
    private TextView tv_comment;
    private TextView tv_finished;
    private TextView tv_all;

    private View view_going;
    private View view_comment;
    private View view_finished;
    private View view_all;

    //被选中的标签
    private int selectIndex = ORDER_GOING;
    /**
     * Always assigned together with selectIndex. This is the value sent in list requests and
     * passed on to the detail page as INDEX.
     */
    private int index;
    //进行中小红点
    private RelativeLayout rl_unread_order_going_count;
    private TextView tv_unread_order_going_count;
    private ImageView img_comment_point;
    private ImageView img_finish_point;

    private OrderModel orderModel;
    private List<OrderInfo> listInfo;
    private OrderListAdapter adapter;
    private boolean isLoad = false;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_order);
        setTitleBarView(true, "我的档期");
    }

    @Override
    protected void findViewById() {
        lv_list = (XListView) findViewById(R.id.listView_order);

        rl_going = (RelativeLayout) findViewById(R.id.rl_going);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_finished = (RelativeLayout) findViewById(R.id.rl_finished);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);

        tv_going = (TextView) findViewById(R.id.tv_going);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_finished = (TextView) findViewById(R.id.tv_finished);
        tv_all = (TextView) findViewById(R.id.tv_all);

        view_going = findViewById(R.id.view_going);
        view_comment = findViewById(R.id.view_comment);
        view_finished = findViewById(R.id.view_finished);
        view_all = findViewById(R.id.view_all);

        //进行中数量小红条
        rl_unread_order_going_count = (RelativeLayout) findViewById(R.id.rl_unread_order_going_count);
        tv_unread_order_going_count = (TextView) findViewById(R.id.tv_unread_order_going_count);
        img_comment_point = ((ImageView) findViewById(R.id.img_comment_point));
        img_finish_point = ((ImageView) findViewById(R.id.img_finish_point));

    }

    @Override
    protected void initData() {

        // A missing INDEX defaults to 0, the in-progress tab. An unknown value still goes to the
        // request but is styled as in-progress by setTabBackground.
        index = selectIndex = getIntent().getIntExtra("INDEX", 0);
        setTabBackground(selectIndex);

        orderModel = OrderModel.getOrderModelInstance();
        listInfo = new ArrayList<OrderInfo>();

        lv_list.setPullRefreshEnable(true);
        lv_list.setPullLoadEnable(true);
        lv_list.setXListViewListener(this);
        if (adapter == null) {
            adapter = new OrderListAdapter(currentActivity, listInfo);
            adapter.setSelectedIndex(selectIndex);
            lv_list.setAdapter(adapter);
        }
    }

    @Override
    protected void setListener() {
        rl_going.setOnClickListener(this);
        rl_comment.setOnClickListener(this);
        rl_finished.setOnClickListener(this);
        rl_all.setOnClickListener(this);

        lv_list.downRefresh();
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not an order row. Order rows start at position 1, hence the minus
                // one. Taps out of range are ignored.
                if (position > 0 && listInfo != null && listInfo.size() > position - 1) {
                    Intent intent = new Intent(appContext, MyOrderDetailFragmentActivity.class);
                    intent.putExtra("ORDER_ID", listInfo.get(position - 1).getId());
                    intent.putExtra("INDEX", index);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_going:
                clickTabGetData(ORDER_GOING);
                break;
            case R.id.rl_comment:
                img_comment_point.setVisibility(View.GONE);
                // Persisted so that onResume does not show the dot again.
                PreferencesSaver.setBooleanAttr("order_commenting", false);
                clickTabGetData(ORDER_WAIT_COMMENT);
                break;
            case R.id.rl_finished:
                img_finish_point.setVisibility(View.GONE);
                PreferencesSaver.setBooleanAttr("order_done", false);
                clickTabGetData(ORDER_END);
                break;
            case R.id.rl_all:
                clickTabGetData(ORDER_ALL);
                break;
        }

        // The base class still receives every click, including tab clicks.
        super.onClick(v);
    }

    /**
     * 点击tab0/1/2/3取数据
     *
     * @param clickTabPosition 点击哪个tab position
     */
    private void clickTabGetData(int clickTabPosition) {
        // Tapping the already selected tab does nothing. On a change, the old rows are cleared and
        // the load-all flag reset first, so the previous tab's rows and footer never show while
        // the new tab loads.
        if (selectIndex != clickTabPosition) {//点的tab和当前选中的tab不同才取更新
            if (listInfo != null && adapter != null) {
                listInfo.clear();
                adapter.upDateAdapter(listInfo);
            }
            lv_list.setLoadAllFlag(false);

            this.selectIndex = clickTabPosition;//更新选中标签值
            this.index = clickTabPosition;//更新选中标签值
            if (adapter != null) {
                adapter.setSelectedIndex(this.selectIndex);
            }
            setTabBackground(this.index);//选中标签 更换字体颜色

            lv_list.downRefresh();//下拉刷新
        }
    }

    private void setTabBackground(int index) {
        // default shares the in-progress branch, so any unknown index styles that tab.
        switch (index) {
            case ORDER_GOING:
            default:
                tv_going.setTextColor(getResources().getColor(R.color.title_bg));
                tv_comment.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_finished.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_all.setTextColor(getResources().getColor(R.color.light_black_txt));


                view_going.setVisibility(View.VISIBLE);
                view_comment.setVisibility(View.GONE);
                view_finished.setVisibility(View.GONE);
                view_all.setVisibility(View.GONE);
                break;

            case ORDER_WAIT_COMMENT:
                tv_going.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_comment.setTextColor(getResources().getColor(R.color.title_bg));
                tv_finished.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_all.setTextColor(getResources().getColor(R.color.light_black_txt));

                view_going.setVisibility(View.GONE);
                view_comment.setVisibility(View.VISIBLE);
                view_finished.setVisibility(View.GONE);
                view_all.setVisibility(View.GONE);
                break;

            case ORDER_END:
                tv_going.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_comment.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_finished.setTextColor(getResources().getColor(R.color.title_bg));
                tv_all.setTextColor(getResources().getColor(R.color.light_black_txt));

                view_going.setVisibility(View.GONE);
                view_comment.setVisibility(View.GONE);
                view_finished.setVisibility(View.VISIBLE);
                view_all.setVisibility(View.GONE);
                break;

            case ORDER_ALL:
                tv_going.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_comment.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_finished.setTextColor(getResources().getColor(R.color.light_black_txt));
                tv_all.setTextColor(getResources().getColor(R.color.title_bg));

                view_going.setVisibility(View.GONE);
                view_comment.setVisibility(View.GONE);
                view_finished.setVisibility(View.GONE);
                view_all.setVisibility(View.VISIBLE);

                break;
        }

    }

    @Override
    public void onOrderListSuccess(OrderListBean orderListBean) {
        // isLoad is set by onRefresh or onLoadMore and picks which spinner to stop.
        if (isLoad) {
            lv_list.stopLoadMore();
        } else {
            lv_list.stopRefresh();
        }

        if (orderListBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (orderListBean.getError() == null) {
            List<OrderInfo> list = orderListBean.getData();
            // An empty page means everything is loaded. The rows already shown are kept, and the
            // footer says "no data" only when nothing is listed.
            if (list == null || list.size() == 0) {
                lv_list.setLoadAllFlag(true);
                if (listInfo.size() == 0) {
                    lv_list.setFooterViewText(getString(R.string.s_no_data));
                } else {
                    lv_list.setFooterViewText(getString(R.string.s_load_all_data));
                }
                return;
            }

            if (isLoad) {//如果是上拉加载 加载的数据添加到原来的集合中
                listInfo.addAll(list);
            } else {//如果是下拉刷新 替换全部数据
                // A refresh swaps in the response's own list object. Later load-more pages are
                // appended to that object.
                listInfo = orderListBean.getData();
            }
            if (listInfo == null) {
                listInfo = new ArrayList<>();
            }
            adapter.upDateAdapter(listInfo);
            lv_list.setFooterViewText(getString(R.string.s_up_load_more));

        } else {
            // The spinner was already stopped above, so only the error itself is handled here.
            RequestError.handleError(currentActivity, orderListBean.getError());
        }
    }


    @Override
    public void onOrderListError() {
        // The failing request could have been either kind, so both spinners are stopped.
        lv_list.stopLoadMore();
        lv_list.stopRefresh();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared before refreshing, so one request for a refresh triggers
        // exactly one reload.
        if (TabHostMainActivity.refreshOrderList) {
            TabHostMainActivity.refreshOrderList = false;
            lv_list.downRefresh();
        }
        //进行中数量小红条自己的显示
        if (PreferencesSaver.getIntAttr("order_ongoing_count") > 0) {
            rl_unread_order_going_count.setVisibility(View.VISIBLE);
            tv_unread_order_going_count.setText(PreferencesSaver.getIntAttr("order_ongoing_count") + "");
        } else {
            rl_unread_order_going_count.setVisibility(View.GONE);
        }
        //待评价
        if (PreferencesSaver.getBooleanAttr("order_commenting")) {
            img_comment_point.setVisibility(View.VISIBLE);
        } else {
            img_comment_point.setVisibility(View.GONE);
        }
        //已完成
        if (PreferencesSaver.getBooleanAttr("order_done")) {
            img_finish_point.setVisibility(View.VISIBLE);
        } else {
            img_finish_point.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        isLoad = false;
        lv_list.setLoadAllFlag(false);
        // An empty cursor asks for the first page.
        orderModel.getOrderList(index, "", this);
    }

    @Override
    public void onLoadMore() {
        isLoad = true;
        // With no rows there is no cursor, so the spinner is stopped without a request.
        if (listInfo == null || listInfo.size() == 0) {
            lv_list.stopLoadMore();
        } else {
            // Paging is keyed on created_at of the last row shown, so rows must stay in server
            // order. Appending or replacing must not reorder them.
            orderModel.getOrderList(index, listInfo.get(listInfo.size() - 1).getCreated_at(), this);
        }
    }
}

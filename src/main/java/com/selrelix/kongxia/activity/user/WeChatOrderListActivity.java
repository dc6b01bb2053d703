/*
 * Shows the signed-in user's WeChat-exchange orders in a list that loads by page and supports
 * pull-to-refresh. initData sets up the list, registers a broadcast receiver and loads page 1
 * through onRefresh. onRefresh and onLoadMore set pageNum and then call getWechatOrderList, which
 * fetches that page through PayChatModel and passes the result to WeChatOrderAdapter. The receiver
 * reloads page 1 whenever "action.wechat.order.list.refresh" arrives, for example after
 * WeChatReportActivity submits a report. onDestroy unregisters the receiver. The right title-bar
 * button opens MyWeChat2Activity.
 */
package com.selrelix.kongxia.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.WeChatOrderAdapter;
import com.selrelix.kongxia.pay_chat.bean.WeChatOrderList2Bean;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 交换微信 我的微信订单列表
 */
public class WeChatOrderListActivity extends BaseFragmentActivity implements XRecyclerView.LoadingListener {

    /**
     * Page number to request, starting at 1. A refresh resets it to 1, load-more raises it before
     * the request, and a failed load-more lowers it again so the next attempt asks for the same
     * page.
     */
    private int pageNum = 1;
    private XRecyclerView mRecyclerView;
    private WeChatOrderAdapter mAdapter;
    private PayChatModel payChatModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_we_chat_order_list);
        setTitleBarViewRight(true, true,
                getResources().getString(R.string.wechat_order),
                getResources().getString(R.string.write_wechat_id));
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
    }

    @Override
    protected void initData() {
        // This registration pairs with the unregisterReceiver call in onDestroy. Between the two
        // calls, a refresh broadcast reloads page 1.
        registerReceiver();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingListener(this);
        mAdapter = new WeChatOrderAdapter(currentActivity);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a 7dp gap below each item and on its left and right sides. There is no top offset,
        // so the space between rows comes only from each item's bottom gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtil.dip2px(currentActivity, 7);
                outRect.right = DensityUtil.dip2px(currentActivity, 7);
                outRect.left = DensityUtil.dip2px(currentActivity, 7);
            }
        });
        // The first load goes through the refresh path, so pageNum is 1 and the adapter is told
        // this is a refresh.
        onRefresh();
    }

    @Override
    protected void setListener() {
        setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(currentActivity, MyWeChat2Activity.class);
                startActivity(intent);
            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        pageNum = 1;
        getWechatOrderList(true);
    }

    //上滑加载
    @Override
    public void onLoadMore() {
        pageNum++;
        getWechatOrderList(false);
    }

    /**
     * 获取交换微信订单列表
     */
    private void getWechatOrderList(final boolean isRefresh) {
        if (payChatModel == null)
            payChatModel = new PayChatModel();
        String loginUId = SpHelper.getLoginUId();
        payChatModel.getWechatOrderList(loginUId, pageNum, new JavaBeanResponseCallback<WeChatOrderList2Bean>() {
            @Override
            public void requestSuccess(WeChatOrderList2Bean bean) {
                if ("success".equals(bean.getMsg())) {
                    mAdapter.addData(isRefresh, bean.getData());
                    // The same callback serves both refresh and load-more, so both completion
                    // calls run to stop whichever indicator is active.
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    // A page with fewer than 10 orders counts as the last one. For example, if
                    // page 3 returns 4 orders, further load-more stops. A full page of 10 still
                    // allows another request, which may come back empty.
                    if (bean.getData().size() < 10) {
                        mRecyclerView.setNoMore(true);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment from onLoadMore. For example, if pageNum went from 2 to
                    // 3 and the request failed, it returns to 2 so the next scroll requests page 3
                    // again. A failed refresh leaves pageNum at 1.
                    if (!isRefresh) pageNum--;
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    ToastManager.showShortToast("数据出错，请重试");
                }
            }

            @Override
            public void requestError(VolleyError e) {
                // A network error rolls back pageNum in the same way as an unsuccessful response,
                // then shows the message that VolleyErrorHelper derives from the error.
                if (!isRefresh) pageNum--;
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                String msg = VolleyErrorHelper.getMessage(e, appContext);
                ToastManager.showShortToast(msg);
            }
        });
    }

    /**
     * 注册广播
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    /**
     * The filter holds a single action, the list-refresh action that WeChatReportActivity
     * broadcasts after a successful report.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.wechat.order.list.refresh");
        registerReceiver(myReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

}

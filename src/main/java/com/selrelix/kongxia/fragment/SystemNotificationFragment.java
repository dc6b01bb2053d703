/*
 * Lists system notifications that load only by pull-to-refresh, with load more disabled. Each
 * refresh sends the sortValue of the top item of msgList as a cursor to UserModel.getSystemMsg.
 * Each batch is reversed and inserted at the top of the list. isFirst changes how the view scrolls
 * and whether the empty text can show, and isFinish stops adding data once an empty batch has
 * arrived. The pending request is cancelled by tag in onStop.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.SystemMsgAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.SystemMsgBean;
import com.selrelix.kongxia.model.bean.SystemNotificationMessage;
import com.selrelix.kongxia.model.i_view.OnSystemMsgListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemNotificationFragment extends Fragment implements OnSystemMsgListener {

    private Activity activity;
    private View layout;
    private XRecyclerView messagesView;
    private List<SystemNotificationMessage> msgList;
    private UserModel userModel;
    /**
     * Stays null until the list has items, so the first request sends no cursor.
     */
    private String sortValue;
    private TextView noDataView;
    private SystemMsgAdapter adapter;
    private boolean isFirst = true;
    /**
     * Set to true by the first empty batch and never reset here, so later non-empty batches are
     * dropped.
     */
    private boolean isFinish;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs once per fragment instance, and later calls return the cached view.
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(
                    R.layout.fragment_system, null);
            initView();
            initData();
        }
        return layout;
    }

    private void initView() {
        messagesView = (XRecyclerView) layout.findViewById(R.id.lv_system_msg);
        noDataView = (TextView) layout.findViewById(R.id.tv_no_data);
    }

    private void initData() {
        userModel = UserModel.getUserModelInstance();
        msgList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        messagesView.setLayoutManager(layoutManager);
        adapter = new SystemMsgAdapter(getActivity(), msgList);
        messagesView.setAdapter(adapter);

        messagesView.setPullRefreshEnabled(true);
        // Only pull-down loads data; onLoadMore below does nothing.
        messagesView.setLoadingMoreEnabled(false);

        messagesView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Batches are reversed and then prepended, so index 0 holds the last element of
                // the newest batch: a server list [a,b,c] becomes [c,b,a,…old], and c's sortValue
                // is sent next.
                if (msgList != null && msgList.size() > 0) {
                    sortValue = msgList.get(0).getSortValue();
                }
                userModel.getSystemMsg(sortValue,
                        SystemNotificationFragment.this);
            }

            @Override
            public void onLoadMore() {

            }
        });

        // Starts the first request through onRefresh, with sortValue still null.
        messagesView.refresh();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Nothing in onStart sends the request again, so a cancelled load resumes only on the next
        // pull.
        RequestUtils.cancelRequest(RequestTAG.GET_SYSTEM_NOTIFICATION);
    }

    @Override
    public void onSystemMsgSuccess(SystemMsgBean systemMsgBean) {
        // The spinner is stopped first so that it ends on every return path below.
        messagesView.refreshComplete();
        if (systemMsgBean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        } else if (systemMsgBean.getError() != null) {
            RequestError.handleError(getContext(), systemMsgBean.getError());
            // After a server error, isFirst is cleared, so the empty text can no longer appear.
            isFirst = false;
            return;
        }
        noDataView.setVisibility(View.GONE);
        if (systemMsgBean.getData() != null && systemMsgBean.getData().size() > 0) {
            if (!isFinish) {
                Collections.reverse(systemMsgBean.getData());
                msgList.addAll(0, systemMsgBean.getData());
                if (isFirst) {
                    Log.d("通知消息", "onSystemMsgSuccess: " + msgList.size());
                    // The first batch refreshes the whole adapter and scrolls to position
                    // msgList.size(), near the end of the list.
                    adapter.notifyDataSetChanged();
                    messagesView.scrollToPosition(msgList.size());
                } else {
                    adapter.updateList(msgList);
                    // Later batches scroll past the new rows: 5 new messages give position 6.
                    messagesView.scrollToPosition(systemMsgBean.getData().size() + 1);
                }
            }
        } else {
            isFinish = true;
            if (isFirst) {
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        isFirst = false;
    }

    @Override
    public void onSystemMsgError() {
        // Only the spinner and a toast change; isFirst stays set, so the next success is still
        // handled as the first.
        messagesView.refreshComplete();
        ToastManager.showLongToast("网络连接异常！");
    }

}

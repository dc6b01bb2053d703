/*
 * Shows the user's comment messages in a paged XRecyclerView and opens the related video on tap.
 * Pull-to-refresh asks the user model for type 3 messages with an empty cursor, and load-more
 * passes the last item's sort_value as the cursor. isLoad records which of the two is in flight,
 * so the callbacks end the matching spinner. Replies arrive through OnMyTrendListener: a page is
 * appended on load-more or replaces the list on refresh, and an empty page sets no-more. Tapping
 * an mmd_reply or sk_reply item opens VideoFragmentActivity, and sk_reply also passes IS_MOMENT.
 */
package com.selrelix.kongxia.activity.memeda;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.adapter.CommentMsgAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.MyTrendBean;
import com.selrelix.kongxia.model.bean.MyTrendData;
import com.selrelix.kongxia.model.i_view.OnMyTrendListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgFragmentActivity extends BaseFragmentActivity implements OnMyTrendListener {

    private XRecyclerView mRecyclerView;
    private List<MyTrendData> data;
    private CommentMsgAdapter adapter;
    private UserModel userModel;
    /**
     * True while a load-more request is pending and false for a refresh; the callbacks read it to
     * pick loadMoreComplete or refreshComplete.
     */
    private boolean isLoad = false;
    /**
     * Cursor from the last loaded item, sent with the next load-more request.
     */
    private String loadMoreStr = "";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_comment_msg);
        setTitleBarView(true, "评论");
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        data = new ArrayList<>();
        adapter = new CommentMsgAdapter(currentActivity, data);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                isLoad = false;
                userModel.getMyMsg(3, "", CommentMsgFragmentActivity.this);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The last item's sort_value is the cursor that asks the server for the page after
                // it.
                loadMoreStr = data.get(data.size() - 1).getSort_value();
                userModel.getMyMsg(3, loadMoreStr, CommentMsgFragmentActivity.this);
            }
        });

        // When nothing is shown yet, the first page is fetched through the refresh path, which
        // also shows the spinner.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();
        }

        adapter.setOnItemClickListener(new CommentMsgAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, MyTrendData bean) {
                // Items with no message are ignored; for each type, a tap only navigates when the
                // linked entry has a non-empty id.
                if (bean != null && bean.getMessage() != null) {
                    Intent intent = new Intent();
                    if (bean.getMessage().getType().equals("mmd_reply")) {
                        if (bean.getMessage().getMmd() != null && StringUtils.isNotNullOrEmpty(bean.getMessage().getMmd().getId())) {
                            intent.setClass(appContext, VideoFragmentActivity.class);
                            intent.putExtra("MEMEDA_ID", bean.getMessage().getMmd().getId());
                            startActivity(intent);
                        }
                    } else if (bean.getMessage().getType().equals("sk_reply")) {
                        if (bean.getMessage().getSk() != null && StringUtils.isNotNullOrEmpty(bean.getMessage().getSk().getId())) {
                            intent.setClass(appContext, VideoFragmentActivity.class);
                            intent.putExtra("MEMEDA_ID", bean.getMessage().getSk().getId());
                            // Marks the target as a moment, unlike the mmd_reply branch.
                            intent.putExtra("IS_MOMENT", true);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMyTrendSuccess(MyTrendBean result) {
        // A null reply still ends the pending spinner before the error toast.
        if (result == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (result.getError() == null) {
            if (result.getData() != null && result.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    data.addAll(result.getData());
                    adapter.updateList(data);
                } else {
                    data.clear();
                    // From here on, data is the list from the reply, so later load-more pages are
                    // appended into it.
                    data = result.getData();
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page marks the end of the list. A refresh also clears the items shown.
                if (!isLoad) {
                    data.clear();
                    adapter.updateList(data);
                }
                // The refresh spinner is ended here even when the empty page came from a
                // load-more.
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        } else {
            // A server-reported error ends the matching spinner and is passed to RequestError for
            // display.
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(currentActivity, result.getError());
        }
    }

    @Override
    public void onMyTrendError() {
        // A network failure only ends the spinner and shows a toast; the list is left as it was.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}

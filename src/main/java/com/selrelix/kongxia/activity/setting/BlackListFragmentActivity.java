/*
 * Shows the blacklist in an XRecyclerView with pull-to-refresh and load-more, filled by
 * UserModel.getBlacksList. A refresh passes an empty cursor, and load-more passes the sort value
 * of the last loaded item. Results come back through the OnBlacksListener callbacks, which either
 * replace or append to the list the adapter shows. The isLoad flag is set just before each
 * request, so the callbacks know whether to end the refresh header or the load-more footer. The
 * setup hooks depend on each other: initData needs the view from findViewById, and setListener
 * needs the list and model from initData.
 */
package com.selrelix.kongxia.activity.setting;

import android.support.v7.widget.LinearLayoutManager;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.BlackListAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BlacksBean;
import com.selrelix.kongxia.model.i_view.OnBlacksListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragmentActivity extends BaseFragmentActivity implements OnBlacksListener {

    private XRecyclerView mRecyclerView;

    private BlackListAdapter adapter;
    private List<BlacksBean.BlackData> list;
    /**
     * True while a load-more request is pending and false for a refresh; each callback reads it to
     * pick which spinner to stop.
     */
    private boolean isLoad=false;
    /**
     * Paging cursor sent with load-more; if the list is empty it keeps its previous value, which
     * starts as the empty string.
     */
    private String loadMoreStr = "";
    private UserModel userModel;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_follow_fans);
        setTitleBarView(true,"黑名单");
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }


    @Override
    protected void initData() {
        list = new ArrayList<>();
        userModel = UserModel.getUserModelInstance();
        adapter = new BlackListAdapter(currentActivity, list);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                userModel.getBlacksList("", BlackListFragmentActivity.this);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                if(list!=null&&list.size()>0){
                    // With 20 items loaded, the cursor is the sort value of the item at index 19,
                    // so the server continues after it.
                    loadMoreStr = list.get(list.size()-1).getSortValue();
                }
                userModel.getBlacksList(loadMoreStr, BlackListFragmentActivity.this);
            }
        });

        // 首次加载刷新
        if(list==null||list.size()==0){
            // Starts the first load through the same refresh path a pull gesture uses, but only
            // when nothing is loaded yet.
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onBlacksSuccess(BlacksBean bean) {
        // A null response still has to end whichever spinner is running, or the header or footer
        // would keep spinning.
        if(bean==null){
            if(isLoad){
                mRecyclerView.loadMoreComplete();
            }else{
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if(bean.getError() ==null) {
            if (bean.getData()!=null&&bean.getData().size()>0) {
                if(isLoad){
                    mRecyclerView.loadMoreComplete();
                    list.addAll(bean.getData());
                    adapter.updateList(list);
                }else{
                    // The old items are cleared, then the field is pointed at the response's own
                    // list, so later load-more pages are appended to that object.
                    list.clear();
                    list = bean.getData();
                    adapter.updateList(list);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page after a refresh clears the list; after a load-more the loaded
                // items stay. Either way the footer is marked as having no more data.
                if(!isLoad){
                    list.clear();
                    adapter.updateList(list);
                }
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        }else{
            if(isLoad){
                mRecyclerView.loadMoreComplete();
            }else{
                mRecyclerView.refreshComplete();
            }
            // A response that carries an error object is handed to RequestError after the spinner
            // stops; no items change.
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onBlacksError() {
        // Network failure: the spinner that matches the pending request is stopped and the list
        // keeps its current items.
        if(isLoad){
            mRecyclerView.loadMoreComplete();
        }else{
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}

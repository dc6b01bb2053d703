package com.selrelix.kongxia.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.PdAllLikeAdapter;
import com.selrelix.kongxia.model.bean.InvitationLikeBean;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 所有赞过的用户界面
 */

public class AllLikeUserActivity extends BaseViewActivityWithTitleBar {

    private XRecyclerView mRecyclerView;
    private List<InvitationLikeBean> likeList;
    private PdAllLikeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_layout;
    }

    @Override
    protected void initComponents() {

    }

    /**
     * initComponents is empty, so all setup runs here in order. The bundle must be read before
     * setData builds the adapter, and the view must be found before initRecyclerView configures
     * it.
     */
    @Override
    protected void initDataBeforeComponents() {
        showBack();
        setTxtTitle(getResources().getString(R.string.all_like));
        initBundle();
        findViews();
        initRecyclerView();
        setData();
    }

    /**
     * 解析传过来的bundle数据
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // likeList stays null when there are no extras or no "likeUserList" entry. It is
            // passed to the adapter as is.
            likeList = bundle.getParcelableArrayList("likeUserList");
        }
    }
    
    private void findViews() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are off because the whole list arrives in the intent.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
    }

    private void setData() {
        adapter = new PdAllLikeAdapter(this, likeList);
        mRecyclerView.setAdapter(adapter);
    }
}

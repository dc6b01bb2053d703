/*
 * Shows a paged list of one user's follows or of their fans, depending on the fragment arguments.
 * onCreateView inflates the layout once and calls initView, which reads the arguments, sets up the
 * recycler and title, and then calls initData and setListener in that order. The refresh and
 * load-more handlers request pages from UserModel, using the logged-in or the NL variant, and pass
 * this fragment as the listener. The results come back through onFollowListSuccess or
 * onFollowListError. Both callbacks share the isLoad flag and the list with those handlers.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.RentFollowAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowInfo;
import com.selrelix.kongxia.model.bean.FollowListBean;
import com.selrelix.kongxia.model.i_view.OnFollowListListener;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 他的关注翻页和全部粉丝翻页
 */
public class Fragment_follows extends Fragment implements OnFollowListListener {
    private Activity activity;
    private View layout;

    /**
     * Read from the "TO_USER_ID" argument and empty if none is given; it is compared with the
     * stored "user_id" to detect the viewer's own page.
     */
    private String toUserId = "";//转跳到我的粉丝或关注的用户Id
    /**
     * Read from "IS_FOLLOW" with a default of true; it picks both the title and which pair of
     * UserModel requests is sent.
     */
    private boolean isFollow = true;//isFollow true:关注列表 false:粉丝列表

    private RentFollowAdapter adapter;
    private List<FollowInfo> list;
    private UserModel userModel;

    /**
     * Each handler sets this before its request: false for refresh and true for load-more. The
     * callbacks use it to decide whether to append or replace, and whether to call
     * loadMoreComplete or refreshComplete.
     */
    private boolean isLoad = false;
    /**
     * Paging cursor: the sort_value of the last held item, while an empty string requests the
     * first page.
     */
    private String loadMoreStr = "";

    private XRecyclerView mRecyclerView;

    //标题
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so initView and the first refresh it triggers
        // run once per fragment instance, even if onCreateView is called again.
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_follow_fans, null);
            initView();
        }
        return layout;
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            toUserId = bundle.getString("TO_USER_ID", toUserId);
            isFollow = bundle.getBoolean("IS_FOLLOW",true);
        }
        mRecyclerView = layout.findViewById(R.id.id_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // On the viewer's own page the bottom margin is set to zero; other pages keep the margin
        // from the layout. The cast needs the recycler's parent to be a LinearLayout.
        if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr("user_id"))) {
            if(toUserId.equals(PreferencesSaver.getStringAttr("user_id"))){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
        tv_title = layout.findViewById(R.id.tv_title);
        if(isFollow){
            tv_title.setText("Ta的关注");
        }else{
            tv_title.setText("全部粉丝");
        }
        // initData must come before setListener, because the refresh that setListener starts uses
        // userModel, list and adapter.
        initData();
        setListener();
    }

    private void initData() {
        userModel = UserModel.getUserModelInstance();
        list = new ArrayList<>();
        adapter = new RentFollowAdapter(getContext(), list);
        mRecyclerView.setAdapter(adapter);
    }


    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                if (RMApplication.isLogin()) {
                    if(isFollow){
                        // An empty cursor asks for the first page of the list.
                        userModel.getFollowList(toUserId, "", Fragment_follows.this);
                    }else{
                        userModel.getFansList(toUserId, "", Fragment_follows.this);
                    }
                } else {
                    if(isFollow){
                        userModel.getNLFollowList(toUserId, "", Fragment_follows.this);
                    }else{
                        userModel.getNLFansList(toUserId, "", Fragment_follows.this);
                    }
                }
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The cursor is the last loaded item's sort_value; with 20 items that is item 19.
                // With no items, get(-1) throws.
                loadMoreStr = list.get((list.size() - 1)).getSort_value();
                if (RMApplication.isLogin()) {
                    if(isFollow){
                        userModel.getFollowList(toUserId, loadMoreStr, Fragment_follows.this);
                    }else{
                        userModel.getFansList(toUserId, loadMoreStr, Fragment_follows.this);
                    }
                } else {
                    if(isFollow){
                        userModel.getNLFollowList(toUserId, loadMoreStr, Fragment_follows.this);
                    }else{
                        userModel.getNLFansList(toUserId, loadMoreStr, Fragment_follows.this);
                    }
                }
            }
        });
        // On first setup the list is new and empty, so this always starts loading; refresh() shows
        // the spinner and calls onRefresh.
        if (list == null || list.size() == 0) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Handles four outcomes: a null bean, a bean carrying an error, a non-empty page and an empty
     * page. Each stops the spinner that isLoad points to.
     */
    @Override
    public void onFollowListSuccess(FollowListBean data) {
        if (data == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
        } else {
            if (data.getError() == null) {
                if (data.getData() != null && data.getData().size() > 0) {
                    if (isLoad) {
                        mRecyclerView.loadMoreComplete();
                        // Load-more appends to the held list and hands that same list back to the
                        // adapter.
                        list.addAll(data.getData());
                        adapter.updateList(list);
                    } else {
                        // Refresh replaces the field with the returned list, so later pages are
                        // appended to the bean's own list.
                        list.clear();
                        list = data.getData();
                        adapter.updateList(list);
                        mRecyclerView.refreshComplete();
                    }
                } else {
                    // An empty page counts as the end of the list for both refresh and load-more,
                    // and further loading is switched off. A refresh also clears the items shown.
                    if (!isLoad) {
                        list.clear();
                        adapter.updateList(list);
                    }
                    mRecyclerView.refreshComplete();
                    mRecyclerView.setNoMore(true);
                }
            } else {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                } else {
                    mRecyclerView.refreshComplete();
                }
                // The server's error object goes to RequestError, and the items already shown are
                // left unchanged.
                RequestError.handleError(getContext(), data.getError());
            }
        }
    }

    @Override
    public void onFollowListError() {
        // On a network failure the cursor and items are unchanged, so the next load-more asks for
        // the same page again.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}

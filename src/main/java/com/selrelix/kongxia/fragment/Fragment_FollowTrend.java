/*
 * Shows a paged list of follow-trend items in an XRecyclerView, with an empty view and an error
 * page that has a refresh button. Pull-to-refresh and load-more both go through loadFollowData,
 * and isLoad records which one is running. The callbacks read it to choose between refreshComplete
 * and loadMoreComplete and between replacing and appending data. Paging uses the sort value of the
 * last shown item as a cursor, and a refresh sends null. The view is inflated once and the first
 * refresh starts on its own.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.FollowTrend2Adapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowTrendBean;
import com.selrelix.kongxia.model.bean.FollowTrendData;
import com.selrelix.kongxia.model.i_view.OnFollowTrendListener;
import com.selrelix.kongxia.util.RequestError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_FollowTrend extends Fragment implements OnFollowTrendListener{

	private Activity activity;
	private View layout;

	private XRecyclerView mRecyclerView;
	private LinearLayout ll_empty; // 没有数据界面
	private FollowTrend2Adapter adapter;
	private List<FollowTrendData> data;
	private UserModel userModel;
	private RelativeLayout errorView; // 刷新界面
	

	/**
	 * Set by the loading listener before each request and read by both callbacks; the retry button
	 * reuses whatever value was last set.
	 */
	private boolean isLoad = false;  // 是否加载更多
	private String loadMoreStr = ""; // 用来标记加载的位置
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (layout == null) {
			activity = getActivity();
			layout = activity.getLayoutInflater().inflate(
					R.layout.fragment_msg_follow_trend, null);
			initView();
			setErrorView(v->loadFollowData());
		}
		return layout;
	}

	
	private void initView() {
		mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		ll_empty = (LinearLayout) layout.findViewById(R.id.ll_empty);
		initData();
		setListener();
	}


	private void setErrorView(View.OnClickListener listener) {
		errorView = (RelativeLayout) layout.findViewById(R.id.rl_error_layout);
		// A null click listener still makes the error layout clickable, so taps on it are taken
		// rather than reaching the list beneath; only the rl_refresh button retries.
		errorView.setOnClickListener(null);
		((Button) layout.findViewById(R.id.rl_refresh)).setOnClickListener(listener);
	}

	private void showErrorPage() {
		if (errorView.getVisibility() == View.GONE){
			errorView.setVisibility(View.VISIBLE);
		}
	}

	private void hideErrorPage() {
		errorView.setVisibility(View.GONE);
	}
	
	
	private void initData() {
		userModel = UserModel.getUserModelInstance();
		data = new ArrayList<>();
		adapter = new FollowTrend2Adapter(getContext(), data);
		mRecyclerView.setAdapter(adapter);
	}

	private void setListener() {
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isLoad = false;
				loadFollowData();
			}

			@Override
			public void onLoadMore() {
				isLoad = true;
				loadFollowData();
			}
		});
		// data was just created empty in initData, so this always starts the first
		// pull-to-refresh.
		if (data == null || data.size() == 0) {
			mRecyclerView.refresh();
		}
	}

	private void loadFollowData() {
		if (isLoad){
			// If the list is empty on load-more, the cursor keeps its previous value.
			if (data!=null && data.size()>0){
				loadMoreStr = data.get(data.size()-1).getSort_value();
			}
		}else{
			loadMoreStr = null;
		}
		userModel.getFollowTrendMsg(loadMoreStr,this);
	}

	@Override
	public void onFollowTrendSuccess(FollowTrendBean response) {
		if (response == null){
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			showErrorPage();
			return;
		}
		if (response.getError() == null){
			hideErrorPage();
			if (response.getData() != null && response.getData().size()>0){
				ll_empty.setVisibility(View.GONE);
				if (isLoad){ // 加载更多
					mRecyclerView.loadMoreComplete();
					// Appends the page, for example 20 shown plus 10 returned gives 30.
					data.addAll(response.getData());
					adapter.updateList(data);
				}else{
					// The old list is cleared, then the field is pointed at the response list,
					// which is also handed to the adapter.
					data.clear();
					data = response.getData();
					adapter.updateList(data);
					mRecyclerView.refreshComplete();
				}
			}else{
				// An empty page on load-more keeps the items and sets no-more; on refresh it
				// clears the list and shows the empty view.
				mRecyclerView.refreshComplete();
				if (isLoad) {
					mRecyclerView.setNoMore(true);
				} else {
					data.clear();
					adapter.updateList(data);
					ll_empty.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			// A server-reported error goes to RequestError; the error page is shown only for a
			// null response or a network failure.
			RequestError.handleError(getContext(), response.getError());
		}
	}

	@Override
	public void onFollowTrendError() {
		if (isLoad) {
			mRecyclerView.loadMoreComplete();
		} else {
			mRecyclerView.refreshComplete();
		}
		showErrorPage();
	}
}

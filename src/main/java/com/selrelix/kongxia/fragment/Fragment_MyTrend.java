/*
 * Shows a paged list of the user's own trend messages, fetched through userModel.getMyMsg with a
 * sort-value cursor, and opens a detail screen when an item is tapped. isLoad tells the shared
 * callbacks whether a refresh or a load-more is in flight, so they can end the right indicator and
 * replace or append items. Failures are reported with toasts rather than an error page. The view
 * is inflated once, and the first refresh starts when the list is built.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.adapter.MyTrendAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.MyTrendBean;
import com.selrelix.kongxia.model.bean.MyTrendData;
import com.selrelix.kongxia.model.i_view.OnMyTrendListener;
import com.selrelix.kongxia.mvp.view.invitations.InvitationDetailActivity;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_MyTrend extends Fragment implements OnMyTrendListener {

	private Activity activity;
	private View layout;

	private XRecyclerView mRecyclerView;
	private MyTrendAdapter adapter;
	private List<MyTrendData> data;
	private UserModel userModel;

	private boolean isLoad = false;  // 是否加载更多
	private String loadMoreStr = ""; // 用来标记加载的位置

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (layout == null) {
			activity = getActivity();
			layout = activity.getLayoutInflater().inflate(R.layout.fragment_hm_1, null);
			initView();
		}
		return layout;
	}

	private void initView() {
		mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		initData();
		setListener();
	}

	private void initData() {
		userModel = UserModel.getUserModelInstance();
		data = new ArrayList<>();
		adapter = new MyTrendAdapter(getContext(), data);
		mRecyclerView.setAdapter(adapter);
	}

	private void setListener() {
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isLoad = false;
				// Refresh passes an empty cursor so the first page is fetched.
				userModel.getMyMsg(2,"", Fragment_MyTrend.this);
			}

			@Override
			public void onLoadMore() {
				isLoad = true;
				// The cursor is the last shown item's sort value, so this path expects at least
				// one item in data.
				loadMoreStr = data.get(data.size()-1).getSort_value();
				userModel.getMyMsg(2,loadMoreStr, Fragment_MyTrend.this);
			}
		});
		if (data == null || data.size() == 0) {
			mRecyclerView.refresh();
		}

		adapter.setOnItemClickListener(new MyTrendAdapter.OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View view, MyTrendData dataBean) {
				if (dataBean != null && dataBean.getMessage() != null){
					// Dispatch goes by the prefix of the message type and is checked in order.
					// "mmd" opens VideoFragmentActivity with the mmd id, and "sk" opens the same
					// activity with the sk id and IS_MOMENT set. "pd_like" opens the invitation
					// detail only when getPd() is 0, and any other type does nothing.
					if (dataBean.getMessage().getType().startsWith("mmd")) {
						Intent intent = new Intent(getContext(), VideoFragmentActivity.class);
						intent.putExtra("MEMEDA_ID", dataBean.getMessage().getMmd().getId());
						startActivity(intent);
					} else if (dataBean.getMessage().getType().startsWith("sk")) {
						Intent intent = new Intent(getContext(), VideoFragmentActivity.class);
						intent.putExtra("MEMEDA_ID", dataBean.getMessage().getSk().getId());
						intent.putExtra("IS_MOMENT", true);
						startActivity(intent);
					} else if (dataBean.getMessage().getType().startsWith("pd_like") && dataBean.getPd() == 0) {
						Intent intent = new Intent(getContext(), InvitationDetailActivity.class);
						intent.putExtra("pid", dataBean.getPid());
						startActivity(intent);
					}

				}
			}

		});

	}


	@Override
	public void onMyTrendSuccess(MyTrendBean response) {
		// A null response ends whichever indicator is running and shows a toast, leaving the
		// current items in place.
		if (response == null){
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			ToastManager.showLongToast("获取数据出错！");
			return;
		}
		if (response.getError() == null){
			if (response.getData() != null && response.getData().size()>0){
				if (isLoad){ // 加载更多
					mRecyclerView.loadMoreComplete();
					// Load-more appends, for example 20 shown plus 10 returned gives 30.
					data.addAll(response.getData());
					adapter.updateList(data);
				}else{
					// The old list is emptied and the field now points at the response list, which
					// the adapter also receives.
					data.clear();
					data = response.getData();
					adapter.updateList(data);
					mRecyclerView.refreshComplete();
				}
			}else{
				// An empty page, on refresh or load-more, marks no more data. There is no separate
				// empty view. A refresh also clears the items shown.
				if (!isLoad){
					data.clear();
					adapter.updateList(data);
				}
				mRecyclerView.refreshComplete();
				mRecyclerView.setNoMore(true);
			}
		} else {
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			// Server-reported errors are passed to RequestError after the active indicator is
			// stopped.
			RequestError.handleError(getContext(), response.getError());
		}
	}

	@Override
	public void onMyTrendError() {
		// A network failure ends the right indicator for the request type and keeps the items
		// already shown.
		if (isLoad) {
			mRecyclerView.loadMoreComplete();
		} else {
			mRecyclerView.refreshComplete();
		}
		ToastManager.showLongToast("网络连接异常！");
	}
}

/*
 * Shows a paged list of the users that a given user follows, or of that user's fans, chosen by the
 * TO_USER_ID and IS_FOLLOW intent extras. Pull-to-refresh requests the first page with an empty
 * cursor, and load-more passes the last item's sort value as the cursor. Each request goes to the
 * logged-in or not-logged-in UserModel variant. Results come back through OnFollowListListener.
 * Those callbacks use isLoad to decide which XRecyclerView spinner to stop and whether to replace
 * the list or append to it.
 */
package com.selrelix.kongxia.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.RentFollowAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowInfo;
import com.selrelix.kongxia.model.bean.FollowListBean;
import com.selrelix.kongxia.model.i_view.OnFollowListListener;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝列表
 */
public class FollowFans2FragmentActivity extends BaseFragmentActivity implements OnFollowListListener{


	private XRecyclerView mRecyclerView;
	private RentFollowAdapter adapter;
	private List<FollowInfo> list;
	/**
	 * The user whose follows or fans are listed, read from the intent in initData.
	 */
	private String toUserId="";
	private boolean isFollow=true;
	private TextView tv_top;
	private UserModel userModel;
	/**
	 * True while the pending request is a load-more and false for a refresh. Each callback uses it
	 * to pick loadMoreComplete or refreshComplete.
	 */
	private boolean isLoad=false;
	/**
	 * Paging cursor: the sort value of the last shown item, sent with the next load-more request.
	 */
	private String loadMoreStr="";
	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_follow_fans2);
	}

	@Override
	protected void findViewById() {
		tv_top =  (TextView) findViewById(R.id.tv_top);
		mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
	}

	@Override
	protected void initData() {
		toUserId=getIntent().getStringExtra("TO_USER_ID");
		isFollow=getIntent().getBooleanExtra("IS_FOLLOW",true);
		if (isFollow){
			setTitleBarView(true, "关注");
			tv_top.setText("Ta的关注");
		}else{
			setTitleBarView(true, "粉丝");
			tv_top.setText("全部粉丝");
		}
		userModel = UserModel.getUserModelInstance();
		list = new ArrayList<>();
		adapter = new RentFollowAdapter(currentActivity, list);
		mRecyclerView.setAdapter(adapter);

	}

	@Override
	protected void setListener() {
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				isLoad=false;
				if(RMApplication.isLogin()){
					if(isFollow) {
						userModel.getFollowList(toUserId,"",FollowFans2FragmentActivity.this);
					}else {
						userModel.getFansList(toUserId,"",FollowFans2FragmentActivity.this);
					}
				}else{
					if(isFollow) {
						userModel.getNLFollowList(toUserId,"",FollowFans2FragmentActivity.this);
					}else {
						userModel.getNLFansList(toUserId,"",FollowFans2FragmentActivity.this);
					}
				}
			}

			@Override
			public void onLoadMore() {
				isLoad=true;
				// The list must be non-empty here, because the cursor is taken from its last
				// element.
				loadMoreStr=list.get(list.size()-1).getSort_value();
				if(RMApplication.isLogin()){
					if(isFollow) {
						userModel.getFollowList(toUserId,loadMoreStr,FollowFans2FragmentActivity.this);
					}else {
						userModel.getFansList(toUserId,loadMoreStr,FollowFans2FragmentActivity.this);
					}
				}else{
					if(isFollow) {
						userModel.getNLFollowList(toUserId,loadMoreStr,FollowFans2FragmentActivity.this);
					}else {
						userModel.getNLFansList(toUserId,loadMoreStr,FollowFans2FragmentActivity.this);
					}
				}
			}
		});
		// The list is still empty when the screen first opens, so this triggers the first page
		// load through onRefresh.
		if(list==null||list.size()==0){
			mRecyclerView.refresh();
		}
	}



	@Override
	public void onFollowListSuccess(FollowListBean responseBean) {
		// A null response stops whichever spinner is active and shows a generic error toast.
		if(responseBean==null){
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			ToastManager.showLongToast("获取数据出错！");
			return;
		}
		if(responseBean.getError()==null){
			if(responseBean.getData()!=null&&responseBean.getData().size()>0){
				if(isLoad){
					mRecyclerView.loadMoreComplete();
					list.addAll(responseBean.getData());
					adapter.updateList(list);
				}else{
					list.clear();
					// After a refresh, the field points at the list returned in the response, so
					// later load-more pages are appended to that list.
					list=responseBean.getData();
					adapter.updateList(list);
					mRecyclerView.refreshComplete();
				}
			}else{
				// An empty page clears the list only on refresh, then marks that no more data
				// exists so load-more stops.
				if(!isLoad){
					list.clear();
					adapter.updateList(list);
				}
				mRecyclerView.refreshComplete();
				mRecyclerView.setNoMore(true);
			}
		}else{
			if (isLoad){
				mRecyclerView.loadMoreComplete();
			}else{
				mRecyclerView.refreshComplete();
			}
			// A server-side error stops the active spinner and leaves the list unchanged.
			RequestError.handleError(currentActivity,responseBean.getError());
		}
	}

	@Override
	public void onFollowListError() {
		// A network failure stops the active spinner and leaves the list unchanged.
		if (isLoad){
			mRecyclerView.loadMoreComplete();
		}else{
			mRecyclerView.refreshComplete();
		}
		ToastManager.showLongToast("网络连接异常！");
	}
}

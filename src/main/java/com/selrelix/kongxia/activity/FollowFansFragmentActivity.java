/*
 * Shows a paged list of either the users someone follows or that user's fans, with a drop-down of
 * five sort orders above it. initData reads the intent extras and creates the lists and adapters,
 * and setListener then starts the first refresh, so the listeners rely on userModel and the
 * adapters already being set. Pull-to-refresh asks getFollowList2 for the first page in the chosen
 * order. Load-more sends the sort keys of the last item shown. Replies come back through
 * onFollowListSuccess or onFollowListError, which read the shared isLoad flag to decide whether to
 * replace or append, and which loading state to end.
 */
package com.selrelix.kongxia.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.FansFollowFilterAdapter;
import com.selrelix.kongxia.adapter.RentFollowAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.FollowInfo;
import com.selrelix.kongxia.model.bean.FollowListBean;
import com.selrelix.kongxia.model.i_view.OnFollowListListener;
import com.selrelix.kongxia.util.NumberFormatUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FollowFansFragmentActivity extends BaseFragmentActivity implements View.OnClickListener, OnFollowListListener {

    private UserModel userModel;
    private XRecyclerView mRecyclerView;
    private RelativeLayout rl_filter, rl_filter_list;
    private TextView tv_user_count, tv_filter_type;
    private ImageView img_up_down;
    private ListView lv_filter_list;

    /**
     * Id of the user whose list is shown, taken from the USER_ID extra and sent with every page
     * request.
     */
    private String toUserId = "";
    /**
     * True lists follows and false lists fans; it picks the title and count label and is passed to
     * the adapter and to each request.
     */
    private boolean isFollow = true;
    /**
     * Set by onRefresh or onLoadMore just before a request, and read by the callbacks to match a
     * reply to its request kind. A single flag means a reply is matched to whichever request
     * started last.
     */
    private boolean isLoad = false;
    /**
     * Stays 0 when the COUNT extra is missing or empty, so the label then reads "0位…".
     */
    private int fansCount;

    private List<FollowInfo> list;
    private RentFollowAdapter adapter;
    private List<String> filterList;
    private FansFollowFilterAdapter filterAdapter;

    /**
     * Cursor for paging: the sort keys of the last item shown, copied just before each load-more
     * request.
     */
    private String sort_value1 = "";
    private String sort_value2 = "";
    /**
     * Whether the sort panel is open; every place that changes it also swaps the arrow icon and
     * the panel visibility.
     */
    private boolean isShow = false;
    /**
     * Position in filterList, 0 being the default order. It is sent as the sort type with each
     * request and passed to both adapters.
     */
    private int selectIndex = 0;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_follow_fans);
    }

    @Override
    protected void findViewById() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.id_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(appContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        rl_filter = (RelativeLayout) findViewById(R.id.rl_filter);
        rl_filter_list = (RelativeLayout) findViewById(R.id.rl_filter_list);
        tv_user_count = (TextView) findViewById(R.id.tv_user_count);
        tv_filter_type = (TextView) findViewById(R.id.tv_filter_type);
        img_up_down = (ImageView) findViewById(R.id.img_up_down);
        lv_filter_list = (ListView) findViewById(R.id.lv_filter_list);
    }

    @Override
    protected void initData() {
        toUserId = getIntent().getStringExtra("USER_ID");
        isFollow = getIntent().getBooleanExtra("IS_FOLLOW", true);

        if (StringUtils.isNotNullOrEmpty(getIntent().getStringExtra("COUNT"))) {
            fansCount = NumberFormatUtils.toInt(getIntent().getStringExtra("COUNT"));
        }
        userModel = UserModel.getUserModelInstance();

        if (isFollow) {
            setTitleBarView(true, "我的关注");
            tv_user_count.setText(fansCount + "位关注用户");
        } else {
            setTitleBarView(true, "我的粉丝");
            tv_user_count.setText(fansCount + "位粉丝");
        }

        list = new ArrayList<>();
        filterList = new ArrayList<>();

        // The position of each entry becomes selectIndex, so this order must match the sort types
        // the request expects.
        filterList.add("默认排序");
        filterList.add("等级最高");
        filterList.add("离我最近");
        filterList.add("女士优先");
        filterList.add("男士优先");

        // The adapter starts with this empty list, and onFollowListSuccess hands it the current
        // list through updateList after each page.
        adapter = new RentFollowAdapter(currentActivity, list, isFollow);
        mRecyclerView.setAdapter(adapter);

        filterAdapter = new FansFollowFilterAdapter(currentActivity, filterList);
        lv_filter_list.setAdapter(filterAdapter);
    }

    @Override
    protected void setListener() {
        rl_filter.setOnClickListener(this);
        rl_filter_list.setOnClickListener(this);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                // Empty sort keys ask for the first page, whatever was loaded before.
                userModel.getFollowList2(toUserId, isFollow, selectIndex, "", "", FollowFansFragmentActivity.this);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The last loaded item's keys tell the server where the next page starts.
                sort_value1 = list.get(list.size() - 1).getSort_value1();
                sort_value2 = list.get(list.size() - 1).getSort_value2();

                userModel.getFollowList2(toUserId, isFollow, selectIndex, sort_value1, sort_value2, FollowFansFragmentActivity.this);
            }
        });

        lv_filter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen option updates both adapters and the label, closes the panel, then
                // reloads from the first page in the new order.
                selectIndex = position;
                filterAdapter.setSelectIndex(selectIndex);
                tv_filter_type.setText(filterList.get(position));
                adapter.setSelectIndex(selectIndex);

                isShow = false;
                img_up_down.setImageResource(R.mipmap.down_follow_fans);
                rl_filter_list.setVisibility(View.GONE);

                mRecyclerView.refresh();
            }
        });

        // Loads the first page automatically only when nothing has been loaded yet.
        if (list == null || list.size() == 0) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_filter:
                if (isShow) {
                    isShow = false;
                    img_up_down.setImageResource(R.mipmap.down_follow_fans);
                    rl_filter_list.setVisibility(View.GONE);
                } else {
                    isShow = true;
                    img_up_down.setImageResource(R.mipmap.up_follow_fans);
                    rl_filter_list.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.rl_filter_list:
                isShow = false;
                img_up_down.setImageResource(R.mipmap.down_follow_fans);
                rl_filter_list.setVisibility(View.GONE);
                break;
        }
        // Every click is also passed on to the base class after the cases here.
        super.onClick(v);
    }

    @Override
    public void onFollowListSuccess(FollowListBean listBean) {
        // A null reply still ends the spinner of whichever request was running, then shows a
        // toast.
        if (listBean == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (listBean.getError() == null) {
            if (listBean.getData() != null && listBean.getData().size() > 0) {
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();

                    // Load-more appends the new page to the items already shown.
                    list.addAll(listBean.getData());
                    adapter.updateList(list);
                } else {
                    list.clear();
                    // A refresh swaps in the returned list object itself, and later pages are
                    // appended to that object.
                    list = listBean.getData();
                    adapter.updateList(list);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page marks the list as having no more pages. A refresh also clears the
                // items shown.
                if (!isLoad) {
                    list.clear();
                    adapter.updateList(list);
                }
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        } else {
            // On a server-side error the loading state is ended and the error goes to
            // RequestError.
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(currentActivity, listBean.getError());
        }
    }

    @Override
    public void onFollowListError() {
        // A network failure ends the running load and leaves the items already shown in place.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }
}

/*
 * Search screen that sends a typed query to the server and shows matching entries in a paged list.
 * The keyboard search action and the search button follow the same path: check the text, hide the
 * keyboard, reset the list with initLV, show a progress dialog and call UserModel.getSearchData
 * with the query and the shared result list. Replies arrive in requestSuccess or requestError.
 * Pulling up to load more sends the same request again with the last query. Tapping an entry opens
 * its detail page if the user is logged in, otherwise the login flow.
 */
package com.selrelix.kongxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.SearchAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.HomeExplore;
import com.selrelix.kongxia.model.bean.SearchBean;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.xlistview.XListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 *
 */
public class SearchFragmentActivity extends BaseFragmentActivity implements JavaBeanResponseCallback<SearchBean>,XListView.IXListViewListener{

    /**
     * Search box read by both the keyboard action and the search button.
     */
    private EditText mEtSearchContent;
    private XListView rMeListView;
    /**
     * Last submitted query, reused by onLoadMore. The button path stores the text before the empty
     * check, but the keyboard path stores it only when it is non-empty.
     */
    private String mSearchContent;
    /**
     * The same list object is always kept and cleared in place, so the adapter built over it stays
     * in sync.
     */
    private List<HomeExplore.DataBean> mSearchDataList=new ArrayList<>();//列表数据
    private SearchAdapter mAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    protected void findViewById() {
        findViewById(R.id.iv_search_back).setOnClickListener(this);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
        findViewById(R.id.tv_search).setOnClickListener(this);

        //编辑框事件监听
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; other editor actions are
                // ignored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String editStr = mEtSearchContent.getText().toString();
                    if (TextUtils.isEmpty(editStr)){
                        ToastManager.showShortToast(R.string.s_search_hint);
                    }else {
                        mSearchContent = editStr;
                        Utils.hideSoftKeyBroad(SearchFragmentActivity.this,mEtSearchContent);
                        initLV();
                        showProgressDialog("数据加载中");
                        UserModel.getSearchData(editStr,mSearchDataList,SearchFragmentActivity.this);
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        rMeListView = (XListView) findViewById(R.id.rmeListView_search);
    }

    @Override
    protected void initData() {
        // The list stays hidden until the first successful reply. Pull-down refresh is off and
        // onRefresh is empty, so only pull-up paging is used.
        rMeListView.setPullLoadEnable(true);
        rMeListView.setPullRefreshEnable(false);
        rMeListView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        rMeListView.setXListViewListener(this);
        rMeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening details needs a login; guests are sent to the login screen.
                if (RMApplication.isLogin()) {
                    MobclickAgent.onEvent(appContext, "go_user_detail");
                    // The item is read from the list's own adapter at the tapped position, not
                    // from mSearchDataList.
                    HomeExplore.DataBean item = (HomeExplore.DataBean) parent.getAdapter().getItem(position);
                    Intent i = new Intent(appContext, RentalDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("RENT_DATA", item);
                    i.putExtras(bundle);
                    i.putExtra("USER_ID", item.getUid());
                    startActivity(i);
                }else{
                    RMApplication.goUserLogin(SearchFragmentActivity.this);
                }
            }
        });
    }

    //按钮点击事件监听
    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any handling, so one tap cannot send two identical
        // searches.
        if (ClickUtils.isDoubleClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_search_back://返回

                Utils.hideSoftKeyBroad(SearchFragmentActivity.this,mEtSearchContent);
                finish();
                break;

            case R.id.tv_search://搜索
                mSearchContent = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(mSearchContent)) {
                    ToastManager.showLongToast(R.string.s_search_hint);
                } else {
                    Utils.hideSoftKeyBroad(this,mEtSearchContent);
                    initLV();
                    showProgressDialog("数据加载中");
                    UserModel.getSearchData(mSearchContent,mSearchDataList,this);
                }
                break;

            default:
                break;
        }
    }

    //初始化列表
    private void initLV() {
        // While the adapter is null the list is still empty, since data is only added right before
        // the adapter is created.
        if (mAdapter != null) {
            mSearchDataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Clears the all-loaded state from the previous query so paging works again for the new
        // one.
        rMeListView.setLoadAllFlag(false);
        rMeListView.setFooterViewText(getString(R.string.s_up_load_more));
    }

    /**
     * 数据请求完成后，关闭进度条，添加数据
     * @param data
     */
    @Override
    public void requestSuccess(SearchBean data) {
        closeProgressDialog();

        // A null reply only shows a toast; the list and footer stay as they were.
        if (data == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (data.getError() == null) {
            rMeListView.setVisibility(View.VISIBLE);
            rMeListView.stopLoadMore();

            // An empty page ends paging. For example, an empty first reply with 0 rows shows the
            // no-data footer, while an empty reply after 20 loaded rows shows the all-loaded
            // footer.
            if (loadAllComplete(data.getData().size(), mSearchDataList.size())) {
                return;
            }

            mSearchDataList.addAll(data.getData());
            // The adapter is created once, on the first non-empty page; later pages only notify
            // it.
            if (mAdapter == null) {
                mAdapter = new SearchAdapter(SearchFragmentActivity.this, mSearchDataList);
                rMeListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            rMeListView.setFooterViewText(getString(R.string.s_up_load_more));

        } else {
            // The server sent an error object instead of data, so it is handed to the shared error
            // handler.
            RequestError.handleError(currentActivity, data.getError());
        }
    }

    @Override
    public void requestError(VolleyError error) {
        closeProgressDialog();
        // Stops the footer's loading state even on network failure, so the user can pull up again.
        rMeListView.stopLoadMore();
        ToastManager.showShortToast("网络连接异常");
    }

    /**
     * Returns true only when the new page has no rows. It also sets the all-loaded flag and picks
     * the footer text from the current list size.
     */
    private boolean loadAllComplete(int size, int mSearchDataListSize) {
        if (size == 0) {
            rMeListView.setLoadAllFlag(true);
            if (mSearchDataListSize == 0) {
                rMeListView.setFooterViewText(getString(R.string.s_no_data));
            } else {
                rMeListView.setFooterViewText(getString(R.string.s_load_all_data));

            }
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {

    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Uses the stored query and no progress dialog; the list footer shows the loading state
        // instead.
        UserModel.getSearchData(mSearchContent,mSearchDataList,SearchFragmentActivity.this);
    }
}

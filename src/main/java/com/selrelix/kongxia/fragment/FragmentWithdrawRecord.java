/*
 * Paged record list shown in one of two modes chosen by the position argument: balance records (0)
 * or coin records (1). getData builds a GET URL, adds a cursor from the last item already loaded
 * when paging on, appends the returned page to that mode's list and refreshes that mode's adapter.
 * The list's load-more gesture calls onLoadMore, which sets isLoadMore and fetches again. An empty
 * page sets the load-all flag and, when nothing was ever loaded, shows the empty view. isFirst and
 * initData let a host trigger a one-time load or restart paging from the first page.
 */
package com.selrelix.kongxia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.BalanceRecordAdapter;
import com.selrelix.kongxia.adapter.WithdrawRecordAdapter;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BalanceRecordItem;
import com.selrelix.kongxia.model.bean.CoinRecordBean;
import com.selrelix.kongxia.model.bean.CoinRecordData;
import com.selrelix.kongxia.model.bean.UserBalanceRecordBean;
import com.selrelix.kongxia.model.i_view.OnBalanceRecordListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的：用户余额和我的 M币 页
 */

public class FragmentWithdrawRecord extends Fragment implements XListView.IXListViewListener{
    private XListView refreshSwipeMenuListView;
    private LinearLayout ll_empty;
    private TextView tv_empty;
    /**
     * Copied from the arguments in onCreateView and read by every switch in this class; a value
     * other than the two constants leaves the list without an adapter and makes getData do
     * nothing.
     */
    private int position;

    /**
     * Created on the first successful page and reused after that; a fresh load clears it rather
     * than replacing it, so the adapter keeps the same list object.
     */
    private List<BalanceRecordItem> mBalanceRecordList = null;//余额记录
    private List<CoinRecordData>    mWithdrawRecordList = null;//我的M币记录

    private BalanceRecordAdapter mAdapter = null;
    private WithdrawRecordAdapter mAdapterWithdraw = null;
    public static final int POSITION_BALANCE_RECORD  = 0;
    public static final int POSITION_COIN_RECORD  = 1;
    /**
     * Stays true after onLoadMore until initData or setLoadMore(false) resets it, so later getData
     * calls keep appending rather than starting over.
     */
    private boolean isLoadMore = false;//是否是加载更多操作数据
    /**
     * Cleared by every getData call, including the one in onCreateView, so getDataWithFirstFlag
     * fetches only after initData or setFirst(true) has set it again.
     */
    private boolean isFirst = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdraw_record, null);
        ll_empty = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        refreshSwipeMenuListView = (XListView)rootView.findViewById(R.id.listView_withdraw);
        // Load-more is on and pull-to-refresh is off; this fragment is the listener that receives
        // onLoadMore.
        refreshSwipeMenuListView.setPullLoadEnable(true);
        refreshSwipeMenuListView.setPullRefreshEnable(false);
        refreshSwipeMenuListView.setXListViewListener(this);//加载更多监听
        // getInt returns 0, the balance mode, when the position key is missing.
        position = getArguments().getInt("position");
        switch (position){
            case POSITION_BALANCE_RECORD:
                mAdapter = new BalanceRecordAdapter();
                refreshSwipeMenuListView.setAdapter(mAdapter);
                break;
            case POSITION_COIN_RECORD:
                mAdapterWithdraw = new WithdrawRecordAdapter();
                refreshSwipeMenuListView.setAdapter(mAdapterWithdraw);
                break;
        }
        // Loads the first page right away, which also clears isFirst.
        getData();
        return rootView;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void initData(){
        isFirst = true;
        isLoadMore = false;
        // Reset together with isLoadMore and isFirst, so the next getData clears the list and
        // requests the first page with the load-all flag off.
        refreshSwipeMenuListView.setLoadAllFlag(false);//设置是否加载了全部数据
    }
    /**
     * 设置为第一次加载数据
     */
    public void setFirst(boolean first){
        isFirst = first;
    }

    public void getDataWithFirstFlag(){
        // Fetches only while isFirst is set and clears it before the request, so repeated calls
        // fetch once.
        if (isFirst){
            isFirst = false;
            getData();
        }

    }

    /**
     * 获取网络数据
     */
    public void getData(){
        String _url = null;
        isFirst = false;
        switch (position){
            case POSITION_BALANCE_RECORD:
                // A fresh load empties the list first, so the size check below finds no items and
                // the URL carries no cursor.
                if (!isLoadMore){//如果不是加载更多就清空之前的数据
                    if (mBalanceRecordList != null){
                        mBalanceRecordList.clear();
                    }
                }
                if (mBalanceRecordList != null && mBalanceRecordList.size() > 0) {
                    try {
                        // Paging cursor: the created_at of the last loaded record, passed through
                        // DateUtils.encodeDateString as the lt parameter.
                        _url = Constants.getInstance().getRMUrl() + "/api/user/capital2" + RequestUrl.getInstance().makeUrlSuffix()
                                + "&lt=" + DateUtils.encodeDateString(mBalanceRecordList.get(mBalanceRecordList.size() - 1).getCreated_at());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    _url = Constants.getInstance().getRMUrl() + "/api/user/capital2" + RequestUrl.getInstance().makeUrlSuffix();
                }
                UserModel.getBalanceRecord(_url, new OnBalanceRecordListener() {
                    @Override
                    public void OnBalanceRecordSuccess(UserBalanceRecordBean response) {
                        refreshSwipeMenuListView.stopLoadMore();//停止加载更多
                        // stopLoadMore runs first, so loading ends even when the fragment has been
                        // detached and the callback returns without touching views.
                        if (getContext() == null){
                            return;
                        }
                        if (response == null){
                            ToastManager.showLongToast("获取数据出错！");
                            return;
                        }
                        if (response.getError() == null){
                            if (response != null && response.getData() != null){
                                if (mBalanceRecordList == null){
                                    mBalanceRecordList = new ArrayList<>();
                                }
                                // An empty page ends paging here before anything is added. For
                                // example, a first page of 0 items with an empty list shows the
                                // empty view, while 0 items after 20 have loaded shows the
                                // all-loaded footer.
                                if (loadAllComplete(response.getData().getCapitals().size(),mBalanceRecordList.size())){
                                    return;
                                }
                                mBalanceRecordList.addAll(response.getData().getCapitals());
                                // Normally set in onCreateView; otherwise it is created here and
                                // attached with the full list.
                                if (mAdapter == null){
                                    mAdapter = new BalanceRecordAdapter();
                                    mAdapter.setData(mBalanceRecordList);
                                    refreshSwipeMenuListView.setAdapter(mAdapter);
                                }else {
                                    mAdapter.setData(mBalanceRecordList);
                                    mAdapter.notifyDataSetChanged();
                                }
                                refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_up_load_more));
                            }
                        }else {
                            // Server-reported errors go to RequestError and the footer goes back
                            // to the load-more text; items already loaded stay in place.
                            RequestError.handleError(getActivity(),response.getError());
                            refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_up_load_more));
                        }

                    }

                    @Override
                    public void OnBalanceRecordError() {
                        // On a network failure loading stops and a toast is shown; the list and
                        // flags are left as they were.
                        refreshSwipeMenuListView.stopLoadMore();//停止加载更多
                        ToastManager.showShortToast(R.string.s_server_connect_error);
                    }
                });
                break;
            case POSITION_COIN_RECORD:
                if (!isLoadMore){
                    if (mWithdrawRecordList != null){
                        mWithdrawRecordList.clear();
                    }
                }

                if (mWithdrawRecordList != null && mWithdrawRecordList.size() >0){
                    try {
                        // Coin records page by the sort_value of the last loaded item rather than
                        // by date.
                        _url = Constants.getInstance().getRMUrl() + "/api/user/mcoin_records" + RequestUrl.getInstance().makeUrlSuffix() +
                                "&sort_value=" + mWithdrawRecordList.get(mWithdrawRecordList.size() -1).sort_value;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    _url = Constants.getInstance().getRMUrl() + "/api/user/mcoin_records" + RequestUrl.getInstance().makeUrlSuffix();
                }
                // Tagged RequestTAG.COIN_RECORD. The callback mirrors the balance branch, except
                // that the page is the data list itself rather than its capitals.
                RequestUtils.get(RequestTAG.COIN_RECORD, _url, CoinRecordBean.class, new JavaBeanResponseCallback<CoinRecordBean>() {
                    @Override
                    public void requestSuccess(CoinRecordBean response) {
                        refreshSwipeMenuListView.stopLoadMore();//停止加载更多
                        if (getContext() == null) {
                            return;
                        }
                        if (response == null) {
                            ToastManager.showLongToast("获取数据出错！");
                            return;
                        }
                        if (response.getError() == null) {
                            if (response != null && response.getData() != null) {
                                if (mWithdrawRecordList == null) {
                                    mWithdrawRecordList = new ArrayList<>();
                                }
                                if (loadAllComplete(response.getData().size(),mWithdrawRecordList.size())){
                                    return;
                                }
                                mWithdrawRecordList.addAll(response.getData());

                                if (mAdapterWithdraw == null) {
                                    mAdapterWithdraw = new WithdrawRecordAdapter();
                                    mAdapterWithdraw.setData(mWithdrawRecordList);
                                    refreshSwipeMenuListView.setAdapter(mAdapterWithdraw);
                                } else {
                                    mAdapterWithdraw.setData(mWithdrawRecordList);
                                    mAdapterWithdraw.notifyDataSetChanged();
                                }
                                refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_up_load_more));
                            }
                        } else {
                            RequestError.handleError(getActivity(),response.getError());
                            refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_up_load_more));
                        }

                    }

                    @Override
                    public void requestError(VolleyError error) {
                        refreshSwipeMenuListView.stopLoadMore();//停止加载更多
                        ToastManager.showShortToast(R.string.s_server_connect_error);
                    }
                });
                break;
        }
    }

    /**
     * 判断是否加载完全部数据
     * @param listSize 每次加载的list集合的大小
     * @param mListSize 集合的总大小
     * @return 是否加载完全部数据
     */
    private boolean loadAllComplete(int listSize,int mListSize){
        // A page of zero items is the only end-of-data signal; a short but non-empty page still
        // counts as more to come and just hides the empty view.
        if (listSize == 0){
            refreshSwipeMenuListView.setLoadAllFlag(true);
            // mListSize is the count before this page is added, so 0 here means nothing has been
            // loaded.
            if (mListSize == 0){
                ll_empty.setVisibility(View.VISIBLE);
                switch (position){
                    case POSITION_BALANCE_RECORD:
                        tv_empty.setText("您还没有余额记录");
                        break;
                    case POSITION_COIN_RECORD:
                        tv_empty.setText("您还没有么币记录");
                        break;
                }
                refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_no_data));//没有数据
            }else {
                ll_empty.setVisibility(View.GONE);
                refreshSwipeMenuListView.setFooterViewText(getContext().getString(R.string.s_load_all_data));//全部数据已加载

            }
            return true;//全部加载完
        }else {
            ll_empty.setVisibility(View.GONE);
            return false;
        }

    }
    /**
     * 下拉刷新数据
     */
    @Override
    public void onRefresh() {
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Set before getData so the request appends after the last item instead of clearing the
        // list.
        isLoadMore = true;
        getData();
    }
}

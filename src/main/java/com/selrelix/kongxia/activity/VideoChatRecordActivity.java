/*
 * Lists the user's video call records in a pull-to-refresh XListView whose rows can be swiped to
 * delete, paging by the sortValue of the last loaded record. A refresh (null sort) replaces
 * chatRecords and a load-more appends to it; on success, on an error body or on a failed request,
 * the matching refresh or load-more indicator is stopped. Tapping a row opens
 * RentalDetailsActivity for the other party in the call, found by comparing the record's sponsor
 * with loginUId. A delete removes the row locally at once and sends the request separately, only
 * toasting its outcome.
 */
package com.selrelix.kongxia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.daimajia.swipe.util.Attributes;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseActivity;
import com.selrelix.kongxia.adapter.ListViewAdapter;
import com.selrelix.kongxia.model.FastChatModel;
import com.selrelix.kongxia.model.VideoChatModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.VideoChatRecordBean;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;

import java.util.List;

/**
 * 一键通视频 通话记录
 */
public class VideoChatRecordActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();
    private String loginUId;
    private ListViewAdapter mAdapter;
    private XListView mListView;
    private Context mContext;
    private TextView emptyRecord;
    /**
     * Null until a refresh returns records. The click, delete and load-more handlers share this
     * list with the adapter.
     */
    private List<VideoChatRecordBean.VideoChatRecord> chatRecords;

    @Override
    protected void setLayoutRes() {
        setContentView(R.layout.activity_video_chat_record);
        setTitleBar(true, R.string.video_chat_record);
        mContext = getApplicationContext();
    }

    @Override
    protected void initView() {
        mListView = (XListView) findViewById(R.id.xlv_record_list);
        emptyRecord = (TextView) findViewById(R.id.tv_empty_record);
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mAdapter = new ListViewAdapter(this);
        mListView.setAdapter(mAdapter);
        // Only one swiped row can be open at a time.
        mAdapter.setMode(Attributes.Mode.Single);
    }

    @Override
    protected void initData() {
        initListData();
        // Read after the first request has been sent; only the item click handler uses it.
        loginUId = SpHelper.getLoginUId();
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 to skip the list's header row at position 0, so the first record, at
                // position 1, maps to index 0.
                VideoChatRecordBean.RoomInfo roomInfo = chatRecords.get(position - 1).roomInfo;
                String sponsorId = roomInfo.sponsor.getUid();
                // If the current user started the call, the peer is the receiver; otherwise the
                // peer is the sponsor.
                String peerId = loginUId.equals(sponsorId) ? roomInfo.receiver.getUid() : sponsorId;
                Intent intent = new Intent(mContext, RentalDetailsActivity.class);
                intent.putExtra("USER_ID", peerId);
                intent.putExtra("show_video_chat_bottom", true);
                startActivity(intent);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Consumes the long press and does nothing else.
                return true;
            }
        });
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initListData();
            }

            @Override
            public void onLoadMore() {
                loadMoreListData();
            }
        });
        // Removes the row right away without waiting for the server; if the delete fails, the row
        // stays gone and only a toast appears.
        mAdapter.setOnDeleteItemListener((view, position) -> {
            deleteRecord(chatRecords.get(position).roomInfo.recordID);
            chatRecords.remove(position);
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 初始化liList数据
     */
    private void initListData() {
        getListData(null);
    }

    private void getListData(String sort) {
        // A null or empty sort means a refresh, and the request then sends "" as its sort
        // parameter.
        final boolean isRefresh = TextUtils.isEmpty(sort) ? true: false;
        String sortParam = isRefresh ? "" : sort;
        FastChatModel.getInstance().getVideoChatRecordList(sortParam, new JavaBeanResponseCallback<VideoChatRecordBean>() {
            @Override
            public void requestSuccess(VideoChatRecordBean data) {
                onGetListDataSuccess(data, isRefresh);
            }

            @Override
            public void requestError(VolleyError error) {
                if (isRefresh) {
                    mListView.stopRefresh();
                } else {
                    mListView.stopLoadMore();
                }
                Log.d(TAG, "requestError: ");
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    private void onGetListDataSuccess(VideoChatRecordBean data, boolean isRefresh) {
        // A null error in the response body counts as success; anything else shows the server's
        // message and leaves the list unchanged.
        if (data.getError() == null) {
            if (isRefresh) {
                // Clears the all-loaded flag so load-more can fetch again after a refresh.
                mListView.setLoadAllFlag(false);
                if (data.records.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    chatRecords = data.records;
                } else {
                    // An empty refresh hides the list and shows the empty text, and chatRecords
                    // keeps its previous contents.
                    mListView.setVisibility(View.GONE);
                    emptyRecord.setVisibility(View.VISIBLE);
                }
            } else {
                if (data.records.size() > 0) {
                    chatRecords.addAll(data.records);
                    mListView.setLoadAllFlag(false);
                } else {
                    // An empty page marks the list as fully loaded.
                    mListView.setLoadAllFlag(true);
                }
            }
            mAdapter.updateData(chatRecords);
        } else {
            ToastManager.showShortToast(data.getError().getMessage());
        }
        // The indicator is stopped in every outcome so the list never stays in a loading state.
        if (isRefresh) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
    }

    /**
     * LoadMore listData
     */
    private void loadMoreListData() {
        // With no records there is no cursor to page from, so the request is skipped and only the
        // indicator is stopped.
        if (null != chatRecords && chatRecords.size() > 0) {
            // The last record's sortValue is the paging cursor for the next request.
            getListData(chatRecords.get(chatRecords.size()-1).sortValue);
        } else {
            mListView.stopLoadMore();
        }
    }

    /** 删除一键通视频 通话记录
     * @param recordID
     */
    private void deleteRecord(String recordID) {
        VideoChatModel.getInstance().deleteRecord(mContext, recordID, new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean data) {
                if (data.getError() == null) {
                    ToastManager.showShortToast("删除成功");
                } else {
                    ToastManager.showShortToast(data.getError().getMessage());
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(VolleyErrorHelper.getMessage(error, mContext));
            }
        });
    }

    @Override
    protected void initViewWithData() {

    }
}

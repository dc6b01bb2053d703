/*
 * Shows a paged list of question-and-answer items in a pull-to-refresh XRecyclerView, under a
 * summary header whose wording depends on the LIST_TYPE argument. Refresh and load-more both call
 * MemedaModel.getMemedaList with this fragment as the listener, and the shared isLoad flag tells
 * the two result callbacks which spinner to stop and whether to replace or append the items.
 * Tapping an item routes by its status to answering, a stored local video, or playback. A static
 * flag on TabHostMainActivity forces one refresh on resume.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.VideoUploadPopupWindow;
import com.selrelix.kongxia.activity.memeda.AnswerFragmentActivity;
import com.selrelix.kongxia.activity.moment.VideoFragmentActivity;
import com.selrelix.kongxia.adapter.MeMeDaListAdapter1;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.greendao.VideoInfo;
import com.selrelix.kongxia.model.MemedaModel;
import com.selrelix.kongxia.model.bean.MMDInfo;
import com.selrelix.kongxia.model.bean.MmdListBean;
import com.selrelix.kongxia.model.bean.VideoInfoBean;
import com.selrelix.kongxia.model.i_view.OnMemedaListOnListener;
import com.selrelix.kongxia.util.ClickUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.Utils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MeMeDaList1 extends Fragment implements OnMemedaListOnListener {
    private View layout;
    private XRecyclerView mRecyclerView;
    private List<VideoInfoBean> data;
    private MeMeDaListAdapter1 adapter;
    private MemedaModel memedaModel;
    private Activity activity;
    private int listType = 0;
    private boolean isLoad = false;
    private String loadMoreStr;
    private String answerCount;
    private String priceCount;
    private String seenCount;
    private RelativeLayout rl_count;
    private TextView tv_question_count;
    private TextView tv_price_count;
    private TextView tv_looked_count;
    private String selectMmdId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a recreated fragment view returns the same
        // layout and initView, with its listeners and first load, runs only once.
        if (layout == null) {
            activity = getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_memeda_list, null);
            initView();
        }
        return layout;
    }

    private void initView() {
        // Without arguments listType stays 0 and the three count strings stay null, and Java
        // string concatenation then prints them as "null" in the header.
        if (getArguments() != null) {
            listType = getArguments().getInt("LIST_TYPE");
            answerCount = getArguments().getString("ANSWER_COUNT");
            priceCount = getArguments().getString("PRICE_COUNT");
            seenCount = getArguments().getString("SEEN_COUNT");
        }
        mRecyclerView = (XRecyclerView) layout.findViewById(R.id.id_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(27);

        rl_count = (RelativeLayout) layout.findViewById(R.id.rl_count);
        tv_question_count = (TextView) layout.findViewById(R.id.tv_question_count);
        tv_price_count = (TextView) layout.findViewById(R.id.tv_price_count);
        tv_looked_count = (TextView) layout.findViewById(R.id.tv_looked_count);

        initData();
        setListener();
    }

    private void initData() {
        memedaModel = new MemedaModel();
        data = new ArrayList<>();
        adapter = new MeMeDaListAdapter1(getContext(), data, listType);
        mRecyclerView.setAdapter(adapter);

        // Type 1 labels the header with questions answered, income and viewers. Every other type
        // labels it with questions answered for the user, spending and income, so there seenCount
        // goes through the price formatter instead of being shown as a count. Both branches make
        // the header visible.
        if (listType == 1) {
            rl_count.setVisibility(View.VISIBLE);
            tv_question_count.setText("已回答" + answerCount + "个问题,收入");
            tv_price_count.setText("¥" + StringUtils.getStringPrice2(priceCount));
            tv_looked_count.setText(seenCount + "人看过");
        } else {
            rl_count.setVisibility(View.VISIBLE);
            tv_question_count.setText("已被回答" + answerCount + "个问题，支出");
            tv_price_count.setText("¥" + StringUtils.getStringPrice2(priceCount));
            tv_looked_count.setText("收入¥" + StringUtils.getStringPrice2(seenCount));
        }

    }

    private void setListener() {
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh sends an empty cursor to ask for the first page. isLoad is set before
                // the request so the callback knows to replace the items rather than append.
                isLoad = false;
                memedaModel.getMemedaList(listType, "", MeMeDaList1.this);
            }

            @Override
            public void onLoadMore() {
                isLoad = true;
                // The next-page cursor is the sort value of the last item held. For example, with
                // 20 items loaded it is the 20th item's sort value.
                loadMoreStr = data.get(data.size() - 1).getSort_value();
                memedaModel.getMemedaList(listType, loadMoreStr, MeMeDaList1.this);
            }
        });

        // This runs after setLoadingListener, so refresh() reaches the onRefresh above and starts
        // the first load. data was just created empty in initData, so the condition holds here.
        if (data == null || data.size() == 0) {
            mRecyclerView.refresh();
        }

        adapter.setOnItemClickListener(new MeMeDaListAdapter1.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, VideoInfoBean voiceInfoBean) {
                // 防止双击
                if (ClickUtils.isDoubleClick()) {
                    return;
                }
                MMDInfo mmdInfo = voiceInfoBean.getMmd();
                if (mmdInfo != null) {
                    // An id still listed in TabHostMainActivity.mmdIdList counts as an upload in
                    // progress, so the item is blocked with a toast instead of opening.
                    if(Utils.isUploadVideo(mmdInfo.getId(), TabHostMainActivity.mmdIdList)){
                        ToastManager.showLongToast("该么么答尚未上传成功");
                    }else {
                        String status = mmdInfo.getStatus();
                        selectMmdId = mmdInfo.getId();
                        if (StringUtils.isNotNullOrEmpty(status)) {
                            // Waiting items open only when listType is not 0. A stored local video
                            // for this id goes to VideoUploadPopupWindow, and otherwise the id
                            // goes to AnswerFragmentActivity. Any other status, or a null or empty
                            // one, does nothing.
                            if (status.equals("wait_answer") && listType != 0) {
                                VideoInfo localVideo = findLocalVideo(mmdInfo.getId());
                                if(localVideo!=null){
                                    Log.d("视频播放", "onItemClick: 1111111");
                                    Intent intent = new Intent(getContext(), VideoUploadPopupWindow.class);
                                    intent.putExtra("VIDEO_INFO", localVideo);
                                    MeMeDaList1.this.startActivity(intent);
                                }else {
                                    Log.d("视频播放", "onItemClick: 222222");
                                    Intent intent = new Intent(getContext(), AnswerFragmentActivity.class);
                                    intent.putExtra("MEMEDA_ID", selectMmdId);
                                    MeMeDaList1.this.startActivity(intent);
                                }

                            } else if (status.equals("answered")) {
                                Log.d("视频播放", "onItemClick: answered");
                                Intent intent = new Intent(getContext(), VideoFragmentActivity.class);
                                intent.putExtra("MEMEDA_ID", selectMmdId);
                                Log.d("视频播放", "onItemClick: "+selectMmdId);
                                MeMeDaList1.this.startActivity(intent);
                            }
                        }

                    }

                }
            }
        });
    }

    //查看上传失败的视频上传
    private VideoInfo findLocalVideo(String mmdId){
        // Returns the first stored video whose mmdId equals the given id, skipping null entries
        // and entries without an mmdId. Any exception from the database lookup gives null, the
        // same as no match.
        try {
            List<VideoInfo> videoInfoList = DBManager.getInstance(getContext()).getAllVideosByUserId();
            if(videoInfoList!=null && videoInfoList.size()>0){
                for (int j=0;j<videoInfoList.size();j++){
                    if(videoInfoList.get(j)!=null && StringUtils.isNotNullOrEmpty(videoInfoList.get(j).getMmdId())){
                        if(videoInfoList.get(j).getMmdId().equals(mmdId)){
                          return videoInfoList.get(j);
                        }
                    }
                }
            }
        }catch (Exception e){}
        return  null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before refreshing, so each request made by setting it causes
        // exactly one refresh.
        if (TabHostMainActivity.refreshMmdList == true) {
            TabHostMainActivity.refreshMmdList = false;
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onGetMemedaListSuccess(MmdListBean mmdListBean) {
        // A null reply still has to end whichever spinner isLoad points at.
        if (mmdListBean == null) {
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (mmdListBean.getError() == null) {
            if (mmdListBean.getData() != null && mmdListBean.getData().size() > 0) {
                // Load-more appends the page to data. Refresh clears the old list and then adopts
                // the response's list as data, so later appends go into that list object.
                if (isLoad) {
                    mRecyclerView.loadMoreComplete();
                    data.addAll(mmdListBean.getData());
                    adapter.updateList(data);
                } else {
                    data.clear();
                    data = mmdListBean.getData();
                    adapter.updateList(data);
                    mRecyclerView.refreshComplete();
                }
            } else {
                // An empty page ends paging with setNoMore(true). On refresh it also empties the
                // shown list, while on load-more the items already shown stay.
                if (!isLoad) {
                    data.clear();
                    adapter.updateList(data);
                }
                mRecyclerView.refreshComplete();
                mRecyclerView.setNoMore(true);
            }
        } else {
            // A server error stops the active spinner and hands the error to
            // RequestError.handleError, leaving the current items in place.
            if (isLoad) {
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.refreshComplete();
            }
            RequestError.handleError(getContext(), mmdListBean.getError());
        }

    }

    @Override
    public void onGetMemedaListError() {
        // A network failure keeps the existing items, stops the spinner and shows a toast.
        if (isLoad) {
            mRecyclerView.loadMoreComplete();
        } else {
            mRecyclerView.refreshComplete();
        }
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

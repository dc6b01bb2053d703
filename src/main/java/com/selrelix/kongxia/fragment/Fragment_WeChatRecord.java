/*
 * Lists the user's WeChat records in an XListView with pull-to-refresh and load-more, both served
 * by UserModel.getWCRecordList with this fragment as the callback. An empty cursor fetches the
 * first page, and load-more passes the last record's sort value. The isLoad flag tells
 * onWCRecordListSuccess whether to append or replace, and which footer state to show. Adapter
 * callbacks open a RongCloud private chat, or delete a record after confirmation and drop it from
 * the list. The no-data view is shown when a refresh or a delete leaves nothing.
 */
package com.selrelix.kongxia.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.WCRecordAdapter;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.WCRecordBean;
import com.selrelix.kongxia.model.i_view.OnWCRecordListener;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.FaceUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;

import io.rong.imkit.RongContext;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信记录列表
 */
public class Fragment_WeChatRecord extends Fragment implements OnWCRecordListener {
    private Activity activity;
    private View layout;
    private XListView lv_list;
    private RelativeLayout rl_no_data;
    /**
     * True for load-more and false for refresh; set in the list listener before each request and
     * read by the success callback.
     */
    private boolean isLoad;
    private UserModel userModel;
    private WCRecordAdapter adapter;
    /**
     * Rows shown by the adapter. A refresh swaps it for the response's own list, so later appends
     * and removals act on that list.
     */
    private List<WCRecordBean.WCRecordData> listInfo;
    /**
     * Created lazily by showProgressDialog and reused on later calls.
     */
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once, so the list and its rows survive the view being requested again.
        if (layout == null) {
            activity = this.getActivity();
            layout = activity.getLayoutInflater().inflate(R.layout.fragment_wechat_record, null);
            initView();
        }
        return layout;
    }

    private void initView() {
        lv_list = (XListView) layout.findViewById(R.id.listView_record);
        rl_no_data = layout.findViewById(R.id.rl_no_data);

        userModel = UserModel.getUserModelInstance();

        listInfo = new ArrayList<>();
        adapter = new WCRecordAdapter(getActivity(), listInfo);
        lv_list.setAdapter(adapter);

        lv_list.setPullRefreshEnable(true);
        lv_list.setPullLoadEnable(true);

        lv_list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isLoad = false;
                userModel.getWCRecordList("", Fragment_WeChatRecord.this);
            }

            @Override
            public void onLoadMore() {
                // The flag is set even when returning early below; with no records there is no
                // cursor, so the footer is just stopped.
                isLoad = true;
                if (listInfo == null || listInfo.size() == 0) {
                    lv_list.stopLoadMore();
                    return;
                }

                userModel.getWCRecordList(listInfo.get(listInfo.size() - 1).getSort_value(), Fragment_WeChatRecord.this);
            }
        });

        adapter.setOnWCRecordListener(new WCRecordAdapter.OnWCRecordAdapterListener() {
            @Override
            public void OnChat(String uid, String name) {
                // A banned user gets no chat screen, and the method returns silently.
                if (FaceUtils.isBan()) {
                    return;
                }
                // The conversation URI below needs the RongCloud IM kit to be initialised, so this
                // fails fast otherwise.
                if (RongContext.getInstance() == null) {
                    throw new ExceptionInInitializerError("RongCloud SDK not init");
                }

                Uri uri = Uri.parse("rong://" + getContext().getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation")
                        .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                        .appendQueryParameter("targetId", uid)
                        .appendQueryParameter("title", name)
                        .build();

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }

            @Override
            public void OnDelete(final String id, final int postion) {
                DialogUtils.createDialog(getContext(), "删除微信", "删除后，您将无法第一时间获取TA微信号的更新，并且再次查看TA的微信号时需要重新支付红包。",
                        "确定", "取消", false, new DialogUtils.OnDiaLogClickListener() {
                            @Override
                            public void onDiaLogClick(View view) {
                                // The local row is removed right after this call at the position
                                // the adapter passed, without waiting for any server result.
                                userModel.deleteWechat(id);

                                // If that position is no longer in range, remove throws and the
                                // exception is ignored, leaving the rows and no-data view
                                // unchanged.
                                try {
                                    if (listInfo != null) {
                                        listInfo.remove(postion);

                                        adapter.upDateAdapter(listInfo);

                                        if (listInfo == null || listInfo.size() == 0) {
                                            rl_no_data.setVisibility(View.VISIBLE);
                                        } else {
                                            rl_no_data.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            }
        });

        // Starts the first load when the view is built, through onRefresh.
        lv_list.downRefresh();
    }

    @Override
    public void onWCRecordListSuccess(WCRecordBean resp) {
        // A null response stops both the refresh and load-more indicators, because this branch
        // does not check which request was pending.
        if (resp == null) {
            //微信记录列表获取错误
            lv_list.stopLoadMore();
            lv_list.stopRefresh();
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (resp.getError() == null) {
            List<WCRecordBean.WCRecordData> list = resp.getData();
            if (list != null && list.size() > 0) {
                rl_no_data.setVisibility(View.GONE);
                if (isLoad) {
                    lv_list.stopLoadMore();//加载更多完成 否则继续显示（正在加载）
                    listInfo.addAll(list);
                } else {
                    lv_list.stopRefresh();//刷新完成 否则继续显示（正在刷新）
                    listInfo.clear();
                    listInfo = resp.getData();
                }
                adapter.upDateAdapter(listInfo);
                // With rows present, the footer goes back to the "load more" text, undoing any
                // earlier all-loaded state text.
                lv_list.setFooterViewText(getString(R.string.s_up_load_more));

            } else {
                lv_list.stopLoadMore();//加载完成 否则继续显示（正在加载）
                lv_list.stopRefresh();//刷新完成 否则继续显示（正在刷新）
                // On load-more an empty page marks everything as loaded. On refresh it shows the
                // no-data view, and the old rows are not cleared here.
                if (isLoad) {
                    lv_list.setLoadAllFlag(true);
                    lv_list.setFooterViewText(getString(R.string.s_load_all_data));
                } else {
                    rl_no_data.setVisibility(View.VISIBLE);
                }
            }
        } else {
            lv_list.stopLoadMore();
            lv_list.stopRefresh();
            RequestError.handleError(getContext(), resp.getError());
        }
    }

    @Override
    public void onWCRecordListError() {
        lv_list.stopLoadMore();//加载更多完成 否则继续显示（正在加载）
        lv_list.stopRefresh();//刷新完成 否则继续显示（正在刷新）
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * A null message falls back to a default wait text. Exceptions are caught and ignored, so a
     * call with no usable activity or dialog shows nothing.
     */
    public void showProgressDialog(final String message) {
        try {
            if (!getActivity().isFinishing() && progressDialog == null) {
                progressDialog = new ProgressDialog(getContext());
            }
            String s;
            if (message == null) {
                s = "请稍侯.....";
            } else {
                s = message;
            }
            progressDialog.setMessage(s);
            progressDialog.setCanceledOnTouchOutside(false);
            if (!progressDialog.isShowing() && !getActivity().isFinishing()) {
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Dismisses only a dialog that exists and is showing; the dialog object is kept for reuse.
     */
    public void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

}

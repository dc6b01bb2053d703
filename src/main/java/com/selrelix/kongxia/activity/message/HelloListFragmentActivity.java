/*
 * Shows a pull-to-refresh list of greetings sent by other users and opens a RongCloud private chat
 * when one is tapped. The base class lifecycle hooks lay out the views, bind the adapter to the
 * shared data list and register a broadcast receiver, and setListener starts the first refresh.
 * UserModel hands pages back through onSayHiListSuccess/Error, and one sender's greeting history
 * through onSUserHiListSuccess/Error, which passes it on to startChat. The receiver either drops a
 * sender's entry or counts new greetings on the top banner, and a tap on the banner refreshes the
 * list again. Adapter callbacks let the user blacklist or delete an entry.
 */
package com.selrelix.kongxia.activity.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.base.BaseFragmentActivity;
import com.selrelix.kongxia.adapter.HelloMessage2Adapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.AddBlackBean;
import com.selrelix.kongxia.model.bean.SayHiBean;
import com.selrelix.kongxia.model.bean.UserHiBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnSayHiListListener;
import com.selrelix.kongxia.model.i_view.OnUserHiListListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.view.xlistview.XListView;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces so that UserModel requests made with this activity as the
 * callback report their results back here.
 */
public class HelloListFragmentActivity extends BaseFragmentActivity implements OnSayHiListListener, OnUserHiListListener {


    private XListView lv_list;

    private UserModel userModel;

    private HelloMessage2Adapter adapter;

    /**
     * Backs the adapter; a refresh replaces the reference with the response list, so the adapter
     * is told about every change through updateList.
     */
    private List<SayHiBean.HelloData> data;

    /**
     * Chosen by the list gesture and read when a page arrives: true appends the page, false
     * replaces the list.
     */
    private boolean isLoad = false; // 是否是加载更多

    /**
     * Paging cursor, taken from the sort value of the last loaded item; an empty string asks for
     * the first page.
     */
    private String loadMoreStr = "";

    private TextView tv_top;

    /**
     * Set on item click and read later in onSUserHiListSuccess, because that callback carries only
     * the history list.
     */
    private String currentUserId;

    private String currentNickname;

    /**
     * Comes from the item's own position field rather than its list index; startChat uses it to
     * index data.
     */
    private int currentPosition = 0;// 点击条目位置

    /**
     * Counts broadcasts without the delete flag since the last refresh; it is reset to zero on
     * refresh and on a banner tap.
     */
    private int newMsgCount = 0;

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // IS_DEL defaults to true, so a broadcast without that extra is treated as a removal.
            if (intent.getBooleanExtra("IS_DEL", true)) {
                try {
                    if (data != null && data.size() > 0) {
                        String uid = intent.getStringExtra("USER_ID");
                        if (!StringUtils.isNotNullOrEmpty(uid)) return;
                        for (int i = 0; i < data.size(); i++) {
                            SayHiBean.HelloData info = data.get(i);
                            if (info != null && info.getSay_hi_total() != null
                                    && info.getSay_hi_total().getFrom() != null
                                    && StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getUid())
                                    && uid.equals(info.getSay_hi_total().getFrom().getUid())) {
                                // Only the first matching entry is removed, then the method
                                // returns, so the loop never goes on over the shifted list.
                                data.remove(i);
                                adapter.updateList(data);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.e( e.getMessage());
                }
            } else {
                newMsgCount++;
                tv_top.setText("您收到" + newMsgCount + "条新的招呼，点击查看");
                // The activity's onClick handles tv_top, so the banner only acts as a link while
                // new greetings are pending.
                tv_top.setOnClickListener(HelloListFragmentActivity.this);
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_hello_list);
        setTitleBarView(true, "消息盒子");

    }

    @Override
    protected void findViewById() {

        lv_list = (XListView) findViewById(R.id.listView_msg);
        tv_top = (TextView) findViewById(R.id.tv_top);
    }

    @Override
    protected void initData() {
        userModel = UserModel.getUserModelInstance();
        data = new ArrayList<>();
        adapter = new HelloMessage2Adapter(currentActivity, data);
        lv_list.setAdapter(adapter);
        // Registered here and unregistered in onDestroy.
        RegisterReceiver();
    }

    @Override
    protected void setListener() {
        lv_list.setPullRefreshEnable(true);
        lv_list.setPullLoadEnable(false);
        lv_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isLoad = false;
                if (RMApplication.isLogin()) {
                    UserInfo info = RMApplication.getInstance().getLoginUser();
                    if (info != null) {
                        // Gender value 2 gets a different hint on the top banner.
                        if (info.getGender() == 2) {
                            tv_top.setText("部分包含敏感词的招呼已被隐藏");
                        } else {
                            tv_top.setText("等级越高将会受到越多推荐，会有越多达人私信您");
                        }
                    }
                }
                newMsgCount = 0;
                // Detaching the listener stops the banner from acting as a link until the next
                // new-greeting broadcast.
                tv_top.setOnClickListener(null);
                // An empty cursor fetches the first page; the reply arrives in onSayHiListSuccess.
                userModel.getHelloList("", HelloListFragmentActivity.this);
            }

            @Override
            public void onLoadMore() {
                try {
                    isLoad = true;
                    // Needs a non-empty list; when data is empty the get throws, the catch ends
                    // the call, and no request is sent.
                    loadMoreStr = data.get(data.size() - 1).getSort_value();
                    userModel.getHelloList(loadMoreStr, HelloListFragmentActivity.this);
                } catch (Exception e) {

                }
            }
        });

        lv_list.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the list header, so items are offset by one; for example, position 3
            // reads data.get(2).
            if (position > 0) {
                // Cleared first so that a null entry cannot leave values from an earlier click in
                // place.
                currentUserId = "";
                currentNickname = "";
                currentPosition = 0;
                SayHiBean.HelloData info = data.get(position - 1);
                if (info != null) {
                    currentUserId = info.getSay_hi_total().getFrom().getUid();
                    currentNickname = info.getSay_hi_total().getFrom().getNickname();
                    currentPosition = info.getPosition();
                    // Clears the unread count locally before the history request returns.
                    data.get(position - 1).getSay_hi_total().setCount(0);
                    adapter.notifyDataSetChanged();
                    showProgressDialog("");
                    // Requests this sender's greeting history from the start; the dialog is closed
                    // in onSUserHiListSuccess or onUserHiListError.
                    userModel.getHelloListByID(info.getSay_hi_total().getFrom().getUid(), "", HelloListFragmentActivity.this);
                }
            }
        });


        adapter.setOnHelloMsgListener(new HelloMessage2Adapter.OnHelloMsgListener() {
            @Override
            public void OnBlack(int position) {

                // The adapter passes a direct data index here, with no header offset.
                final SayHiBean.HelloData info = data.get(position);
                if (info != null && info.getSay_hi_total() != null && info.getSay_hi_total().getFrom() != null
                        && StringUtils.isNotNullOrEmpty(info.getSay_hi_total().getFrom().getUid())) {
                    showProgressDialog("正在操作...");
                    // Blacklists on the server first, and only on success blacklists in RongCloud.
                    UserModel.addBlackList(getApplicationContext(), info.getSay_hi_total().getFrom().getUid(), new JavaBeanResponseCallback<AddBlackBean>() {
                        @Override
                        public void requestSuccess(AddBlackBean bean) {
                            closeProgressDialog();
                            RongIMClient.getInstance().addToBlacklist(info.getSay_hi_total().getFrom().getUid(), new RongIMClient.OperationCallback() {
                                @Override
                                public void onSuccess() {
                                    data.remove(info);
                                    adapter.updateList(data);

                                    if (RongIM.getInstance() != null && RongIMClient.getInstance() != null) {
                                        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, info.getSay_hi_total().getFrom().getUid(), null);
                                    }

                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    // The entry is removed even when the RongCloud call fails,
                                    // because the server blacklist has already succeeded.
                                    data.remove(info);
                                    adapter.updateList(data);
                                }
                            });
                        }

                        @Override
                        public void requestError(VolleyError error) {
                            closeProgressDialog();
                            ToastManager.showLongToast("拉黑失败");
                        }
                    });
                }

            }

            @Override
            public void OnDelete(int i) {

                SayHiBean.HelloData data1 = data.get(i);
                if (data1 != null && data1.getSay_hi_total() != null
                        && StringUtils.isNotNullOrEmpty(data1.getSay_hi_total().getSid())) {
                    // The delete request is sent and the entry is removed at once, without waiting
                    // for the server's result.
                    userModel.deleteHelloMsg(data1.getSay_hi_total().getSid());
                    if (data != null) {
                        try {
                            data.remove(i);
                            adapter.updateList(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } else {
                    ToastManager.showLongToast("删除失败，请重试!");
                }

            }
        });

        // On first display the list is empty, so this triggers onRefresh and the first page load.
        if (data == null || data.size() == 0) {
            lv_list.downRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_top) {
            // Scrolls to the top before refreshing so the new greetings appear in view.
            lv_list.smoothScrollToPosition(0);
            lv_list.downRefresh();
            if (RMApplication.isLogin()) {
                UserInfo info = RMApplication.getInstance().getLoginUser();
                if (info != null) {
                    if (info.getGender() == 2) {
                        tv_top.setText("部分包含敏感词的招呼已被隐藏");
                    } else {
                        tv_top.setText("等级越高将会受到越多推荐，会有越多达人私信您\n");
                    }
                }
            }
            newMsgCount = 0;
            tv_top.setOnClickListener(null);
        }
        // Passes every click on to the base class, including clicks on the banner.
        super.onClick(v);

    }

    @Override
    public void onSayHiListSuccess(SayHiBean bean) {
        if (bean == null) {
            // Both indicators are stopped because this callback does not know whether a refresh or
            // a load-more started the request.
            lv_list.stopLoadMore();
            lv_list.stopRefresh();
            ToastManager.showLongToast("获取数据出错！");
            return;
        }

        if (bean.getError() == null) {
            if (bean.getData() == null || bean.getData().size() <= 0) {
                if (isLoad) {
                    lv_list.stopLoadMore();
                    lv_list.setFooterViewText(getString(R.string.s_load_all_data));
                } else {
                    lv_list.stopRefresh();
                    data.clear();
                    adapter.updateList(data);
                    lv_list.setFooterViewText(getString(R.string.s_no_data));
                }
            } else {

                // Caps each page at eight items; if 12 come back, only the first 8 are kept.
                // subList returns a view backed by the response list.
                if (bean.getData().size() > 8){
                    List<SayHiBean.HelloData> datas = bean.getData().subList(0,8);
                    bean.setData(datas);
                }
                if (isLoad) {
                    lv_list.stopLoadMore();
                    // The loaded page is appended, so the next cursor comes from this page's last
                    // item.
                    data.addAll(bean.getData());
                    adapter.updateList(data);
                } else {

                    // Clears the old list before the reference is switched to the response list,
                    // which later load-more pages are appended to.
                    data.clear();
                    data = bean.getData();
                    adapter.updateList(data);
                    lv_list.stopRefresh();
                }

                // After any non-empty page the footer offers to load more.
                lv_list.setFooterViewText(getString(R.string.s_up_load_more));
            }
        } else {
            lv_list.stopLoadMore();
            lv_list.stopRefresh();
            // Server-side errors in the response body are handed to RequestError instead of being
            // shown as a toast.
            RequestError.handleError(currentActivity, bean.getError());
        }
    }

    @Override
    public void onSayHiListError() {
        lv_list.stopLoadMore();
        lv_list.stopRefresh();
        ToastManager.showLongToast("网络连接异常！");
    }

    @Override
    public void onSUserHiListSuccess(UserHiBean bean) {
        // Closes the dialog opened on item click before any other branch runs.
        closeProgressDialog();
        if (bean == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if (bean.getError() == null) {
            if (bean.getData() != null) {
                // Uses the user id and nickname stored when the item was clicked.
                startChat(currentUserId, currentNickname, bean.getData());
            } else {
                ToastManager.showLongToast("获取数据出错！");
            }

        } else {
            RequestError.handleError(currentActivity, bean.getError());
        }

    }

    @Override
    public void onUserHiListError() {
        closeProgressDialog();
        ToastManager.showLongToast("网络连接异常！");
    }

    /**
     * 进入私聊
     *
     * @param userId 对方id
     * @param name   昵称
     */
    private void startChat(final String userId, final String name, final List<UserHiBean.UserHiData> hiList) {

        // An empty user id does nothing, and no chat is opened.
        if (!TextUtils.isEmpty(userId)) {

            if (RongContext.getInstance() == null) {
                throw new ExceptionInInitializerError("RongCloud SDK not init");
            }

            // Records an analytics event before the conversation lookup.
            MobclickAgent.onEvent(appContext, "chat_order");

            // Looks up any existing local conversation to decide whether the greeting history must
            // be seeded into it.
            RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, userId, new RongIMClient.ResultCallback<Conversation>() {

                @Override
                public void onSuccess(Conversation conversationType) {
                    String HAVE_HIS = "true";
                    // A null conversation means there is no local history, so the greetings are
                    // inserted and HAVE_HIS is sent as false.
                    if (conversationType == null) {
                        HAVE_HIS = "false";
                        insertMessage(hiList);
                    }
                    Uri uri = Uri.parse("rong://" + appContext.getApplicationInfo().packageName).buildUpon()
                            .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
                            .appendQueryParameter("targetId", userId).appendQueryParameter("title", name).appendQueryParameter("HAVE_HIS", HAVE_HIS)
                            .appendQueryParameter("IS_HI_ANSWER", "true").appendQueryParameter("IS_FROM_HELLO", "true").build();

                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // CLEAR_TOP brings an existing instance of the target activity to the top
                    // instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Only the list size is checked, because currentPosition comes from the item
                    // rather than from a list index.
                    if (data != null && data.size() > currentPosition) {
                        data.get(currentPosition).getSay_hi_total().setCount(0);
                        adapter.updateList(data);
                    }
                }


                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    ToastManager.showLongToast("获取数据出错！");
                }
            });

        }
    }


    /**
     * 插入消息列表
     *
     * @param list 消息历史
     */
    private void insertMessage(List<UserHiBean.UserHiData> list) {
        try {
            if (list != null && list.size() > 0) {
                // Inserts the messages in reverse order of the list, last entry first.
                for (int i = list.size() - 1; i >= 0; i--) {
                    String fromId = list.get(i).getSay_hi().getFrom().getUid();
                    final String content = list.get(i).getSay_hi().getContent();
                    // The created_at string is turned into a long time and passed in as the
                    // message time.
                    long time = DateUtils.StringToLong(list.get(i).getSay_hi().getCreated_at());
                    // The sender id is used as both target and sender, so each greeting appears as
                    // an incoming message in that user's private chat. The empty callbacks ignore
                    // the result of each insert.
                    RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, fromId, fromId, null, new TextMessage(content), time, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception from any entry stops the remaining inserts and is only logged.
            Logger.e( e.getMessage());
        }

    }

    /**
     * 注册广播
     */
    private void RegisterReceiver() {
        IntentFilter mFilter = new IntentFilter();
        // The only action this receiver listens for, used both for removals and for new-greeting
        // notices.
        mFilter.addAction("action.hello_msg_del");
        registerReceiver(myReceiver, mFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is guarded and
        // any failure is only logged.
        try {
            if (myReceiver != null) {
                unregisterReceiver(myReceiver);
            }
        } catch (Exception e) {
            Logger.e( e.getMessage());
        }
    }
}

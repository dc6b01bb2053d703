/*
 * Shows a scrolling list of grabbable task offers and lets the user grab one. Pages come from
 * OrderModel, each request passing the sort value of the last item already loaded, and the results
 * are kept in pdList, which the adapter shows. New offers pushed over EventBus are added at the
 * top, and broadcasts patch single entries or reload the list from the start. Tapping an open
 * entry may show a one-time tip dialog before grab() sends the request; on success the entry is
 * marked taken and its countdown is set. The adapter is built only once the login user's push
 * config is known, fetching user info first if it is missing.
 */
package com.selrelix.kongxia.fastrent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.adapter.fastrent.GrabLMListAdapter;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.event.NewTaskEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.PDReceiveBean;
import com.selrelix.kongxia.model.bean.PDReceiveInfo;
import com.selrelix.kongxia.model.bean.Pd_Receive;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnPDReceiveListListener;
import com.selrelix.kongxia.model.i_view.OnUserInfoListener;
import com.selrelix.kongxia.mvp.view.base.BaseViewActivityWithTitleBar;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.LogUtil;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastRentActivity extends BaseViewActivityWithTitleBar {

    @BindView(R.id.recycler_view_fast_rent_list)
    XRecyclerView mRecyclerView;

    /**
     * Backing list shown by the adapter: replaced by the first page, appended to on load-more,
     * given new entries at index 0 by events, and changed in place by the broadcast receiver and
     * grab().
     */
    List<Pd_Receive> pdList;
    GrabLMListAdapter grabAdapter;

    /**
     * Paging cursor: the sort value of the last item of the latest non-empty page, and null until
     * one arrives. getPDReceiverList's parameter hides this field, but onLoadMore passes this
     * field.
     */
    String sortValue;
    final String TAG = getClass().getSimpleName();
    /**
     * Chooses between appending and replacing in the list callback; it is set by load-more and
     * cleared only by the refresh broadcast.
     */
    boolean isLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fast_rent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onNewTaskEvent is delivered only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

        if (grabAdapter != null) {
            grabAdapter.cancelAllTimers();
        }
    }

    @Override
    protected void initDataBeforeComponents() {
        // Registered while the data is set up, before the views are built; onDestroy unregisters
        // it.
        registerReceiver();
    }


    @Override
    protected void initComponents() {

        setTxtTitle(R.string.grab_task_center);
        showBack();
        setTxtRight(R.string.notice_setting, new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FastRentActivity.this, FastRentSettingActivity.class));
            }
        });

        initView();

        initData();
    }

    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh is off and onRefresh is empty, so reloading from the start happens only
        // through the refresh broadcast.
        mRecyclerView.setPullRefreshEnabled(false);

        mRecyclerView.setLoadingMoreProgressStyle(5);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Switches the success callback to append mode and asks for the page after the
                // current cursor.
                isLoad = true;
                getPDReceiverList(sortValue);
            }
        });
    }

    protected void initData() {
        mRecyclerView.refresh();

        // This guard keeps a second pass through initData, such as the retry from
        // onUserInfoSuccess, from building another adapter.
        if (grabAdapter == null) {
            pdList = new ArrayList<>();
            RMApplication app = (RMApplication) getApplication();
            if (app.getLoginUser() != null && app.getLoginUser().getPush_config() != null) {
                grabAdapter = new GrabLMListAdapter(app.getLoginUser().getPush_config(), pdList);
                mRecyclerView.setAdapter(grabAdapter);

                // The first page is requested with a null cursor.
                getPDReceiverList(null);

            } else {
                /**
                 * 登录用户信息或推送配置缺失时重新获取后再初始化
                 */
                UserModel.getUserModelInstance().getUserInfo(SpHelper.getLoginUId(), new OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfo userInfo) {
                        app.setLoginUser(userInfo);
                        if (userInfo != null && userInfo.getPush_config() != null) {
                            // Retries setup only when the fetched user has a push config;
                            // otherwise the screen stays without an adapter.
                            initData();
                        }
                    }

                    @Override
                    public void onUserInfoError(String errorInfo) {
                        ToastManager.showShortToast(errorInfo);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTaskEvent(NewTaskEvent event) {
        // Events that arrive before the adapter exists are dropped.
        if (grabAdapter == null)
            return;

        // Index 0 puts the newest offer at the top; the whole list is then passed back to the
        // adapter.
        pdList.add(0, event.pdReceive);
        grabAdapter.addItem(pdList);
    }

    private void getPDReceiverList(String sortValue) {
        OrderModel.getOrderModelInstance().getPDReceiveList(sortValue, acceptTaskListener);
    }

    private OnPDReceiveListListener acceptTaskListener = new OnPDReceiveListListener() {
        @Override
        public void onPDReceiveListSuccess(PDReceiveBean pdReceiveBean) {
            closeProgressDialog();

            try {
                if (pdReceiveBean.getData() != null && pdReceiveBean.getData().size() > 0) {
                    // Records the time of the latest non-empty fetch under the "pd_receive"
                    // preference key.
                    PreferencesSaver.setStringAttr("pd_receive", DateUtils.getTimeYMDHMS2(new Date(System.currentTimeMillis())));
                }

                // A null data list counts as an empty page.
                int size = pdReceiveBean.getData() == null ? 0 : pdReceiveBean.getData().size();

                if (size > 0) {
                    LogUtil.d(TAG, "\n" +pdReceiveBean.getData() + " \nsize: " + size);

                    // Moves the cursor to the last item of this page; with 10 items it reads index
                    // 9.
                    sortValue = pdReceiveBean.getData().get(size - 1).getSort_value();
                    mRecyclerView.loadMoreComplete();

                    List<Pd_Receive> pdReceiveList = pdReceiveBean.getData();

                    if (isLoad) {
                        // Append mode adds the page after the items already shown.
                        pdList.addAll(pdReceiveList);
                    } else {
                        // Replace mode empties the old list, then points pdList at the response's
                        // own list object.
                        pdList.clear();

                        pdList = pdReceiveList;
                    }

                    grabAdapter.updateAdapter(pdList);

                } else {
                    // An empty page ends paging if anything is already shown; otherwise the
                    // adapter shows its no-data state.
                    if (pdList.size() > 0) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        grabAdapter.onNoPDData();
                    }
                }
            } catch (NullPointerException e) {

            }


            // The grab listener is attached again after every successful response, but only once
            // an adapter exists.
            if (grabAdapter == null)
                return;


            grabAdapter.setOnGrabListener((view, info, position) -> {
                // Only entries with status 0 respond; a successful grab sets status 1, so later
                // taps on that entry do nothing.
                if (info.getStatus() == 0) {

                    //视频聊天给出提示框
                    if ("59644d1d2f17ad7a5f145544".equals(info.getPd().getSkill().getId())) {

                        // The tip shows until the user confirms with "no next time" ticked; that
                        // stored flag then skips straight to grab.
                        if (!PreferencesSaver.getBooleanAttr("lian_mai_grab_video_chat_tips")) {

                            final DialogPlus dialog = DialogPlus.newDialog(FastRentActivity.this)
                                    .setContentHolder(new ViewHolder(R.layout.dialog_grab_video_chat_tips))
                                    .setGravity(Gravity.CENTER)
                                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setContentBackgroundResource(R.color.transparent)
                                    .setCancelable(true)
                                    .create();

                            View holderView = dialog.getHolderView();
                            View close = holderView.findViewById(R.id.close);
                            close.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            CheckBox no_next_time = (CheckBox) holderView.findViewById(R.id.no_next_time);
                            TextView tv_left = (TextView) holderView.findViewById(R.id.tv_left);
                            TextView tv_right = (TextView) holderView.findViewById(R.id.tv_right);

                            tv_left.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            tv_right.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Stores the checkbox state before grabbing; confirming with
                                    // the box unticked stores false, so the tip shows again next
                                    // time.
                                    PreferencesSaver.setBooleanAttr("lian_mai_grab_video_chat_tips", no_next_time.isChecked());
                                    grab(info.getId(), position);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            grab(info.getId(), position);
                        }

                    } else {

                        // Same flow as the video-chat case, with its own preference key and
                        // layout.
                        if (!PreferencesSaver.getBooleanAttr("lian_mai_grab_rennt_tips")) {

                            final DialogPlus dialog = DialogPlus.newDialog(FastRentActivity.this)
                                    .setContentHolder(new ViewHolder(R.layout.dialog_grab_rent_tips))
                                    .setGravity(Gravity.CENTER)
                                    .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .setContentBackgroundResource(R.color.transparent)
                                    .setCancelable(true)
                                    .create();

                            View holderView = dialog.getHolderView();
                            View close = holderView.findViewById(R.id.close);
                            close.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            CheckBox no_next_time = (CheckBox) holderView.findViewById(R.id.no_next_time);
                            TextView tv_left = (TextView) holderView.findViewById(R.id.tv_left);
                            TextView tv_right = (TextView) holderView.findViewById(R.id.tv_right);

                            tv_left.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                            tv_right.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PreferencesSaver.setBooleanAttr("lian_mai_grab_rennt_tips", no_next_time.isChecked());
                                    grab(info.getId(), position);
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else {
                            grab(info.getId(), position);
                        }


                    }
                }
            });
        }

        @Override
        public void onPDReceiveListError() {
            closeProgressDialog();

            // A failed load-more ends paging; a failed first load only closes the progress dialog.
            if (isLoad) {
                mRecyclerView.setNoMore(true);
            }
        }
    };

    /**
     * Sends the grab request. An error in the response goes to RequestError; otherwise the first
     * pdList entry with the same id is marked taken and the adapter refreshed. A network failure
     * is ignored.
     */
    final void grab(String orderId, int position) {
        OrderModel.getOrderModelInstance().grabLianMai(
                orderId, new OnBaseBeanListener() {
                    @Override
                    public void onBaseBeanSuccess(BaseBean baseBean) {
                        // A null response also takes the success branch.
                        if (baseBean != null && baseBean.getError() != null) {
                            RequestError.handleError(FastRentActivity.this, baseBean.getError());

                        } else {
                            for (Pd_Receive item : pdList) {
                                PDReceiveInfo info = item.getPd_receive();
                                if (orderId.equals(info.getId())) {
                                    info.setStatus(1);
                                    // Converts the valid duration from minutes to milliseconds;
                                    // for example, 15 minutes gives 15 * 60 * 1000 = 900000 ms.
                                    info.setRemain_time_receiver(info.getPd().getValid_duration() * 60 * 1000);

                                    grabAdapter.updateAdapter(pdList);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onBaseBeanError(VolleyError volleyError) {
                    }
                }
        );
    }

    /**
     * The empty override does not call super, so the base class's result handling never runs here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing LM_TYPE gives 0, which matches neither branch, so the broadcast is
            // ignored.
            int type = intent.getIntExtra("LM_TYPE", 0);


            // Type 6 carries an updated PDReceiveInfo. The entry with the same id gets its
            // nickname, status, anonymous flag and avatar copied over, and the search stops at the
            // first match.
            if (type == 6) {
                PDReceiveInfo info = (PDReceiveInfo) intent.getSerializableExtra("PD_RECEIVE_INFO");

                if (pdList != null && pdList.size() > 0) {
                    for (int i = 0; i < pdList.size(); i++) {
                        if (pdList.get(i).getPd_receive().getId().equals(info.getId())) {
                            pdList.get(i).getPd_receive().getPd().getFrom().setNickname(info.getPd().getFrom().getNickname());
                            pdList.get(i).getPd_receive().setStatus(info.getStatus());
                            pdList.get(i).getPd_receive().getPd().setIs_anonymous(info.getPd().getIs_anonymous());
                            pdList.get(i).getPd_receive().getPd().getFrom().setAvatar(info.getPd().getFrom().getAvatar());

                            grabAdapter.updateAdapter(pdList);

                            break;
                        }
                    }
                }
            }

            else if (type == Constants.REFRESH_PUBLISH_TASK_LIST) {
                // The refresh type returns to replace mode and reloads with an empty-string
                // cursor.
                isLoad = false;
                getPDReceiverList("");
            }
        }
    };

    /**
     * myReceiver hears only the "action.add_lm_receive" action.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.add_lm_receive");
        registerReceiver(myReceiver, filter);
    }

}

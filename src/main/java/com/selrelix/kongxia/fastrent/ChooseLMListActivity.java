/*
 * Shows the people who took a fast-rent task and lets the sponsor pick among them before a
 * countdown runs out. The first entry comes from the launching intent, or the whole list is
 * fetched by task id. Broadcasts on "action.add_lm_graber" then add entries or expire them, and
 * EventBus events can select a row or close the screen. When task_type is 2 (online), each row
 * starts a video chat and the bottom bar is hidden. Otherwise rows are selected and the confirm
 * button creates the order for one person, or opens payment for several. The "fast_rent_status"
 * preference is set to 2 on entry, and the finishing paths here reset it to 0.
 */
package com.selrelix.kongxia.fastrent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.RentalDetailsActivity;
import com.selrelix.kongxia.activity.TabHostMainActivity;
import com.selrelix.kongxia.activity.base.BaseCompatActivity;
import com.selrelix.kongxia.activity.order.PaymentFragmentActivity;
import com.selrelix.kongxia.adapter.ChooseLMAdapter;
import com.selrelix.kongxia.event.ChooseOffLineTaskEvent;
import com.selrelix.kongxia.event.ChooseTalentEvent;
import com.selrelix.kongxia.event.VideoChatBeginEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.UserModel;
import com.selrelix.kongxia.model.bean.GraberBean;
import com.selrelix.kongxia.model.bean.GraberData;
import com.selrelix.kongxia.model.bean.GraberInfo;
import com.selrelix.kongxia.model.bean.LMRoomInfoBean;
import com.selrelix.kongxia.model.bean.PDInfo;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnGraberListListener;
import com.selrelix.kongxia.model.i_view.OnLMRoomInfoListener;
import com.selrelix.kongxia.model.i_view.OnMessageListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.DialogUtils;
import com.selrelix.kongxia.util.PermissionUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.RequestError;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.VideoChatUtils;
import com.selrelix.kongxia.util.cjtutils.DlgUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.orhanobut.dialogplus.DialogPlus;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连麦人列表
 */

public class ChooseLMListActivity extends BaseCompatActivity implements OnLMRoomInfoListener{


    /**
     * View references bound in findViewById(); tv_top_txt shows the countdown text and mBottomBar
     * holds the selection summary and confirm button.
     */
    private ListView lv_list;
    private TextView tv_top_txt;
    private RelativeLayout mBottomBar;
    private TextView mBottomNotice;
    private Button mConfirmPay;

    private ChooseLMAdapter adapter;
    private OrderModel orderModel;

    /**
     * Backing list shared with the adapter; the receiver, the grab-list callback and shield() all
     * change it in place and then ask the adapter to refresh.
     */
    private List<GraberData> list;
    /**
     * Task id, taken from the grabber's task or from the PD_ID extra; used when cancelling,
     * ordering and paying.
     */
    private String pdId;
    /**
     * True only when the task_type extra is 2; decides which timer runs, whether the bottom bar
     * shows and which adapter callbacks are installed.
     */
    private boolean isOnlineTask;
    /**
     * Uid of the last grabber whose video chat button passed the checks in onLianMaiClick.
     */
    private String toUserId;

    /**
     * Keeps the adapter's TimeFinish callback and the LM_TYPE 7 broadcast from opening the timeout
     * dialog twice; it is cleared again when that dialog is confirmed.
     */
    private boolean isShowDialog = false;//是否显示了重新发布任务的提示框

    /**
     * Holds whichever timer initData() started, so onDestroy() can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_lm_list);
        // Registered here and unregistered in onDestroy(), so the subscriber methods below only
        // fire while the screen exists.
        EventBus.getDefault().register(this);
        initView();
        initData();
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoChatBegin(VideoChatBeginEvent event){
        PreferencesSaver.setIntAttr("fast_rent_status",0);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseOffLineTask(ChooseOffLineTaskEvent event){
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getPd_graber().getUser().getUid().equals(event.getUserId())) {
                list.get(i).setSelected(true);
                adapter.updateSelectedList();
                adapter.notifyDataSetChanged();
                choose( list.get(i));
                break;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    private void initView() {
        findViewById();
        // The left title view acts as the cancel button; its click reaches onClick() as
        // R.id.txt_left.
        txtTitleLeft.setVisibility(View.VISIBLE);
        txtTitleLeft.setText(R.string.cancel);
    }

    private void findViewById(){
        lv_list = (ListView)findViewById(R.id.lv_list);
        tv_top_txt = (TextView)findViewById(R.id.tv_top_txt);
        mBottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        mBottomNotice = (TextView) findViewById(R.id.tv_bottom_notice);
        mConfirmPay = (Button) findViewById(R.id.btn_confirm_to_pay);
        setTitleBarView(R.string.choose_talent);
    }

    /**
     * Reads the launch extras, seeds or fetches the list, starts the countdown for the task type,
     * then binds the adapter and starts listening for broadcasts.
     */
    private void initData(){

        Intent intent = getIntent();
        GraberInfo graberInfo = (GraberInfo) intent.getSerializableExtra("PD_GRABER_INFO");
        String distance = intent.getStringExtra("PD_GRABER_DISTANCE");
        // A missing extra gives -1, so any value other than 2 is treated as an offline task.
        int taskType = intent.getIntExtra("task_type",-1);
        isOnlineTask = taskType == 2;

        // Fallbacks: a 10-minute offline window and a 3-minute online window (in ms); they stay in
        // use when no grabber was passed in.
        int validDuration = 10;
        long remainTime = 3 * 60 * 1000;

        orderModel = OrderModel.getOrderModelInstance();
        list = new ArrayList<>();
        adapter = new ChooseLMAdapter(this, list, isOnlineTask);
        PreferencesSaver.setIntAttr("fast_rent_status",2);
        // With a grabber in the intent the list starts with that one entry and the timers come
        // from its task; otherwise the list is filled later by mOnGraberListListener.
        if(graberInfo != null){
            GraberData data = new GraberData();
            data.setDistance(distance);
            data.setPd_graber(graberInfo);
            list.add(data);


            pdId = graberInfo.getPd().getId();
            PreferencesSaver.setStringAttr("fast_rent_pd_id",pdId);

            PDInfo pdInfo = graberInfo.getPd();
            validDuration = pdInfo.getValid_duration();
            // remain_time is used only when positive and is passed to CountDownTimer as
            // milliseconds; for example 90000 shows a 1:30 countdown.
            if(pdInfo.getRemain_time() > 0){
                remainTime = pdInfo.getRemain_time();
            }
        }else{

            pdId = intent.getStringExtra("PD_ID");
            if(!TextUtils.isEmpty(pdId)){
                orderModel.getGrabList(pdId,mOnGraberListListener);
            }

        }

        if(isOnlineTask){
            // The online countdown only changes the top text, even when it finishes; the timeout
            // dialog for online tasks comes from the adapter's TimeFinish callback or an LM_TYPE 7
            // broadcast.
            countDownTimer = new CountDownTimer(remainTime,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String str = getString(R.string.select_graber_top_tip_video_chat, DateUtils.getTimeMM(millisUntilFinished), DateUtils.getTimeSS(millisUntilFinished));
                    tv_top_txt.setText(Html.fromHtml(str));
                }

                @Override
                public void onFinish() {
                    tv_top_txt.setText(R.string.select_graber_top_tip_video_chat_timeout);
                }
            }.start();
        }else{
            // First-run tip: only a selectedIndex of 1 stores the flag, so any other dismissal
            // lets the tip appear again next time.
            if(!PreferencesSaver.getBooleanAttr("fast_rent_choose_talent_tips")){
                DlgUtils dlgUtils = new DlgUtils(this);
                dlgUtils.showIconDlg(R.mipmap.im_popup_choice, "选取达人", getString(R.string.fast_rent_tip),
                        null, getString(R.string.know), new DlgUtils.OnDlgPlusClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, int selectedIndex) {
                                dialog.dismiss();
                                if(selectedIndex == 1){
                                    PreferencesSaver.setBooleanAttr("fast_rent_choose_talent_tips",true);
                                }
                            }
                        });
            }

            tv_top_txt.setVisibility(View.VISIBLE);
            // Minutes to milliseconds, with 1000L keeping the product a long; for example a
            // valid_duration of 10 gives 600000 ms.
            startCountdownTimer(validDuration * 60 * 1000L);
        }

        setBottomBar();
        lv_list.setAdapter(adapter);
        lv_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setShieldPosition(position);
                return false;
            }
        });
        // Registered only after list and adapter exist, because onReceive() uses both.
        RegisterReceiver();
        EventBus.getDefault().post(new ChooseTalentEvent());
    }

    /**
     * The confirm button exists only for offline tasks; its clicks go to onClick() as
     * R.id.btn_confirm_to_pay.
     */
    private void setBottomBar() {
        if (isOnlineTask) {
            mBottomBar.setVisibility(View.GONE);
        } else {
            mBottomBar.setVisibility(View.VISIBLE);
            mConfirmPay.setOnClickListener(this);
        }
    }

    /**
     * The title bar clicks and the adapter callbacks all depend on isOnlineTask, so this must run
     * after initData() has set it.
     */
    private void setListener() {
        txtTitleLeft.setOnClickListener(this);
        txtTitleRight.setOnClickListener(this);
        if (isOnlineTask) {
            adapter.setOnLianMaiClickListener(new ChooseLMAdapter.OnLianMaiClickListener() {
                @Override
                public void onLianMaiClick(GraberInfo info) {
                    // A video chat needs both the grabber's uid and the grab record id; rows
                    // missing either are ignored.
                    if (info != null && info.getUser() != null && StringUtils.isNotNullOrEmpty(
                            info.getUser().getUid()) && StringUtils.isNotNullOrEmpty(info.getId())) {
                        toUserId = info.getUser().getUid();
                        PermissionUtils.getInstance().checkVideoChatPermission(ChooseLMListActivity.this, aBoolean -> {
                             VideoChatUtils.getInstance().checkMCoinAndStartVideoChat(toUserId, info.getId());
                        });
                    }
                }
                @Override
                public void delItem(int position, GraberInfo graberInfo) {
                    shield(position, graberInfo);
                }

                // The adapter reports that row timers ended; the dialog appears only when no
                // grabber has time left and none is already open.
                @Override
                public void TimeFinish(List<GraberData> list) {
                    if (isNoTimer(list) && !isShowDialog) {
                        showTimeOutDialog();
                    }
                }
            });
        } else {
            // For offline tasks the video chat and timer callbacks do nothing; selection arrives
            // through onTakeUpTask and updates the bottom bar.
            adapter.setOnLianMaiClickListener(new ChooseLMAdapter.OnLianMaiClickListener() {
                @Override
                public void onLianMaiClick(GraberInfo info) {

                }

                @Override
                public void delItem(int position, GraberInfo graberInfo) {
                    shield(position, graberInfo);
                }

                @Override
                public void TimeFinish(List<GraberData> list) {
                }
            });
            adapter.setOnTaskTookUpListener(new ChooseLMAdapter.OnTaskTookUpListener() {
                @Override
                public void onTakeUpTask(ChooseLMAdapter adapter, GraberData data) {
                    choose( data);
                }
            });
        }

        // In both modes, tapping an avatar opens that user's details with IS_LM set, provided the
        // uid is not empty.
        adapter.setOnAvatarClickListener(new ChooseLMAdapter.OnTaskTookUpListener() {
            @Override
            public void onTakeUpTask(ChooseLMAdapter adapter, GraberData data) {
                GraberInfo info = data.getPd_graber();
                if(info != null && info.getUser() != null){
                    String userId = info.getUser().getUid();
                    if(!TextUtils.isEmpty(userId)){
                        Intent intent = new Intent(ChooseLMListActivity.this, RentalDetailsActivity.class);
                        intent.putExtra("USER_ID", userId);
                        intent.putExtra("IS_LM", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the bottom bar from the adapter's selected count; data is used only to read the
     * task price when several are selected. The price must parse as an integer: with a price of 50
     * and 3 selected, the extra charge is 50 × 2 = 100.
     */
    private void choose( GraberData data) {
        int num = adapter.getSelectedIDs().length;
        if (num == 0) {
            mBottomNotice.setText(Html.fromHtml(getString(R.string.please_select)));
            mConfirmPay.setBackgroundColor(ContextCompat.getColor(this, R.color.color_dcdcdc));
            mConfirmPay.setText(R.string.rent_now);
        } else if (num == 1) {
            mBottomNotice.setText(Html.fromHtml(getString(R.string.selected_num, num)));
            mConfirmPay.setBackgroundColor(ContextCompat.getColor(this, R.color.base_color));
            mConfirmPay.setText(R.string.rent_now);
        } else {
            // 多选时需补付 (人数 - 1) 份的价格
            Integer amount = Integer.valueOf(data.getPd_graber().getPd().getPrice()) * (num - 1);
            mBottomNotice.setText(Html.fromHtml(getString(R.string.pay_more, num, amount.toString())));
            mConfirmPay.setBackgroundColor(ContextCompat.getColor(this, R.color.base_color));
            mConfirmPay.setText(R.string.confirm_pay);
        }
    }

    /**
     * Sends the hide request and removes the row without waiting for the reply; the toast only
     * reports the server result later. The row is removed only when the uid at that position
     * matches the given grabber.
     */
    private void shield(int position, GraberInfo graberInfo)  {
        String uid = null;
        UserInfo userInfo;
        if(graberInfo != null && (userInfo = graberInfo.getUser()) != null && !TextUtils.isEmpty(uid = userInfo.getUid())){
            UserModel.setUserHide(uid, new StringResponseCallback() {
                @Override
                public void requestSuccess(String result) {
                    ToastManager.showLongToast("屏蔽成功");
                }

                @Override
                public void requestError(VolleyError error) {

                    ToastManager.showLongToast("屏蔽失败");
                }
            });

            if(uid.equals(list.get(position).getPd_graber().getUser().getUid())){

                list.remove(position);
            }
        }else{
            ToastManager.showLongToast("删除失败！");
        }



        // An empty list after removal cancels the whole task on the server and closes the screen.
        if(list != null && list.size() > 0){
            adapter.updateAdapter(list);
        }else{
            cancelFastRent();
        }
    }

    /**
     * True only when the list has entries and none has remain_time_sponsor above 0. A null or
     * empty list gives false; for example, times [0, 0] give true and [0, 30] give false.
     */
    private boolean isNoTimer( List<GraberData> list){
        boolean isNo = false;
        if(list != null && list.size() > 0){
            int count = 0;
            for (int i = 0; i < list.size(); i++) {
                if(list.get(i).getPd_graber().getRemain_time_sponsor() > 0){
                    count++;
                }
            }
            if(count <= 0){
                isNo = true;
            }
        }
        return isNo;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_left:
                cancelThis();
                break;

            case R.id.btn_confirm_to_pay:
                // The selected ids are grab record ids, matched below against
                // getPd_graber().getId().
                final String[] rids = adapter.getSelectedIDs();
                String names = "";

                // One selection: look up that grabber's nickname and uid; if no row matches, the
                // empty defaults are used.
                if (rids.length == 1) {
                    String rid = "";
                    String name ="";
                    String  userId= "";
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getPd_graber().getId().equals(rids[0])) {
                            name = list.get(i).getPd_graber().getUser().getNickname();
                            rid = list.get(i).getPd_graber().getId();
                            userId = list.get(i).getPd_graber().getUser().getUid();

                            break;
                        }
                    }
                    final String RID = rid;
                    final String NAME = name;
                    final String conversationTarget = userId;

                    DlgUtils dlgUtils2 = new DlgUtils(this);
                    dlgUtils2.showIconDlg(R.mipmap.im_popup_choice, "确认选择", getString(R.string.fast_rent_pay_tip_single, name),
                            "再选选", "开始任务", new DlgUtils.OnDlgPlusClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, int selectedIndex) {
                                    dialog.dismiss();
                                    if (selectedIndex == 1) {
                                        OrderModel.getOrderModelInstance().fastRentOrder(pdId, RID, new
                                                OnResultListener() {
                                                    @Override
                                                    public void onSuccess(ResultSuccess resultSuccess) {
                                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName()
                                                                        .toLowerCase()).appendQueryParameter("targetId", conversationTarget).appendQueryParameter("title", NAME).build();

                                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                        startActivity(intent);
                                                        PreferencesSaver.setIntAttr("fast_rent_status",0);
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }
                                                });
                                    }

                                }
                            });
                } else if (rids.length > 1) {
                    // Several selections: nicknames are joined with "、" in selection order, for
                    // example "A、B"; the labelled break stops the inner scan at the first matching
                    // row.
                    for (int i = 0; i < rids.length; i++) {
                        future:
                        for (int j = 0; j < list.size(); j++) {
                            if (list.get(j).getPd_graber().getId().equals(rids[i])) {
                                if (TextUtils.isEmpty(names)) {
                                    names += list.get(j).getPd_graber().getUser().getNickname();
                                } else {
                                    names += "、" + list.get(j).getPd_graber().getUser().getNickname();
                                }
                                break future;
                            }
                        }
                    }

                    DlgUtils dlgUtils1 = new DlgUtils(this);
                    dlgUtils1.showIconDlg(R.mipmap.im_popup_choice, "确认选择", getString(R.string.fast_rent_pay_tip_more, names),
                            "再选选", "前往支付", new DlgUtils.OnDlgPlusClickListener() {
                                @Override
                                public void onClick(DialogPlus dialog, int selectedIndex) {
                                    dialog.dismiss();
                                    if (selectedIndex == 1) {
                                        Intent intent = new Intent(
                                                ChooseLMListActivity.this, PaymentFragmentActivity.class);
                                        intent.putExtra("IS_FAST_RENT_PAY_BALANCE", true);
                                        // The extra payment is the first row's task price times
                                        // (selected count − 1), as a double; a price of 50 with 3
                                        // selected sends 100.0. The result comes back through
                                        // onActivityResult() with request code 1.
                                        intent.putExtra("PAY_MONEY", (double) (Integer.valueOf(list.get(0).getPd_graber().getPd().getPrice()) * (rids.length - 1)));
                                        intent.putExtra("order_ID_deposit_publish_task", pdId);
                                        intent.putExtra("RIDS", rids);
                                        startActivityForResult(intent, 1);
                                    }
                                }
                            });

                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        cancelThis();
    }

    /**
     * Shows a confirmation first; only the confirm action shows progress and cancels the task.
     */
    private void cancelThis() {
        DialogUtils.LMDialog1(ChooseLMListActivity.this, R.mipmap.ic_cancelmission_popup, "再看看", true, "确定取消", null, v -> {
            showProgressDialog("正在取消...");
            cancelFastRent();
        });
    }

    /**
     * Success and error are handled the same way, so the screen closes and the status resets even
     * if the server cancel fails.
     */
    private void cancelFastRent(){
        orderModel.cancelLmPd(pdId, new OnMessageListener() {
            @Override
            public void onSuccess(String result) {
                closeProgressDialog();
                PreferencesSaver.setIntAttr("fast_rent_status",0);
                finish();
            }
            @Override
            public void onError(String result) {
                closeProgressDialog();
                PreferencesSaver.setIntAttr("fast_rent_status",0);
                finish();
            }
        });

    }

    /**
     * Offline countdown: each one-second tick shows the grabber count and mm:ss left; when it
     * ends, the timeout dialog opens without checking isShowDialog.
     */
    private void startCountdownTimer(Long time) {
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String str = getString(R.string.select_graber_top_tip,list.size(), DateUtils.getTimeMM(millisUntilFinished), DateUtils.getTimeSS(millisUntilFinished));
                tv_top_txt.setText(Html.fromHtml(str));
            }

            @Override
            public void onFinish() {
                 showTimeOutDialog();
            }
        }.start();
    }


    /**
     * The dialog's only action resets the flag and status and closes the screen; it does not call
     * cancelLmPd itself.
     */
    private void showTimeOutDialog(){
        isShowDialog = true;
        DialogUtils.LMDialog2(ChooseLMListActivity.this, 7, R.mipmap.hourglass, "选择时间已过",
                "您未在规定时间内选择达人，当前任务自动取消，请重新发布任务", false, "",
                true, "确定", null, v ->{
                    isShowDialog = false;
                    PreferencesSaver.setIntAttr("fast_rent_status",0);
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery, the adapter's row timers, this screen's countdown and the
        // receiver, so no callback touches the views after destruction.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        adapter.cancelAllTimers();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if(myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    private void RegisterReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.add_lm_graber");
        // From API 33 the receiver is registered as not exported, so only broadcasts sent from
        // within the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, intentFilter);
        }
    }

    /**
     * Handles LM_TYPE 3 (a new grabber) and 7 (a grabber's time ran out); a missing extra reads as
     * 0 and is ignored, like any other value.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int  lmType = intent.getIntExtra("LM_TYPE",0);

            // 3：新增抢单人
            if(lmType == 3){

                GraberInfo graberInfo = (GraberInfo) intent.getSerializableExtra
                        ("PD_GRABER_INFO");
                String distance = intent.getStringExtra("PD_GRABER_DISTANCE");
                if (graberInfo == null) {
                    return;
                }

                GraberData data = new GraberData();
                graberInfo.setRemain_time_sponsor(graberInfo.getRemain_time_sponsor());

                data.setPd_graber(graberInfo);
                data.setDistance(distance);
                // New grabbers go to the top of the list before the adapter is given the updated
                // list.
                list.add(0,data);
                adapter.addItem(list);
                // For online tasks, five or more grabbers replace the countdown text with the
                // "full" notice.
                if(isOnlineTask && list != null && list.size() >= 5){
                    tv_top_txt.setVisibility(View.VISIBLE);
                    tv_top_txt.setText("报名人数已满，请选择，所有倒计时结束前若不做选择将视为取消");
                }

            // 7：抢单人倒计时结束
            }else if(lmType == 7){
                // Marks the matching grabber's time as zero, then checks whether every grabber has
                // run out; only then, and only if no dialog is open, does the timeout dialog
                // appear.
                GraberInfo graberInfo = (GraberInfo) intent.getSerializableExtra
                        ("PD_GRABER_INFO");
                if(graberInfo == null || graberInfo.getUser() == null){
                    return;
                }
                if(list != null && list.size() > 0){
                    for (int i = 0; i < list.size() ; i++) {
                        if(list.get(i).getPd_graber().getUser().getUid().equals(graberInfo.getUser().getUid())){
                            list.get(i).getPd_graber().setRemain_time_sponsor(0);
                            adapter.updateAdapter(list);
                            break;
                        }

                    }
                    if (isNoTimer(list) && !isShowDialog) {
                        showTimeOutDialog();
                    }
                }
            }
        }
    };



    /**
     * Fetch callback used when the screen opens with only a task id: results are appended to the
     * shared list, and a null or empty result is treated as a timeout.
     */
    private OnGraberListListener mOnGraberListListener = new OnGraberListListener() {
        @Override
        public void onGraberListSuccess(GraberBean result) {

            if(result != null && result.getData() != null && result.getData().size() > 0){
                List<GraberData> listd = result.getData();
                for (int i = 0; i < listd.size(); i++) {
                    list.add(listd.get(i));
                }
                adapter.updateAdapter(list);
            }else{
                showTimeOutDialog();
            }
        }

        @Override
        public void onGraberListError() {
            // A failed fetch leaves the list empty and only shows a connection-error toast.
            closeProgressDialog();
            ToastManager.showLongToast(R.string.s_server_connect_error);
        }
    };

    @Override
    public void onLMRoomInfoSuccess(LMRoomInfoBean result) {
        closeProgressDialog();
        if(result == null) {
            ToastManager.showLongToast("获取数据出错！");
            return;
        }
        if(result.getError() != null){
            RequestError.handleError(this, result.getError());
        }
    }

    @Override
    public void onLMRoomInfoError() {
        closeProgressDialog();
        ToastManager.showLongToast(R.string.s_server_connect_error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the multi-person payment. When it succeeds, the main tab switches to
        // index 2 and comes to the front with the activities above it cleared, then this screen
        // resets the status and closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            TabHostMainActivity.getInstance().setSelectIndexNew(2);
            Intent intent = new Intent(ChooseLMListActivity.this, TabHostMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            PreferencesSaver.setIntAttr("fast_rent_status",0);
            finish();
        }

    }
}

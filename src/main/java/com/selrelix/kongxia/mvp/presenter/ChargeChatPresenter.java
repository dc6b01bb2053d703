/*
 * Runs paid chat between the logged-in user and one target user, `targetId`, in a private
 * conversation. It keeps the state that decides charging: the target's pay-chat state, the local
 * sent-message count and the count of incoming paid messages awaiting reply. `initPayChat` loads
 * this state by paging back through history, fetching server reply counts and refreshing the coin
 * total. `sendMessage` gates each send on coin balance and a local bad-word list, then snapshots
 * the pending count, deducts coins locally and calls back. `sendMessageSuccess` settles the
 * snapshot afterwards. Notice text, first-time tip dialogs, gifts and coin top-up orders are built
 * on the same state.
 */
package com.selrelix.kongxia.mvp.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.R;
import com.selrelix.kongxia.activity.VirtualCoinChargeActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.event.HiChatEvent;
import com.selrelix.kongxia.event.TodayIncomeEvent;
import com.selrelix.kongxia.model.OrderModel;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.EmptyBean;
import com.selrelix.kongxia.model.bean.GiftInfoBean;
import com.selrelix.kongxia.model.bean.PriceConfigBean;
import com.selrelix.kongxia.model.bean.ResultSuccess;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.mvp.ipresenter.IChargeChatPresenter;
import com.selrelix.kongxia.mvp.iview.IPayChatView;
import com.selrelix.kongxia.pay_chat.PayChatUtils;
import com.selrelix.kongxia.pay_chat.bean.AwaitReplyPayMsgBean;
import com.selrelix.kongxia.pay_chat.bean.CheckContrabandWordBean;
import com.selrelix.kongxia.pay_chat.bean.PayChatStateBean;
import com.selrelix.kongxia.pay_chat.model.AwaitPayMessageCallback;
import com.selrelix.kongxia.pay_chat.model.PayChatModel;
import com.selrelix.kongxia.pay_chat.model.PayChatStateCallback;
import com.selrelix.kongxia.util.AppManager;
import com.selrelix.kongxia.util.CommonUtil;
import com.selrelix.kongxia.util.PixelUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.ToastUtils;
import com.selrelix.kongxia.util.Utils;
import com.selrelix.kongxia.view.picker.lib.DensityUtil;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.RongCommonDefine;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one conversation. Its counters are written both from network callbacks and
 * from UI calls, so its answers depend on which async requests have finished.
 */
public class ChargeChatPresenter implements IChargeChatPresenter {

    /**
     * Used for string lookups, inflating dialogs and starting the charge screen.
     */
    private Activity activity;

    /**
     * Receives page sizes, notice text, local-message inserts, gift sends, payment charge payloads
     * and the hide-dialog signal.
     */
    private IPayChatView payChatView;

    /**
     * 消费金
     */
    private int CHARGE_CHAT_COST = 4;// 默认每条消息消耗的消费金，可被价格配置覆盖

    /**
     * 付费聊天最小发送和检测拦截数
     */
    private final int MIN_SEND_MSG_DETECT = 20;

    private final String TAG = getClass().getSimpleName();

    /**
     * 本地－发送消息数，初始消息为0
     */
    private int sentWordsNum = 0;
    /**
     * 是否接收到过消息
     */
    private boolean hadReceive = false;

    private int contrabandWordNum = 0;

    /**
     * Backs the server contraband check and the gift request.
     */
    private PayChatModel payChatModel;


    /**
     * 设置对方付费聊天状态，主要用于付费聊天逻辑判定
     */
    private PayChatStateBean.PayChatState targetPayChatState;

    /**
     * 付费聊天用户
     */
    private boolean isPayUser;

    /**
     * Kept for the pure state checks (`isPayChatUser`, `isNeedPay`, `isMePayChatUser`). The two
     * network lookups build their own `PayChatUtils`.
     */
    private PayChatUtils payChatUtils;

    /**
     * 本次发送时待回复消息数，发送成功后从待回复消息数中扣除
     */
    private int earnNum = 0;

    /**
     * Answered-message count from the server. It is only forwarded in a `TodayIncomeEvent`.
     */
    private int answered;

    /**
     * 对方是否需要支付，用于判断我方是否需要支付消费金
     */
    private boolean isNeedPay;

    /**
     * 付费聊天提示弹窗
     */
    private DialogPlus dialogPlus;

    /**
     * Incoming paid messages not yet answered. The server sets it, each arrival adds one, and a
     * successful send subtracts `earnNum`. volatile makes writes from callback threads visible to
     * other threads.
     */
    private volatile int awaitReplyMsgCount = 0;

    /**
     * Only creates the model. `activity`, `payChatView`, `targetId` and `payChatUtils` stay null
     * on this path.
     */
    private ChargeChatPresenter() {
        payChatModel = new PayChatModel();
    }

    /**
     * Builds the presenter for one target. It overrides the per-message cost from the cached price
     * config when present. An IOException or a missing config keeps the default of 4.
     */
    public ChargeChatPresenter(Activity activity, IPayChatView payChatView, String targetId) {
        this.activity = activity;
        this.targetId = targetId;
        payChatUtils = new PayChatUtils();
        this.payChatView = payChatView;
        payChatModel = new PayChatModel();
        try {
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                    "PRICE_CONFIG");
            if (priceConfig != null) {
                CHARGE_CHAT_COST = priceConfig.getPer_chat_cost_mcoin();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Id of the chat partner, used by the history, pending-count and pay-state lookups.
     */
    private String targetId;

    /**
     * Replaces `awaitReplyMsgCount` with the server's value, discarding any local increments made
     * before the reply arrived. It also posts today's answered count and may show the first-time
     * "earn" tip.
     */
    private void getAwaitReplyPayMessageCount() {
        new PayChatUtils().getAwaitPayChatMessageCount(activity, targetId, new AwaitPayMessageCallback() {
            @Override
            public void onGetAwaitPayMessageSuccess(AwaitReplyPayMsgBean.DataBean result) {
                awaitReplyMsgCount = result.getWaitAnswer();
                answered = result.getAnswered();

                EventBus.getDefault().post(new TodayIncomeEvent(answered));

                // showFirstChargeChat sets this flag for the non-admin variant right after showing
                // it. Once shown, the tip never reappears from here, and it only appears while
                // replies are pending.
                if (!PreferencesSaver.getBooleanAttr("showed_get_charge_chat")
                        && awaitReplyMsgCount > 0) {
                    showFirstChargeChat(R.string.get_charge_chat_tip);
                }
            }

            @Override
            public void onGetAwaitPayMessageFailed(String msg) {
                ToastUtils.l(msg);
            }
        });
    }

    /**
     * Refreshes only the coin total. It sets `coin` on the object returned by `getLoginUser` and,
     * unlike `getMyMCoins`, neither updates balance nor calls `setLoginUser`.
     */
    private void updateMcoins() {
        OrderModel.getOrderModelInstance().getMyProperty(
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String msg) {
                        Log.d(TAG, "requestSuccess: " + msg);
                        try {
                            // Expects {"data":{"mcoin_total":n}}. Any parse or type error is
                            // caught and leaves the coin unchanged.
                            JSONObject jsonObject = new JSONObject(msg);
                            jsonObject = jsonObject.getJSONObject("data");

                            int mcoin_total = jsonObject.getInt("mcoin_total");

                            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                            if (userInfo != null) {
                                userInfo.setCoin(mcoin_total);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }



                    @Override
                    public void requestError(VolleyError error) {
                        ToastUtils.l(VolleyErrorHelper.getMessage(error, activity));
                    }
                });
    }

    /**
     * Increments `sentWordsNum` on every call and asks the server only for the first 10. Empty
     * content, later messages and request errors all resolve to not contraband.
     */
    private void isContrabandWords(String content, final IIsContrabandWords callback) {
        sentWordsNum++;
        if (sentWordsNum <= 10) {
            if (!TextUtils.isEmpty(content)) {
                payChatModel.checkContrabandWord(content,
                        new JavaBeanResponseCallback<CheckContrabandWordBean>() {
                            @Override
                            public void requestSuccess(CheckContrabandWordBean checkContrabandBean) {
                                if (checkContrabandBean.getData() != null) {
                                    // action 为 2 表示含违禁词
                                    if (checkContrabandBean.getData().getAction() == 2) {
                                        callback.isContrabanWord();
                                    } else {
                                        callback.isNotContrabanWord();
                                    }
                                }
                            }

                            @Override
                            public void requestError(VolleyError error) {
                                ToastUtils.s(error.getMessage());
                                callback.isNotContrabanWord();
                            }
                        });
            } else {
                callback.isNotContrabanWord();
            }
        } else {
            // 10条之后的消息不再检测
            callback.isNotContrabanWord();
        }
    }

    /**
     * The pending-reply snapshot taken at the last send. It is 0 again after `sendMessageSuccess`.
     */
    public int getEarnNum() {
        return earnNum;
    }

    @Override
    public void initPayChat(UIMessage uiMessage) {// 初始化
        getHistoryReceivedMessage(uiMessage);
        getAwaitReplyPayMessageCount();
        updateMcoins();
    }


    /**
     * Pages backwards through history 20 messages at a time, limited to the listed message types.
     * Sent messages are counted into `sentWordsNum` and any received one sets `hadReceive`. It
     * recurses with the page's last message as the new anchor until 20 sent messages are counted
     * or a page comes back empty. Example: page one holds 8 sent, so the count is 8 and it
     * recurses. Page two reaches 20 at its 12th sent message and returns.
     */
    private void getHistoryReceivedMessage(UIMessage uiMessage) {
        List<String> objectNameList = new ArrayList<>();
        objectNameList.add("RC:LBSMsg");
        objectNameList.add("RC:TxtMsg");
        objectNameList.add("RC:ImgMsg");
        objectNameList.add("RC:VcMsg");
        objectNameList.add("RC:GiftMsg");
        objectNameList.add("RC:SongMsg");
        // Stays 0 when no anchor message is given. Otherwise it uses the anchor's sent time.
        long recordTime = 0L;
        if (uiMessage != null) {
            recordTime = uiMessage.getSentTime();
        }
        RongIMClient.getInstance().getHistoryMessages(
                Conversation.ConversationType.PRIVATE,
                targetId,
                objectNameList,
                recordTime,
                MIN_SEND_MSG_DETECT,
                RongCommonDefine.GetMessageDirection.FRONT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        if (messages == null || messages.size() == 0) {
                            return;
                        } else {
                            // Called once per page, so the view sees each page's size, not a
                            // running total.
                            payChatView.messageSize(messages.size());
                        }
                        for (Message message : messages) {
                            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                                sentWordsNum++;
                                // 已发送消息数达到检测上限，不再继续统计
                                if (sentWordsNum >= MIN_SEND_MSG_DETECT) {
                                    Log.d(TAG, "onSuccess: " + sentWordsNum);
                                    return;
                                }
                            } else if (message.getMessageDirection() ==
                                    Message.MessageDirection.RECEIVE) {
                                hadReceive = true;
                            }
                            Log.d(TAG, "onSuccess: Uid: " + message.getUId() + " name: " + message.getObjectName() + " sender " + message
                                    .getSenderUserId() + " direction " + message.getMessageDirection());
                        }
                        // Recursion is the only way to reach older pages. The early return above
                        // also ends it once the limit is hit inside the loop.
                        if (sentWordsNum < MIN_SEND_MSG_DETECT) {
                            // The next page is anchored on the sent time of this list's last
                            // element.
                            Message lastMsg = messages.get(messages.size() - 1);
                            getHistoryReceivedMessage(UIMessage.obtain(lastMsg));
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        System.out.println(errorCode.getMessage());
                    }
                });
    }

    /**
     * True only when the pay state has loaded, `isNeedPay` holds and the target has the pay-chat
     * module open. Before the state arrives it is false, so sends are neither blocked nor charged.
     */
    @Override
    public boolean isNeedChargeLocal() {
        return !(targetPayChatState == null || !isNeedPay) && targetPayChatState.isOpenPayChatModule();
    }

    /**
     * Fetches the target's pay state and derives `isNeedPay`. It posts `HiChatEvent(!isNeedPay)`,
     * shows the admin tip once when paying is needed, then pushes fresh notice text. It runs after
     * every send, on insufficient balance and when the first paid message arrives.
     */
    @Override
    public void getPayChatStateWithTargetUser() {
        new PayChatUtils().getPayChatStateWithTargetUser(activity,targetId, new PayChatStateCallback() {
            @Override
            public void onGetStateSuccess(PayChatStateBean.PayChatState state) {
                targetPayChatState = state;
                isPayUser = payChatUtils.isPayChatUser(targetPayChatState);

                isNeedPay = payChatUtils.isNeedPay(targetPayChatState);
                if (!isNeedPay) {
                    EventBus.getDefault().post(new HiChatEvent(true));
                } else {
                    EventBus.getDefault().post(new HiChatEvent(false));
                    // `SpHelper` keeps this flag across sessions. `showFirstChargeChat` sets it as
                    // soon as the dialog is shown.
                    if (!SpHelper.getChargeChatDialogShowed()) {
                        showFirstChargeChat(R.string.charge_chat_tip);
                    }
                }
                // Called after the fields are assigned, so the notice reflects the new state and
                // the current counts.
                payChatView.displaySendState(getPayChatNotice());
            }

            @Override
            public void onGetStateFiled(String msg) {
                ToastUtils.s(msg);
            }
        });
    }
    private String getString(int res){
      return  activity.getString(res);
    }

    @Override
    public String getPayChatNotice() {
        String text = "";
        if (targetPayChatState == null) {
            return text;
        }
        if (!targetPayChatState.isOpenPayChatModule()) {
            return text;
        }
        if (CommonUtil.compareVersion(targetPayChatState.getVersion(), "3.4.0")) {
            // Case where this user earns but the target does not charge. The text says replying
            // earns money, except before the first send when nothing is pending.
            if (payChatUtils.isMePayChatUser() && !targetPayChatState.isOpenCharge()) {
                if (targetPayChatState.isWechatFlag()) {
                    return targetPayChatState.getWechatTextNoEarning();
                } else if (targetPayChatState.isFollowedEach()) {
                    return targetPayChatState.getFollowTextNoEarning();
                }else if(awaitReplyMsgCount>0){
                    //有待回复消息
                    text= getString(R.string.receive_pay_chat_message);
                    // The config is re-read from preferences on every call. An IOException returns
                    // the resource string already in `text`.
                    try {
                        PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                                "PRICE_CONFIG");
                        if (priceConfig != null) {
                            text=priceConfig.getText_chat().getAnswer_get_money();
                        }
                        return text;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return text;
                    }
                }
                else {
                    // Counts history as well, so it is false once the history scan found any sent
                    // message.
                    if (isFirstChat()) {// 第一次发消息
                        return "";
                    } else {
                        // 发送过消息
                        text = getString(R.string.receive_pay_chat_message);
                        try {
                            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                                    "PRICE_CONFIG");
                            if (priceConfig != null) {
                                text = priceConfig.getText_chat().getAnswer_get_money();
                            }
                            return text;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return text;
                        }
                    }
                }
            } else if (!payChatUtils.isMePayChatUser() && targetPayChatState.isOpenCharge()) {
                if (targetPayChatState.isWechatFlag()) {
                    return targetPayChatState.getWechatTextNoPrivateCard();
                } else if (targetPayChatState.isFollowedEach()) {
                    return targetPayChatState.getFollowTextNoPrivateCard();
                }
                text = getString(R.string.one_pay_message_cost_2_mcoin);
                try {
                    PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                            "PRICE_CONFIG");

                    if (priceConfig != null) {
                        text = priceConfig.getText_chat().getSend_need_cost();
                    }


                    return text;

                } catch (IOException e) {
                    e.printStackTrace();
                    return text;
                }
            } else if (payChatUtils.isMePayChatUser() && targetPayChatState.isOpenCharge()) {
                if (targetPayChatState.isWechatFlag()) {
                    return targetPayChatState.getWechatTextNoEarning();
                } else if (targetPayChatState.isFollowedEach()) {
                    return targetPayChatState.getFollowTextNoEarning();
                }
                try {
                    PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                            "PRICE_CONFIG");

                    if (awaitReplyMsgCount > 0) {// 有待回复的消息
                        text=getString(R.string.pay_chat_notice_two_open);
                        if (priceConfig != null) {
                            text = priceConfig.getText_chat().getSend_and_answer();
                        }
                        return text;

                    } else if (isFirstChat()) {// 第一次发消息
                        text = getString(R.string.one_pay_message_cost_2_mcoin);
                        if (priceConfig != null) {
                            text = priceConfig.getText_chat().getSend_need_cost();
                        }
                        return text;
                    } else {// 发送过消息,没有待回复的消息
                        text = getString(R.string.pay_chat_notice_two_open);
                        if (priceConfig != null) {
                            text = priceConfig.getText_chat().getSend_and_answer();
                        }
                        return text;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return text;
                }

            }
        }

        return text;
    }

    /**
     * 活动聊天用户关联
     */

    @Override
    public void getPdgBeUser(String flag, String toUserId, String rpId, String localName, String localComment) {
        // Queries the server for an existing link. A response with no error and a null or empty
        // data list makes the view add a local message, and an error body shows its message.
        OrderModel.getOrderModelInstance().getPdgBeUser(flag, toUserId, rpId, new JavaBeanResponseCallback<EmptyBean>() {
            @Override
            public void requestSuccess(EmptyBean basebean) {
                if (basebean != null) {
                    if (basebean.getError() != null) {
                        ToastManager.showShortToast(basebean.getError().getMessage());
                    } else if (basebean.getData() == null || basebean.getData().size() <= 0) {
                        payChatView.addLocalMessage();
                    }
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    /**
     * 活动聊天用户关联
     */
    @Override
    public void pdgBeUser(String flag, String toUserId, String rpId, String localName, String localComment) {
        // Stores a preference whose key and value are both `flag` before the request, whatever the
        // outcome.
        PreferencesSaver.setStringAttr(flag, flag);
        // Argument order differs from `getPdgBeUser`: `toUserId` and `rpId` come before `flag`,
        // and the local name and comment are sent too.
        OrderModel.getOrderModelInstance().pdgBeUser(
                toUserId, rpId, flag, localName, localComment, new JavaBeanResponseCallback<BaseBean>() {
                    @Override
                    public void requestSuccess(BaseBean basebean) {
                        if (basebean != null) {
                            if (basebean.getError() == null) {
                                Log.d("pdgBeUser", "活动聊天，用户关联成功");
                            } else {
                                ToastManager.showShortToast(basebean.getError().getMessage());
                            }
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        ToastManager.showShortToast(error.getMessage());
                    }
                });
    }

    @Override
    public void sendGift(String giftId, String receiverId, final int cost, String msg) {
        // On success, hands the server's gift data to the view for sending over Rong. The gift's
        // `cost` is subtracted locally and the user is stored back. A null body shows the generic
        // API error through the current activity.
        payChatModel.giveGift(giftId, receiverId, msg, new JavaBeanResponseCallback<GiftInfoBean>() {
            @Override
            public void requestSuccess(GiftInfoBean successBean) {
                if (successBean != null) {
                    if (successBean.getError() == null) {
                        //修改MCoins，存储用户信息
                        payChatView.sendGiftByRong(successBean.getData());
                        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                        if (userInfo != null) {
                            userInfo.setCoin(userInfo.getCoin() - cost);
                            RMApplication.getInstance().setLoginUser(userInfo);
                        }
                    } else {
                        ToastManager.showShortToast(successBean.getError().getMessage());
                    }
                } else {
                    ToastManager.showShortToast(AppManager.getAppManager().getCurrentActivity().getResources()
                            .getString(R.string.api_error));
                }
            }

            @Override
            public void requestError(VolleyError error) {
                ToastManager.showShortToast(error.getMessage());
            }
        });
    }

    @Override
    public boolean isMcoinsEnough() {
        // 先判断本地余额
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // False when logged out or no user is cached. Otherwise compares the local coin with the
        // per-message cost: 10 coins against cost 4 is true, 3 is false.
        return !(!RMApplication.isLogin() || userInfo == null) && userInfo.getCoin() >= CHARGE_CHAT_COST;
    }

    @Override
    public int mcoinsForMessageCount() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        if (!RMApplication.isLogin() || userInfo == null) {
            return 0;
        } else {
            // Integer division gives whole messages affordable. For example, 10 coins at 4 per
            // message gives 2.
            return userInfo.getCoin() / CHARGE_CHAT_COST;
        }
    }

    @Override
    public int getLastMcoins() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        return !RMApplication.isLogin() || userInfo == null ? 0 : userInfo.getCoin();
    }

    @Override
    public String getBalance() {
        UserInfo userInfo = RMApplication.getInstance().getLoginUser();
        // `"0.0"` is returned when logged out. Otherwise it is the cached balance string, which
        // `getMyMCoins` refreshes.
        return !RMApplication.isLogin() || userInfo == null ? "0.0" : userInfo.getBalance();
    }

    @Override
    public void addMcoinOrder(final Activity mContext, final int money, final String payWay) {
        // First step of top-up: creates an order for `money` and, when the response has
        // `data.mid`, starts payment with it. A missing `data` or `mid` ends the chain silently.
        OrderModel.getOrderModelInstance().addOrderForMCoin(money, new StringResponseCallback() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData != null && jsonData.has("mid")) {
                            String mid = jsonData.optString("mid");
                            payForMcoin(mContext, mid, payWay);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestError(VolleyError error) {
            }
        });
    }

    /**
     * 为消费金订单发起支付
     */
    private void payForMcoin(final Activity mContext, String mid, String payWay) {
        // Second step. Code 1 passes the message to the view as the payment charge payload, and
        // code 0 means already paid, so coins and balance are refreshed. Code -1 shows the server
        // message, and other codes do nothing.
        OrderModel.getOrderModelInstance().chargeMCoin(mid, payWay, new OnResultListener() {

            @Override
            public void onSuccess(ResultSuccess msg) {
                if (msg != null) {
                    switch (msg.getCode()) {
                        case 1: //需要拉取支付
                            payChatView.pingCharge(msg.getMessage());
                            break;
                        case 0:
                            ToastManager.showShortToast("充值成功");
                            getMyMCoins();
                            break;
                        case -1:
                            ToastUtils.l(msg.getMessage());
                            break;
                    }
                }
            }

            @Override
            public void onError() {
                ToastManager.showShortToast(mContext.getResources().getString(R.string.api_error));
            }

        });

    }

    /**
     * 获得金币
     * 刷新我的金币
     */
    private void getMyMCoins() {
        // Reads `mcoin_total` and `balance` from `data` and stores both on the login user. It
        // hides the charge dialog only when parsing succeeds.
        OrderModel.getOrderModelInstance().getMyProperty(
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject = jsonObject.getJSONObject("data");

                            int mcoin_total = jsonObject.getInt("mcoin_total");
                            double balance = jsonObject.getDouble("balance");

                            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
                            if (userInfo != null) {
                                userInfo.setCoin(mcoin_total);
                                userInfo.setBalance(balance + "");
                                RMApplication.getInstance().setLoginUser(userInfo);
                            }
                            payChatView.hideChargeDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestError(VolleyError error) {
                    }
                });
    }

    /**
     * 是否需要检测，需要检测则发送消息前置拦截
     *
     * @return true 需要检测，false 不需要检测
     */
    @Override
    public boolean isNeedCheck() {
        // Compares the count of sent messages from history plus successful sends against 20.
        return sentWordsNum < MIN_SEND_MSG_DETECT;
    }

    @Override
    public void sendMessage(IChargeChatCheckSucceed iChargeChatCheckSucceed) {
        // A null content makes `isCheck` false, so this path never shows the bad-word
        // confirmation.
        sendMessage(null, iChargeChatCheckSucceed);
    }

    /**
     * 发送消息时候
     *
     * @param content                  内容
     * @param iChargeChatCheckSucceed 检查通过后的发送回调
     *                                 <p>
     *                                 1，需要付费且消费金不足时提示充值
     *                                 2，内容含本地违禁词时先弹窗确认
     *                                 3，记录待回复消息数，本地扣除消费金后发送
     */
    @Override
    public void sendMessage(String content, final IChargeChatCheckSucceed iChargeChatCheckSucceed) {
        // Short-circuits only when charging applies. It then offers top-up and refreshes the
        // state, but never calls back, so nothing is sent.
        if (isNeedChargeLocal() && !isMcoinsEnough()) {
            showInsufficientBalance();
            getPayChatStateWithTargetUser();
            return;
        }
        // A local bad-word hit asks for confirmation. The left button drops the message, and the
        // right button runs the same send steps as the else branch.
        if (isCheck(content)) {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_tips, null);
            final Dialog dialog = new Dialog(activity, R.style.alert_dialog);
            dialog.setContentView(view);
            view.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Order matters. Snapshotting the pending count before the send lets
                    // `sendMessageSuccess` subtract exactly what was pending at that moment. The
                    // coin deduction must precede the callback because it re-checks
                    // `isNeedChargeLocal`.
                    earnNum = awaitReplyMsgCount;
                    costMcoinLocal();
                    iChargeChatCheckSucceed.sendMessage();
                    getPayChatStateWithTargetUser();
                }
            });

            dialog.setContentView(view);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Fixes the dialog at 260 by 160 dp, converted to pixels for the current screen
            // density.
            window.setLayout(PixelUtils.dp2px(activity, 260f), PixelUtils.dp2px(activity, 160f));
            dialog.show();
        } else {
            // Example: with 3 pending replies, `earnNum` becomes 3 and, once `sendMessageSuccess`
            // runs, the pending count drops to 0.
            earnNum = awaitReplyMsgCount;
            costMcoinLocal();
            iChargeChatCheckSucceed.sendMessage();
            getPayChatStateWithTargetUser();
        }
    }

    /**
     * Plain substring match against `RMApplication.BAD_WORD_LIST` that stops at the first hit.
     * Empty input or a null or empty list gives false.
     */
    private boolean isCheck(String input) {
        boolean retVal = false;
        if (!TextUtils.isEmpty(input)) {
            if (RMApplication.BAD_WORD_LIST != null && RMApplication.BAD_WORD_LIST.size() > 0)
                for (int ii = 0; ii < RMApplication.BAD_WORD_LIST.size(); ii++) {
                    String temp = RMApplication.BAD_WORD_LIST.get(ii);
                    if (input.contains(temp)) {
                        retVal = true;
                        break;
                    }
                }
        }
        return retVal;
    }


    /**
     * 收到付费聊天消息
     */
    @Override
    public void onPayChatMsgArrived() {


        // The state refresh runs only for the first pending message, so the notice can switch to
        // the replying text. Later arrivals only bump the counter.
        if (awaitReplyMsgCount == 0) {// 首条待回复消息到达时刷新付费聊天状态
            getPayChatStateWithTargetUser();
        }

        awaitReplyMsgCount++;

        // Shows the earn tip on the first arrival ever. Its flag then suppresses it here and in
        // the server-count path.
        if (!PreferencesSaver.getBooleanAttr("showed_get_charge_chat")) {
            showFirstChargeChat(R.string.get_charge_chat_tip);
        }
    }

    @Override
    public void costMcoinLocal() {
        // Deducts one message's cost from the cached user only when charging applies, without
        // calling `setLoginUser`. For example, 10 coins at cost 4 leaves 6. `sendMessage` checks
        // the balance first, so this path doesn't take it below zero.
        if (isNeedChargeLocal()) {
            UserInfo userInfo = RMApplication.getInstance().getLoginUser();
            if (userInfo != null)
                userInfo.setCoin(userInfo.getCoin() - CHARGE_CHAT_COST);
        }
    }

    @Override
    public void sendMessageSuccess() {
        // Settles the snapshot taken before sending. If the server or an arrival changed the count
        // meanwhile, only the snapshot is removed. Example: snapshot 2 with count now 3 leaves 1.
        awaitReplyMsgCount = awaitReplyMsgCount - earnNum;
        earnNum = 0;
        // Makes `isFirstChat` false and moves the check counter toward its limit of 20.
        sentWordsNum++;
    }

    /**
     * 小逻辑，是否我们发送过聊天消息
     *
     * @return true 无消息，false 有消息
     */
    public boolean isFirstChat() {
        // Includes sent messages found by the history scan, not only sends in this session.
        return sentWordsNum == 0;
    }

    public boolean isHadReceive() {
        return hadReceive;
    }

    /**
     * Lets callers mark receipt of a message, alongside the history scan.
     */
    public void setHadReceive(boolean hadReceive) {
        this.hadReceive = hadReceive;
    }

    /**
     * `layoutId` is really a string resource id. `charge_chat_tip` picks the user layout,
     * `tip_of_admin` text and the `SpHelper` flag. Any other id picks `dialog_charge_chat`,
     * `tip_of_user` and the preference flag. An existing dialog is reused whatever its layout, and
     * only its text is replaced. A repeat admin-tip request while one is showing returns early.
     * synchronized serialises callers on this presenter.
     */
    private synchronized void showFirstChargeChat(int layoutId) {
        if (dialogPlus == null) {
            if (layoutId == R.string.charge_chat_tip) {
                dialogPlus = DialogPlus.newDialog(activity)
                        .setContentHolder(new ViewHolder(R.layout.dialog_charge_chat_user))
                        .setContentBackgroundResource(R.color.transparent)
                        .setContentWidth(DensityUtil.dip2px(activity, 340))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .create();
            } else {
                dialogPlus = DialogPlus.newDialog(activity)
                        .setContentHolder(new ViewHolder(R.layout.dialog_charge_chat))
                        .setContentBackgroundResource(R.color.transparent)
                        .setContentWidth(DensityUtil.dip2px(activity, 340))
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .create();
            }
        } else {
            if (dialogPlus.isShowing() && layoutId == R.string.charge_chat_tip) {
                return;
            }
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the field makes the next call build a fresh dialog with the right
                // layout.
                if (dialogPlus != null) {
                    dialogPlus.dismiss();
                    dialogPlus = null;
                }
            }
        };
        TextView dialogHint = (TextView) dialogPlus.findViewById(R.id.content_text);
        String message = getString(layoutId);

        try {
            PriceConfigBean.PriceConfig priceConfig = (PriceConfigBean.PriceConfig) PreferencesSaver.readObject(
                    "PRICE_CONFIG");
            if (priceConfig != null) {
                // The config texts replace the resource string whenever the config is present. An
                // IOException keeps the resource text.
                message =
                        layoutId == R.string.charge_chat_tip ? priceConfig.getText_chat().getTip_of_admin() :
                                priceConfig.getText_chat().getTip_of_user();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        dialogHint.setText(message);
        dialogPlus.findViewById(R.id.know).setOnClickListener(onClickListener);
        dialogPlus.findViewById(R.id.close).setOnClickListener(onClickListener);

        dialogPlus.show();
        // The flag is saved when the dialog is shown, not when the user dismisses it.
        if (layoutId == R.string.charge_chat_tip) {
            SpHelper.saveChargeChatDialogShowed(true);
        } else {
            PreferencesSaver.setBooleanAttr("showed_get_charge_chat", true);
        }
    }

    @Override
    public void showInsufficientBalance() {
        // Hides the keyboard so the dialog isn't covered.
        Utils.hideSoftKeyBroadNotEditText(activity);

        // This local dialog hides the field, so each call builds a new one and the first-time tip
        // is left untouched.
        final DialogPlus dialogPlus = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.dialog_coin_empty))
                .setContentBackgroundResource(R.color.transparent)
                .setContentWidth(DensityUtil.dip2px(activity, 340))
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .create();
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        };
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        // Opens the coin charge screen, then dismisses. The balance is not refreshed here.
        dialogPlus.findViewById(R.id.go_charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VirtualCoinChargeActivity.class);
                activity.startActivity(intent);
                dialogPlus.dismiss();
            }
        });
        dialogPlus.show();
    }


}

package com.selrelix.kongxia.model.i_model;

import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.model.i_view.OnOrderListListener;
import com.selrelix.kongxia.model.i_view.OnOrderListener;
import com.selrelix.kongxia.model.i_view.OnOrderMessageListener;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnPhoneListener;
import com.selrelix.kongxia.model.i_view.OnReason2Listener;
import com.selrelix.kongxia.model.i_view.OnRemindListener;
import com.selrelix.kongxia.model.i_view.OnRentSkillsListener;
import com.selrelix.kongxia.model.i_view.OnResultListener;
import com.selrelix.kongxia.model.i_view.OnRulesListener;
import com.selrelix.kongxia.model.i_view.OnUnReadListener;
import com.selrelix.kongxia.model.i_view.OnUpdateOrderListener;
import com.selrelix.kongxia.model.i_view.OnUserLFListener;
import com.selrelix.kongxia.model.i_view.OnWalletListener;

import java.util.List;

/**
 * All calls are asynchronous. Outcomes arrive through the listener passed last.
 */
public interface OrderInterface {
    //place order
    void placeOrder(String type, String uid, String skillId, String skillName, int hours, String address, double price, String remarks, String datedAt, String cityJson, LocBean loc, final OnOrderListener onOrderListener);

    /**
     * Unlike placeOrder, this takes no remarks and adds start and end after loc. price stays a
     * double.
     */
    void placeOrder_deposit(String type, String uid, String skillId, String skillName, int hours, String address, double price, String datedAt, String cityJson, LocBean loc, String start, String end, final OnOrderListener onOrderListener);

    void getRentMessage(final OnOrderMessageListener onOrderMessageListener);

    void getOrderMessgae(String uid, final OnOrderMessageListener onOrderMessageListener);

    //get payment
    void getPaymentStr(String orderId, String channel, String orderStatus, OnResultListener onResultListener);

    /**
     * The signature matches getPaymentStr, so only the name picks the deposit variant.
     */
    void getPaymentStr_deposit(String orderId, String channel, String status, OnResultListener onResultListener);

    //order list
    void getOrderList(int state, String lt, OnOrderListListener onOrderListListener);

    //order detail
    void getOrderDetails(String orderId, OnChatOrderInfoListener onChatOrderInfoListener);

    /**
     * Four Strings in a row (orderId, star, comment, status), so any reordering compiles.
     */
    void getCommentResult(String orderId, String star, String comment, String status, OnOrderStatusListener onOrderStatusListener);

    //order status Mainly change+remarks
    void getOrderStatus(String orderId, int type, String status, OnOrderStatusListener onOrderStatusListener);

    //chat order detail
    void getChatOrderInfo(String orderId, OnChatOrderInfoListener onChatOrderInfoListener);

    //order status
    void getReasonStatus(String orderId, int type, String reason, int reason_type, String orderStatus, OnOrderStatusListener onOrderStatusListener);

    void setRemind(String orderId, String orderStatus, OnRemindListener onRemindListener);

    void getRentSkills(OnRentSkillsListener onRentSkillsListener);

    void getPhoneNum(String orderId, OnPhoneListener onPhoneListener);

    void getUnRead(String pdLastTime, OnUnReadListener onUnReadListener);

    void getCommentsList(String orderId, OnRulesListener onRulesListener);

    /**
     * Long positional list with many neighbouring Strings (type, uid, skillId, skillName, address,
     * datedAt, cityJson, start, end), where a swap compiles silently. price is a double.
     */
    void upDateOrder(String type, String uid, String skillId, String skillName, int hours, String address, double price, String datedAt, String cityJson, LocBean loc, String start, String end, OnUpdateOrderListener onUpdateOrderListener);

    void getBalance(OnWalletListener onWalletListener);

    /**
     * type comes before pid, and both are ints, so swapping them compiles.
     */
    void getRules(int type, int pid, OnRulesListener onRulesListener);

    //Get refund
    void getRefundReasons(int type, OnReason2Listener onReason2Listener);

    //Fill in details and party A agrees to refund
    void getReasonEditForRefund(String orderId, String reason, int reason_type, String price, boolean croker, List<String> accuse, String orderStatus, OnOrderStatusListener onOrderStatusListener);

    //comment templet
    void getCommentStarResult(String orderId, int score, List<String> content, String feeling, String status, OnOrderStatusListener onOrderStatusListener);

    //Party A agrees to refund and party B receives
    void getReasonStatusForRefund(String orderId, String reason, int reason_type, String price, boolean croker, List<String> accuse, String orderStatus, OnOrderStatusListener onOrderStatusListener);

//Release rental information
    void updateRentInfo(int age, String birthday, String constellation, int height, RentBean.CityBean city, List<String> availableTime, List<RentBean.TopicsBean> topics, OnUserLFListener onUserLFListener);

    /**
     * rentUp and rentDown share ChangeRentStatus, so the method name alone decides the direction.
     */
    void rentUp(ChangeRentStatus changeRentStatus);

    void rentDown(ChangeRentStatus changeRentStatus);

}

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
    void placeOrder(String userId, String rentId, String time, String day, int duration, String date, double price, String address, String liabilityInfo, String phone, LocBean location, final OnOrderListener onOrderListener);

    /**
     * Unlike placeOrder, this takes payWay, showDeposit and isNot in place of address and phone.
     * price stays a double.
     */
    void placeOrder_deposit(String userId, String rentId, String time, String day, int duration, String date, double price, String payWay, String liabilityInfo, LocBean location, String showDeposit, String isNot, final OnOrderListener onOrderListener);

    void getRentMessage(final OnOrderMessageListener onOrderMessageListener);

    void getOrderMessgae(String uid, final OnOrderMessageListener onOrderMessageListener);

    //get payment
    void getPaymentStr(String id, String price, String way, OnResultListener onResultListener);

    /**
     * price is a String here, unlike the double in placeOrder. The signature matches
     * getPaymentStr, so only the name picks the deposit variant.
     */
    void getPaymentStr_deposit(String id, String price, String way, OnResultListener onResultListener);

    //order list
    void getOrderList(int type, String status, OnOrderListListener onOrderListListener);

    //order detail
    void getOrderDetails(String id, OnChatOrderInfoListener onChatOrderInfoListener);

    /**
     * Four Strings in a row (orderId, userId, icon, comments), so any reordering compiles.
     */
    void getCommentResult(String orderId, String userId, String icon, String comments, OnOrderStatusListener onOrderStatusListener);

    //order status Mainly change+remarks
    void getOrderStatus(String orderId, int type, String reason, OnOrderStatusListener onOrderStatusListener);

    //chat order detail
    void getChatOrderInfo(String orderId, OnChatOrderInfoListener onChatOrderInfoListener);

    //order status
    void getReasonStatus(String orderId, int type, String reason, int type2, String reason2, OnOrderStatusListener onOrderStatusListener);

    void setRemind(String id, String type, OnRemindListener onRemindListener);

    void getRentSkills(OnRentSkillsListener onRentSkillsListener);

    void getPhoneNum(String id, OnPhoneListener onPhoneListener);

    void getUnRead(String id, OnUnReadListener onUnReadListener);

    void getCommentsList(String mOrderId, OnRulesListener onRulesListener);

    /**
     * Long positional list with many neighbouring Strings (type, totalFee, reason, address,
     * receiveName, receivePhone, payStatus), where a swap compiles silently. totalFee is a String
     * while price is a double.
     */
    void upDateOrder(String rentId, String orderId, String type, String totalFee, int duration, String reason, double price, String address, String receiveName, LocBean bean, String receivePhone, String payStatus, OnUpdateOrderListener onUpdateOrderListener);

    void getBalance(OnWalletListener onWalletListener);

    /**
     * type comes before page, and both are ints, so swapping them compiles.
     */
    void getRules(int type, int page, OnRulesListener onRulesListener);

    //Get refund
    void getRefundReasons(int type, OnReason2Listener onReason2Listener);

    //Fill in details and party A agrees to refund
    void getReasonEditForRefund(String orderId, String realName, int type, String reason, boolean isAgree, List<String> images, String address, OnOrderStatusListener onOrderStatusListener);

    //comment templet
    void getCommentStarResult(String orderId, int type, String reason, String address, String shopName, OnOrderStatusListener onOrderStatusListener);

    //Party A agrees to refund and party B receives
    void getReasonStatusForRefund(String orderId, String realName, int type, String reason, boolean isAgree, List<String> images, String address, OnOrderStatusListener onOrderStatusListener);

//Release rental information
    void updateRentInfo(int back, String content, String price, int height, RentBean.CityBean city, List<String> images, List<RentBean.TopicsBean> topics, OnUserLFListener onUserLFListener);

    /**
     * rentUp and rentDown share ChangeRentStatus, so the method name alone decides the direction.
     */
    void rentUp(ChangeRentStatus changeRentStatus);

    void rentDown(ChangeRentStatus changeRentStatus);

}

/*
 * Turns app actions into HTTP calls to the backend, covering orders, deposits, refunds, reviews,
 * rent listings, coin purchases, pd and pdg tasks, greetings and song tasks. Each method builds a
 * URL, usually from the Constants base URL or a RequestUrl helper followed by makeUrlSuffix and
 * extra query pairs. It then sends form parameters or a JSONObject body through RequestUtils.
 * Results come back through the listener or JavaBeanResponseCallback the caller supplies, and only
 * getMyMcoin blocks while it waits for a response. Some methods read stored state: the ORDER_ID
 * and gaode_city preferences, SpHelper coordinates and uid, and the logged-in user. rentUp and
 * rentDown also set the static TabUserCenterActivity.isUpdateInfo flag.
 */
package com.selrelix.kongxia.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.selrelix.kongxia.activity.TabUserCenterActivity;
import com.selrelix.kongxia.app.RMApplication;
import com.selrelix.kongxia.constant.Constants;
import com.selrelix.kongxia.constant.order.OrderAction;
import com.selrelix.kongxia.greendao.DBManager;
import com.selrelix.kongxia.model.bean.BaseBean;
import com.selrelix.kongxia.model.bean.BaseUserBean;
import com.selrelix.kongxia.model.bean.ChatOrderBean;
import com.selrelix.kongxia.model.bean.EmptyBean;
import com.selrelix.kongxia.model.bean.ExitsReportWechatBean;
import com.selrelix.kongxia.model.bean.GraberBean;
import com.selrelix.kongxia.model.bean.GreetingBean;
import com.selrelix.kongxia.model.bean.InvitationDetailBean;
import com.selrelix.kongxia.model.bean.InvitationHomeBean;
import com.selrelix.kongxia.model.bean.InvitationListBean;
import com.selrelix.kongxia.model.bean.InvitationMyBean;
import com.selrelix.kongxia.model.bean.InvitationPdgBean;
import com.selrelix.kongxia.model.bean.JukeboxLeadingSingerBean;
import com.selrelix.kongxia.model.bean.JukeboxMissionBean;
import com.selrelix.kongxia.model.bean.JukeboxMissionDetailBean;
import com.selrelix.kongxia.model.bean.JukeboxMyReceiveBean;
import com.selrelix.kongxia.model.bean.LMCityListBean;
import com.selrelix.kongxia.model.bean.LMIssueBean;
import com.selrelix.kongxia.model.bean.LMWomanIssueBean;
import com.selrelix.kongxia.model.bean.LocBean;
import com.selrelix.kongxia.model.bean.MCoinItemBean;
import com.selrelix.kongxia.model.bean.MembershipFeeBean;
import com.selrelix.kongxia.model.bean.OrderBean;
import com.selrelix.kongxia.model.bean.OrderDelBean;
import com.selrelix.kongxia.model.bean.OrderInfo;
import com.selrelix.kongxia.model.bean.OrderListBean;
import com.selrelix.kongxia.model.bean.OrderMessageBean;
import com.selrelix.kongxia.model.bean.OrderPhoneBean;
import com.selrelix.kongxia.model.bean.OrderStatus;
import com.selrelix.kongxia.model.bean.OrderTipBean;
import com.selrelix.kongxia.model.bean.OrderUnReadBean;
import com.selrelix.kongxia.model.bean.PDConfirmBean;
import com.selrelix.kongxia.model.bean.PDReceiveBean;
import com.selrelix.kongxia.model.bean.PDRelationPointBean;
import com.selrelix.kongxia.model.bean.PdCustomerServiceTipBean;
import com.selrelix.kongxia.model.bean.PdPayTipBean;
import com.selrelix.kongxia.model.bean.PublishTaskBean;
import com.selrelix.kongxia.model.bean.PushConfigBean;
import com.selrelix.kongxia.model.bean.Reason2Bean;
import com.selrelix.kongxia.model.bean.RemindBean;
import com.selrelix.kongxia.model.bean.RentBean;
import com.selrelix.kongxia.model.bean.RentSkillsBean;
import com.selrelix.kongxia.model.bean.RentUpDownBean;
import com.selrelix.kongxia.model.bean.RequestOrderBean;
import com.selrelix.kongxia.model.bean.RulesBean;
import com.selrelix.kongxia.model.bean.SayHiDrawCountBean;
import com.selrelix.kongxia.model.bean.SkillListBaseBean;
import com.selrelix.kongxia.model.bean.SongListBean;
import com.selrelix.kongxia.model.bean.UserInfo;
import com.selrelix.kongxia.model.bean.UserInfoBean;
import com.selrelix.kongxia.model.bean.VoucherBean;
import com.selrelix.kongxia.model.bean.WalletBean;
import com.selrelix.kongxia.model.bean.WechatServiceBean;
import com.selrelix.kongxia.model.i_model.OrderInterface;
import com.selrelix.kongxia.model.i_view.ChangeRentStatus;
import com.selrelix.kongxia.model.i_view.OnBaseBeanListener;
import com.selrelix.kongxia.model.i_view.OnChatOrderInfoListener;
import com.selrelix.kongxia.model.i_view.OnDeleteOrderListener;
import com.selrelix.kongxia.model.i_view.OnGraberListListener;
import com.selrelix.kongxia.model.i_view.OnLMIssueListener;
import com.selrelix.kongxia.model.i_view.OnLmCityListListener;
import com.selrelix.kongxia.model.i_view.OnMessageListener;
import com.selrelix.kongxia.model.i_view.OnOrderListListener;
import com.selrelix.kongxia.model.i_view.OnOrderListener;
import com.selrelix.kongxia.model.i_view.OnOrderMessageListener;
import com.selrelix.kongxia.model.i_view.OnOrderStatusListener;
import com.selrelix.kongxia.model.i_view.OnPDReceiveListListener;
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
import com.selrelix.kongxia.model.i_view.OnWomanLMIssueListener;
import com.selrelix.kongxia.pay_chat.bean.WeChatOderDetailv2Bean;
import com.selrelix.kongxia.util.DateUtils;
import com.selrelix.kongxia.util.PreferencesSaver;
import com.selrelix.kongxia.util.SpHelper;
import com.selrelix.kongxia.util.StringUtils;
import com.selrelix.kongxia.util.ToastManager;
import com.selrelix.kongxia.util.json.JsonUtils;
import com.selrelix.kongxia.volley.JavaBeanResponseCallback;
import com.selrelix.kongxia.volley.RequestParams;
import com.selrelix.kongxia.volley.RequestTAG;
import com.selrelix.kongxia.volley.RequestUrl;
import com.selrelix.kongxia.volley.RequestUtils;
import com.selrelix.kongxia.volley.StringResponseCallback;
import com.selrelix.kongxia.volley.VolleyErrorHelper;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless request builder behind OrderInterface. The only field is the shared instance, so
 * concurrent calls share nothing but the global stores they read.
 */
public class OrderModel implements OrderInterface {
    /**
     * Created eagerly when the class loads, so getOrderModelInstance never returns null and needs
     * no locking.
     */
    private static OrderModel orderModel = new OrderModel();

    /**
     * Private so that the static field stays the only instance.
     */
    private OrderModel() {

    }
/**
 * Returns the eagerly created singleton. The static deleteOrder can be called without it.
 */
public static  OrderModel getOrderModelInstance(){
    return orderModel;
}


    /**
     * GETs the unread counters. A parsed bean goes to onUnReadSuccess, and any network failure
     * goes to onUnReadError with no detail.
     */
    @Override
    public void getUnRead(String pdLastTime, final OnUnReadListener onUnReadListener) {
        // A null or empty pdLastTime is replaced by a fixed early timestamp, so the pdLastTime
        // query pair is never blank.
        pdLastTime = (TextUtils.isEmpty(pdLastTime) ? "2000-01-01T00:00:00.000Z" :
                pdLastTime);
        // Starts with '&' because it is appended after makeUrlSuffix, the same pattern every extra
        // query pair in this class follows.
        String suffix = "&pdLastTime=" + pdLastTime;
        String url = Constants.getInstance().getRMUrl
                () + "/api/user/unread2" + RequestUrl.getInstance().makeUrlSuffix()+suffix;
        RequestUtils.get(RequestTAG.GET_UNREAD_ORDER, url, OrderUnReadBean.class, new
                JavaBeanResponseCallback<OrderUnReadBean>() {

                    @Override
                    public void requestSuccess(OrderUnReadBean orderUnReadBean) {
                        onUnReadListener.onUnReadSuccess(orderUnReadBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        onUnReadListener.onUnReadError();
                    }
                });
    }

    /**
     * Static delete call. onSuccess fires only when the bean is non-null, has no error, has data,
     * and data.isRemove() is true. Every other outcome, network errors included, reaches onFailed
     * with no reason attached.
     */
    public static void deleteOrder(String pid, final OnDeleteOrderListener
            listener) {
        String url = Constants.getInstance().getRMUrl() +
                "/api/order/" + pid + "/del";
        // The body is an empty RequestParams. The order id travels only in the path.
        RequestParams params = new RequestParams();
        RequestUtils.post(RequestTAG.DELETE_ORDER, url, OrderDelBean.class,
                params, new JavaBeanResponseCallback<OrderDelBean>() {
                    @Override
                    public void requestSuccess(OrderDelBean bean) {
                        if (bean != null) {
                            if (bean.getError() == null && bean.getData() != null) {
                                if (bean.getData().isRemove()) {
                                    listener.onSuccess();
                                } else {
                                    listener.onFailed();
                                }
                            } else {
                                listener.onFailed();
                            }
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * Builds a nested JSON order from several parts: top-level fields, a "to" block for the target
     * uid, a "skill" block, a "city" block copied from cityJson, and optional remarks and loc. It
     * posts this to the user's order endpoint.
     */
    @Override
    public void placeOrder(String type, String uid, String skillId, String skillName, int
            hours,
                           String address, double price, String remarks, String datedAt,
                           String cityJson, LocBean loc, final OnOrderListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // cityJson must be a serialized RentBean.CityBean. Its fields are copied one by one
            // into the city block below.
            RentBean.CityBean cityBean = JsonUtils.toClass(cityJson, RentBean
                    .CityBean.class);
            jsonObject.put("address", address);
            jsonObject.put("hours", hours);
            jsonObject.put("price", price);
            // totalPrice here is just price times hours, with no commission added. For example,
            // price 150 and hours 3 give 450, unlike placeOrder_deposit, which adds a commission
            // share.
            jsonObject.put("totalPrice", price * hours);
            jsonObject.put("dated_at", datedAt);

            JSONObject toJson = new JSONObject();
            // Only uid varies. banFriends false and age, gender, height and weight of 0 are sent
            // as fixed values on every call.
            toJson.put("uid", uid);
            toJson.put("banFriends", false);
            toJson.put("age", 0);
            toJson.put("gender", 0);
            toJson.put("height", 0);
            toJson.put("weight", 0);
            jsonObject.put("to", toJson);


            JSONObject skill = new JSONObject();
            // The skill block always marks pass as true and type as 1, whatever skill the caller
            // chose.
            skill.put("id", skillId);
            skill.put("pass", true);
            skill.put("name", skillName);
            skill.put("type", 1);
            jsonObject.put("skill", skill);

            JSONObject cityJo = new JSONObject();
            cityJo.put("center", cityBean.getCenter());
            cityJo.put("id", cityBean.getId());
            cityJo.put("name", cityBean.getName());
            cityJo.put("province", cityBean.getProvince());
            cityJo.put("code", cityBean.getCode());
            cityJo.put("hot", cityBean.isHot());

            jsonObject.put("city", cityJo);
            // remarks is added only when non-empty, and loc only when the caller passed one.
            if (StringUtils.isNotNullOrEmpty(remarks)) {
                jsonObject.put("remarks", remarks);
            }

            if (loc != null) {
                JSONObject locJson = new JSONObject();
                locJson.put("lat", loc.getLat());
                locJson.put("lng", loc.getLng());
                jsonObject.put("loc", locJson);
            }
        } catch (Exception e) {
        }

        // The target uid appears both in the path and in the "to" block of the body.
        String url = Constants.getInstance().getRMUrl() + "/api/user/" + uid +
                "/order" + RequestUrl.getInstance().makeUrlSuffix();
        // A network failure is turned into a message by VolleyErrorHelper for onOrderError. Any
        // parsed OrderBean goes to onOrderSuccess without its error field being checked, unlike
        // deposit().
        RequestUtils.postJson(RequestTAG.PLACE_ORDER, url,
                OrderBean.class, jsonObject, new
                        JavaBeanResponseCallback<OrderBean>() {
                            @Override
                            public void requestSuccess(OrderBean orderBean) {
                                listener.onOrderSuccess(orderBean);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onOrderError(VolleyErrorHelper
                                        .getMessage(volleyError));
                            }
                        });

    }

    /**
     * Builds the deposit variant of the order body and posts it to order_deposit. This variant
     * adds pingxxtype, a commission-adjusted total and date-type handling.
     */
    @Override
    public void placeOrder_deposit(String type, String uid, String skillId, String skillName, int hours, String address, double price, String datedAt, String cityJson, LocBean loc, String start, String end, final OnOrderListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payment type field is the fixed value "kxp".
            jsonObject.put("pingxxtype", "kxp");
            jsonObject.put("address", address);
            jsonObject.put("hours", hours);
            jsonObject.put("price", price);
            // num is the base amount before commission.
            double num = price * hours;
            // The total adds the platform commission rate read from the local database. For
            // example, price 100, hours 2 and a getOrderFrom of 0.2 give 200 + 0.2 × 200 = 240.
            jsonObject.put("totalPrice",num+ DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getOrderFrom()*num);
            // If datedAt contains the marker text, the order is type 1, dated_at comes from
            // DateUtils.getDate(4), and start and end are ignored. Otherwise it is type 0, datedAt
            // gets ":00" seconds appended, and the begin and end bounds are sent.
            if (datedAt.contains("尽快")) {
                jsonObject.put("dated_at_type", 1);
                jsonObject.put("dated_at", DateUtils.getDate(4));
            } else {
                jsonObject.put("dated_at_type", 0);
                // Seconds are appended, so datedAt is expected to stop at minutes.
                jsonObject.put("dated_at", datedAt + ":00");
                jsonObject.put("dated_begin_at", start);
                jsonObject.put("dated_end_at", end);
            }

            // Same fixed "to" block as placeOrder.
            JSONObject toJson = new JSONObject();
            toJson.put("uid", uid);
            toJson.put("banFriends", false);
            toJson.put("age", 0);
            toJson.put("gender", 0);
            toJson.put("height", 0);
            toJson.put("weight", 0);
            jsonObject.put("to", toJson);


            JSONObject skill = new JSONObject();
            skill.put("id", skillId);
            skill.put("pass", true);
            skill.put("name", skillName);
            skill.put("type", 1);
            jsonObject.put("skill", skill);

            // Here the city is parsed after the skill block. The copied fields match placeOrder.
            JSONObject city = new JSONObject();
            RentBean.CityBean cityBean = JsonUtils.toClass(cityJson, RentBean
                    .CityBean.class);
            city.put("center", cityBean.getCenter());
            city.put("id", cityBean.getId());
            city.put("name", cityBean.getName());
            city.put("province", cityBean.getProvince());
            city.put("code", cityBean.getCode());
            city.put("hot", cityBean.isHot());

            jsonObject.put("city", city);

            // loc is optional and is sent as a lat and lng object.
            if (loc != null) {
                JSONObject loc1 = new JSONObject();
                loc1.put("lat", loc.getLat());
                loc1.put("lng", loc.getLng());
                jsonObject.put("loc", loc1);
            }
        } catch (Exception e) {
        }
        // Same endpoint and tag as deposit(). deposit() instead builds its body from a
        // RequestOrderBean.
        String url = Constants.getInstance().getRMUrl() + "/api/user/" + uid +
                "/order_deposit" + RequestUrl.getInstance().makeUrlSuffix();
        // A network failure reaches onOrderError with a message. Any parsed bean goes to
        // onOrderSuccess.
        RequestUtils.postJson(RequestTAG.PREPARE_ORDER_DESPOSIT, url,
                OrderBean.class, jsonObject, new
                        JavaBeanResponseCallback<OrderBean>() {
                            @Override
                            public void requestSuccess(OrderBean orderBean) {
                                listener.onOrderSuccess(orderBean);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onOrderError(VolleyErrorHelper
                                        .getMessage(volleyError));
                            }
                        });

    }

    /**
     * Rebuilds the same body as placeOrder_deposit, without pingxxtype, and posts it to the
     * existing order's URL to edit it.
     */
    @Override
    public void upDateOrder(String type, String uid, String skillId, String skillName, int hours, String address, double price, String datedAt, String cityJson, LocBean loc, String start, String end, final OnUpdateOrderListener listener) {
        JSONObject jsonObject = new JSONObject();
        try {
            RentBean.CityBean cityBean = JsonUtils.toClass(cityJson, RentBean
                    .CityBean.class);
            jsonObject.put("address", address);
            jsonObject.put("hours", hours);
            jsonObject.put("price", price);
            double num = price * hours;
            // Same commission formula as placeOrder_deposit: base amount plus base amount times
            // getOrderFrom.
            jsonObject.put("totalPrice", num+DBManager.getInstance(RMApplication.getContext()).getPlatformCommission().getOrderFrom()*num);
            // The same marker test on datedAt picks dated_at_type 1 with a generated date, or type
            // 0 with an explicit range.
            if (datedAt.contains("尽快")) {
                jsonObject.put("dated_at_type", 1);
                jsonObject.put("dated_at", DateUtils.getDate(4));
            } else {
                jsonObject.put("dated_at_type", 0);
                jsonObject.put("dated_at", datedAt + ":00");
                jsonObject.put("dated_begin_at", start);
                jsonObject.put("dated_end_at", end);
            }

            JSONObject toJson = new JSONObject();
            toJson.put("uid", uid);
            toJson.put("banFriends", false);
            toJson.put("age", 0);
            toJson.put("gender", 0);
            toJson.put("height", 0);
            toJson.put("weight", 0);
            jsonObject.put("to", toJson);


            JSONObject skill = new JSONObject();
            skill.put("id", skillId);
            skill.put("pass", true);
            skill.put("name", skillName);
            skill.put("type", 1);
            jsonObject.put("skill", skill);

            JSONObject cityJo = new JSONObject();
            cityJo.put("center", cityBean.getCenter());
            cityJo.put("id", cityBean.getId());
            cityJo.put("name", cityBean.getName());
            cityJo.put("province", cityBean.getProvince());
            cityJo.put("code", cityBean.getCode());
            cityJo.put("hot", cityBean.isHot());

            jsonObject.put("city", cityJo);

            if (loc != null) {
                JSONObject loc1 = new JSONObject();
                loc1.put("lat", loc.getLat());
                loc1.put("lng", loc.getLng());
                jsonObject.put("loc", loc1);
            }
        } catch (Exception e) {
        }


        // The order id is not a parameter. It is read from the ORDER_ID preference, so an earlier
        // step must have stored the id of the order being edited before this runs.
        String orderId = PreferencesSaver.getStringAttr("ORDER_ID");
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId +
                RequestUrl.getInstance().makeUrlSuffix();
        // Success hands the parsed OrderInfo to onOrderUpdateSuccess. Failures call
        // onOrderUpdateError with no detail.
        RequestUtils.postJson(RequestTAG.UPDATE_ORDER_INFO, url,
                OrderInfo.class, jsonObject, new
                        JavaBeanResponseCallback<OrderInfo>() {
                            @Override
                            public void requestSuccess(OrderInfo orderInfo) {
                                listener.onOrderUpdateSuccess(orderInfo);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onOrderUpdateError();
                            }
                        });

    }

    /**
     * Lists the user's orders filtered by a status string derived from state, with an optional lt
     * cursor appended.
     */
    @Override
    public void getOrderList(int state, String lt, final OnOrderListListener
            listener) {
        StringBuilder sb = new StringBuilder(Constants.getInstance().getRMUrl() +
                "/api/user/orders" + RequestUrl.getInstance().makeUrlSuffix());
        String str = "";
        // state 1 maps to commenting, 2 to done, and 3 to no status filter at all. Any other
        // value, including 0, maps to ing. For example, state 2 appends "&status=done", and state
        // 3 appends nothing.
        if (state == 1) {
            str = "commenting";
        } else if (state == 2) {
            str = "done";
        } else if (state == 3) {
            str = "";
        } else {
            str = "ing";
        }
        // An empty str, which happens only for state 3, leaves out the status pair completely.
        if (StringUtils.isNotNullOrEmpty(str)) {
            sb.append("&status=").append(str);
        }
        // lt, when given, is passed through DateUtils.encodeDateString before it is appended.
        if (StringUtils.isNotNullOrEmpty(lt)) {
            sb.append("&lt=").append(DateUtils.encodeDateString(lt));
        }
        String url = sb.toString();
        RequestUtils.get(RequestTAG.GET_ORDER_LIST, url, OrderListBean.class,
                new JavaBeanResponseCallback<OrderListBean>() {
                    @Override
                    public void requestSuccess(OrderListBean orderListBean) {
                        listener.onOrderListSuccess(orderListBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onOrderListError();
                    }
                });
    }

    /**
     * Fetches order messages for a uid. On failure the raw VolleyError is passed to
     * onOrderMsgError so the caller can inspect it.
     */
    @Override
    public void getOrderMessgae(String uid, final OnOrderMessageListener
            listener) {
        String url = Constants.getInstance().getRMUrl() +
                "/api/message/order/" + uid + RequestUrl.getInstance()
                .makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_ORDER_MESSAGES, url,
                OrderMessageBean.class, new
                        JavaBeanResponseCallback<OrderMessageBean>() {
                            @Override
                            public void requestSuccess(OrderMessageBean
                                                               orderMessageBean) {
                                listener.onOrderMsgSuccess(orderMessageBean);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onOrderMsgError(volleyError);
                            }
                        });

    }

    /**
     * Picks a rule endpoint from type: TAG_CANCEL maps to cancel, TAG_REFUSE to refuse, and the
     * literal 4 to appeal. Any other type returns at once, with no request and no callback.
     */
    @Override
    public void getRules(int type, int pid, final OnRulesListener listener) {
        String url;
        switch (type) {
            case OrderAction.TAG_CANCEL: //取消
                url = Constants.getInstance().getRMUrl() +
                        "/api/rule/cancel" + RequestUrl.getInstance()
                        .makeUrlSuffix() + "&" + pid;
                break;
            case OrderAction.TAG_REFUSE: //拒绝
                url = Constants.getInstance().getRMUrl() +
                        "/api/rule/refuse" + RequestUrl.getInstance()
                        .makeUrlSuffix();
                break;
            case 4: //申诉
                url = Constants.getInstance().getRMUrl() +
                        "/api/rule/appeal" + RequestUrl.getInstance()
                        .makeUrlSuffix();
                break;
            default:
                return;
        }
        // A response whose error field is set goes to onRulesError with the server's message.
        // Otherwise the bean goes to onRulesSuccess.
        RequestUtils.get(RequestTAG.GET_REASON_LIST_BY_TYPE, url,
                RulesBean.class, new JavaBeanResponseCallback<RulesBean>() {
                    @Override
                    public void requestSuccess(RulesBean rulesBean) {
                        if (rulesBean.getError() != null) {
                          listener.onRulesError(rulesBean.getError().getMessage());
                        } else {
                            listener.onRulesSuccess(rulesBean);
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        // On network failure only a toast is shown. The listener gets no callback,
                        // so callers waiting on it are not notified.
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(volleyError,
                                RMApplication.getContext()));
                    }
                });
    }

    /**
     * Maps an action type to a reason_type query value. TAG_CANCEL maps to refund_deposit.
     * TAG_REFUND and TAG_MODIFY_REFUND both map to refund. DENY_REFUND maps to refund_refuse, and
     * DENY_REFUND_DEPOSIT to refund_refuse_deposit. Unknown types return without a request or
     * callback.
     */
    @Override
    public void getRefundReasons(int type, OnReason2Listener listener) {
        String reason_type;
        switch (type) {
            case OrderAction.TAG_CANCEL:
                reason_type = "refund_deposit";
                break;
            case OrderAction.TAG_REFUND:
                reason_type = "refund";
                break;
            case OrderAction.DENY_REFUND:
                reason_type = "refund_refuse";
                break;
            case OrderAction.TAG_MODIFY_REFUND:
                reason_type = "refund";
                break;
            case OrderAction.DENY_REFUND_DEPOSIT:
                reason_type = "refund_refuse_deposit";
                break;
            default:
                return;
        }
        // All these reason lists share one /api/rule endpoint. Only the type query value differs.
        String url = Constants.getInstance().getRMUrl() +
                "/api/rule" + RequestUrl.getInstance()
                .makeUrlSuffix() + "&type=" + reason_type;
        RequestUtils.get(RequestTAG.GET_REFUND_REASON2, url, Reason2Bean.class,
                new JavaBeanResponseCallback<Reason2Bean>() {
                    @Override
                    public void requestSuccess(Reason2Bean reason2Bean) {
                        listener.onReason2Success(reason2Bean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onReason2Error(volleyError);
                    }
                });
    }

    /**
     * Fetches the phone data tied to an order. Failure calls onGetPhoneError with no detail.
     */
    @Override
    public void getPhoneNum(String orderId,
                            final OnPhoneListener listener) {
        String url = Constants.getInstance().getRMUrl() +
                "/api/order/" + orderId + "/phone" + RequestUrl.getInstance()
                .makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_PHONE_NUM_BY_ORDER_ID, url,
                OrderPhoneBean.class, new JavaBeanResponseCallback<OrderPhoneBean>() {
                    @Override
                    public void requestSuccess(OrderPhoneBean orderPhoneBean) {
                        listener.onGetPhoneSuccess(orderPhoneBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetPhoneError();
                    }
                });
    }

    /**
     * Comments are parsed into RulesBean and sent to the same OnRulesListener callbacks used by
     * getRules.
     */
    @Override
    public void getCommentsList(String orderId, final OnRulesListener listener) {
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId + "/comments" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_COMMENT_LIST_BY_ORDER_ID, url, RulesBean.class,
                new JavaBeanResponseCallback<RulesBean>() {
                    @Override
                    public void requestSuccess(RulesBean rulesBean) {
                        // A server error in the body goes to onRulesError. A network failure below
                        // only shows a toast and skips the listener.
                        if (rulesBean.getError() == null) {
                            listener.onRulesSuccess(rulesBean);
                        } else {
                            listener.onRulesError(rulesBean.getError().getMessage());
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        ToastManager.showShortToast(VolleyErrorHelper.getMessage(volleyError));
                    }
                });
    }

    /**
     * Posts a star review. star is sent as a string, and the single comment is wrapped in a
     * one-element content array.
     */
    @Override
    public void getCommentResult(String orderId, String star, String comment,
                                 String status, final OnOrderStatusListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("star", star);
            // For example, comment "nice" becomes content ["nice"].
            JSONArray contentArray = new JSONArray();
            contentArray.put(comment);
            object.put("content", contentArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // status travels as the order_status query pair, not in the JSON body.
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId + "/comment" + RequestUrl.getInstance().makeUrlSuffix() + "&order_status=" + status;
        RequestUtils.postJson(RequestTAG.COMMENT, url, OrderStatus.class, object,
                new JavaBeanResponseCallback<OrderStatus>() {
                    @Override
                    public void requestSuccess(OrderStatus orderStatus) {
                        listener.onStatusSuccess(orderStatus);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onStatusError();
                    }
                });
    }


    /**
     * Tag-based review. A numeric score and a list of tags go to the same comment endpoint as
     * getCommentResult, under the GET_COMMENT tag.
     */
    @Override
    public void getCommentStarResult(String orderId, int score, List<String> content,
                                     String feeling, String status,
                                     final OnOrderStatusListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("score", score);
            if (StringUtils.isNotNullOrEmpty(feeling)) {
                object.put("feeling", feeling);
            }
            // content is sent as an array of the chosen tags. feeling is included only when it
            // is non-empty.
            JSONArray contentArray = new JSONArray(content);
            object.put("content", contentArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same URL shape as getCommentResult, with order_status taken from the query.
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId + "/comment" + RequestUrl.getInstance().makeUrlSuffix() + "&order_status=" + status;
        RequestUtils.postJson(RequestTAG.GET_COMMENT, url, OrderStatus.class, object,
                new JavaBeanResponseCallback<OrderStatus>() {
                    @Override
                    public void requestSuccess(OrderStatus orderStatus) {
                        listener.onStatusSuccess(orderStatus);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onStatusError();
                    }
                });
    }

    /**
     * Requests payment data for an order. The raw response string is passed through
     * JsonUtils.getPayResult before onSuccess, and any failure calls onError.
     */
    @Override
    public void getPaymentStr(String orderId, String channel, String orderStatus,
                              final OnResultListener listener) {
        // order_status is sent in the form body here. The deposit variant below puts it in the
        // query instead.
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        params.put("order_status", orderStatus);
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId + "/pay" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.GET_PAYMENT_STR, url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        listener.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }

    /**
     * Deposit payment request. Only channel is in the form body, and order_status is appended to
     * the URL.
     */
    @Override
    public void getPaymentStr_deposit(String orderId, String channel, String status, final OnResultListener listener) {
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        String url = Constants.getInstance().getRMUrl() + "/api/order/" + orderId + "/pay_deposit" + RequestUrl.getInstance().makeUrlSuffix() + "&order_status=" + status;
        RequestUtils.post(RequestTAG.GET_DEPOSIT_PAYMENT_STR, url, params, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                listener.onSuccess(JsonUtils.getPayResult(s));
            }

            @Override
            public void requestError(VolleyError volleyError) {
                listener.onError();
            }
        });
    }

    /**
     * Posts an order state change with no body. type selects the action path: 8 is met, 5 is
     * accept, 14 is refund/cancel, 10 is refund/yes and 11 is refund/no. Any other type posts to
     * the bare order path.
     */
    @Override
    public void getOrderStatus(String orderId, int type, String status,
                               final OnOrderStatusListener listener) {
        StringBuilder sb = new StringBuilder(Constants.getInstance().getRMUrl() + "/api/order/" + orderId);
        if (type == 8) {
            sb.append("/met");
        } else if (type == 5) {
            sb.append("/accept");
        } else if (type == 14) {
            sb.append("/refund/cancel");
        } else if (type == 10) {
            sb.append("/refund/yes");
        } else if (type == 11) {
            sb.append("/refund/no");
        }
        // makeUrlSuffix is appended after the action segment, so the path is complete before the
        // query starts.
        sb.append(RequestUrl.getInstance().makeUrlSuffix()).append("&order_status=").append(status);
        // Coordinates are appended only when both stored values are nonzero. If either one is
        // exactly 0, neither is sent.
        if (SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
            sb.append("&lng=").append(SpHelper.getLongitude()).append("&lat=").append(SpHelper.getLatitude());
        }
        RequestUtils.post(RequestTAG.GET_ORDER_STATUS_BY_ORDER_ID, sb.toString(), OrderStatus.class, null,
                new JavaBeanResponseCallback<OrderStatus>() {
                    @Override
                    public void requestSuccess(OrderStatus orderStatus) {
                        listener.onStatusSuccess(orderStatus);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onStatusError();
                    }
                });


    }


    /**
     * Sends a reason-bearing action as form parameters reason and reason_type. type picks the
     * path: TAG_CANCEL is cancel, TAG_REFUSE is refuse, the literal 4 is appeal and TAG_REFUND is
     * refund.
     */
    @Override
    public void getReasonStatus(String orderId, int type, String reason, int
            reason_type, String orderStatus, final
                                OnOrderStatusListener listener) {
        RequestParams params = new RequestParams();
        params.put("reason", reason);
        params.put("reason_type", reason_type);
        // If type matches none of the cases, str stays empty and the path ends in "/" + orderId +
        // "/".
        String str = "";
        switch (type) {
            case OrderAction.TAG_CANCEL:
                str = "cancel";
                break;
            case OrderAction.TAG_REFUSE:
                str = "refuse";
                break;
            case 4:
                str = "appeal";
                break;
            case OrderAction.TAG_REFUND:
                str = "refund";
                break;
        }

        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + "/" + str + RequestUrl
                .getInstance().makeUrlSuffix() + "&order_status=" +
                orderStatus;


        RequestUtils.post(RequestTAG.GET_REASON_STATUS_BY_ORDER_ID, url,
                OrderStatus.class, params, new JavaBeanResponseCallback<OrderStatus>() {
                    @Override
                    public void requestSuccess(OrderStatus orderStatus) {
                        listener.onStatusSuccess(orderStatus);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onStatusError();
                    }
                });
    }

    /**
     * Files a refund as a JSON object under the "refund" key. dispute is "1" or "0" as a string,
     * taken from croker, and photos come from accuse.
     */
    @Override
    public void getReasonStatusForRefund(String orderId, String reason,
                                         int reason_type, String price, boolean
                                                     croker, List<String> accuse, String
                                                 orderStatus, final
                                         OnOrderStatusListener listener) {

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject refund = new JSONObject();
            // dispute is sent as a string here. refundDeposit sends it as the number 1 or 0.
            if (croker) {
                refund.put("dispute", "1");
            } else {
                refund.put("dispute", "0");
            }

            refund.put("reason_type", reason_type);
            refund.put("price", price);
            refund.put("remarks", reason);
            // Photos are added only for a non-empty list.
            if (accuse != null && accuse.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String image : accuse) {
                    // Copying stops at the first empty entry, so anything after it is dropped. For
                    // example, ["a","","b"] sends ["a"].
                    if (TextUtils.isEmpty(image)) break;
                    jsonArray.put(image);
                }
                refund.put("photos", jsonArray);
            }

            jsonObject.put("refund", refund);
        } catch (JSONException e) {
            // On a JSON failure the method returns without a request or a callback.
            return;
        }
        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + "/refund" + RequestUrl
                .getInstance().makeUrlSuffix() + "&order_status=" +
                orderStatus;


        // Same endpoint and tag as refundDeposit. The two differ only in the body's is_deposit and
        // reason_type handling.
        RequestUtils.postJson(RequestTAG.APPLY_FOR_REFUND, url,
                OrderStatus.class, jsonObject, new
                        JavaBeanResponseCallback<OrderStatus>() {
                            @Override
                            public void requestSuccess(OrderStatus orderStatuss) {
                                listener.onStatusSuccess(orderStatuss);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onStatusError();
                            }
                        });
    }

    /**
     * Edits an existing refund, posting to refund/modify with the same refund object shape as
     * getReasonStatusForRefund.
     */
    @Override
    public void getReasonEditForRefund(String orderId, String reason,
                                       int reason_type, String price, boolean
                                                   croker, List<String> accuse, String
                                               orderStatus, final
                                       OnOrderStatusListener listener) {


        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject refund = new JSONObject();
            if (croker) {
                refund.put("dispute", "1");
            } else {
                refund.put("dispute", "0");
            }
            refund.put("reason_type", reason_type);
            refund.put("price", price);
            refund.put("remarks", reason);
            if (accuse != null && accuse.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                // Unlike the apply path, every entry is copied, empty strings included.
                for (int i = 0; i < accuse.size(); i++) {
                    jsonArray.put(accuse.get(i));
                }

                refund.put("photos", jsonArray);
            }

            jsonObject.put("refund", refund);
        } catch (JSONException e) {
            // On a JSON failure the method returns silently and the listener is never called.
            return;
        }


        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + "/refund/modify" + RequestUrl
                .getInstance().makeUrlSuffix() + "&order_status=" +
                orderStatus;
        RequestUtils.postJson(RequestTAG.REFUND_REASON, url, OrderStatus.class, jsonObject,
                new JavaBeanResponseCallback<OrderStatus>() {
                    @Override
                    public void requestSuccess(OrderStatus orderStatuss) {
                        listener.onStatusSuccess(orderStatuss);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onStatusError();
                    }
                });
    }


    /**
     * Fetches the latest order with another user for the chat screen. The value passed as orderId
     * goes into the user query pair.
     */
    @Override
    public void getChatOrderInfo(String orderId,
                                 final OnChatOrderInfoListener listener) {

        String url = Constants.getInstance().getRMUrl()
                + "/api/order/latest" + RequestUrl
                .getInstance().makeUrlSuffix() + "&user=" + orderId;
        RequestUtils.get(RequestTAG.GET_LATEST_ORDER_INFO_AT_CHAT, url, ChatOrderBean.class,
                new JavaBeanResponseCallback<ChatOrderBean>() {
                    @Override
                    public void requestSuccess(ChatOrderBean orderBean) {
                        listener.onChatOrderInfoSuccess(orderBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onChatOrderInfoError(volleyError);
                    }
                });

    }

    /**
     * Fetches rent-related messages. It reuses OrderMessageBean and the order message listener
     * callbacks.
     */
    @Override
    public void getRentMessage(final OnOrderMessageListener listener) {
        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "message/rent" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_ON_RENT_USER_MESSAGE, url,
                OrderMessageBean.class, new
                        JavaBeanResponseCallback<OrderMessageBean>() {
                            @Override
                            public void requestSuccess(OrderMessageBean
                                                               orderMessageBean) {
                                listener.onOrderMsgSuccess(orderMessageBean);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onOrderMsgError(volleyError);
                            }


                        });
    }

    /**
     * Fetches the skill list without the from=pd filter that getFastRentSkills adds.
     */
    @Override
    public void getRentSkills(final OnRentSkillsListener listener) {
        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "skills" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_RENT_SKILLS, url, RentSkillsBean
                        .class,
                new JavaBeanResponseCallback<RentSkillsBean>() {
                    @Override
                    public void requestSuccess(RentSkillsBean rentSkillsBean) {
                        listener.onGetSkillsSuccess(rentSkillsBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetSkillsError();
                    }
                });
    }

    /**
     * Builds the rent profile JSON by hand as text and then parses it. Inserted strings are not
     * escaped, so they must not contain double quotes or backslashes. Otherwise parsing throws,
     * jsonObject stays null, and null is what gets posted.
     */
    @Override
    public void updateRentInfo(int age, String birthday, String constellation,
                               int height, RentBean.CityBean city,
                               List<String> availableTime, List<RentBean
            .TopicsBean> topics, final OnUserLFListener listener) {
        JSONObject jsonObject = null;
        try {

            // The builder opens the root object with age. The rent object is opened later, and
            // both are closed at the end.
            StringBuilder sb = new StringBuilder();
            //age
            sb.append("{\"age\":" + age);

            //birthday
            if (StringUtils.isNotNullOrEmpty(birthday)) {
                sb.append(",\"birthday\":\"");
                sb.append(birthday);
                sb.append("\"");
            }

            //constellation
            if (StringUtils.isNotNullOrEmpty(constellation)) {
                sb.append(",\"constellation\":\"");
                sb.append(constellation);
                sb.append("\"");
            }

            //height
            if (StringUtils.isNotNullOrEmpty(height + "")) {
                String heightStr = height - height % 5 + "-" + (height - height % 5 +
                        5) +
                        "cm";
                sb.append(",\"height\":");
                sb.append(height);
                sb.append("" );
                sb.append(",\"heightIn\":\"");
                sb.append(heightStr);
                sb.append("\"");
            }

            //rent
            sb.append(",\"rent\":{\"people\":\"全部\"");
            // The stored gaode_city preference takes priority over the city argument. If neither
            // is present, the rent object has no city key.
            if (StringUtils.isNotNullOrEmpty(PreferencesSaver.getStringAttr
                    ("gaode_city"))) {
                sb.append(",\"city\":{\"name\":\"");
                sb.append(PreferencesSaver.getStringAttr("gaode_city"));
                sb.append("\"}");
            } else if (city != null) {
                sb.append(",\"city\":{\"name\":\"");
                sb.append(city.getName());
                sb.append("\"}");
            }


            // Available times become a string array with commas only between items. For example,
            // ["a","b"] is written as ["a","b"].
            if (availableTime != null && availableTime.size() > 0) {
                sb.append(",\"time\":[");

                for (int i = 0; i < availableTime.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append("\"");
                    sb.append(availableTime.get(i));
                    sb.append("\"");
                }

                sb.append("]");
            }

            // Each topic becomes an object with price as a string and a skills array. getSkills()
            // must be non-null for every topic.
            if (topics != null && topics.size() > 0) {
                sb.append(",\"topics\":[");
                for (int i = 0; i < topics.size(); i++) {
                    if (i > 0) {
                        sb.append(",");
                    }

                    sb.append("{");

                    //price
                    sb.append("\"price\":\"");
                    sb.append(topics.get(i).getPrice());
                    sb.append("\"");

                    //skills
                    sb.append(",\"skills\":[");

                    // For each skill, id and name are quoted, while pass and type are written as
                    // bare literals.
                    for (int j = 0; j < topics.get(i).getSkills().size(); j++) {
                        if (j > 0) {
                            sb.append(",");
                        }

                        sb.append("{");
                        //id
                        sb.append("\"id\":\"");
                        sb.append(topics.get(i).getSkills().get(j).getId());
                        sb.append("\"");

                        //name
                        sb.append(",\"name\":\"");
                        sb.append(topics.get(i).getSkills().get(j).getName());
                        sb.append("\"");

                        //pass
                        sb.append(",\"pass\":");
                        sb.append(topics.get(i).getSkills().get(j).isPass());

                        //type
                        sb.append(",\"type\":");
                        sb.append(topics.get(i).getSkills().get(j).getType());

                        sb.append("}");
                    }

                    sb.append("]");
                    sb.append("}");
                }
                sb.append("]");
            }

            // The first brace closes the rent object and the second closes the root, so their
            // order matters.
            sb.append("}");
            sb.append("}");
            Logger.d("UPDATE_ON_RENT_STATUS " + sb.toString());
            // Parsing here is also the validity check on the hand-built text.
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "rent" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.UPDATE_ON_RENT_STATUS, url,
                UserInfoBean.class, jsonObject,
                new JavaBeanResponseCallback<UserInfoBean>() {
                    @Override
                    public void requestSuccess(UserInfoBean userInfoBean) {
                        // Only the bean's data part is passed on to onUserLFSuccess.
                        listener.onUserLFSuccess(userInfoBean.getData());
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onUserLFError();
                    }

                });


    }

    @Override
    public void rentUp(final ChangeRentStatus listener) {

        // The flag is set before the request is sent, so it becomes true whether or not the change
        // succeeds.
        TabUserCenterActivity.isUpdateInfo = true;
        // rentUp and rentDown use the same URL. POST turns the listing on, and DELETE turns it
        // off.
        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "rent/show" + RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.post(RequestTAG.ON_RENT, url,
                RentUpDownBean.class, null,
                new JavaBeanResponseCallback<RentUpDownBean>() {
                    @Override
                    public void requestSuccess(RentUpDownBean rentUpDownBean) {
                        listener.onChangeRentStatusSuccess(rentUpDownBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onChangeRentStatusError();
                    }
                });
    }

    @Override
    public void rentDown(final ChangeRentStatus listener) {
        // Same flag handling as rentUp, also set before the outcome is known.
        TabUserCenterActivity.isUpdateInfo = true;
        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "rent/show" + RequestUrl.getInstance().makeUrlSuffix();
        // DELETE with no body. The result reaches the same ChangeRentStatus callbacks as rentUp.
        RequestUtils.delete(RequestTAG.UN_RENT, url,
                RentUpDownBean.class, null, new JavaBeanResponseCallback<RentUpDownBean>() {
                    @Override
                    public void requestSuccess(RentUpDownBean rentUpDownBean) {
                        listener.onChangeRentStatusSuccess(rentUpDownBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onChangeRentStatusError();
                    }
                });
    }

    /**
     * Fetches one order by id and reuses the ChatOrderBean type and chat listener of
     * getChatOrderInfo.
     */
    @Override
    public void getOrderDetails(String orderId, final OnChatOrderInfoListener
            listener) {

        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + RequestUrl
                .getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_ORDER_DETAIL_BY_ORDER_ID, url, ChatOrderBean.class,
                new JavaBeanResponseCallback<ChatOrderBean>() {
                    @Override
                    public void requestSuccess(ChatOrderBean orderBean) {
                        listener.onChatOrderInfoSuccess(orderBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onChatOrderInfoError(volleyError);
                    }
                });
    }

    /**
     * Fetches the wallet balance. Failure calls onGetBalanceError with no detail.
     */
    @Override
    public void getBalance(final OnWalletListener listener) {
        String url = Constants.getInstance().getRMUrl()
                + "/api/user/balance" + RequestUrl
                .getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_USER_BALANCE, url, WalletBean.class,
                new JavaBeanResponseCallback<WalletBean>() {
                    @Override
                    public void requestSuccess(WalletBean walletBean) {
                        listener.onGetBalanceSuccess(walletBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetBalanceError();
                    }
                });
    }

    @Override
    public void setRemind(String orderId, String orderStatus, final
    OnRemindListener listener) {
        // order_status is sent twice: in the form body here and in the query string below.
        RequestParams params = new RequestParams();
        params.put("order_status", orderStatus);
        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + "/notify" + RequestUrl
                .getInstance().makeUrlSuffix() + "&order_status=" +
                orderStatus;
        RequestUtils.post(RequestTAG.REMIND_USER, url, RemindBean.class, params, new JavaBeanResponseCallback<RemindBean>() {
            @Override
            public void requestSuccess(RemindBean remindBean) {
                listener.onRemindSuccess(remindBean);
            }

            @Override
            public void requestError(VolleyError volleyError) {
                listener.onRemindError();
            }
        });

    }


    /**
     * 预付款金额
     *
     * @param orderId
     * @param channel
     * @param listener
     */
    public  void putDownDeposit(String orderId, String channel, final OnResultListener listener) {

        // The deposit path is under /api/pd/ and has no makeUrlSuffix. The request is tagged by
        // application context instead of a RequestTAG.
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        String url = Constants.getInstance().getRMUrl() + "/api/pd/" + orderId + "/pay_deposit";
        Logger.d("预付款地址："+url);
        RequestUtils.post(RMApplication.getContext(),
                url, params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        // The raw string passes through JsonUtils.getPayResult, just like the
                        // other payment calls.
                        listener.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }

    /**
     * v4预付款金额
     *
     * @param pid
     * @param channel
     * @param listener
     */
    public void invitationAdvancePayment(String pid, String channel, final OnResultListener listener) {
        // pid appears both in the pd4 path and in the form body.
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        params.put("pid", pid);
        String url = Constants.getInstance().getRMUrl() + "/api/pd4/" + pid + "/pay_deposit";
        RequestUtils.post(RMApplication.getContext(),
                url, params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        listener.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }
    /**
     * 支付 - 筛选用户付尾款
     *
     * @param pdId
     * @param channel
     * @param rids
     * @param listener
     */
    public  void fastRentPayBalance(String pdId, String channel, String[] rids,
                                    final OnResultListener listener) {

        // Sends channel and the list of rids as JSON to the pd pay endpoint.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            JSONArray array = new JSONArray();
            for (String rid :
                    rids) {
                // Copying stops at the first empty rid. For example, ["r1","r2","","r3"] sends
                // ["r1","r2"].
                if (TextUtils.isEmpty(rid)) break;
                array.put(rid);
            }
            jsonObject.put("rids", array);

        } catch (JSONException e) {
            // On a JSON failure the method returns without a request or a callback.
            return;
        }

        // No makeUrlSuffix is appended to this URL.
        String url = Constants.getInstance().getRMUrl() + "/api/pd/" + pdId + "/pay";
        Logger.d("付余款地址："+url);
        RequestUtils.postJson(RMApplication.getContext(), url,
                jsonObject, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        listener.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });
    }
    /**
     * 支付 - 筛选用户成约
     *
     * @param pdId
     * @param rid
     * @param listener
     */
    public void fastRentOrder(String pdId, String rid,
                              final OnResultListener listener) {


        // Posts a single rid to add an order under a pd. The response is parsed with getPayResult.
        RequestParams params = new RequestParams();
        params.put("rid", rid);
        String url = Constants.getInstance().getRMUrl() + "/api/pd/" + pdId + "/order/add";
        Logger.d("付余款地址："+url);
        RequestUtils.post(RMApplication.getContext(), url,
                params, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        listener.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onError();
                    }
                });

    }
    /**
     * Same endpoint and tag as getRentSkills, with from=pd added to the query.
     */
    public void getFastRentSkills(final OnRentSkillsListener listener) {
        String url = Constants.getInstance().getRMUrl() + "/api/" +
                "skills" + RequestUrl.getInstance().makeUrlSuffix()+"&from=pd";
        RequestUtils.get(RequestTAG.GET_RENT_SKILLS, url, RentSkillsBean
                        .class,
                new JavaBeanResponseCallback<RentSkillsBean>() {
                    @Override
                    public void requestSuccess(RentSkillsBean rentSkillsBean) {
                        listener.onGetSkillsSuccess(rentSkillsBean);
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onGetSkillsError();
                    }
                });
    }

    /**
     * 获取技能文案
     *
     * @param entryType 入口类型
     * @param sid
     * @param callback
     */
    public void getSkillWriting(int entryType , int sid, final JavaBeanResponseCallback<
            SkillListBaseBean> callback) {
        // entryType goes into the entryType pair and sid into the type pair. The caller's callback
        // receives the result directly.
        String url = Constants.getInstance().getRMUrl() + "/api/" + "pd/getSkillWriting" + RequestUrl.getInstance().makeUrlSuffix()+"&entryType="+entryType+"&type="+sid;
        RequestUtils.get(RequestTAG.GET_RENT_SKILLS, url,
                SkillListBaseBean.class, callback);
    }
    /**
     * 预付款金额
     *
     * @param bean
     * @param listener
     */
    public void deposit(RequestOrderBean bean,
                        final OnOrderListener listener) {
        // The whole RequestOrderBean is serialized with Gson. bean.getTo() must be non-null
        // because its uid builds the path.
        String orderJson = new Gson().toJson(bean);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(orderJson);
            String url = Constants.getInstance().getRMUrl() +
                    "/api/user/" + bean.getTo().getUid() + "/order_deposit" + RequestUrl
                    .getInstance().makeUrlSuffix();
            RequestUtils.postJson(RequestTAG.PREPARE_ORDER_DESPOSIT, url,
                    OrderBean.class, jsonObject, new
                            JavaBeanResponseCallback<OrderBean>() {
                                @Override
                                public void requestSuccess(OrderBean orderInfo) {
                                    // Unlike placeOrder, a server error inside a successful
                                    // response is routed to onOrderError with the server's
                                    // message.
                                    if (orderInfo.getError() == null) {
                                        listener.onOrderSuccess(orderInfo);
                                    } else {
                                        listener.onOrderError(orderInfo.getError().getMessage());
                                    }
                                }

                                @Override
                                public void requestError(VolleyError volleyError) {
                                    listener.onOrderError(VolleyErrorHelper
                                            .getMessage(volleyError));
                                }
                            });

        } catch (JSONException e) {

            // The request is sent from inside the try block, so a parse failure means no request
            // and no callback.
            e.printStackTrace();
        }

    }

    /**
     * 被筛选
     *
     * @param to
     * @param from
     * @param pdgid
     * @param orderId
     * @param beSelected 被筛选的
     */
    public void beSelected(String to, String from, String pdgid, String
            orderId, JavaBeanResponseCallback<BaseBean> beSelected) {
        // The URL comes entirely from RequestUrl.beSelected(). The four values are sent as form
        // fields.
        String url = RequestUrl.getInstance().beSelected();
        RequestParams params = new RequestParams();
        params.put("to", to);
        params.put("from", from);
        params.put("pdgid", pdgid);
        params.put("orderId", orderId);
        RequestUtils.post(RequestTAG.BE_SELECTED, url,
                BaseBean.class, params, beSelected);

    }

    /**
     * 预付款的拒绝退款
     *
     * @param orderId
     * @param status
     * @param refuse_reason
     * @param refuse_photos
     */
    public void denyDepositRefund(String orderId, String status, String
            refuse_reason, List<String> refuse_photos
            , final OnOrderStatusListener listener) {
        // Builds an optional refuse_photos array and a refuse_reason field, then posts them to the
        // refund/no action.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (refuse_photos != null && refuse_photos.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < refuse_photos.size(); i++) {
                    // Copying stops at the first empty photo, so later entries are dropped.
                    if (TextUtils.isEmpty(refuse_photos.get(i))) break;
                    array.put(refuse_photos.get(i));
                }
                jsonObject.put("refuse_photos", array);
            }
            jsonObject.put("refuse_reason", refuse_reason);
        } catch (JSONException e) {
            // On a JSON failure the request still goes out, carrying whatever fields were put
            // before the failure.
            e.printStackTrace();
        }

        StringBuilder sb = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId);

        sb.append("/refund/no");


        sb.append(RequestUrl.getInstance().makeUrlSuffix()).append("&order_status=")
                .append(status);
        // Coordinates follow the same rule as getOrderStatus: both must be nonzero for either to
        // be sent.
        if (SpHelper.getLatitude() != 0 && SpHelper.getLongitude() != 0) {
            sb.append("&lng=").append(SpHelper.getLongitude()).append("&lat=").append(SpHelper.getLatitude());
        }
        RequestUtils.postJson(RequestTAG.DENY_DEPOSIT_REFUND, sb.toString(),
                OrderStatus.class, jsonObject, new
                        JavaBeanResponseCallback<OrderStatus>() {
                            @Override
                            public void requestSuccess(OrderStatus status) {
                                listener.onStatusSuccess(status);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onStatusError();
                            }
                        });
    }

    /**
     * 预付款的退款
     *
     * @param orderId
     * @param reason
     * @param price
     * @param croker
     * @param accuse
     * @param orderStatus
     * @param listener
     */
    public  void refundDeposit(String orderId, String reason, String
            price, boolean croker, List<String> accuse, String
                                           orderStatus, final
                                   OnOrderStatusListener listener) {

        // Deposit refund body. price is the full amount, is_deposit is true, dispute is a number,
        // and reason_type is fixed at 2.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject refund = new JSONObject();
            refund.put("price", price); //总金额
            refund.put("is_deposit", true); //true 退预付款
            if (croker) {
                // dispute is numeric here, while the order refund methods send it as a string.
                refund.put("dispute", 1);
            } else {
                refund.put("dispute", 0);
            }
            refund.put("reason_type", 2);
            refund.put("remarks", reason);
            if (accuse != null && accuse.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < accuse.size(); i++) {
                    // Copying stops at the first empty photo entry.
                    if (TextUtils.isEmpty(accuse.get(i))) break;
                    jsonArray.put(accuse.get(i));
                }

                refund.put("photos", jsonArray);
            }

            jsonObject.put("refund", refund);
        } catch (JSONException e) {
            // On a JSON failure the method returns with no request and no callback.
            return;
        }
        String url = Constants.getInstance().getRMUrl()
                + "/api/order/" + orderId + "/refund" + RequestUrl
                .getInstance().makeUrlSuffix() + "&order_status=" +
                orderStatus;


        // Same refund endpoint and tag as getReasonStatusForRefund.
        RequestUtils.postJson(RequestTAG.APPLY_FOR_REFUND, url,
                OrderStatus.class, jsonObject, new
                        JavaBeanResponseCallback<OrderStatus>() {
                            @Override
                            public void requestSuccess(OrderStatus orderStatuss) {
                                listener.onStatusSuccess(orderStatuss);
                            }

                            @Override
                            public void requestError(VolleyError volleyError) {
                                listener.onStatusError();
                            }
                        });
    }

    /**
     * API
     * 会员费金额列表
     */
    public void getMembershipFeeList(JavaBeanResponseCallback<MembershipFeeBean> callback) {
        // This path has no /api prefix, unlike most endpoints in this class.
        String url = Constants.getInstance().getRMUrl()
                + "/rent_pay_price" + RequestUrl
                .getInstance().makeUrlSuffix();
        RequestUtils.get(RequestTAG.GET_MEMBERSHIP_FEE, url,
                MembershipFeeBean.class,callback);
    }
    /**
     * API
     * 支付会员费
     */
    public void payForMember(String rid, String channel, final OnResultListener listener) {
        // Posts rid and channel for a membership payment. The response is parsed with
        // getPayResult.
        String url = Constants.getInstance().getRMUrl()
                + "/api/rent/pay" + RequestUrl
                .getInstance().makeUrlSuffix();
        RequestParams params = new RequestParams(true);
        params.put("rid", rid);
        params.put("channel", channel);
        RequestUtils.post(RequestTAG.PAY_MEMBER, url, params, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                listener.onSuccess(JsonUtils.getPayResult(s));
            }

            @Override
            public void requestError(VolleyError volleyError) {
                listener.onError();
            }
        });
    }
/**
     * 获取我的M币
     * @param callback
     */
    public  void getMyProperty(StringResponseCallback callback) {
        // The caller's StringResponseCallback receives the raw property response unparsed.
        String url = RequestUrl.getInstance().getUrlForGetMyProperty();

        RequestUtils.get(RequestTAG.GET_MY_PROPERTY, url, callback);
    }

    /**
     * 同步获取mcoin
     *
     * @param mContext
     * @return
     */
    public int getMyMcoin(Context mContext) {
        // Synchronous variant of getMyProperty. The calling thread waits for syncGet's returned
        // string.
        String url = RequestUrl.getInstance().getUrlForGetMyProperty();
        String responseStr = RequestUtils.syncGet(RequestTAG.GET_MY_PROPERTY, url);
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // Reads data.mcoin_total from the response.
            return jsonObject.getJSONObject("data").getInt("mcoin_total");

        } catch (Exception e) {
            // Any failure returns 0: no response, bad JSON or a missing field. A real balance of 0
            // looks the same.
            return 0;
        }
    }
    /**
     * 获取M币充值列表
     */
    public  void getChargeMCoinsList(Context mContext, JavaBeanResponseCallback<MCoinItemBean> callback) {
        // The URL is built from the passed context by RequestUrl.
        String url = RequestUrl.getInstance().getUrlForChargeMCoinsList(mContext);
        RequestUtils.get(RequestTAG.GET_CHARGE_MCOIN_LIST, url, MCoinItemBean.class,callback);
    }
    /**
     * 获取M币充值列表
     */
    public  void getChargeMCoinsListAndroid(String type,JavaBeanResponseCallback<MCoinItemBean> callback) {
        // Android variant that appends a type pair to its helper URL.
        String url = RequestUrl.getInstance().getUrlForChargeMCoinsListAndroid()+"&type="+type;
        RequestUtils.get(RequestTAG.GET_CHARGE_MCOIN_LIST, url, MCoinItemBean.class,callback);
    }
    /**
     * 获取M币充值列表
     */
    public  void getChargeMCoinsList2(JavaBeanResponseCallback<MCoinItemBean> callback) {

        // Third list variant. It shares the GET_CHARGE_MCOIN_LIST tag with the other two.
        String url = RequestUrl.getInstance().getUrlForChargeMCoinsList2();

        RequestUtils.get(RequestTAG.GET_CHARGE_MCOIN_LIST, url,
                MCoinItemBean.class, callback);
    }
/***
     * 添加M币充值订单
     * @param callback
     */
    public  void addOrderForMCoin(int mcoin,StringResponseCallback callback) {
        // Only the coin amount is sent. The caller parses the raw string response.
        String url = RequestUrl.getInstance().getUrlForAddMCoinOrder();
        RequestParams params = new RequestParams();

        params.put("mcoin", mcoin);

        RequestUtils.post(RequestTAG.ADD_MCOIN_ORDER, url, params, callback);

    }
    /**
     * M币充值并使用
     * @param user_id   用户ID
     * @param type      类型
     * @param mcoin     M币数量
     * @param channel   渠道
     * @param action_by 场景
     * @param listener
     */
    public  void chargeMcoinAndLook(String user_id,String type, int mcoin, String channel,
                                    String action_by,final OnResultListener listener) {
        // Sends the user, type, amount, channel and scene fields as a form post.
        String url = RequestUrl.getInstance().getUrlForChargeMCoinAndLook();

        RequestParams params = new RequestParams(true);
        params.put("user_id", user_id);
        params.put("type", type);
        params.put("mcoin", mcoin);
        params.put("channel", channel);
        params.put("action_by", action_by);


        // The tag here is a literal path string, not a RequestTAG.
        RequestUtils.post("api/user/mcoin/buy_and_use", url, params,
                new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        // Unlike most payment methods, both callbacks check for a null listener,
                        // so it may be omitted.
                        if (listener != null) {
                            listener.onSuccess(JsonUtils.getPayResult(s));
                        }
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });

    }
/**
     * 充值M币
     *
     * @param id       itemID
     * @param listener
     */
    public void chargeMCoin(String id, String channel, final OnResultListener listener) {

        // The item id is placed in the URL by RequestUrl, and only channel goes in the body.
        String url = RequestUrl.getInstance().getUrlForChargeMCoin(id);
        RequestParams params = new RequestParams(true);
        params.put("channel", channel);
        RequestUtils.post(RequestTAG.CHARGE_MCOIN, url, params, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {

                listener.onSuccess(JsonUtils.getPayResult(s));
            }

            @Override
            public void requestError(VolleyError volleyError) {
                listener.onError();
            }
        });

    }

    /**
     * 发送视频通话评价
     * @param otherid 对方id
     * @param score   评星
     * @param content 标签内容
     * @param feeling 感受
     * @param oid     订单id
     * @param listener
     */
    public void commentVideoChatOrder(String otherid, int score, List<String> content,
                                      String feeling,
                                      String oid, JavaBeanResponseCallback<BaseBean>
                                              listener) {
        // The base comes from RequestUrl.API_HOST rather than Constants.getRMUrl().
        String url = RequestUrl.API_HOST + "/api/room/" + otherid +
                "/comment" + RequestUrl.getInstance().makeUrlSuffix();
        Log.d(RequestTAG.VIDEO_CHAT_COMMENT.name(), "commentVideoChatOrder: " + url);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // content is sent only when the list is non-empty. feeling and oid are sent only when
            // non-empty.
            if (content != null && content.size() > 0) {
                for (String str : content) {
                    jsonArray.put(str);
                }
                jsonObject.put("content", jsonArray);
            }
            jsonObject.put("score", score);

            if (!TextUtils.isEmpty(feeling)) {
                jsonObject.put("feeling", feeling);
            }
            if (!TextUtils.isEmpty(oid)) {
                jsonObject.put("oid", oid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The caller's callback receives the BaseBean directly.
        RequestUtils.postJson(RequestTAG.VIDEO_CHAT_COMMENT, url,
                BaseBean.class, jsonObject, listener);
    }
    /**
     * 城市列表
     *
     */
    public void getLmCityList(final OnLmCityListListener listListener) {
        // Fetches the province and city list, tagged by application context.
        String url = Constants.getInstance().getRMUrl()
                + "/province/list" + RequestUrl
                .getInstance().makeUrlSuffix();
        RequestUtils.get(RMApplication.getContext(), url, LMCityListBean.class,
                new JavaBeanResponseCallback<LMCityListBean>() {
                    @Override
                    public void requestSuccess(LMCityListBean bean) {
                        listListener.onLmCityListSuccess(bean);
                    }
                    @Override
                    public void requestError(VolleyError volleyError) {
                        listListener.onLmCityListError();
                    }
        });
    }
    public void getPDReceiveList(String sort_value, final OnPDReceiveListListener listener) {

        // sort_value is appended only when non-empty.
        StringBuilder stringBuilder = new StringBuilder(Constants.getInstance().getRMUrl()
                + "/api/pd_receive/list" + RequestUrl.getInstance().makeUrlSuffix());
        if (StringUtils.isNotNullOrEmpty(sort_value)) {
            stringBuilder.append("&sort_value=").append(sort_value);
        }
        String url = stringBuilder.toString();

        // The tag is the endpoint path string.
        RequestUtils.get("/api/pd_receive/list", url,
                PDReceiveBean.class, new JavaBeanResponseCallback<PDReceiveBean>() {
                    @Override
                    public void requestSuccess(PDReceiveBean bean) {
                        listener.onPDReceiveListSuccess(bean);
                    }
                    @Override
                    public void requestError(VolleyError volleyError) {
                        listener.onPDReceiveListError();
                    }
                });
    }
    /**
    * 下线约单
    */
    public void cancelLmPdV4(String pid,final OnMessageListener listener) {
        // uid is added only when a user is logged in. pid is always sent.
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if(loginUser!=null) {
            params.put("uid", loginUser.getUid());
        }
        RequestUtils.post(RMApplication.getContext(), Constants.getInstance().getRMUrl() + "/api/pd4/offPd" + RequestUrl
                .getInstance().makeUrlSuffix(), params, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                if (listener != null) {
                    // VolleyError.getMessage() can be null, so onError may receive null.
                    listener.onError(e.getMessage());
                }
            }
        });
    }
    /**
     * 取消
     */
    public void cancelLmPd(String pid, final OnMessageListener listener) {
        // Posts with no body, and pid travels only in the path. The listener is optional.
        RequestUtils.post(RMApplication.getContext(), Constants.getInstance().getRMUrl() +
                "/api/pd/" + pid + "/cancel" + RequestUrl
                .getInstance().makeUrlSuffix(), null, new StringResponseCallback() {
            @Override
            public void requestSuccess(String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                if (listener != null) {
                    listener.onError(e.getMessage());
                }
            }
        });
    }

    public void setPDPush(PushConfigBean bean,
                          JavaBeanResponseCallback<BaseUserBean> callback) {
        // Wraps the three push settings in a push_config object.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("pd_push", bean.isPd_push());
            jsonObject1.put("pd_push_begin_at", bean.getPd_push_begin_at());
            jsonObject1.put("pd_push_end_at", bean.getPd_push_end_at());
            jsonObject.put("push_config", jsonObject1);
        } catch (JSONException e) {
            // On a JSON failure the method returns without a request.
            return;
        }
        String url = Constants.getInstance().getRMUrl() + "/api/user2" +
                RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(RequestTAG.SET_PUSH_CONFIG, url,
                BaseUserBean.class, jsonObject, callback);
    }

    /**
     * pdg发SMS的开关
     */
    public void openPdgSmsSwitch(int status,String uid, JavaBeanResponseCallback<BaseBean> callback) {
        // Sets open_pdg_sms for a uid.
        String url =  RequestUrl.getInstance().openPdgSmsSwitch();
        RequestParams params = new RequestParams();
        params.put("uid",uid);
        params.put("open_pdg_sms",status);
        RequestUtils.post(RequestTAG.OPEN_PDG_SMS_SWITCH, url, BaseBean.class, params, callback);
    }

    /**
     * pd发SMS的开关
     */
    public void openPdSmsSwitch(int status,String uid, JavaBeanResponseCallback<BaseBean> callback) {
        // Sets open_pd_sms, using the same OPEN_PDG_SMS_SWITCH tag as the pdg switch.
        String url =  RequestUrl.getInstance().openPdSmsSwitch();
        RequestParams params = new RequestParams();
        params.put("uid",uid);
        params.put("open_pd_sms",status);
        RequestUtils.post(RequestTAG.OPEN_PDG_SMS_SWITCH, url, BaseBean.class, params, callback);
    }
    public void publishTask(PublishTaskBean bean,
                            final OnLMIssueListener callback) {
        JSONObject jsonObject;
        try {
            // The PublishTaskBean is serialized with Gson. A parse failure returns with no
            // callback.
            jsonObject = new JSONObject(new Gson().toJson(bean));
        } catch (JSONException e) {
            return;
        }
        String addTask = "/api/pd/addTask";
        String url = Constants.getInstance().getRMUrl() + addTask +
                RequestUrl.getInstance().makeUrlSuffix();
        // The tag is the endpoint path string.
        RequestUtils.postJson(addTask, url, LMIssueBean.class,
                jsonObject, new JavaBeanResponseCallback<LMIssueBean>() {
                    @Override
                    public void requestSuccess(LMIssueBean bean) {
                        callback.onLMIssueSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        callback.onLMIssueError();
                    }
                });
    }

    /***女生发任务*/
    public void womanPublishTask(final PublishTaskBean bean,
                                 final OnWomanLMIssueListener callback) {
        JSONObject jsonObject;
        try {
            // Same serialization as publishTask, but posted to /api/pdg/addTask and parsed as
            // LMWomanIssueBean.
            jsonObject = new JSONObject(new Gson().toJson(bean));
        } catch (JSONException e) {
            return;
        }
        String addTask = "/api/pdg/addTask";
        String url = Constants.getInstance().getRMUrl() + addTask +
                RequestUrl.getInstance().makeUrlSuffix();
        RequestUtils.postJson(addTask, url, LMWomanIssueBean.class,
                jsonObject, new JavaBeanResponseCallback<LMWomanIssueBean>() {
                    @Override
                    public void requestSuccess(LMWomanIssueBean bean) {
                        callback.onLMIssueSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        callback.onLMIssueError();
                    }
                });
    }

    /**
     * 接单
     */
    public void grabLianMai(String pdrId, final OnBaseBeanListener listener) {
        // This string serves both as the request tag and as the path prefix. The body is an empty
        // RequestParams.
        String url = "/api/pd_receive/";
        RequestUtils.post(url, Constants.getInstance().getRMUrl() + url + pdrId +
                "/grab" + RequestUrl
                .getInstance().makeUrlSuffix(), BaseBean.class, new RequestParams(), new JavaBeanResponseCallback<BaseBean>() {
            @Override
            public void requestSuccess(BaseBean bean) {
                listener.onBaseBeanSuccess(bean);
            }

            @Override
            public void requestError(VolleyError error) {
                listener.onBaseBeanError(error);
            }
        });
    }
    public void getGrabList(String pdrId,final OnGraberListListener listener) {
        // Path /api/pd/{pdrId}/grabers. The local url string is used only as the tag.
        String url="/grabers";
        RequestUtils.get(url, Constants.getInstance().getRMUrl() +"/api/pd/"+ pdrId +
                "/grabers" + RequestUrl
                .getInstance().makeUrlSuffix(), GraberBean.class, new
                JavaBeanResponseCallback<GraberBean>() {
                    @Override
                    public void requestSuccess(GraberBean bean) {
                        listener.onGraberListSuccess(bean);
                    }

                    @Override
                    public void requestError(VolleyError error) {
                        listener.onGraberListError();
                    }
                });
    }

    // 我的代金卷
    public  void getVoucher(String userId,
                                   JavaBeanResponseCallback<VoucherBean> callback){
        // userId is appended to the helper URL as a query pair.
        String url = RequestUrl.getInstance().getVoucher()+"&userId="+userId;
        RequestUtils.get(RequestTAG.VOUCHER, url,
                VoucherBean.class, callback);
    }

    public  void getWechatSeenDetail(String from,String to ,
                                            JavaBeanResponseCallback<WeChatOderDetailv2Bean> callback){
        // from and to are appended as query pairs.
        String url = RequestUrl.getInstance().getWechatSeenDetail()+"&from="+from+"&to="+to;
        RequestUtils.get(RequestTAG.USER_INFO_WECHAT_DETAIL, url,
                WeChatOderDetailv2Bean.class, callback);
    }

    /**微信客服*/
    public  void getWechatService(
            JavaBeanResponseCallback<WechatServiceBean> callback){
        // A parameterless GET through a RequestUrl helper.
        String url = RequestUrl.getInstance().getWechatService();
        RequestUtils.get(RequestTAG.SERVICE_WECHAT, url,
                WechatServiceBean.class, callback);
    }

    /**获取任务列表*/
    public  void getTasksList(float lat, float lng, boolean isOne, int pageIndex, int type,
                                         JavaBeanResponseCallback<InvitationListBean> callback){
        // gender defaults to 2 when no user is logged in. Otherwise the logged-in user's gender is
        // used.
        int gender = 2;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            gender = loginUser.getGender();
        }
        String url = RequestUrl.getInstance().getTasksList();
        // For example, lat 31.2, lng 121.4, gender 1, pageIndex 0 and type 1 append
        // "&lat=31.2&lng=121.4&genderNum=1&uid=...&pageIndex=0&typeStatus=1".
        url += "&lat="+lat+"&lng="+lng+"&genderNum="+gender+"&uid="+SpHelper.getLoginUId()+"&pageIndex="+pageIndex+"&typeStatus="+type;
        // isOne limits the result to a single item with pageSize=1.
        if(isOne) {
            url = url + "&pageSize=1";
        }
        RequestUtils.get(RequestTAG.TASKS_LIST, url,
                InvitationListBean.class, callback);
    }

    /**获取第一个任务*/
    public  void getHomePdOne(String uid, float lat, float lng,
                                         JavaBeanResponseCallback<InvitationHomeBean> callback){
        String url = RequestUrl.getInstance().getHomePdOne();
        // uid, lat and lng are appended to the helper URL.
        url += "&lat="+lat+"&lng="+lng+"&uid="+uid;

        RequestUtils.get(RequestTAG.TASK_ONE, url,
                InvitationHomeBean.class, callback);
    }

    /**获取达人任务列表*/
    public  void getDarenTasksList(float lat, float lng, boolean isOne, int pageIndex, int type,
                                         JavaBeanResponseCallback<InvitationListBean> callback){
        // Same query building as getTasksList, but against the daren list URL and under the same
        // TASKS_LIST tag.
        int gender = 2;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            gender = loginUser.getGender();
        }
        String url = RequestUrl.getInstance().getDarenTasksList();
        url += "&lat="+lat+"&lng="+lng+"&genderNum="+gender+"&uid="+SpHelper.getLoginUId()+"&pageIndex="+pageIndex+"&typeStatus="+type;
        if(isOne) {
            url = url + "&pageSize=1";
        }
        RequestUtils.get(RequestTAG.TASKS_LIST, url,
                InvitationListBean.class, callback);
    }

    /**获取我的任务*/
    public  void getMyPdTasksList(String time, JavaBeanResponseCallback<InvitationMyBean> callback){
        // gender defaults to 2 without a logged-in user.
        int gender = 2;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            gender = loginUser.getGender();
        }
        String url = RequestUrl.getInstance().getMyPdTasksList();
        url += "&uid="+SpHelper.getLoginUId()+"&genderNum="+gender;
        // lastTime is appended only when a time is given.
        if(!TextUtils.isEmpty(time)) {
            url = url + "&lastTime=" + time;
        }
        RequestUtils.get(RequestTAG.MY_TASKS_LIST, url,
                InvitationMyBean.class, callback);
    }

    /**获取它人的任务(达人身份调用)*/
    public  void getMyPdTasksDarenList(String time, JavaBeanResponseCallback<InvitationMyBean> callback){
        // Same query as getMyPdTasksList on the daren URL, sharing the MY_TASKS_LIST tag.
        int gender = 2;
        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        if (loginUser != null) {
            gender = loginUser.getGender();
        }
        String url = RequestUrl.getInstance().getMyPdTasksDarenList();
        url += "&uid="+SpHelper.getLoginUId()+"&genderNum="+gender;
        if(!TextUtils.isEmpty(time)) {
            url = url + "&lastTime=" + time;
        }
        RequestUtils.get(RequestTAG.MY_TASKS_LIST, url,
                InvitationMyBean.class, callback);
    }

    /**关注*/
    public  void likePd(String pid, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().likesPd();

        RequestParams params = new RequestParams();
        // The uid comes from SpHelper, not from a parameter.
        params.put("uid", SpHelper.getLoginUId());
        params.put("pid", pid);

        RequestUtils.post(RequestTAG.LIKE_PD, url, BaseBean.class, params, callback);
    }

    /**获取任务详情*/
    public  void getTaskDetail(String pid, JavaBeanResponseCallback<InvitationDetailBean> callback){
        String url = RequestUrl.getInstance().getTaskDetail();
        // Stored coordinates are always appended, even when they are 0.
        url+="&pid="+pid+"&uid="+SpHelper.getLoginUId()+"&lng="+ SpHelper.getLongitude()
                +"&lat="+SpHelper.getLatitude();
        RequestUtils.get(RequestTAG.TASK_DETAIL, url, InvitationDetailBean.class, callback);
    }

    /**报名*/
    public  void enterForTasks(String pid, String gender, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().enterForTasks();

        RequestParams params = new RequestParams();
        // gender is sent under genderNum as given.
        params.put("uid", SpHelper.getLoginUId());
        params.put("pid", pid);
        params.put("genderNum", gender);

        RequestUtils.post(RequestTAG.ENTER_FOR_TASKS, url, BaseBean.class, params, callback);
    }

    /**确认*/
    public  void confirmDaren(String from, String to, String pid,String ptid, JavaBeanResponseCallback<PDConfirmBean> callback){
        String url = RequestUrl.getInstance().confirmDaren();

        // from, to, pid and ptid are sent as form fields.
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        params.put("pid", pid);
        params.put("ptid", ptid);

        RequestUtils.post(RequestTAG.CONFIRM_DAREN, url, PDConfirmBean.class, params, callback);
    }

    /**结束任务*/
    public  void endPdTask(String pid, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().endPdTask();

        // pid and the stored login uid are sent.
        RequestParams params = new RequestParams();
        params.put("pid", pid);
        params.put("uid", SpHelper.getLoginUId());

        RequestUtils.post(RequestTAG.END_PD_TASK, url, BaseBean.class, params, callback);
    }

    /***获取关系积分*/
    public  void getPdRelationPoint(int type, String from, String to,JavaBeanResponseCallback<PDRelationPointBean> callback){
        String url = RequestUrl.getInstance().getPdRelationPoint();
        // type, from and to are appended as query pairs.
        url+="&type="+type+"&from="+from+"&to="+to;
        RequestUtils.get(RequestTAG.GET_PD_RELATION_POINT, url, PDRelationPointBean.class, callback);
    }

    /***举报约单*/
    public  void reportPd(String pd_user, String user,String pid,
                          String imgs, String content,
                                    JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().reportPd();

        RequestParams params = new RequestParams();
        // user goes under report_user. imgs is a single string, not an array.
        params.put("pd_user", pd_user);
        params.put("report_user",user);
        params.put("pid",pid);
        params.put("imgs",imgs);
        params.put("content",content);

        RequestUtils.post(RequestTAG.REPORT_PD, url, BaseBean.class, params, callback);
    }

    /***举报任务*/
    public  void reportPdg(String pd_user, String user,String pid,
                          String imgs, String content,
                          JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().reportPdg();

        RequestParams params = new RequestParams();
        // Same as reportPd, except pid goes under pdgid. The REPORT_PD tag is shared.
        params.put("pd_user", pd_user);
        params.put("report_user",user);
        params.put("pdgid",pid);
        params.put("imgs",imgs);
        params.put("content",content);

        RequestUtils.post(RequestTAG.REPORT_PD, url, BaseBean.class, params, callback);
    }

    /***获取用户首页任务*/
    public  void getHomePagepdg(float lat, float lng, JavaBeanResponseCallback<InvitationPdgBean> callback){
        String url = RequestUrl.getInstance().getHomePagepdg();
        url += "&lat="+lat+"&lng="+lng;

        UserInfo loginUser = RMApplication.getInstance().getLoginUser();
        // uid is added only when logged in and a user object exists.
        if (RMApplication.isLogin() && loginUser != null) {
            url += "&uid="+loginUser.getUid();
        }

        RequestUtils.get(RequestTAG.GET_HOME_PAGE_PDG, url, InvitationPdgBean.class, callback);
    }

    /***下架任务*/
    public  void offPdg(String pdgId, String uid, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().offPdg();

        // pdgid and uid are sent as form fields.
        RequestParams params = new RequestParams();
        params.put("pdgid", pdgId);
        params.put("uid",uid);

        RequestUtils.post(RequestTAG.OFF_PDG, url, BaseBean.class, params, callback);
    }

    /***支付操作提示*/
    public  void getPdPayTips(JavaBeanResponseCallback<PdPayTipBean> callback){
        String url = RequestUrl.getInstance().getPdPayTips();

        // A parameterless GET.
        RequestUtils.get(RequestTAG.PD_PAY_TIPS, url, PdPayTipBean.class, callback);
    }

    /***获取打招呼用户列表*/
    public  void getSayHiFirm42(String uid, int firmType,
                                    JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().getSayHiFirm42();

        // Stored coordinates are used first. If both are 0, the logged-in user's loc is used, with
        // index 1 as latitude and index 0 as longitude.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        // If both are still 0, a toast asks for location permission, but the request is sent
        // anyway with zeros.
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&firmType="+firmType+"&lng="+longitude+"&lat="+latitude;
        RequestUtils.get(RequestTAG.GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }

    /**获取打招呼用户*/
    public  void getSayHiFirm(String uid, int firmType,
                                 JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().getSayHiFirm();

        // Same location fallback and toast as getSayHiFirm42, against the getSayHiFirm URL.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&firmType="+firmType+"&lng="+longitude+"&lat="+latitude;
        RequestUtils.get(RequestTAG.GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }

    /**获取打招呼用户 分页*/
    public  void newGetSayHiFirm(String uid, int page,
                              JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().newGetSayHiFirm();
        // Same location fallback, but the query carries page instead of firmType.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();

        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }

        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&lng="+longitude+"&lat="+latitude+"&page="+page;
        RequestUtils.get(RequestTAG.NEW_GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }


    /**获取打招呼用户 分页 开启打招呼*/
    public  void newGetSayHiFirmOpen(String uid, int page,
                                 JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().newGetSayHiFirm();
        // Same as newGetSayHiFirm with opensayhi=1 added.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();

        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }

        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&lng="+longitude+"&lat="+latitude+"&page="+page+"&opensayhi=1";
        RequestUtils.get(RequestTAG.NEW_GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }

    /**获取打招呼用户 开启打招呼*/
    public  void getSayHiFirmOpen(String uid, int firmType,
                              JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().getSayHiFirm();

        // Same as getSayHiFirm with opensayhi=1 added.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&firmType="+firmType+"&lng="+longitude+"&lat="+latitude+"&opensayhi=1";
        RequestUtils.get(RequestTAG.GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }

    /**获取打招呼用户 老接口*/
    public  void getSayHiFirmOld(String uid, int firmType,
                              JavaBeanResponseCallback<GreetingBean> callback){
        String url = RequestUrl.getInstance().getSayHiFirm42();

        // Builds the same request as getSayHiFirm42, on the same URL and tag.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        url+="&uid="+uid+"&firmType="+firmType+"&lng="+longitude+"&lat="+latitude;
        RequestUtils.get(RequestTAG.GET_SAY_HI_FIRM, url, GreetingBean.class, callback);
    }

    /**发送打招呼*/
    public  void sendSayhiToUsers(String to, String from,
                                         String content, int editType, int firmType,
                                         JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().sendSayhiToUsers();

        // The location is resolved the same way, then sent as string form fields with the message.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        RequestParams params = new RequestParams();
        // to is sent under toUids.
        params.put("toUids", to);
        params.put("from", from);
        params.put("content", content);
        params.put("editType",editType);
        params.put("firmType",firmType);
        params.put("lng",longitude+"");
        params.put("lat",latitude+"");
        RequestUtils.post(RequestTAG.SEND_SAYHI_TO_USERS, url, BaseBean.class, params, callback);
    }

    /**发送打招呼*/
    public  void sendSayhiToUsers2(String notNoticeArr, String from,
                                  String content, int editType, int firmType,
                                  JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().sendSayhiToUsers2();

        // Same as sendSayhiToUsers, but sends notNoticeArr instead of toUids, under its own tag.
        double longitude = SpHelper.getLongitude();
        double latitude = SpHelper.getLatitude();
        if (longitude == 0 && latitude == 0) {
            UserInfo loginUser = RMApplication.getInstance().getLoginUser();
            if (loginUser != null) {
                latitude = loginUser.getLoc().get(1);
                longitude = loginUser.getLoc().get(0);
            }
        }
        if (latitude == 0 && longitude == 0) {
            ToastManager.showShortToast("您需要在设置里打开定位权限");
        }

        RequestParams params = new RequestParams();
        params.put("notNoticeArr", notNoticeArr);
        params.put("from", from);
        params.put("content", content);
        params.put("editType",editType);
        params.put("firmType",firmType);
        params.put("lng",longitude+"");
        params.put("lat",latitude+"");
        RequestUtils.post(RequestTAG.SEND_SAYHI_TO_USERS_2, url, BaseBean.class, params, callback);
    }

    /**打开打招呼按钮*/
    public  void settingSayhi(String uid,
                                  JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().settingSayhi();

        // Only uid is sent.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        RequestUtils.post(RequestTAG.SETTING_SAYHI, url, BaseBean.class, params, callback);
    }

    /**选中用户*/
    public  void pdSelectedUser(String unitPrice, String pdId, JSONArray idList,
                                  JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().pdSelectedUser();

        // idList is inserted as a JSON array under selectIds, alongside unitPrice and pid.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("unitPrice", unitPrice);
            jsonObject.put("pid", pdId);
            jsonObject.put("selectIds", idList);
        } catch (Exception e) {

        }

        RequestUtils.postJson(RequestTAG.PD_SELECTED_USER, url, BaseBean.class, jsonObject, callback);
    }

    /**支付尾款*/
    public  void pdPayEndPrice(String pdId, String unitPrice, JSONArray idList, String channel,
                                 final OnResultListener callback){
        String url = RequestUrl.getInstance().pdPayEndPrice();

        // Same fields as pdSelectedUser plus channel. The result is parsed with getPayResult.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", pdId);
            jsonObject.put("unitPrice", unitPrice);
            jsonObject.put("selectIds", idList);
            jsonObject.put("channel", channel);
        } catch (Exception e) {

        }

        // Tagged by application context, not a RequestTAG.
        RequestUtils.postJson(RMApplication.getContext(), url,
                jsonObject, new StringResponseCallback() {
                    @Override
                    public void requestSuccess(String s) {
                        callback.onSuccess(JsonUtils.getPayResult(s));
                    }

                    @Override
                    public void requestError(VolleyError volleyError) {
                        callback.onError();
                    }
                });
    }

    /**拍档内抢单校验*/
    public  void getPdgBeUser(String from,String to, String pdgId,
                                  JavaBeanResponseCallback<EmptyBean> callback){
        String url = RequestUrl.getInstance().getPdgBeUser();
        // Check call. from, to and pdgid are appended as query pairs, and the result parses into
        // EmptyBean.
        url+="&from="+from+"&to="+to+"&pdgid="+pdgId;
        RequestUtils.get(RequestTAG.GET_PDG_BE_USER, url, EmptyBean.class, callback);
    }

    /**拍档内抢单*/
    public  void pdgBeUser(String from, String to, String pgid,
                               String content,
                               String endtime,
                               JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().pdgBeUser();

        // pgid is sent under pgid and endtime under end_time. The tag is shared with the check
        // call.
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);
        params.put("pgid", pgid);
        params.put("content", content);
        params.put("end_time", endtime);

        RequestUtils.post(RequestTAG.GET_PDG_BE_USER, url, BaseBean.class, params, callback);
    }

    /**pdg微信按钮点击*/
    public  void pdgClickWechatBtn(String pdgId,String from,
                                               String type,
                                   JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().pdgClickWechatBtn();

        // pdgid, from and type are sent as form fields.
        RequestParams params = new RequestParams();
        params.put("pdgid", pdgId);
        params.put("from", from);
        params.put("type", type);

        RequestUtils.post(RequestTAG.PDG_CLICK_WECHAT_BTN, url, BaseBean.class, params, callback);
    }

    /**约单提示文案*/
    public  void getOrderTip(JavaBeanResponseCallback<OrderTipBean> callback){
        // A parameterless GET for the tip text.
        String url = RequestUrl.getInstance().getOrderTip();
        RequestUtils.get(RequestTAG.GET_ORDER_TIP, url, OrderTipBean.class, callback);
    }

    /**客服提示*/
    public  void getPdCustomrService(JavaBeanResponseCallback<PdCustomerServiceTipBean> callback){
        // A parameterless GET for the service tip.
        String url = RequestUrl.getInstance().getPdCustomrService();
        RequestUtils.get(RequestTAG.GET_PD_CUSTOMER_SERVICE, url, PdCustomerServiceTipBean.class, callback);
    }

    /**保存微信号*/
    public  void savePdWechat(String oid, String wechat, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().getSavePdWechat();

        // The tag is a literal path string.
        RequestParams params = new RequestParams();
        params.put("wechat", wechat);
        params.put("oid", oid);

        RequestUtils.post("/api/savePdWechat", url, BaseBean.class, params, callback);
    }

    /**获取打招呼抽奖次数*/
    public  void getSayHiDrawCount(String uid, JavaBeanResponseCallback<SayHiDrawCountBean> callback){
        String url = RequestUrl.getInstance().getSayHiDrawCount();
        // uid is appended as a query pair.
        url+="&uid="+uid;

        RequestUtils.get(RequestTAG.GET_SAY_HI_DRAW_COUNT, url, SayHiDrawCountBean.class, callback);
    }

    /**检查该微信是否是举报的*/
    public  void existReportWechat(String from, String to,
                                             JavaBeanResponseCallback<ExitsReportWechatBean> callback){
        String url = RequestUrl.getInstance().existReportWechat();

        // This check is sent as a POST with from and to.
        RequestParams params = new RequestParams();
        params.put("from", from);
        params.put("to", to);

        RequestUtils.post(RequestTAG.EXITST_REPORT_WECHAT, url, ExitsReportWechatBean.class, params, callback);
    }

    /**获取歌曲列表*/
    public  void getSongList(int pageIndex, String type, JavaBeanResponseCallback<SongListBean> callback){
        String url = RequestUrl.getInstance().getSongList();
        // type is sent under songType.
        url+="&pageIndex="+pageIndex+"&songType="+type;
        RequestUtils.get(RequestTAG.GET_SONG_LIST, url, SongListBean.class, callback);
    }

    /**添加点唱任务*/
    public  void addPdSong(String sid, int score, String content, int anonymous,
                           int gender,
                               JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().addPdSong();

        // sid goes under gid, score under gcount and content under songlist.
        RequestParams params = new RequestParams();
        params.put("gid", sid);
        params.put("gcount", score);
        params.put("songlist", content);
        params.put("is_anonymous", anonymous);
        params.put("gender", gender);

        RequestUtils.post(RequestTAG.ADD_PD_SONG, url, BaseBean.class, params, callback);
    }

    /**获取点唱任务列表*/
    public  void getPdSongList(int pageIndex, JavaBeanResponseCallback<JukeboxMissionBean> callback){
        String url = RequestUrl.getInstance().getPdSongList();
        // pageIndex is appended for paging.
        url+="&pageIndex="+pageIndex;
        RequestUtils.get(RequestTAG.GET_PD_SONG_LIST, url, JukeboxMissionBean.class, callback);
    }

    /**获取点唱任务详情*/
    public  void getPdSongDetail(String pid, JavaBeanResponseCallback<JukeboxMissionDetailBean> callback){
        String url = RequestUrl.getInstance().getPdSongDetail();
        // pid is appended as a query pair.
        url+="&pid="+pid;
        RequestUtils.get(RequestTAG.GET_PD_SONG_DETAIL, url, JukeboxMissionDetailBean.class, callback);
    }

    /**完成点唱*/
    public  void completePdSong(String pdId, String score, String tdIds, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().completePdSong();

        // score goes under content and tdIds under sid.
        RequestParams params = new RequestParams();
        params.put("pid", pdId);
        params.put("content", score);
        params.put("sid", tdIds);

        RequestUtils.post(RequestTAG.COMPLETE_PD_SONG, url, BaseBean.class, params, callback);
    }

    /**首页点击约单*/
    public  void clickHomePd(int showType, JavaBeanResponseCallback<BaseBean> callback){
        String url = RequestUrl.getInstance().clickHomePd();

        RequestParams params = new RequestParams();
        // showType is sent under index.
        params.put("index", showType);

        RequestUtils.post(RequestTAG.ON_CLICK_PD, url, BaseBean.class, params, callback);
    }

    /**唱歌接单列表*/
    public  void getPdSongReceiveList(int pageIndex,
                                                 JavaBeanResponseCallback<JukeboxLeadingSingerBean> callback){
        String url = RequestUrl.getInstance().getPdSongReceiveList();
        // pageIndex is appended for paging.
        url+="&pageIndex="+pageIndex;
        RequestUtils.get(RequestTAG.GET_PD_SONG_RECEIVE_LIST, url, JukeboxLeadingSingerBean.class, callback);
    }

    /**我的点唱*/
    public  void getMyPdSongList(int pageIndex, JavaBeanResponseCallback<JukeboxMissionBean> callback){
        String url = RequestUrl.getInstance().getMyPdSongList();
        // pageIndex is appended for paging.
        url+="&pageIndex="+pageIndex;
        RequestUtils.get(RequestTAG.GET_MY_PD_SONG_LIST, url, JukeboxMissionBean.class, callback);
    }

    /**我接的点唱*/
    public  void getMyPdSongReceiveList(int pageIndex,
                                                 JavaBeanResponseCallback<JukeboxMyReceiveBean> callback){
        String url = RequestUrl.getInstance().getMyPdSongReceiveList();
        // pageIndex is appended for paging.
        url+="&pageIndex="+pageIndex;
        RequestUtils.get(RequestTAG.GET_MY_PD_SONG_RECEIVE_LIST, url, JukeboxMyReceiveBean.class, callback);
    }

}

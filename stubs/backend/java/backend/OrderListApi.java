/*
 * Backend replacement: the caller's orders as the order screens list them (ongoing, to comment, done), the
 * history of an order, the reasons a cancel, refusal or appeal may give, and the texts the pay
 * screens show ("order_rules", "pd_pay_tips", "pd_customer_service" in data.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OrderListApi {

    /** Statuses of an order still under way; "commenting" waits for a rating; the rest are done. */
    private static final List<String> ONGOING = Arrays.asList("pending", "paying", "accepted", "meeting", "refunding", "appealing");

    private OrderListApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // OrderListBean: the caller's orders of one kind (status ing|commenting|done, none for all), newest first,
        // those created before lt.
        backend.route("GET", "/api/user/orders", call -> {
            String kind = call.query("status");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : store.orders) {
                String status = Json.str(order, "status");
                String group = ONGOING.contains(status) ? "ing" : "commenting".equals(status) ? "commenting" : "done";
                if (mine(order, call) && (kind == null || kind.equals(group)) && (call.query("lt") == null
                        || Json.time(Json.str(order, "created_at")).isBefore(Json.time(call.query("lt"))))) {
                    found.add(order);
                }
            }
            found.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject order : found.subList(0, Math.min(found.size(), 10))) {
                out.add(store.orderView(order, call.me));
            }
            return Backend.data(out);
        });

        // OrderMessageBean: what happened to one of the caller's orders, oldest first.
        backend.route("GET", "/api/message/order/{orderId}", call -> {
            for (JsonObject order : store.orders) {
                if (Json.str(order, "id").equals(call.param("orderId")) && mine(order, call)) {
                    String from = Json.str(store.user(Json.str(order, "from")), "nickname");
                    String to = Json.str(store.user(Json.str(order, "to")), "nickname");
                    JsonArray out = new JsonArray();
                    out.add(Json.obj("content", from + "向" + to + "发起了" + Json.str(Json.child(order, "skill"), "name") + "邀约",
                            "created_at", Json.str(order, "created_at")));
                    if (order.has("paid_at")) {
                        out.add(Json.obj("content", from + "支付了预付金", "created_at", Json.str(order, "paid_at")));
                    }
                    if (order.has("accepted_at")) {
                        out.add(Json.obj("content", to + "接受了邀约", "created_at", Json.str(order, "accepted_at")));
                    }
                    return Backend.data(out);
                }
            }
            throw new Backend.Fail(4041, "订单不存在");
        });

        // RulesBean: the reasons of a cancel, a refusal or an appeal, with what a breach costs each side.
        backend.route("GET", "/api/rule/{type}", call -> {
            JsonObject rules = Json.child(store.data, "order_rules");
            if (!rules.has(call.param("type"))) {
                throw new Backend.Fail(4040, "没有这类规则");
            }
            return Backend.data(Json.obj("data", rules.get(call.param("type")),
                    "illegal_to", Json.str(rules, "illegal_to"), "illegal_from", Json.str(rules, "illegal_from")));
        });

        // PdPayTipBean and PdCustomerServiceTipBean: the texts of the pay and the paid screens.
        backend.route("GET", "/pdn/getPdPayTips", call -> Backend.data(store.data.get("pd_pay_tips")));
        backend.route("GET", "/api/pdCustomerService", call -> Backend.data(store.data.get("pd_customer_service")));
    }

    private static boolean mine(JsonObject order, Call call) {
        return call.myId().equals(Json.str(order, "from")) || call.myId().equals(Json.str(order, "to"));
    }
}

/*
 * Backend replacement: the caller's orders as the order screens list them (ongoing, to comment, done), taking an
 * ended one off the list, the history of an order, the reasons a cancel, refusal or appeal may give, and the texts the pay
 * screens show ("order_rules", "pd_pay_tips", "pd_customer_service" in data.json).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

        // OrderMessageBean: what happened to one of the caller's orders (its "messages", as its actions added them),
        // newest first.
        backend.route("GET", "/api/message/order/{orderId}", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject message : Json.objects(OrderApi.find(store, call.param("orderId"), call).get("messages"))) {
                out.add(Json.obj("content", Json.str(message, "content"),
                        "created_at", Store.APP_TIME.format(Json.time(Json.str(message, "created_at")))));
            }
            List<JsonObject> newestFirst = Json.objects(out);
            Collections.reverse(newestFirst);
            return Backend.data(Json.arr(newestFirst));
        });

        // OrderDelBean: the caller takes an ended order off their list.
        backend.route("POST", "/api/order/{orderId}/del", call -> {
            JsonObject order = OrderApi.find(store, call.param("orderId"), call);
            if (ONGOING.contains(Json.str(order, "status"))) {
                throw new Backend.Fail(4043, "进行中的邀约不能删除");
            }
            JsonArray hidden = order.has("deleted_by") ? order.getAsJsonArray("deleted_by") : new JsonArray();
            hidden.add(call.myId());
            order.add("deleted_by", hidden);
            return Backend.data(Json.obj("remove", true));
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

    /** Whether the order is on the caller's list: theirs, not taken off it, and not a booking still without its deposit. */
    private static boolean mine(JsonObject order, Call call) {
        return (call.myId().equals(Json.str(order, "from")) || call.myId().equals(Json.str(order, "to")))
                && !(order.has("deleted_by") && order.getAsJsonArray("deleted_by").contains(new JsonPrimitive(call.myId())))
                && !(Json.bool(order, "need_deposit") && !order.has("deposit_paid_at"));
    }
}

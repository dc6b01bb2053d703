/*
 * Backend replacement: the pay routes of the pay sheets, and the one way every pay route takes money. Paid from the
 * wallet ("wallet"), the price leaves the balance at once through Store.money and the route's work is done; any other
 * channel gets a payment order and a Ping++ charge made from it, which the app hands to Ping++. No channel can confirm
 * such a charge here, so its order stays pending and nothing is sold. The app reads the answer with
 * JsonUtils.getPayResult: {"data":{"status":"paid"}} paid, {"data":{charge}} to pay, {"error":…} refused.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

final class PayApi {

    private PayApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // The membership fee of a talent (MembershipFeeBean id): a paid member for its period, no fee asked meanwhile.
        backend.route("POST", "/api/rent/pay", call -> {
            JsonObject fee = null;
            for (JsonObject item : Json.objects(store.data.get("membership_fees"))) {
                fee = Json.str(item, "id").equals(call.arg("rid")) ? item : fee;
            }
            if (fee == null) {
                throw new Backend.Fail(4004, "会员套餐不存在");
            }
            int months = (int) Json.num(fee, "period");
            return pay(store, call, Json.num(fee, "price"), "membership", months + "个月达人会员费", null, () -> {
                JsonObject rent = Json.child(call.me, "rent");
                Instant from = Json.time(Json.str(rent, "memberExpiration")).isAfter(Instant.now())
                        ? Json.time(Json.str(rent, "memberExpiration")) : Instant.now();
                rent.addProperty("memberStatus", 2); // 2 a member (RentUtils.isUserAMember); 1 asks for renewal
                rent.addProperty("memberExpiration", ZonedDateTime.ofInstant(from, ZoneOffset.UTC)
                        .plusMonths(months).format(Store.STAMP));
                call.me.add("rent", rent);
                call.me.addProperty("rent_need_pay", false);
            });
        });

        // What the buyer of an accepted order still owes (its total less the deposit paid); paid, the two may meet.
        backend.route("POST", "/api/order/{orderId}/pay", call -> {
            JsonObject order = null;
            for (JsonObject item : store.orders) {
                order = Json.str(item, "id").equals(call.param("orderId")) ? item : order;
            }
            if (order == null || !call.myId().equals(Json.str(order, "from"))) {
                throw new Backend.Fail(4041, "订单不存在");
            }
            if (!"paying".equals(Json.str(order, "status"))) {
                throw new Backend.Fail(4042, "订单当前不需要付款");
            }
            JsonObject paid = order;
            return pay(store, call, Json.num(order, "totalPrice") - Json.num(order, "deposit"), "order_pay",
                    "支付订单：" + Json.str(Json.child(order, "skill"), "name"), store.user(Json.str(order, "to")), () -> {
                        paid.addProperty("status", "meeting");
                        paid.addProperty("paid_at", Store.stamp(Instant.now()));
                        OrderApi.log(backend, call, paid, "{from}支付了全款", null);
                    });
        });

        // The deposit of a quick invitation: its price, held until it ends.
        backend.route("POST", "/api/pd/{pdId}/pay_deposit", call ->
                deposit(backend, call, InvitationApi.pd(store, call.param("pdId")), 1));

        // The advance of an invitation (v4): the platform's share of its price (config pd_agency).
        backend.route("POST", "/api/pd4/{pid}/pay_deposit", call -> deposit(backend, call,
                InvitationApi.pd(store, call.param("pid")), Json.num(Json.child(store.data, "config"), "pd_agency")));

        // The balance of an invitation: its price for each talent the publisher chose (JSON pid, selectIds, channel), none
        // of them paid for yet, once its advance is paid.
        backend.route("POST", "/api/pd4/pdPayEndPirce", call -> {
            JsonObject pd = mine(InvitationApi.pd(store, call.arg("pid")), call);
            if (Json.num(pd, "paid_status") < 1) {
                throw new Backend.Fail(4000, "请先支付预付金");
            }
            return choose(backend, call, pd, "selectIds", false);
        });

        // The grabbers' multi-pick of a quick invitation: its price for each talent chosen beyond the first, whose
        // order its deposit starts; the task ends with them.
        backend.route("POST", "/api/pd/{pdId}/pay", call -> choose(backend, call, InvitationApi.pd(store, call.param("pdId")), "rids", true));
    }

    /**
     * Pays the price of the publisher's invitation for each talent the JSON list names (but the first of a task's
     * first pick), adding them to the chosen, each with her order (InvitationApi.order); refused when it names one
     * an earlier payment chose, as the pay sheet counts everyone named. A task (grabbers' ids) ends with those picked.
     */
    private static JsonObject choose(Backend backend, Call call, JsonObject pd, String list, boolean task) {
        Store store = backend.store;
        mine(pd, call);
        JsonArray named = call.json.has(list) ? call.json.getAsJsonArray(list) : new JsonArray();
        if (named.size() == 0) {
            throw new Backend.Fail(4003, "请选择达人");
        }
        int before = pd.has("selected_rids") ? pd.getAsJsonArray("selected_rids").size() : 0;
        JsonArray chosen = InvitationApi.paidAnd(pd, named);
        int added = chosen.size() - before;
        if (added < named.size()) {
            throw new Backend.Fail(4000, "所选达人中有已付款的达人");
        }
        int paid = task && before == 0 ? 1 : 0;
        return pay(store, call, Json.num(pd, "price") * (added - paid), "pd_pay", "支付邀约尾款（" + added + "人）",
                null, () -> {
                    pd.add("selected_rids", chosen);
                    pd.addProperty("selected_count", chosen.size());
                    pd.addProperty("paid_status", 2);
                    JsonArray picked = new JsonArray();
                    for (int i = before; i < chosen.size(); i++) { // a grabber's id is the task's and hers
                        String id = chosen.get(i).getAsString();
                        String uid = id.substring(id.lastIndexOf('-') + 1);
                        picked.add(uid);
                        InvitationApi.order(store, pd, uid, i < paid ? 0 : Json.num(pd, "price"));
                    }
                    if (task) {
                        TaskApi.end(backend, pd, picked);
                    }
                });
    }

    /** The invitation's advance (its price times share); paid, a task is offered to the talents it fits. */
    private static JsonObject deposit(Backend backend, Call call, JsonObject pd, double share) {
        mine(pd, call);
        double amount = Math.round(Json.num(pd, "price") * share * 100) / 100.0;
        return pay(backend.store, call, amount, "pd_deposit", "邀约预付金", null, () -> {
            pd.addProperty("paid_status", 1);
            pd.addProperty("paid_deposit", amount);
            pd.addProperty("paid_deposit_channel", call.arg("channel"));
            pd.addProperty("paid_deposit_at", Store.stamp(Instant.now()));
            TaskApi.offer(backend, pd);
        });
    }

    private static JsonObject mine(JsonObject pd, Call call) {
        if (!call.myId().equals(Json.str(pd, "from"))) {
            throw new Backend.Fail(4031, "只能为自己发布的邀约付款");
        }
        return pd;
    }

    /**
     * Takes amount yuan from the caller by the request's channel for what type and content name: from the wallet at
     * once, then done does the route's work; else a payment order of that kind and its Ping++ charge.
     */
    static JsonObject pay(Store store, Call call, double amount, String type, String content, JsonObject other, Runnable done) {
        String channel = call.arg("channel");
        if (channel == null) {
            throw new Backend.Fail(4002, "请选择支付方式");
        }
        if ("wallet".equals(channel)) {
            store.money(call.me, -amount, type, content, other).addProperty("channel", "wallet");
            done.run();
            return Backend.data(Json.obj("status", "paid"));
        }
        return Backend.data(charge(order(store, call.me, type, amount), channel, content));
    }

    /** A new unpaid payment order of the user. */
    static JsonObject order(Store store, JsonObject user, String kind, double amount) {
        JsonObject order = Json.obj("id", "pay" + (store.payments.size() + 1), "uid", Json.str(user, "uid"), "kind", kind,
                "amount", amount, "status", "unpaid", "created_at", Store.stamp(Instant.now()));
        store.payments.add(order);
        return order;
    }

    /** The Ping++ charge that pays the order by channel; the order waits for it. */
    static JsonObject charge(JsonObject order, String channel, String subject) {
        order.addProperty("channel", channel);
        order.addProperty("status", "pending");
        return Json.obj("id", "ch_" + Json.str(order, "id"), "object", "charge", "order_no", Json.str(order, "id"),
                "channel", channel, "amount", Math.round(Json.num(order, "amount") * 100), "currency", "cny",
                "subject", subject, "body", subject, "paid", false, "created", Instant.now().getEpochSecond());
    }
}

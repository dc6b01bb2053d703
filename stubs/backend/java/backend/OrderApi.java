/*
 * Backend replacement: an order as its two parties see it (orders seeded from the data file or stored by the
 * order routes), with both users, its refund and the evidence each side gave; and every action on it.
 * The money of an order goes through Store.money: the buyer ("from") pays the deposit and the order's fee out of the
 * wallet on pay_deposit and the rest on /pay (the pay sheet's route). The fee is the platform's; below, what the
 * buyer paid is the deposit and the rest, which the platform holds until the order ends: the buyer confirming the
 * meeting pays the talent ("to") the service less the platform's share (config yj.order), or of an invitation's
 * order (type 3, InvitationApi.order) its price, her 劳务费; a refusal, or a cancel before the talent is bound, gives
 * the buyer back all they paid; an agreed refund gives back its amount and the talent the rest; a refused refund, or
 * the buyer cancelling after acceptance, pays the talent what the buyer paid. The service fee an invitation's order
 * holds (serviceFee) is never the talent's.
 * Each action adds a line to the order's "messages" (its history), and the other side
 * hears of it by the IM order notice (Message_Order). A man's first booking step tells the talent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.Arrays;

final class OrderApi {

    private OrderApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // ChatOrderBean {data: OrderInfo}
        backend.route("GET", "/api/order/{orderId}", call -> Backend.data(store.orderView(order(store, call), call.me)));

        // BaseBean: a man's first 约TA; the talent whose profile he has open hears of it as a text from him in their
        // chat (the IM command 17 with the text the staff set, "rent_first_text"), once for each man.
        backend.route("POST", "/api/message/rent_user_now", call -> {
            JsonObject talent = store.user(Json.str(call.me, "last_profile_seen"));
            if (talent == null || Json.num(Json.child(talent, "rent"), "status") != 2) {
                throw new Backend.Fail(4044, "对方非可邀约的达人身份");
            }
            if (!call.me.has("rent_first_told")) {
                call.me.addProperty("rent_first_told", Json.str(talent, "uid"));
                CallApi.command(backend, call.myId(), Json.str(talent, "uid"),
                        Json.obj("type", 17, "content", Json.str(store.data, "rent_first_text")));
            }
            return Backend.data(new JsonObject());
        });

        // OrderBean {data:{id, status}}: a booking of the user's theme; it waits for its deposit (pay_deposit), whose payment
        // tells the talent of it. The deposit is 5% of its total, rounded up for an activity as its form shows, else half
        // up. An activity whose time has passed is booked no more.
        backend.route("POST", "/api/user/{uid}/order_deposit", call -> {
            JsonObject to = store.user(call.param("uid"));
            JsonObject skill = Json.child(call.json, "skill");
            if (to == null || to == call.me || !offers(to, Json.str(skill, "id"))) {
                throw new Backend.Fail(4044, "对方暂未提供该主题");
            }
            JsonObject order = Json.obj("id", "or" + (store.orders.size() + 1),
                    "from", call.myId(), "to", Json.str(to, "uid"), "status", "pending", "type", 0,
                    "skill", Json.obj("id", Json.str(skill, "id"), "name", Json.str(skill, "name")), "need_deposit", true,
                    "created_at", Store.stamp(Instant.now()), "messages", new JsonArray());
            terms(store, order, call);
            if (activity(store, order) && !Json.time(Json.str(order, "dated_at")).isAfter(Instant.now())) {
                throw new Backend.Fail(4000, "该活动已过期");
            }
            double total = Json.num(order, "totalPrice");
            double deposit = total < 10 ? total : activity(store, order) ? Math.ceil(total * .05) : (int) (total * .05 + .5);
            boolean wechat = Json.bool(call.json, "wechat_service");
            order.addProperty("wechat_service", wechat);
            order.addProperty("xdfPrice", wechat ? 0 : Json.num(call.json, "xdfPrice"));
            order.addProperty("wechat_price", Json.num(Json.child(store.data, "config"), "order_wechat_price"));
            order.addProperty("deposit", deposit);
            store.orders.add(order);
            return Backend.data(Json.obj("id", Json.str(order, "id"), "status", "pending"));
        });

        // OrderInfo: the buyer changes a booking the talent has not answered yet.
        backend.route("POST", "/api/order/{orderId}", call -> {
            JsonObject order = order(store, call, "from", "pending");
            terms(store, order, call);
            log(backend, call, order, "{from}修改了邀约信息", null);
            return store.orderView(order, call.me);
        });

        // The deposit and the order's fee (the WeChat service's, else the booking fee xdfPrice), by the pay sheets' one
        // way of paying (PayApi.pay).
        backend.route("POST", "/api/order/{orderId}/pay_deposit", call -> {
            JsonObject order = order(store, call, "from", "pending");
            if (order.has("deposit_paid_at")) {
                throw new Backend.Fail(4045, "预付金已支付");
            }
            double fee = Json.bool(order, "wechat_service") ? Json.num(order, "wechat_price") : Json.num(order, "xdfPrice");
            return PayApi.pay(store, call, Json.num(order, "deposit") + fee, "order_deposit",
                    "预付金-" + Json.str(Json.child(order, "skill"), "name"), store.user(Json.str(order, "to")), () -> {
                        order.addProperty("deposit_paid_at", Store.stamp(Instant.now()));
                        log(backend, call, order, "{from}向{to}发起了" + Json.str(Json.child(order, "skill"), "name") + "邀约", null);
                        log(backend, call, order, "{from}支付了预付金", null);
                    });
        });

        // OrderStatus {data:{status, met}} for each action below.
        backend.route("POST", "/api/order/{orderId}/accept", call -> {
            JsonObject order = order(store, call, "to", "pending");
            if (Json.bool(order, "need_deposit") && !order.has("deposit_paid_at")) {
                throw new Backend.Fail(4045, "对方还未支付预付金");
            }
            order.addProperty("accepted_at", Store.stamp(Instant.now()));
            if (paid(order) >= Json.num(order, "totalPrice")) {
                order.addProperty("paid_at", Store.stamp(Instant.now()));
            }
            order.addProperty("status", order.has("paid_at") ? "meeting" : "paying");
            log(backend, call, order, "{to}接受了邀约", null);
            return status(order);
        });

        // The talent says they arrived; the buyer confirms the meeting took place, which pays the talent.
        backend.route("POST", "/api/order/{orderId}/met", call -> {
            JsonObject order = order(store, call, null, "meeting");
            JsonObject met = Json.child(order, "met");
            order.add("met", met);
            met.addProperty("to", true);
            if (call.myId().equals(Json.str(order, "from"))) {
                met.addProperty("from", true);
                order.addProperty("status", "commenting");
                double income = Json.num(order, "type") == 3 ? Json.num(order, "price") // an invitation's: her 劳务费
                        : Math.round(Json.num(order, "price") * Json.num(order, "hours") * (1 - commission(store, "order")) * 100) / 100.0;
                store.money(store.user(Json.str(order, "to")), income, "order_income",
                        "邀约收入-" + Json.str(Json.child(order, "skill"), "name"), call.me);
                log(backend, call, order, "{from}确认邀约已完成，款项已转入{to}的钱包", null);
            } else {
                log(backend, call, order, "{to}已到达见面地点", null);
            }
            return status(order);
        });

        // OrderPhoneBean: the other party's number, once the talent has accepted.
        backend.route("GET", "/api/order/{orderId}/phone", call -> {
            JsonObject order = order(store, call, null, "meeting", "commenting", "commented");
            String other = call.myId().equals(Json.str(order, "from")) ? Json.str(order, "to") : Json.str(order, "from");
            return Backend.data(Json.obj("phone", Json.str(store.user(other), "phone")));
        });

        backend.route("POST", "/api/order/{orderId}/refuse", call -> {
            JsonObject order = order(store, call, "to", "pending");
            settle(store, order, paid(order));
            order.addProperty("status", "refused");
            log(backend, call, order, "{to}拒绝了邀约：", call.arg("reason"));
            return status(order);
        });

        // Before acceptance the buyer gets the deposit back; after it, the buyer's cancel keeps nothing and the
        // talent's gives everything back.
        backend.route("POST", "/api/order/{orderId}/cancel", call -> {
            JsonObject order = order(store, call, null, "pending", "paying", "meeting");
            boolean buyer = call.myId().equals(Json.str(order, "from"));
            if (buyer && "meeting".equals(Json.str(order, "status"))) {
                throw new Backend.Fail(4043, "见面中的邀约请申请退款");
            }
            settle(store, order, buyer && order.has("accepted_at") ? 0 : paid(order));
            order.addProperty("status", "cancel");
            log(backend, call, order, buyer ? "{from}取消了邀约：" : "{to}取消了邀约：", call.arg("reason"));
            return status(order);
        });

        // The buyer appeals a refused refund to the platform.
        backend.route("POST", "/api/order/{orderId}/appeal", call -> {
            JsonObject order = order(store, call, "from", "refusedRefund");
            order.add("appeal", Json.obj("remarks", call.arg("reason"), "reason_type", call.number("reason_type", 0)));
            order.addProperty("status", "appealing");
            log(backend, call, order, "{from}提交了申诉：", call.arg("reason"));
            return status(order);
        });

        // {refund:{price, remarks, reason_type, dispute, photos, is_deposit}}: at most what the buyer paid.
        backend.route("POST", "/api/order/{orderId}/refund", call -> {
            JsonObject order = order(store, call, "from", "paying", "meeting");
            order.addProperty("refund_from", Json.str(order, "status"));
            order.add("refund", refund(order, call, Json.obj("refuse_reason", "", "refuse_photos", new JsonArray())));
            order.addProperty("status", "refunding");
            log(backend, call, order, "{from}申请退款" + Json.num(order.getAsJsonObject("refund"), "price") + "元：",
                    Json.str(order.getAsJsonObject("refund"), "remarks"));
            return status(order);
        });

        backend.route("POST", "/api/order/{orderId}/refund/modify", call -> {
            JsonObject order = order(store, call, "from", "refunding");
            order.add("refund", refund(order, call, order.getAsJsonObject("refund")));
            log(backend, call, order, "{from}修改了退款申请", null);
            return status(order);
        });

        // One revoke per order; the order goes on where it was.
        backend.route("POST", "/api/order/{orderId}/refund/cancel", call -> {
            JsonObject order = order(store, call, "from", "refunding");
            if (Json.num(order, "cancel_refund_times") > 0) {
                throw new Backend.Fail(4046, "您只有一次撤销申请的机会");
            }
            order.addProperty("cancel_refund_times", 1);
            order.addProperty("status", Json.str(order, "refund_from"));
            order.add("refund", new JsonObject());
            log(backend, call, order, "{from}撤销了退款申请", null);
            return status(order);
        });

        backend.route("POST", "/api/order/{orderId}/refund/yes", call -> {
            JsonObject order = order(store, call, "to", "refunding");
            JsonObject refund = order.getAsJsonObject("refund");
            refund.addProperty("amount", Json.num(refund, "price"));
            settle(store, order, Json.num(refund, "price"));
            order.addProperty("status", "refunded");
            log(backend, call, order, "{to}同意退款，" + Json.num(refund, "price") + "元已退回{from}的钱包", null);
            return status(order);
        });

        // The talent refuses with a reason and evidence (JSON or none); what the buyer paid goes to the talent.
        backend.route("POST", "/api/order/{orderId}/refund/no", call -> {
            JsonObject order = order(store, call, "to", "refunding");
            JsonObject refund = order.getAsJsonObject("refund");
            refund.addProperty("refuse_reason", call.arg("refuse_reason"));
            refund.add("refuse_photos", call.json.has("refuse_photos") ? call.json.get("refuse_photos") : new JsonArray());
            settle(store, order, 0);
            order.addProperty("status", "refusedRefund");
            log(backend, call, order, "{to}拒绝退款：", call.arg("refuse_reason"));
            return status(order);
        });

        // {score or star, content:[labels], feeling}: one rating closes the order.
        backend.route("POST", "/api/order/{orderId}/comment", call -> {
            JsonObject order = order(store, call, null, "commenting");
            order.add("comment", Json.obj("from", call.myId(), "score", call.number("score", call.number("star", 0)),
                    "content", call.json.get("content"), "feeling", call.arg("feeling"), "created_at", Store.stamp(Instant.now())));
            order.addProperty("status", "commented");
            log(backend, call, order, call.myId().equals(Json.str(order, "from")) ? "{from}评价了邀约" : "{to}评价了邀约", null);
            return status(order);
        });

        // BaseBean: the WeChat the buyer leaves for the service team after paying.
        backend.route("POST", "/api/savePdWechat", call -> {
            if (call.arg("wechat") == null) {
                throw new Backend.Fail(4047, "请输入微信");
            }
            JsonObject order = find(store, call.arg("oid"), call);
            order.addProperty("service_wechat", call.arg("wechat"));
            return Backend.data(new JsonObject());
        });

        // BaseBean: the caller, booked through a talent's activity (pdg), is chosen for it.
        backend.route("POST", "/api/pdg/beSelected", call -> {
            JsonObject pd = InvitationApi.pd(store, call.arg("pdgid"));
            JsonObject order = find(store, call.arg("orderId"), call);
            if (!call.myId().equals(call.arg("from")) || !Json.str(pd, "from").equals(call.arg("to"))
                    || !Json.str(order, "to").equals(call.arg("to"))) {
                throw new Backend.Fail(4048, "邀约信息不符");
            }
            if (Json.bool(order, "need_deposit") && !order.has("deposit_paid_at")) {
                throw new Backend.Fail(4045, "请先支付预付金");
            }
            JsonArray selected = pd.has("selected_users") ? pd.getAsJsonArray("selected_users") : new JsonArray();
            selected.add(call.myId());
            pd.add("selected_users", selected);
            pd.addProperty("selected_count", selected.size());
            order.addProperty("pdg", Json.str(pd, "_id"));
            return Backend.data(new JsonObject());
        });
    }

    /** One of the caller's orders. */
    static JsonObject find(Store store, String id, Call call) {
        for (JsonObject order : store.orders) {
            if (Json.str(order, "id").equals(id)
                    && (call.myId().equals(Json.str(order, "from")) || call.myId().equals(Json.str(order, "to")))) {
                return order;
            }
        }
        throw new Backend.Fail(4041, "订单不存在");
    }

    private static JsonObject order(Store store, Call call) {
        return find(store, call.param("orderId"), call);
    }

    /** The order of the path, where the caller is the side given (null: either) and it is in one of the statuses. */
    private static JsonObject order(Store store, Call call, String side, String... statuses) {
        JsonObject order = order(store, call);
        if (side != null && !call.myId().equals(Json.str(order, side)) || !Arrays.asList(statuses).contains(Json.str(order, "status"))) {
            throw new Backend.Fail(4043, "您的邀约信息可能已经发生改变,请刷新页面");
        }
        return order;
    }

    /** Whether the booking is of one of the talent's activities (pdg): its skill at its time, as the activity's form sends them. */
    private static boolean activity(Store store, JsonObject order) {
        for (JsonObject pd : store.pds) {
            if (Json.bool(pd, "pdg") && Json.str(order, "to").equals(Json.str(pd, "from"))
                    && Json.str(Json.child(order, "skill"), "id").equals(Json.str(Json.child(pd, "skill"), "id"))
                    && Json.time(Json.str(pd, "dated_at")).toString().equals(Json.str(order, "dated_at"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the user offers the skill among their themes. */
    private static boolean offers(JsonObject user, String skillId) {
        for (JsonObject topic : Json.objects(Json.child(user, "rent").get("topics"))) {
            for (JsonObject skill : Json.objects(topic.get("skills"))) {
                if (Json.str(skill, "id").equals(skillId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The booking's terms from the request: place, time, hours and price; its total adds the platform fee (5 up to 50). */
    private static void terms(Store store, JsonObject order, Call call) {
        for (String key : new String[]{"city", "loc", "address"}) {
            if (call.json.has(key)) {
                order.add(key, call.json.get(key));
            }
        }
        int hours = (int) call.number("hours", 1);
        order.addProperty("hours", hours);
        order.addProperty("hours_text", hours + "小时");
        order.addProperty("price", call.number("price", 0));
        double price = call.number("price", 0) * hours;
        order.addProperty("totalPrice", price + platformFee(store, price));
        order.addProperty("dated_at_type", (int) call.number("dated_at_type", 0));
        for (String key : new String[]{"dated_at", "dated_begin_at", "dated_end_at"}) {
            if (call.arg(key) != null) {
                order.addProperty(key, Json.time(call.arg(key)).toString());
            }
        }
    }

    /** The platform fee on a booking of the price: 5 up to 50, above it the buyer's commission. */
    static double platformFee(Store store, double price) {
        return price <= 50 ? 5 : price * commission(store, "order_from");
    }

    /** A platform share of the config (yj.order_from on the buyer, yj.order on the talent). */
    private static double commission(Store store, String key) {
        return Json.num(Json.child(Json.child(store.data, "config"), "yj"), key);
    }

    /** What the buyer has paid into the order. */
    private static double paid(JsonObject order) {
        double deposit = order.has("deposit_paid_at") ? Json.num(order, "deposit") : 0;
        return order.has("paid_at") ? Math.max(deposit, Json.num(order, "totalPrice")) : deposit;
    }

    /** The service fee an invitation's order (type 3) holds, its total over her price; none on a booking. */
    static double serviceFee(JsonObject order) {
        return Json.num(order, "type") == 3 ? Json.num(order, "totalPrice") - Json.num(order, "price") : 0;
    }

    /**
     * Ends the order's money: the buyer gets back the amount, the talent the rest of what the buyer paid less the
     * service fee it holds, which stays with the platform.
     */
    private static void settle(Store store, JsonObject order, double back) {
        JsonObject from = store.user(Json.str(order, "from"));
        JsonObject to = store.user(Json.str(order, "to"));
        String skill = Json.str(Json.child(order, "skill"), "name");
        if (back > 0) {
            store.money(from, back, "refund", "邀约退款-" + skill, to);
            JsonObject refund = Json.child(order, "refund");
            refund.addProperty("price", back);
            order.add("refund", refund);
        }
        double income = paid(order) - back - serviceFee(order);
        if (income > 0) {
            store.money(to, income, "order_income", "邀约收入-" + skill, from);
        }
    }

    /**
     * The refund the request asks, over the old one, with its real photos (the picture grid's empty "add" slot comes
     * as a null); more than the buyer paid is refused.
     */
    private static JsonObject refund(JsonObject order, Call call, JsonObject old) {
        JsonObject asked = Json.child(call.json, "refund");
        JsonObject refund = old.deepCopy();
        Json.merge(refund, asked);
        JsonArray photos = new JsonArray();
        for (JsonElement photo : refund.has("photos") ? refund.getAsJsonArray("photos") : new JsonArray()) {
            if (!photo.isJsonNull() && !photo.getAsString().trim().isEmpty()) {
                photos.add(photo);
            }
        }
        refund.add("photos", photos);
        double price = Json.num(refund, "price");
        if (price < 0 || price > paid(order)) {
            throw new Backend.Fail(4049, "退款金额不能大于可退金额");
        }
        refund.addProperty("price", price);
        refund.addProperty("amount", price);
        return refund;
    }

    /**
     * Adds a line to the order's history: {from} and {to} in the text are the two sides' nicknames, then the tail;
     * and tells the other side what the caller did by the IM order notice (Message_Order), without the tail.
     */
    static void log(Backend backend, Call call, JsonObject order, String text, String tail) {
        Store store = backend.store;
        String line = text.replace("{from}", Json.str(store.user(Json.str(order, "from")), "nickname"))
                .replace("{to}", Json.str(store.user(Json.str(order, "to")), "nickname"));
        JsonArray messages = order.has("messages") ? order.getAsJsonArray("messages") : new JsonArray();
        messages.add(Json.obj("content", line + (tail == null ? "" : tail), "created_at", Store.stamp(Instant.now())));
        order.add("messages", messages);
        String other = call.myId().equals(Json.str(order, "from")) ? Json.str(order, "to") : Json.str(order, "from");
        backend.im().send(call.myId(), other, 1, "Message_Order", Json.obj("order_id", Json.str(order, "id"),
                "title", Json.str(Json.child(order, "skill"), "name"), "content", line.replaceAll("：$", "")).toString());
    }

    /** OrderStatus {data:{status, met}}. */
    private static JsonObject status(JsonObject order) {
        JsonElement met = order.has("met") ? order.get("met") : new JsonObject();
        return Backend.data(Json.obj("status", Json.str(order, "status"), "met", met));
    }
}

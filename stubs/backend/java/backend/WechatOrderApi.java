/*
 * Backend replacement: WeChat-number orders (someone paid to see another user's WeChat number) as their buyer
 * ("from") and seller ("to") list and open them, and the numbers a buyer has seen. The orders live in Store.wechatSeens, seeded from data.json
 * ("wechat_seens"): {id, from, to, price, created_at, confirmed, reported, comment}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WechatOrderApi {

    private WechatOrderApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        store.wechatSeens.addAll(Json.objects(store.data.get("wechat_seens")));

        // WeChatOrderList2Bean: the orders of a user as buyer or seller, newest first, 10 a page (pageIndex from 1).
        backend.route("GET", "/api/wechat/wechatSeenList", call -> {
            String uid = call.query("userId") == null ? call.myId() : call.query("userId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject seen : store.wechatSeens) {
                if (uid.equals(Json.str(seen, "from")) || uid.equals(Json.str(seen, "to"))) {
                    found.add(seen);
                }
            }
            found.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject seen : HomeApi.page(found, (int) call.number("pageIndex", 1), 10)) {
                JsonObject doc = doc(store, seen, call);
                out.add(Json.obj("_doc", doc, "from_msg", message(seen, true), "to_msg", message(seen, false)));
            }
            return Backend.success(out);
        });

        // WCRecordBean: the WeChat numbers the caller paid to see, newest first, paged by sort_value.
        backend.route("GET", "/api/user/wechat_seens", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject seen : store.wechatSeens) {
                if (call.myId().equals(Json.str(seen, "from"))) {
                    found.add(seen);
                }
            }
            found.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject seen : HomeApi.after(found, "id", call.query("sort_value"), 20)) {
                JsonObject to = store.user(Json.str(seen, "to"));
                out.add(Json.obj("id", Json.str(seen, "id"), "user", store.view(to, call.me, null),
                        "wechat_no", Json.str(to, "wechat_no"), "sort_value", Json.str(seen, "id")));
            }
            return Backend.data(out);
        });

        // WeChatOderDetailBean: one order, for its buyer or its seller.
        backend.route("GET", "/api/wechat/detailSeen/{wechatseenId}", call -> {
            for (JsonObject seen : store.wechatSeens) {
                if (Json.str(seen, "id").equals(call.param("wechatseenId"))
                        && (call.myId().equals(Json.str(seen, "from")) || call.myId().equals(Json.str(seen, "to")))) {
                    JsonObject doc = doc(store, seen, call);
                    return Backend.success(Json.obj("_doc", doc, "from_msg", message(seen, true),
                            "to_msg", message(seen, false)));
                }
            }
            throw new Backend.Fail(4040, "订单不存在");
        });
    }

    /** The order document: both users, the money split, and the confirmations; the number only for the buyer. */
    private static JsonObject doc(Store store, JsonObject seen, Call call) {
        double price = Json.num(seen, "price");
        double yj = Json.num(Json.child(store.data, "config"), "wechat_price") - Json.num(Json.child(store.data, "config"), "wechat_price_get");
        boolean confirmed = Json.bool(seen, "confirmed");
        JsonObject to = store.user(Json.str(seen, "to"));
        JsonObject out = Json.obj("_id", Json.str(seen, "id"), "from", party(store.user(Json.str(seen, "from"))),
                "to", party(to), "price", price, "yj_price", yj, "to_price", price - yj, "paid_channel", "wallet",
                "paid_at", Json.str(seen, "created_at"), "status", 1, "created_at", Json.str(seen, "created_at"),
                "order_type", 0, "arrival_type", Json.bool(seen, "reported") ? -1 : 0,
                "from_confirm_type", seen.has("comment") ? 2 : confirmed ? 1 : 0, "to_confirm_type", confirmed ? 1 : 0,
                "wechat_no", call.myId().equals(Json.str(seen, "from")) ? Json.str(to, "wechat_no") : "");
        if (seen.has("comment")) {
            out.add("wechat_comment", seen.get("comment"));
        }
        return out;
    }

    private static JsonObject party(JsonObject user) {
        return Json.obj("_id", Json.str(user, "uid"), "nickname", Json.str(user, "nickname"),
                "avatar", Json.str(user, "avatar"), "ZWMId", (int) Json.num(user, "ZWMId"),
                "avatar_detect_status", (int) Json.num(user, "avatar_manual_status"),
                "level", (int) Json.num(user, "level"), "gender", (int) Json.num(user, "gender"),
                "wechat", Json.obj("no", Json.str(user, "wechat_no")),
                "weibo", user.has("weibo") ? user.get("weibo") : Json.obj("verified", false));
    }

    /** What the buyer (from) or the seller sees of the order's state, with the words to stress. */
    private static JsonObject message(JsonObject seen, boolean buyer) {
        boolean confirmed = Json.bool(seen, "confirmed");
        String title = confirmed ? "已添加微信" : buyer ? "已付款，等待添加微信" : "对方已付款查看你的微信号";
        String content = confirmed ? "双方已确认添加，订单完成" : buyer ? "请在24小时内添加对方微信并确认"
                : "请在24小时内通过对方的好友申请，超时未确认将退款给对方";
        return Json.obj("title", title, "content", content,
                "highlight_text", Json.arr(confirmed ? new ArrayList<>() : List.of("24小时")));
    }
}

/*
 * Backend replacement: WeChat-number orders. A buyer ("from") pays to see another user's ("to") WeChat number, with
 * coins, a voucher, or coins bought for it (WalletApi); both get a "Wechat_Pay" card in their chat. The seller
 * confirms the friend request with a proof picture, the buyer confirms (the seller's share reaches their balance),
 * rates, or reports the number. The orders live in Store.wechatSeens, seeded from data.json ("wechat_seens"):
 * {id, from, to, price, paid_channel, created_at, confirmed (by the buyer), to_confirmed, to_img, comment, reported,
 * hidden (from the buyer's list)}; the vouchers in the seed's "wechat_vouchers" {_id, uid, from, off, created_at}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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

        // WCRecordBean: the WeChat numbers the caller paid to see and keeps in the list, newest first, by sort_value.
        backend.route("GET", "/api/user/wechat_seens", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject seen : store.wechatSeens) {
                if (call.myId().equals(Json.str(seen, "from")) && !Json.bool(seen, "hidden")) {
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

        // Raw: the buyer takes a number off their list; seeing it again costs again.
        backend.route("POST", "/api/wechat_seen/{id}/hide", call -> {
            seen(store, call.param("id"), call).addProperty("hidden", true);
            return Backend.data(new JsonObject());
        });

        // WeChatOderDetailBean: one order, for its buyer or its seller.
        backend.route("GET", "/api/wechat/detailSeen/{wechatseenId}", call -> {
            JsonObject seen = seen(store, call.param("wechatseenId"), call);
            return Backend.success(Json.obj("_doc", doc(store, seen, call), "from_msg", message(seen, true),
                    "to_msg", message(seen, false)));
        });

        // WeChatOderDetailv2Bean: the buyer's latest order for one seller's number (from, to), the users as ids.
        backend.route("GET", "/api/wechat/userInfoGetWechatSeenDetail", call -> {
            JsonObject seen = latest(store, call.myId(), call.query("to"));
            JsonObject doc = doc(store, seen, call);
            doc.addProperty("from", Json.str(seen, "from"));
            doc.addProperty("to", Json.str(seen, "to"));
            return Backend.success(Json.obj("_doc", doc, "from_msg", message(seen, true), "to_msg", message(seen, false)));
        });

        // BaseBean: sees a user's number for coins (config wechat_price_mcoin_android).
        backend.route("POST", "/api/user/{uid}/wechat/pay_by_mcoin", call -> {
            seeForCoins(backend, call.me, seller(store, call.param("uid")));
            return Backend.data(new JsonObject());
        });

        // VoucherBean: the caller's unused vouchers, each good for seeing one number.
        backend.route("GET", "/api/wechat/voucher", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject voucher : Json.objects(store.data.get("wechat_vouchers"))) {
                if (call.myId().equals(Json.str(voucher, "uid")) && !Json.bool(voucher, "off")) {
                    JsonObject from = store.user(Json.str(voucher, "from"));
                    out.add(Json.obj("_id", Json.str(voucher, "_id"), "off", false, "created_at", Json.str(voucher, "created_at"),
                            "from", Json.obj("_id", Json.str(from, "uid"), "ZWMId", (int) Json.num(from, "ZWMId"),
                                    "avatar", Json.str(from, "avatar"), "nickname", Json.str(from, "nickname"))));
                }
            }
            return Backend.data(out);
        });

        // PaySeenWechatWithVoucherBean: sees toId's number with one of the caller's vouchers.
        backend.route("POST", "/api/wechat/voucherPaySeenWechat", call -> {
            JsonObject seller = seller(store, call.arg("toId"));
            JsonObject voucher = null;
            for (JsonObject item : Json.objects(store.data.get("wechat_vouchers"))) {
                boolean usable = call.myId().equals(Json.str(item, "uid")) && !Json.bool(item, "off");
                voucher = usable && Json.str(item, "_id").equals(call.arg("voucherId")) ? item : voucher;
            }
            if (voucher == null) {
                throw new Backend.Fail(4045, "代金券不存在或已使用");
            }
            voucher.addProperty("off", true);
            store.coins(call.me, 0, "wechat_voucher", "代金券查看" + Json.str(seller, "nickname") + "的微信", seller)
                    .addProperty("channel", "get_from_wechat_voucher");
            JsonObject seen = see(backend, call.me, seller, "voucher");
            JsonObject data = seen.deepCopy();
            data.addProperty("_id", Json.str(seen, "id"));
            return Backend.success(data);
        });

        // ConfirmWechatBean: the seller confirms with a proof picture (toImg), or the buyer confirms the number was
        // added, which pays the seller's share (the price less the platform's part).
        backend.route("POST", "/api/wechat/confirmWechat", call -> {
            JsonObject seen = seen(store, call.arg("wechatseenId"), call);
            if (call.myId().equals(Json.str(seen, "to"))) {
                seen.addProperty("to_confirmed", true);
                seen.addProperty("to_img", call.arg("toImg"));
            } else if (!Json.bool(seen, "confirmed")) {
                confirm(store, seen, call.me);
            }
            return Backend.success(new JsonObject());
        });

        // WechatCommentBean: the buyer rates a confirmed order once (score 5 or 1, content the reasons as JSON text).
        backend.route("POST", "/api/wechat/addComment", call -> {
            JsonObject seen = seen(store, call.arg("wechatseenId"), call);
            if (!call.myId().equals(Json.str(seen, "from")) || !Json.bool(seen, "confirmed") || seen.has("comment")) {
                throw new Backend.Fail(4036, "当前订单不能评价");
            }
            comment(seen, call, new JsonParser().parse(call.arg("content")).getAsJsonArray());
            return Backend.success(new JsonObject());
        });

        // BaseBean: the buyer rates the number of uid they saw (score, content the reasons joined by "|").
        backend.route("POST", "/api/user/{uid}/wechat/comment", call -> {
            JsonObject seen = latest(store, call.myId(), call.param("uid"));
            if (seen.has("comment")) {
                throw new Backend.Fail(4037, "你已经评价过TA的微信了");
            }
            String content = call.arg("content");
            comment(seen, call, Json.arr(content == null ? List.of() : Arrays.asList(content.split("\\|"))));
            return Backend.data(new JsonObject());
        });

        // ReportWechatBean: the buyer reports the number of an order (JSON wechatseenId, or from and to).
        backend.route("POST", "/api/wechat/reportWechat", call -> {
            JsonObject seen = call.arg("wechatseenId") != null ? seen(store, call.arg("wechatseenId"), call)
                    : latest(store, call.myId(), call.arg("to"));
            seen.add("reported", Json.obj("content", call.arg("reportContent"), "phone", call.arg("phone"),
                    "imgs", call.json.has("imgs") ? call.json.get("imgs") : new JsonArray(), "created_at", Store.stamp(Instant.now())));
            return Backend.success(new JsonObject());
        });

        // ExitsReportWechatBean: whether from already reported the number of to.
        backend.route("POST", "/api/wechat/existReportWechat", call -> {
            boolean reported = false;
            for (JsonObject seen : store.wechatSeens) {
                reported |= call.myId().equals(Json.str(seen, "from")) && Json.str(seen, "to").equals(call.arg("to"))
                        && seen.has("reported");
            }
            return Backend.data(reported);
        });
    }

    /** The user whose number is for sale, or a refusal when they have none. */
    static JsonObject seller(Store store, String uid) {
        JsonObject seller = store.user(uid);
        if (seller == null || Json.str(seller, "wechat_no") == null || Json.str(seller, "wechat_no").isEmpty()) {
            throw new Backend.Fail(4007, "TA还没有填写微信号");
        }
        return seller;
    }

    /** Buyer pays the coins a number costs (config wechat_price_mcoin_android) and sees seller's number. */
    static void seeForCoins(Backend backend, JsonObject buyer, JsonObject seller) {
        backend.store.coins(buyer, -WalletApi.cost(backend.store, "wechat"), "wechat", "查看" + Json.str(seller, "nickname") + "的微信", seller);
        see(backend, buyer, seller, "mcoin");
    }

    /**
     * A new order: buyer sees seller's number (paid by channel); both get the order's card in their chat. The old
     * WeChat version (config wechat_new false) has no confirm step, so the order is confirmed and paid at once.
     */
    private static JsonObject see(Backend backend, JsonObject buyer, JsonObject seller, String channel) {
        Store store = backend.store;
        JsonObject seen = Json.obj("id", "ws" + (store.wechatSeens.size() + 1), "from", Json.str(buyer, "uid"),
                "to", Json.str(seller, "uid"), "price", Json.num(Json.child(store.data, "config"), "wechat_price"),
                "paid_channel", channel, "created_at", Store.stamp(Instant.now()), "confirmed", false);
        store.wechatSeens.add(seen);
        if (!Json.bool(Json.child(store.data, "config"), "wechat_new")) {
            confirm(store, seen, buyer);
        }
        backend.im().send(Json.str(seller, "uid"), Json.str(buyer, "uid"), 1, "Wechat_Pay", Json.obj("title", "你已查看TA的微信",
                "content", "添加好友后请确认并评价", "pay_type", 1, "uid", Json.str(seller, "uid"), "wechatseenId", Json.str(seen, "id")).toString());
        backend.im().send(Json.str(buyer, "uid"), Json.str(seller, "uid"), 1, "Wechat_Pay", Json.obj("title", "TA查看了你的微信",
                "content", "请通过TA的好友申请并上传凭证", "pay_type", 2, "uid", Json.str(buyer, "uid"), "wechatseenId", Json.str(seen, "id")).toString());
        return seen;
    }

    /** One order of the caller, as its buyer or its seller. */
    private static JsonObject seen(Store store, String id, Call call) {
        for (JsonObject seen : store.wechatSeens) {
            if (Json.str(seen, "id").equals(id)
                    && (call.myId().equals(Json.str(seen, "from")) || call.myId().equals(Json.str(seen, "to")))) {
                return seen;
            }
        }
        throw new Backend.Fail(4040, "订单不存在");
    }

    /** The latest order of buyer for seller's number. */
    private static JsonObject latest(Store store, String buyer, String seller) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject seen : store.wechatSeens) {
            if (buyer.equals(Json.str(seen, "from")) && Json.str(seen, "to").equals(seller)) {
                found.add(seen);
            }
        }
        if (found.isEmpty()) {
            throw new Backend.Fail(4040, "你还没有查看过TA的微信");
        }
        return Collections.max(found, (a, b) -> Json.time(Json.str(a, "created_at")).compareTo(Json.time(Json.str(b, "created_at"))));
    }

    /** Stores the buyer's rating of an order, its reasons as a list, whichever route sent them. */
    private static void comment(JsonObject seen, Call call, JsonArray reasons) {
        seen.add("comment", Json.obj("score", (int) call.number("score", 5), "content", reasons,
                "created_at", Store.stamp(Instant.now())));
    }

    /** What the user has earned from buyers of their number. */
    static double earned(Store store, String uid) {
        double sum = 0;
        for (JsonObject record : store.records) {
            boolean income = uid.equals(Json.str(record, "uid")) && "balance".equals(Json.str(record, "currency"));
            sum += income && "wechat".equals(Json.str(record, "type")) ? Json.num(record, "amount") : 0;
        }
        return sum;
    }

    /** The buyer confirms the order: it pays the seller's share, booked as the buyer's seeing of the number. */
    private static void confirm(Store store, JsonObject seen, JsonObject buyer) {
        seen.addProperty("confirmed", true);
        store.money(store.user(Json.str(seen, "to")), sellerShare(store, seen), "wechat",
                Json.str(buyer, "nickname") + "查看了你的微信", buyer);
    }

    /** What the seller gets of an order: its price less the platform's part (config wechat_price - wechat_price_get). */
    private static double sellerShare(Store store, JsonObject seen) {
        JsonObject config = Json.child(store.data, "config");
        return Json.num(seen, "price") - (Json.num(config, "wechat_price") - Json.num(config, "wechat_price_get"));
    }

    /** The order document: both users, the money split, and the confirmations; the number only for the buyer. */
    private static JsonObject doc(Store store, JsonObject seen, Call call) {
        double price = Json.num(seen, "price");
        double toPrice = sellerShare(store, seen);
        boolean confirmed = Json.bool(seen, "confirmed");
        boolean toConfirmed = Json.bool(seen, "to_confirmed");
        JsonObject to = store.user(Json.str(seen, "to"));
        JsonObject out = Json.obj("_id", Json.str(seen, "id"), "from", party(store.user(Json.str(seen, "from"))),
                "to", party(to), "price", price, "yj_price", price - toPrice, "to_price", toPrice,
                "paid_channel", seen.has("paid_channel") ? Json.str(seen, "paid_channel") : "wallet",
                "paid_at", Json.str(seen, "created_at"), "status", 1, "created_at", Json.str(seen, "created_at"),
                "order_type", 0, "arrival_type", seen.has("reported") ? -1 : 0,
                "from_confirm_type", seen.has("comment") ? 2 : confirmed ? 1 : toConfirmed ? 3 : 0,
                "to_confirm_type", confirmed || toConfirmed ? 1 : 0, "to_wechat_img", Json.str(seen, "to_img"),
                "wechat_no", call.myId().equals(Json.str(seen, "from")) ? Json.str(to, "wechat_no") : "");
        if (seen.has("comment")) { // the reasons as one JSON text, the form the order screen parses
            JsonObject comment = seen.getAsJsonObject("comment").deepCopy();
            comment.add("content", Json.arr(List.of(comment.get("content").toString())));
            out.add("wechat_comment", comment);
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
        String title;
        String content;
        if (seen.has("reported")) {
            title = buyer ? "已举报" : "对方举报了你的微信号";
            content = "客服将在24小时内核实处理";
        } else if (confirmed) {
            title = "已添加微信";
            content = "双方已确认添加，订单完成";
        } else if (Json.bool(seen, "to_confirmed")) {
            title = buyer ? "对方已确认添加你" : "已提交添加凭证";
            content = buyer ? "请确认是否已添加对方微信" : "等待对方确认，确认后打赏到账";
        } else {
            title = buyer ? "已付款，等待添加微信" : "对方已付款查看你的微信号";
            content = buyer ? "请在24小时内添加对方微信并确认" : "请在24小时内通过对方的好友申请，超时未确认将退款给对方";
        }
        return Json.obj("title", title, "content", content,
                "highlight_text", Json.arr(content.contains("24小时") ? List.of("24小时") : new ArrayList<>()));
    }
}

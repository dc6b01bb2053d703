/*
 * Backend replacement: the caller's wallet as the balance screens read it, the coin packages on sale, recharging the
 * balance, buying coins (from the balance, or by a Ping++ charge, see PayApi), withdrawing, and the bills: the
 * balance and coin records that Store.money and Store.coins book, in the beans the bill screens read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class WalletApi {
    static final int PAGE = 20;
    /** The record types the bill rows know, by Store's type and the sign of the amount (+ in, - out). */
    private static final Map<String, String> BILL_TYPES = new HashMap<>();

    static {
        String[] pairs = {"chat+", "chatcharge", "chat-", "chatcharge", "wechat+", "get_from_wechat", "wechat-",
                "pay_for_wechat", "gift+", "receive_gift", "gift-", "give_gift", "jukebox+", "receive_gift_song",
                "jukebox-", "song_gift", "invite+", "invite_price", "memeda+", "private_mmd_answer",
                "memeda-", "private_mmd_pay", "mcoin_buy+", "recharge", "integral_exchange+", "integralExchange",
                "qchat+", "qchat", "qchat-", "qchat", "id_photo+", "get_from_id_photo", "id_photo-", "pay_for_idphoto",
                "wechat_voucher-", "get_from_wechat_voucher"};
        for (int i = 0; i < pairs.length; i += 2) {
            BILL_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private WalletApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // WalletBean: balance and frozen money, as text.
        backend.route("GET", "/api/user/balance", call -> Backend.data(Json.obj(
                "balance", Json.str(call.me, "balance"), "frozen", Json.str(call.me, "frozen"))));

        // MCoinItemBean: the coin packages (price, coins, bonus coins).
        backend.route("GET", "/system/in_app_purchase/list", call -> Backend.data(store.data.get("mcoin_items")));

        // MCoinItemBean: the packages that, with the caller's coins, pay for what type names ("wechat" or "id_photo").
        backend.route("GET", "/api/system/in_app_purchase/mcoin_list_android", call -> {
            int missing = cost(store, call.query("type")) - (int) Json.num(call.me, "mcoin_total");
            JsonArray out = new JsonArray();
            for (JsonObject item : Json.objects(store.data.get("mcoin_items"))) {
                if (Json.num(item, "mcoin") + Json.num(item, "give") >= missing) {
                    out.add(item);
                }
            }
            return Backend.data(out);
        });

        // Raw pay result: recharging the balance is paid by a channel's charge (the wallet can't pay itself).
        backend.route("POST", "/api/user/recharge", call -> {
            double amount = call.number("amount", 0);
            if (amount <= 0 || call.arg("channel") == null || "wallet".equals(call.arg("channel"))) {
                throw new Backend.Fail(4002, amount <= 0 ? "充值金额必须大于0" : "请选择充值方式");
            }
            return Backend.data(PayApi.charge(PayApi.order(store, call.me, "recharge", amount), call.arg("channel"), "余额充值"));
        });

        // {"data":{"mid"}}: an order for one of the coin packages, by its coins.
        backend.route("POST", "/api/user/mcoin/recharge/add", call ->
                Backend.data(Json.obj("mid", Json.str(coinOrder(store, call.me, (int) call.number("mcoin", 0)), "id"))));

        // Raw pay result: pays a coin order; from the wallet the coins (and the bonus) arrive at once.
        backend.route("POST", "/api/user/mcoin/{mid}/pay", call -> {
            JsonObject order = null;
            for (JsonObject item : store.payments) {
                boolean mine = call.myId().equals(Json.str(item, "uid")) && "mcoin".equals(Json.str(item, "kind"));
                order = mine && Json.str(item, "id").equals(call.param("mid")) ? item : order;
            }
            if (order == null || "paid".equals(Json.str(order, "status"))) {
                throw new Backend.Fail(4044, "充值订单不存在或已支付");
            }
            return buyCoins(store, call, order, () -> { });
        });

        // Raw pay result: buys a package and spends the coins at once on what type names, for user_id.
        backend.route("POST", "/api/user/mcoin/buy_and_use", call -> {
            if (!"wechat".equals(call.arg("type"))) {
                throw new Backend.Fail(4004, "无法购买该项目");
            }
            JsonObject seller = WechatOrderApi.seller(store, call.arg("user_id"));
            JsonObject order = coinOrder(store, call.me, (int) call.number("mcoin", 0));
            return buyCoins(store, call, order, () -> WechatOrderApi.seeForCoins(backend, call.me, seller));
        });

        // WithdrawBean: a withdrawal to WeChat (recipient: the openid) or Alipay (zfbName, zfbAccount).
        backend.route("POST", "/api/user/newTransfer", call -> {
            double amount = call.number("amount", 0);
            String channel = call.arg("channel");
            String to = "alipay".equals(channel) ? call.arg("zfbAccount") : call.arg("recipient");
            if (to == null) {
                throw new Backend.Fail(4002, "alipay".equals(channel) ? "请输入支付宝账号" : "请先授权微信");
            }
            return Backend.data(withdraw(store, call.me, amount, channel, "alipay".equals(channel) ? "提现到支付宝" : "提现到微信"));
        });

        // BankcardWithdrawData: checks a bank card (onlycheck=true) or withdraws to it (after the face check).
        backend.route("POST", "/api/user/transfer_tocard", call -> {
            String card = call.arg("cardNo") == null ? "" : call.arg("cardNo");
            if (!card.matches("[0-9]{15,19}") || !luhn(card)) {
                return Json.obj("error", Json.obj("code", 4005, "message", "银行卡号有误或暂不支持", "type", "nosupport"));
            }
            if (!Boolean.parseBoolean(call.arg("onlycheck"))) {
                withdraw(store, call.me, call.number("amount", 0), "bankcard", "提现到银行卡（尾号" + card.substring(card.length() - 4) + "）");
            }
            return Backend.data(true);
        });

        // UserBalanceRecordBean: the caller's balance records, newest first, older than lt (a created_at, to the second).
        backend.route("GET", "/api/user/capital2", call -> {
            List<JsonObject> older = new ArrayList<>();
            for (JsonObject record : bill(store, call.me, "balance")) {
                if (call.query("lt") == null || Json.time(Json.str(record, "created_at")).isBefore(Json.time(call.query("lt")))) {
                    older.add(record);
                }
            }
            JsonArray capitals = new JsonArray();
            String last = null;
            for (JsonObject record : older) {
                String shown = Store.LOCAL_TIME.format(Json.time(Json.str(record, "created_at")));
                if (capitals.size() >= PAGE && !shown.equals(last)) {
                    break; // a page ends at a new second: the next one asks for what is older than its last shown time
                }
                last = shown;
                capitals.add(Json.obj("amount", Json.num(record, "amount"), "channel", Json.str(record, "channel"),
                        "content", Json.str(record, "content"), "created_at", shown,
                        "type", billType(record), "userInfo", other(store, record, call.me)));
            }
            return Backend.data(Json.obj("balance", Json.num(call.me, "balance"), "frozen", Json.num(call.me, "frozen"),
                    "capitals", capitals));
        });

        // CoinRecordBean: the caller's coin records, newest first, after the one sort_value names.
        backend.route("GET", "/api/user/mcoin_records", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject record : HomeApi.after(bill(store, call.me, "mcoin"), "id", call.query("sort_value"), PAGE)) {
                JsonObject coin = Json.obj("id", Json.str(record, "id"), "amount", (int) Json.num(record, "amount"),
                        "type", billType(record), "type_text", Json.str(record, "content"), "channel", Json.str(record, "channel"),
                        "created_at_text", Store.MINUTE_TIME.format(Json.time(Json.str(record, "created_at"))),
                        "to", other(store, record, call.me));
                out.add(Json.obj("mcoin_record", coin, "sort_value", Json.str(record, "id")));
            }
            return Backend.data(out);
        });
    }

    /** Coins what type names costs ("wechat": config wechat_price_mcoin_android, "id_photo": mcoin_for_id_photo). */
    static int cost(Store store, String type) {
        JsonObject config = Json.child(store.data, "config");
        return (int) Json.num(config, "id_photo".equals(type) ? "mcoin_for_id_photo" : "wechat_price_mcoin_android");
    }

    /** A new unpaid order for the coin package of that many coins. */
    private static JsonObject coinOrder(Store store, JsonObject user, int mcoin) {
        for (JsonObject item : Json.objects(store.data.get("mcoin_items"))) {
            if ((int) Json.num(item, "mcoin") == mcoin) {
                JsonObject order = PayApi.order(store, user, "mcoin", Json.num(item, "money"));
                order.addProperty("mcoin", mcoin + (int) Json.num(item, "give"));
                return order;
            }
        }
        throw new Backend.Fail(4004, "么币套餐不存在");
    }

    /** Pays a coin order by the request's channel: from the wallet the coins arrive and then done runs. */
    private static JsonObject buyCoins(Store store, Call call, JsonObject order, Runnable done) {
        int mcoin = (int) Json.num(order, "mcoin");
        return PayApi.pay(store, call, Json.num(order, "amount"), "mcoin_buy", "购买" + mcoin + "么币", null, () -> {
            order.addProperty("status", "paid");
            order.addProperty("channel", "wallet");
            store.coins(call.me, mcoin, "mcoin_buy", "充值" + mcoin + "么币", null).addProperty("channel", "wallet");
            done.run();
        });
    }

    /**
     * Takes a withdrawal out of the balance into the frozen money until it is paid out. The owner's real name must be
     * verified and the amount within the config's limits (min_bankcard_transfer, max_bankcard_transfer).
     */
    private static JsonObject withdraw(Store store, JsonObject user, double amount, String channel, String content) {
        JsonObject config = Json.child(store.data, "config");
        if (Json.num(Json.child(user, "realname"), "status") != 2) {
            throw new Backend.Fail(4035, "为保障您的资金安全，提现需要实名认证");
        }
        if (amount < Json.num(config, "min_bankcard_transfer") || amount > Json.num(config, "max_bankcard_transfer")) {
            throw new Backend.Fail(4006, String.format("单次提现金额需在%d元至%d元之间",
                    (int) Json.num(config, "min_bankcard_transfer"), (int) Json.num(config, "max_bankcard_transfer")));
        }
        JsonObject record = store.money(user, -amount, "withdraw", content, null);
        record.addProperty("channel", channel);
        user.addProperty("frozen", String.valueOf(Math.round((Json.num(user, "frozen") + amount) * 100) / 100.0));
        return Json.obj("amount", amount, "channel", channel, "status", "pending", "created_at", Json.str(record, "created_at"));
    }

    /** Whether a card number passes the Luhn check digit. */
    private static boolean luhn(String card) {
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int digit = card.charAt(card.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? digit : digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
        }
        return sum % 10 == 0;
    }

    /** The user's records of one currency, newest first. */
    private static List<JsonObject> bill(Store store, JsonObject user, String currency) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : store.records) {
            if (Json.str(user, "uid").equals(Json.str(record, "uid")) && currency.equals(Json.str(record, "currency"))) {
                out.add(record);
            }
        }
        Collections.reverse(out);
        return out;
    }

    private static String billType(JsonObject record) {
        String type = Json.str(record, "type");
        return BILL_TYPES.getOrDefault(type + (Json.num(record, "amount") < 0 ? "-" : "+"), type);
    }

    /** Who paid the record, or whom it paid, as a user; null for none. */
    private static JsonObject other(Store store, JsonObject record, JsonObject viewer) {
        JsonObject other = store.user(Json.str(record, record.has("from") ? "from" : "to"));
        return other == null ? null : store.view(other, viewer, null);
    }
}

/*
 * Backend replacement: the partner programme. A user's invite code (their ZWMId) with the programme's texts from
 * the data file ("partner"), and the users who signed up with the user as inviter ("invite_uid") with the dividends
 * the wallet booked from them: when an invited user pays or earns (a WeChat view, an order, an invitation deposit,
 * a gift), their inviter gets "partner_rate" of it in yuan, booked as a record of type "invite" whose "from" is the
 * invited user and whose "kind" is what it came from (the app's type 0 to 6). Reminders to invited users wait on
 * them ("reminds") until their app reads them, and reach them as an IM command.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PartnerApi {
    static final int PAGE = 10;
    /** The kinds of dividend in the order of the app's types 0 to 6 (DividendUserItemData). */
    static final List<String> KINDS = Arrays.asList("be_see_wechat", "see_wechat", "order", "be_order", "pd", "gift", "be_gift");
    /** Record types that earn the inviter a dividend: the kind when the invited user paid, and when they earned. */
    private static final Map<String, int[]> DIVIDENDS = new HashMap<>();

    static {
        DIVIDENDS.put("wechat", new int[]{1, 0});
        DIVIDENDS.put("order_pay", new int[]{2, 3});
        DIVIDENDS.put("order", new int[]{2, 3});
        DIVIDENDS.put("pd_deposit", new int[]{4, 4});
        DIVIDENDS.put("pd_pay", new int[]{4, 4});
        DIVIDENDS.put("gift", new int[]{5, 6});
    }

    private PartnerApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // PartnerInvitateCodeBean {data:{code, tip, tip_b}}
        backend.route("GET", "/api/getUserInviteCode", call -> {
            JsonObject user = UserApi.existing(store, call.query("id") == null ? call.myId() : call.query("id"));
            JsonObject out = store.data.getAsJsonObject("partner").deepCopy();
            out.addProperty("code", Json.str(user, "ZWMId"));
            return Backend.success(out);
        });

        // PartnerDetailListBean {data:{allUserList, allData, todayData, todayList, invite_push}}: the invited users,
        // newest first, paged by pageIndex, with what each earned the inviter by kind; the totals; today's by kind.
        Backend.Handler invited = call -> {
            String uid = call.query("uid") == null ? call.myId() : call.query("uid");
            LocalDate today = LocalDate.now();
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (uid.equals(Json.str(user, "invite_uid"))) {
                    users.add(user);
                }
            }
            users.sort(Comparator.comparing((JsonObject user) -> Json.time(Json.str(user, "created_at"))).reversed());
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonObject user : HomeApi.page(users, (int) call.number("pageIndex", 1), PAGE)) {
                JsonObject to = store.view(user, call.me, null);
                to.addProperty("uuid", Json.str(user, "uid"));
                JsonObject item = Json.obj("_id", Json.str(user, "uid"), "from", uid, "to", to,
                        "created_at", Json.str(user, "created_at"), "total_money", 0);
                for (String kind : KINDS) {
                    item.addProperty(kind + "_money", 0);
                    item.addProperty(kind + "_count", 0);
                }
                items.put(Json.str(user, "uid"), item);
            }
            double all = 0;
            double todays = 0;
            Map<String, JsonObject> todayList = new LinkedHashMap<>();
            for (JsonObject record : dividends(store, uid)) {
                double money = Json.num(record, "amount");
                String kind = KINDS.get((int) Json.num(record, "kind"));
                all += money;
                JsonObject item = items.get(Json.str(record, "from"));
                if (item != null) {
                    add(item, "total_money", money);
                    add(item, kind + "_money", money);
                    add(item, kind + "_count", 1);
                }
                if (today.equals(Json.time(Json.str(record, "created_at")).atZone(ZoneId.systemDefault()).toLocalDate())) {
                    todays += money;
                    JsonObject day = todayList.computeIfAbsent(Json.str(record, "from") + "/" + kind, key -> Json.obj(
                            "_id", Json.obj("to", Json.str(record, "from"), "type", KINDS.indexOf(kind)),
                            "today_count", 0, "agency_price", 0));
                    add(day, "today_count", 1);
                    add(day, "agency_price", money);
                }
            }
            return Backend.success(Json.obj("allUserList", Json.arr(items.values()),
                    "allData", Json.arr(Collections.singletonList(Json.obj("_id", uid, "total_money", all))),
                    "todayData", Json.arr(Collections.singletonList(Json.obj("_id", uid, "total_money", todays))),
                    "todayList", Json.arr(todayList.values()), "invite_push", (int) Json.num(call.me, "invite_push")));
        };
        backend.route("GET", "/api/getInviteUserList", invited);
        backend.route("GET", "/api/getInviteUserList2", invited);

        // PartnerRecordedData {data:[{to, agency_price, created_at}]}: the caller's dividends, newest first, paged.
        backend.route("GET", "/api/getInviteTotalDetail", call -> {
            List<JsonObject> records = dividends(store, call.myId());
            Collections.reverse(records);
            JsonArray out = new JsonArray();
            for (JsonObject record : HomeApi.page(records, (int) call.number("pageIndex", 1), PAGE)) {
                JsonObject to = store.view(store.user(Json.str(record, "from")), call.me, null);
                to.addProperty("uuid", Json.str(record, "from"));
                out.add(Json.obj("to", to, "agency_price", String.valueOf(Json.num(record, "amount")),
                        "created_at", Json.str(record, "created_at")));
            }
            return Backend.success(out);
        });

        // BaseBean: the caller's notices of dividends on (status 0) or off (1).
        backend.route("POST", "/api/openInvitePush", call -> {
            call.me.addProperty("invite_push", (int) call.number("status", 0));
            return Backend.success(new JsonObject());
        });

        // BaseBean: reminds a user the caller invited to apply as a talent ("rent") or give a WeChat number ("wechat").
        backend.route("POST", "/api/remindUser", call -> {
            JsonObject user = UserApi.existing(store, call.arg("uid"));
            if (!call.myId().equals(Json.str(user, "invite_uid"))) {
                throw new Backend.Fail(4003, "只能提醒你邀请的好友");
            }
            String msg = "rent".equals(call.arg("type")) ? Json.str(call.me, "nickname") + "提醒你申请成为达人"
                    : Json.str(call.me, "nickname") + "提醒你填写微信号";
            if (!user.has("reminds")) {
                user.add("reminds", new JsonArray());
            }
            user.getAsJsonArray("reminds").add(Json.obj("type", call.arg("type"), "msg", msg, "from", call.myId(),
                    "created_at", Store.stamp(Instant.now())));
            backend.im().send(call.myId(), Json.str(user, "uid"), 1, "RC:CmdMsg", Json.obj("name", "partner_remind",
                    "data", Json.obj("type", 4008).toString()).toString());
            return Backend.success(new JsonObject());
        });

        // PartnerRemindBean {data:{type, msg}}: the oldest reminder the caller has not read, or no data.
        backend.route("GET", "/api/getExistsRemind", call -> {
            List<JsonObject> reminds = Json.objects(call.me.get("reminds"));
            return Backend.success(reminds.isEmpty() ? null : reminds.get(0));
        });

        // BaseBean: the caller has read their reminders.
        backend.route("POST", "/api/readInviteRemind", call -> {
            call.me.remove("reminds");
            return Backend.success(new JsonObject());
        });
    }

    /** Books the inviter's dividend when an invited user's record is of a kind that earns one. */
    static void dividend(Store store, JsonObject user, JsonObject record) {
        int[] kinds = DIVIDENDS.get(Json.str(record, "type"));
        JsonObject inviter = store.user(Json.str(user, "invite_uid"));
        double money = kinds == null || inviter == null ? 0
                : Math.round(Math.abs(RankingApi.yuan(store, record)) * Json.num(store.data, "partner_rate") * 100) / 100.0;
        if (money > 0) {
            JsonObject dividend = store.money(inviter, money, "invite", "邀请分红", user);
            dividend.addProperty("kind", kinds[Json.num(record, "amount") < 0 ? 0 : 1]);
        }
    }

    /** The inviter's dividend records, oldest first. */
    private static List<JsonObject> dividends(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject record : store.records) {
            if (uid.equals(Json.str(record, "uid")) && "invite".equals(Json.str(record, "type")) && record.has("kind")) {
                out.add(record);
            }
        }
        return out;
    }

    private static void add(JsonObject item, String key, double amount) {
        item.addProperty(key, Math.round((Json.num(item, key) + amount) * 100) / 100.0);
    }
}

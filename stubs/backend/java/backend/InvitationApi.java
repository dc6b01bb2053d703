/*
 * Backend replacement: invitations ("pds": ordinary ones, and those of talents, "pdg"). Their lists and details,
 * publishing, and what the publisher and the others do with one: likes and sign-ups (kept on the invitation as
 * "likes" and "signups": [{uid, status, created_at}]), choosing among the sign-ups, confirming a talent (an order),
 * ending the sign-up, cancelling, reporting ("reports"), the chats of users with an activity's publisher linked to it
 * ("chats": [{uid, end_time, created_at}]), and the users' notice switches.
 * Status as the app's screens read it: 0 open, 1 expired (an open one whose time has passed), 2 cancelled, 3 ended;
 * order_end 1 ends the sign-up only.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class InvitationApi {
    static final int PAGE = 10;
    /** How far (km) from its place an invitation is shown when it names no "shield_num" of its own. */
    static final double SHOWN_WITHIN = 100;
    /** The skill of a video-chat task (the app's fixed id). */
    static final String VIDEO_SKILL = "59644d1d2f17ad7a5f145544";
    /** How many invitations or tasks a user may cancel in a row in a day before she may publish none for two hours. */
    static final int CANCELS_MAX = 3;
    /** An invitation's own records, which its views leave out. */
    private static final String[] RECORDS = {"likes", "signups", "reports", "grabbers", "offered", "wechat_clicks"};

    private InvitationApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // InvitationListBean {data:{data:[{pd, from}], enterDisNum, typeStatus, tipText}}, paged by pageIndex: the
        // open invitations near the caller, the caller's own among them.
        for (boolean pdg : new boolean[]{false, true}) {
            backend.route("GET", pdg ? "/api/pdg/getTasksList" : "/api/pd/getTasksList2", call -> {
                List<JsonObject> open = HomeApi.openInvitations(store, call.me, pdg);
                for (JsonObject pd : store.pds) {
                    if (call.myId().equals(Json.str(pd, "from")) && Json.bool(pd, "pdg") == pdg && status(pd) == 0) {
                        open.add(pd);
                    }
                }
                open.sort(Comparator.comparing((JsonObject pd) -> Json.time(Json.str(pd, "created_at"))).reversed());
                JsonArray out = new JsonArray();
                for (JsonObject pd : HomeApi.page(open, (int) call.number("pageIndex", 1), (int) call.number("pageSize", PAGE))) {
                    JsonObject item = item(store, call, pd);
                    out.add(Json.obj("pd", item, "from", item.get("from")));
                }
                return Backend.success(Json.obj("data", out, "enterDisNum", (int) SHOWN_WITHIN, "typeStatus", 0,
                        "tipText", out.size() == 0 ? "附近暂时没有邀约" : ""));
            });

            // InvitationMyBean {data:[InvitationBean]}: the caller's own, newest first, older than lastTime.
            backend.route("GET", pdg ? "/api/pdg/getMyPdTasksList" : "/api/pd/getMyPdTasksList", call -> {
                List<JsonObject> mine = new ArrayList<>();
                for (JsonObject pd : store.pds) {
                    if (call.myId().equals(Json.str(pd, "from")) && Json.bool(pd, "pdg") == pdg
                            && (call.query("lastTime") == null
                            || Json.time(Json.str(pd, "created_at")).isBefore(Json.time(call.query("lastTime"))))) {
                        mine.add(pd);
                    }
                }
                mine.sort(Comparator.comparing((JsonObject pd) -> Json.time(Json.str(pd, "created_at"))).reversed());
                JsonArray out = new JsonArray();
                for (JsonObject pd : mine.subList(0, Math.min(PAGE, mine.size()))) {
                    out.add(item(store, call, pd));
                }
                return Backend.success(out);
            });
        }

        // InvitationDetailBean {data:{pd, like:[{like_user, pd, created_at}], signup:[{user, pd, status, created_at}]}}.
        backend.route("GET", "/api/pd/getTaskDetail2", call -> {
            JsonObject pd = pd(store, call.query("pid"));
            JsonArray likes = new JsonArray();
            for (JsonObject like : Json.objects(pd.get("likes"))) {
                likes.add(Json.obj("like_user", store.view(store.user(Json.str(like, "uid")), call.me, null),
                        "pd", Json.str(pd, "_id"), "created_at", Json.str(like, "created_at")));
            }
            JsonArray signups = new JsonArray();
            for (JsonObject signup : Json.objects(pd.get("signups"))) {
                signups.add(Json.obj("user", store.view(store.user(Json.str(signup, "uid")), call.me, Store.point(call)),
                        "pd", Json.str(pd, "_id"), "status", (int) Json.num(signup, "status"),
                        "created_at", Json.str(signup, "created_at"), "selected_at", Json.str(signup, "created_at")));
            }
            return Backend.success(Json.obj("pd", item(store, call, pd), "like", likes, "signup", signups));
        });

        // LMIssueBean {data:{pd:{id, pd}, cancel_count, cancel_count_max}}: publishes an invitation or quick task
        // (PublishTaskBean as JSON); it is open at once, and the talents it fits hear of it once its advance is paid
        // (PayApi, TaskApi). cancel_count is how many the caller cancelled in a row today before it; at the maximum in a
        // day, she may publish again two hours after the last of them, whatever the day (7002, as the app's 无法发布任务
        // reads it).
        backend.route("POST", "/api/pd/addTask", call -> {
            List<Instant> cancels = cancels(store, call.myId());
            if (cancels.size() >= CANCELS_MAX && cancels.get(0).plus(Duration.ofHours(2)).isAfter(Instant.now())) {
                throw new Backend.Fail(7002, "您今日已连续取消" + cancels.size() + "次任务，2小时内将无法发布任务");
            }
            JsonObject pd = publish(store, call, false);
            JsonObject out = pd.deepCopy();
            out.addProperty("id", Json.str(pd, "_id"));
            out.add("pd", TaskApi.info(store, pd, call.me));
            int today = cancels.isEmpty() || !day(cancels.get(0)).equals(LocalDate.now()) ? 0 : cancels.size();
            return Backend.data(Json.obj("pd", out, "cancel_count", today, "cancel_count_max", CANCELS_MAX));
        });

        // LMWomanIssueBean (the invitation itself): a talent publishes an activity.
        backend.route("POST", "/api/pdg/addTask", call -> {
            JsonObject rent = Json.child(call.me, "rent");
            if (Json.num(rent, "status") != 2 || !Json.bool(rent, "show")) {
                throw new Backend.Fail(4000, "达人才能发布活动");
            }
            JsonObject out = publish(store, call, true).deepCopy();
            out.addProperty("skill", Json.str(out.getAsJsonObject("skill"), "id"));
            out.remove("pdg");
            out.addProperty("code", 200);
            out.addProperty("msg", "success");
            return out;
        });

        // BaseBean: a like, once per user.
        backend.route("POST", "/api/pd/likesPd", call -> {
            JsonObject pd = pd(store, call.arg("pid"));
            if (has(pd, "likes", call.myId())) {
                throw new Backend.Fail(4000, "您已赞过");
            }
            list(pd, "likes").add(Json.obj("uid", call.myId(), "created_at", Store.stamp(Instant.now())));
            return Backend.success(new JsonObject());
        });

        // BaseBean: signs the caller up for another's open invitation that asks for their gender, once.
        backend.route("POST", "/api/pd/enterForTasks", call -> {
            JsonObject pd = pd(store, call.arg("pid"));
            if (call.myId().equals(Json.str(pd, "from"))) {
                throw new Backend.Fail(4000, "不能报名自己发布的邀约");
            }
            if (status(pd) != 0 || Json.num(pd, "order_end") != 0) {
                throw new Backend.Fail(4000, "该邀约已结束报名");
            }
            int wish = (int) Json.num(pd, "gender");
            if (wish != 0 && wish != 3 && wish != Json.num(call.me, "gender")) {
                throw new Backend.Fail(4000, "您不符合他设置的性别要求");
            }
            if (has(pd, "signups", call.myId())) {
                throw new Backend.Fail(4000, "您已报名过");
            }
            list(pd, "signups").add(Json.obj("uid", call.myId(), "status", 0, "created_at", Store.stamp(Instant.now())));
            pd.addProperty("count", (int) Json.num(pd, "count") + 1);
            return Backend.success(new JsonObject());
        });

        // BaseBean: the publisher ends the sign-up; the invitation stays to choose among those signed up. The talents
        // told of a quick task who did not grab it hear it taken back.
        backend.route("POST", "/api/pd/endPdTask", call -> {
            JsonObject pd = open(mine(store, call, call.arg("pid")));
            pd.addProperty("order_end", 1);
            TaskApi.withdraw(backend, pd, new JsonArray());
            return Backend.success(new JsonObject());
        });

        // Raw {"data":{}}: the publisher cancels (older invitations, quick tasks) or takes down (v4) an invitation, at
        // cancelled_at. The advance paid comes back to the wallet less the service fee the cancel dialogs name (config
        // pd_agency of it), all of it for a v4 one over 30 minutes old that nobody signed up for; none of it once an
        // order was made on it, as the first order holds it (order). The talents told of a quick task hear it taken back.
        Backend.Handler cancel = call -> {
            JsonObject pd = mine(store, call, call.param("pid") != null ? call.param("pid") : call.arg("pid"));
            if (Json.num(pd, "status") != 0) {
                throw new Backend.Fail(4000, "该邀约已结束");
            }
            pd.addProperty("status", 2);
            pd.addProperty("cancelled_at", Store.stamp(Instant.now()));
            TaskApi.withdraw(backend, pd, new JsonArray());
            boolean free = call.param("pid") == null && Json.num(pd, "count") <= 0
                    && Json.time(Json.str(pd, "created_at")).plus(Duration.ofMinutes(30)).isBefore(Instant.now());
            boolean ordered = store.orders.stream().anyMatch(order -> Json.str(pd, "_id").equals(Json.str(order, "pd")));
            double back = ordered ? 0 : Math.round(Json.num(pd, "paid_deposit")
                    * (free ? 1 : 1 - Json.num(Json.child(store.data, "config"), "pd_agency")) * 100) / 100.0;
            if (back > 0) {
                store.money(call.me, back, "refund", "邀约取消退款", null);
            }
            return Backend.data(new JsonObject());
        };
        backend.route("POST", "/api/pd/{pid}/cancel", cancel);
        backend.route("POST", "/api/pd4/offPd", cancel);

        // BaseBean {pdgid, uid}: a talent takes down an activity.
        backend.route("POST", "/api/pdg/offPdg", call -> {
            JsonObject pd = mine(store, call, call.arg("pdgid"));
            pd.addProperty("status", 2);
            return Backend.success(new JsonObject());
        });

        // BaseBean {unitPrice, pid, selectIds}: the publisher chooses among those signed up (paid next).
        backend.route("POST", "/api/pd4/pdSelectedUser", call -> {
            JsonObject pd = open(mine(store, call, call.arg("pid")));
            JsonArray ids = call.json.has("selectIds") ? call.json.getAsJsonArray("selectIds") : new JsonArray();
            if (ids.size() == 0) {
                throw new Backend.Fail(4000, "请选择达人");
            }
            for (JsonElement id : ids) {
                if (!has(pd, "signups", id.getAsString())) {
                    throw new Backend.Fail(4000, "该用户未报名");
                }
            }
            JsonArray chosen = paidAnd(pd, ids); // those already paid for stay chosen
            for (JsonObject signup : Json.objects(pd.get("signups"))) {
                signup.addProperty("status", chosen.contains(signup.get("uid")) ? 1 : 0);
            }
            pd.add("selected_users", chosen);
            pd.addProperty("selected_count", chosen.size());
            pd.addProperty("unit_price", call.number("unitPrice", Json.num(pd, "price")));
            return Backend.success(new JsonObject());
        });

        // PDRelationPointBean {data:{pdGet}}: a user's (to) latest sign-up for an open invitation of its publisher (from),
        // with that invitation; for type 1 (a chat), when there is none, the caller's (from) for one of the other's (to);
        // pdGet null when there is none.
        backend.route("GET", "/api/pd/getPdRelationPoint", call -> {
            JsonObject pdGet = relation(store, call.query("from"), call.query("to"));
            if (pdGet == null && "1".equals(call.query("type"))) {
                pdGet = relation(store, call.query("to"), call.query("from"));
            }
            return Backend.data(Json.obj("pdGet", pdGet));
        });

        // PDConfirmBean {data: the order}: the publisher confirms one who signed up (to); the invitation ends with
        // her order.
        backend.route("POST", "/api/pd/confirmDaren", call -> {
            JsonObject pd = open(mine(store, call, call.arg("pid")));
            String to = call.arg("to");
            if (!has(pd, "signups", to)) {
                throw new Backend.Fail(4000, "该用户未报名");
            }
            if (Json.num(pd, "paid_status") < 1) {
                throw new Backend.Fail(4000, "请先支付预付金");
            }
            JsonObject order = order(store, pd, to, 0);
            pd.addProperty("status", 3);
            pd.add("selected_users", Json.arr(Collections.singletonList(to)));
            JsonObject out = order.deepCopy();
            out.addProperty("_id", Json.str(order, "id"));
            return Backend.data(out);
        });

        // BaseBean: a report with pictures, once per user (again: code 400 with msg success, as the app reads it).
        for (boolean pdg : new boolean[]{false, true}) {
            backend.route("POST", pdg ? "/api/pdg/reportPdg" : "/api/pd/reportPd", call -> {
                JsonObject pd = pd(store, call.arg(pdg ? "pdgid" : "pid"));
                if (call.myId().equals(Json.str(pd, "from"))) {
                    throw new Backend.Fail(4000, "不能举报自己");
                }
                if (has(pd, "reports", call.myId())) {
                    JsonObject again = Backend.success(new JsonObject());
                    again.addProperty("code", 400);
                    return again;
                }
                String imgs = call.arg("imgs");
                list(pd, "reports").add(Json.obj("uid", call.myId(), "content", call.arg("content"),
                        "imgs", imgs == null ? new JsonArray() : new JsonParser().parse(imgs), "created_at", Store.stamp(Instant.now())));
                pd.addProperty("report_count", (int) Json.num(pd, "report_count") + 1);
                return Backend.success(new JsonObject());
            });
        }

        // BaseBean {pdgid, from, type}: a user asked for an activity's WeChat.
        backend.route("POST", "/api/pdg/pdgClickWechatBtn", call -> {
            list(pd(store, call.arg("pdgid")), "wechat_clicks").add(Json.obj("uid", call.myId(), "type", call.arg("type"),
                    "created_at", Store.stamp(Instant.now())));
            return Backend.success(new JsonObject());
        });

        // EmptyBean {data:[…]}: whether the caller's chat with an activity's publisher (from, to, pdgid) is linked to
        // the activity already: its link, or none (the chat then shows the activity's card and links itself).
        backend.route("GET", "/api/pdg/getPdgBeUser", call -> {
            JsonArray out = new JsonArray();
            JsonObject pd = chatter(store, call, call.query("pdgid"), call.query("from"), call.query("to"));
            for (JsonObject chat : Json.objects(pd.get("chats"))) {
                if (call.myId().equals(Json.str(chat, "uid"))) {
                    out.add(chat);
                }
            }
            return Backend.success(out);
        });

        // BaseBean {from, to, pgid, content, end_time}: links the caller's chat with the publisher to the activity, once.
        backend.route("POST", "/api/pdg/pdgBeUser", call -> {
            JsonObject pd = chatter(store, call, call.arg("pgid"), call.arg("from"), call.arg("to"));
            if (!has(pd, "chats", call.myId())) {
                list(pd, "chats").add(Json.obj("uid", call.myId(), "end_time", call.arg("end_time"),
                        "created_at", Store.stamp(Instant.now())));
            }
            return Backend.success(new JsonObject());
        });

        // BaseBean: the SMS notice of new invitations (open_pd_sms) or activities (open_pdg_sms), 1 on, 0 off.
        backend.route("POST", "/api/openPdSmsSwitch", call -> {
            call.me.addProperty("open_pd_sms", (int) call.number("open_pd_sms", 0));
            return Backend.success(new JsonObject());
        });
        backend.route("POST", "/api/openPdgSmsSwitch", call -> {
            call.me.addProperty("open_pdg_sms", (int) call.number("open_pdg_sms", 0));
            return Backend.success(new JsonObject());
        });
    }

    static JsonObject pd(Store store, String id) {
        for (JsonObject pd : store.pds) {
            if (Json.str(pd, "_id").equals(id)) {
                return pd;
            }
        }
        throw new Backend.Fail(404, "邀约不存在");
    }

    /**
     * When the user cancelled her invitations and tasks (not activities) one after another on the day of the latest of
     * them, the latest first: from her newest back to one she did not cancel that day.
     */
    private static List<Instant> cancels(Store store, String uid) {
        List<Instant> out = new ArrayList<>();
        for (int i = store.pds.size() - 1; i >= 0; i--) {
            JsonObject pd = store.pds.get(i);
            if (!uid.equals(Json.str(pd, "from")) || Json.bool(pd, "pdg")) {
                continue;
            }
            Instant cancelled = pd.has("cancelled_at") ? Json.time(Json.str(pd, "cancelled_at")) : null;
            if (cancelled == null || !out.isEmpty() && !day(cancelled).equals(day(out.get(0)))) {
                break;
            }
            out.add(cancelled);
        }
        return out;
    }

    private static LocalDate day(Instant at) {
        return at.atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** A user's latest sign-up for an open invitation of its publisher (owner), with that invitation, or null. */
    private static JsonObject relation(Store store, String owner, String user) {
        JsonObject pdGet = null;
        for (JsonObject pd : store.pds) {
            for (JsonObject signup : Json.objects(pd.get("signups"))) {
                if (Json.str(pd, "from").equals(owner) && status(pd) == 0
                        && Json.str(signup, "uid").equals(user) && (pdGet == null
                        || Json.time(Json.str(signup, "created_at")).isAfter(Json.time(Json.str(pdGet, "created_at"))))) {
                    JsonObject shown = pd.deepCopy();
                    for (String key : RECORDS) {
                        shown.remove(key);
                    }
                    pdGet = Json.obj("_id", Json.str(pd, "_id") + "-" + user, "user", user,
                            "pd_owner", Json.str(pd, "from"), "status", (int) Json.num(signup, "status"),
                            "created_at", Json.str(signup, "created_at"), "selected_at", Json.str(signup, "created_at"),
                            "pd", shown);
                }
            }
        }
        return pdGet;
    }

    /** The caller's own invitation. */
    private static JsonObject mine(Store store, Call call, String id) {
        JsonObject pd = pd(store, id);
        if (!call.myId().equals(Json.str(pd, "from"))) {
            throw new Backend.Fail(4030, "不是你发布的邀约");
        }
        return pd;
    }

    private static JsonObject open(JsonObject pd) {
        if (status(pd) != 0) {
            throw new Backend.Fail(4000, "该邀约已结束");
        }
        return pd;
    }

    /** The status of an invitation: an open one (0) whose time (dated_at) has passed is expired (1). */
    static int status(JsonObject pd) {
        int status = (int) Json.num(pd, "status");
        return status == 0 && !Json.time(Json.str(pd, "dated_at")).isAfter(Instant.now()) ? 1 : status;
    }

    /** The activity (pdg) of a chat from the caller (from) with its publisher (to); refused for another pair. */
    private static JsonObject chatter(Store store, Call call, String pdgId, String from, String to) {
        JsonObject pd = pd(store, pdgId);
        if (!Json.bool(pd, "pdg") || !call.myId().equals(from) || !Json.str(pd, "from").equals(to)
                || call.myId().equals(to)) {
            throw new Backend.Fail(4031, "只能和活动的发布者聊这个活动");
        }
        return pd;
    }

    /**
     * The order of a talent (to) the publisher picked for the invitation, made once (a later pick or balance naming her
     * finds it): type 3 at the invitation's price, her 劳务费. The first order made on it also holds what was paid at
     * publishing: a quick task's deposit pays her price; the advance of any other (less than the price) is its 发布服务费,
     * on top of her price. Paid (what the publisher paid now for her price) adds to its deposit; once that is the whole
     * total it waits for the meeting, else for the rest, paid from the order as a booking's rest is.
     */
    static JsonObject order(Store store, JsonObject pd, String to, double paid) {
        double price = Json.num(pd, "price");
        JsonObject order = null;
        boolean first = true;
        for (JsonObject each : store.orders) {
            if (Json.str(pd, "_id").equals(Json.str(each, "pd"))) {
                first = false;
                order = to.equals(Json.str(each, "to")) ? each : order;
            }
        }
        if (order == null) {
            int hours = (int) Json.num(pd, "hours");
            double deposit = first ? Json.num(pd, "paid_deposit") : 0;
            order = Json.obj("id", "or" + (store.orders.size() + 1), "from", Json.str(pd, "from"), "to", to,
                    "pd", Json.str(pd, "_id"), "type", 3, "pd_version", Json.str(pd, "pd_version"), "status", "paying",
                    "skill", pd.get("skill"), "address", Json.str(pd, "address"), "hours", hours, "hours_text", hours + "小时",
                    "price", price, "totalPrice", price + (deposit < price ? deposit : 0), "deposit", deposit,
                    "deposit_paid_at", Store.stamp(Instant.now()), "dated_at", Json.str(pd, "dated_at"),
                    "created_at", Store.stamp(Instant.now()), "accepted_at", Store.stamp(Instant.now()), "messages", new JsonArray());
            store.orders.add(order);
        }
        order.addProperty("deposit", Json.num(order, "deposit") + paid);
        if ("paying".equals(Json.str(order, "status")) && Json.num(order, "deposit") >= Json.num(order, "totalPrice")) {
            order.addProperty("paid_at", Store.stamp(Instant.now()));
            order.addProperty("status", "meeting");
        }
        return order;
    }

    /** The talents the invitation's balance already paid for (selected_rids), then those of ids not among them. */
    static JsonArray paidAnd(JsonObject pd, JsonArray ids) {
        JsonArray out = pd.has("selected_rids") ? pd.getAsJsonArray("selected_rids").deepCopy() : new JsonArray();
        for (JsonElement id : ids) {
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    /** The list under key, created empty on first use. */
    static JsonArray list(JsonObject pd, String key) {
        if (!pd.has(key)) {
            pd.add(key, new JsonArray());
        }
        return pd.getAsJsonArray(key);
    }

    /** Whether the list under key holds an entry of uid. */
    static boolean has(JsonObject pd, String key, String uid) {
        for (JsonObject entry : Json.objects(pd.get(key))) {
            if (Json.str(entry, "uid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a new open invitation from PublishTaskBean's JSON: skill, place, time ("yyyy-MM-dd HH:mm" local),
     * hours, price and the platform's share of it (config pd_agency; none of an activity), wished gender (1 men, 2
     * women, 3 anyone), pictures, and the version of the app that published it.
     */
    private static JsonObject publish(Store store, Call call, boolean pdg) {
        JsonObject in = call.json;
        if (call.arg("address") == null || call.arg("dated_at") == null) {
            throw new Backend.Fail(4000, "请填写时间和地点");
        }
        double price = call.number("price", 0);
        if (!pdg && price <= 0) {
            throw new Backend.Fail(4000, "请填写你愿意打赏的金额");
        }
        double lat = call.number("address_lat", 0);
        double lng = call.number("address_lng", 0);
        JsonArray imgs = new JsonArray();
        if (call.arg("imgs") != null) {
            imgs = new JsonParser().parse(call.arg("imgs")).getAsJsonArray();
        }
        JsonArray checked = new JsonArray();
        for (int i = 0; i < imgs.size(); i++) {
            checked.add(new JsonPrimitive(true));
        }
        double agency = pdg ? 0 : Math.round(price * Json.num(Json.child(store.data, "config"), "pd_agency") * 100) / 100.0;
        JsonObject pd = Json.obj("_id", (pdg ? "pdg" : "pd") + (store.pds.size() + 1), "from", call.myId(),
                "status", 0, "order_end", 0, "gender", (int) call.number("gender", 3), "type", (int) call.number("type", 3),
                "order_type", pdg ? 2 : 1, "dated_at_type", (int) call.number("dated_at_type", 1),
                "dated_at", Store.stamp(Json.time(call.arg("dated_at"))), "hours", (int) call.number("hours", 0),
                "price", price, "total_price", price, "agency_price", agency, "address", call.arg("address"),
                "address_lat", lat, "address_lng", lng, "location", Json.arr(java.util.Arrays.asList(lng, lat)),
                "city_name", call.arg("city_name"), "skill", skill(store, call.arg("skill_id")), "brief_text", call.arg("brief_text"),
                "tags", in.has("tags") ? in.get("tags") : new JsonArray(), "imgs", imgs, "imgs_status", checked,
                "count", 0, "selected_count", 0, "is_anonymous", (int) call.number("is_anonymous", 1),
                "expand_auto", (int) call.number("expand_auto", 0), "pd_version", call.query("v"), "valid_duration", 10,
                "created_at", Store.stamp(Instant.now()));
        if (pdg) {
            pd.addProperty("pdg", true);
        }
        store.pds.add(pd);
        return pd;
    }

    /** {id, name} of a skill of the catalogs, or the video chat of a quick task; 4000 for an unknown one. */
    static JsonObject skill(Store store, String id) {
        if (VIDEO_SKILL.equals(id)) {
            return Json.obj("id", id, "name", "视频聊天");
        }
        for (JsonObject catalog : Json.objects(store.data.get("catalogs"))) {
            for (JsonObject skill : Json.objects(catalog.get("skills"))) {
                if (Json.str(skill, "id").equals(id)) {
                    return Json.obj("id", id, "name", Json.str(skill, "name"));
                }
            }
        }
        throw new Backend.Fail(4000, "请选择技能");
    }

    /**
     * InvitationBean: the publisher as a user, the distance in km as a number, the likes as a count, whether the
     * caller signed up (push_count 1), the chosen.
     */
    private static JsonObject item(Store store, Call call, JsonObject pd) {
        JsonObject item = HomeApi.invitations(store, call, Collections.singletonList(pd)).get(0).getAsJsonObject();
        if (!item.has("shield_num")) {
            item.addProperty("shield_num", SHOWN_WITHIN);
        }
        for (String key : RECORDS) {
            item.remove(key);
        }
        item.addProperty("like", Json.objects(pd.get("likes")).size());
        item.addProperty("push_count", has(pd, "signups", call.myId()) ? 1 : 0);
        if (!item.has("selected_users")) {
            item.add("selected_users", new JsonArray());
        }
        return item;
    }
}

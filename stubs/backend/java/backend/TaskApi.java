/*
 * Backend replacement: the quick-task side of invitations (the grab hall). Every open task (type 2 video, 3 offline)
 * that is not a talent's activity is offered, once its advance is paid, to the talents it fits (approved and shown, of
 * the wished gender, not its publisher); an offer is "pd_receive" PDID-UID, told to the talent by the IM command 2 when
 * paid (those told kept on the invitation as "offered": [{uid}]) and taken back from them by the IM command 6 when the
 * task is cancelled, another grabber picked, or its sign-up ended before they grabbed it. A talent grabs it (kept on
 * the invitation as "grabbers": [{id, uid, created_at}]) and the publisher hears of it by the IM command 3; the
 * publisher then picks one grabber (or several, paying for those beyond the first), which ends the task with an order
 * each, told by the IM command 8.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class TaskApi {
    private TaskApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // PDReceiveBean {data:[{distance, pd_receive, sort_value}]}: the offers to the caller, newest first,
        // paged after sort_value (an invitation id).
        backend.route("GET", "/api/pd_receive/list", call -> {
            List<JsonObject> offered = new ArrayList<>();
            for (JsonObject pd : store.pds) {
                if (fits(pd, call.me)) {
                    offered.add(pd);
                }
            }
            offered.sort(Comparator.comparing((JsonObject pd) -> Json.time(Json.str(pd, "created_at"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject pd : HomeApi.after(offered, "_id", call.query("sort_value"), HomeApi.PAGE)) {
                out.add(offer(store, pd, call.me));
            }
            return Backend.data(out);
        });

        // BaseBean: the talent grabs an offer; the publisher hears of it with the grabber.
        backend.route("POST", "/api/pd_receive/{pdrId}/grab", call -> {
            String id = call.param("pdrId");
            int dash = id.lastIndexOf('-');
            JsonObject pd = dash < 0 ? null : InvitationApi.pd(store, id.substring(0, dash));
            if (pd == null || !call.myId().equals(id.substring(dash + 1)) || !fits(pd, call.me)) {
                throw new Backend.Fail(4000, "该任务已失效");
            }
            if (InvitationApi.has(pd, "grabbers", call.myId())) {
                throw new Backend.Fail(4000, "您已抢过该任务");
            }
            if (!pd.has("grabbers")) {
                pd.add("grabbers", new JsonArray());
            }
            pd.getAsJsonArray("grabbers").add(Json.obj("id", id, "uid", call.myId(), "created_at", Store.stamp(Instant.now())));
            JsonObject publisher = store.user(Json.str(pd, "from"));
            CallApi.command(backend, call.myId(), Json.str(publisher, "uid"), Json.obj("type", 3,
                    "pd_graber", graber(store, pd, call.me, publisher), "distance", Store.distance(Store.point(publisher), call.me)));
            return Backend.data(new JsonObject());
        });

        // GraberBean {data:[{distance, pd_graber, pd_id}]}: who grabbed the caller's task, but those the caller hid.
        backend.route("GET", "/api/pd/{pdId}/grabers", call -> {
            JsonObject pd = own(store, call, call.param("pdId"));
            JsonArray out = new JsonArray();
            for (JsonObject grab : Json.objects(pd.get("grabbers"))) {
                JsonObject user = store.user(Json.str(grab, "uid"));
                if (!PeopleApi.hides(call.me, Json.str(user, "uid"))) {
                    out.add(Json.obj("distance", Store.distance(Store.point(call.me), user),
                            "pd_graber", graber(store, pd, user, call.me), "pd_id", Json.str(pd, "_id")));
                }
            }
            return Backend.data(out);
        });

        // Raw {"data":{"id"}}: the publisher picks a grabber (rid); the task ends with her order.
        backend.route("POST", "/api/pd/{pdId}/order/add", call -> {
            JsonObject pd = own(store, call, call.param("pdId"));
            JsonObject grab = null;
            for (JsonObject entry : Json.objects(pd.get("grabbers"))) {
                grab = Json.str(entry, "id").equals(call.arg("rid")) ? entry : grab;
            }
            if (Json.num(pd, "paid_status") < 1) {
                throw new Backend.Fail(4000, "请先支付预付金");
            }
            if (grab == null || InvitationApi.status(pd) != 0) {
                throw new Backend.Fail(4000, "该任务已失效");
            }
            String to = Json.str(grab, "uid");
            JsonObject order = InvitationApi.order(store, pd, to, 0);
            end(backend, pd, Json.arr(java.util.Collections.singletonList(to)));
            return Backend.data(Json.obj("id", Json.str(order, "id")));
        });
    }

    /** Ends the task with the talents picked (uids): each hears she got it (IM command 8), the others it is taken back. */
    static void end(Backend backend, JsonObject pd, JsonArray picked) {
        pd.addProperty("status", 3);
        pd.add("selected_users", picked);
        for (JsonElement to : picked) {
            CallApi.command(backend, Json.str(pd, "from"), to.getAsString(),
                    Json.obj("type", 8, "pd", info(backend.store, pd, backend.store.user(to.getAsString()))));
        }
        withdraw(backend, pd, picked);
    }

    /**
     * Tells each talent a newly paid task fits of it (IM command 2 with the offer), while her grab-task notice is on
     * (push_config pd_push, within its window, as FastChatApi.ringsNow reads it); the hall lists it either way.
     */
    static void offer(Backend backend, JsonObject pd) {
        for (JsonObject user : backend.store.users.values()) {
            if (fits(pd, user) && FastChatApi.ringsNow(user, "pd_push")) {
                InvitationApi.list(pd, "offered").add(Json.obj("uid", Json.str(user, "uid")));
                tell(backend, pd, user, 2);
            }
        }
    }

    /**
     * Takes the task back (IM command 6) from each talent told of it but those picked (uids) and, while it is open
     * (its sign-up ended), its grabbers; those it is taken back from are told of it no more.
     */
    static void withdraw(Backend backend, JsonObject pd, JsonArray picked) {
        for (JsonObject offered : Json.objects(pd.get("offered"))) {
            String uid = Json.str(offered, "uid");
            if (!picked.contains(new JsonPrimitive(uid))
                    && !(Json.num(pd, "status") == 0 && InvitationApi.has(pd, "grabbers", uid))) {
                pd.getAsJsonArray("offered").remove(offered);
                tell(backend, pd, backend.store.user(uid), 6);
            }
        }
    }

    /** The IM command of the type with the offer of the task to the talent, from its publisher. */
    private static void tell(Backend backend, JsonObject pd, JsonObject talent, int type) {
        JsonObject data = offer(backend.store, pd, talent);
        data.addProperty("type", type);
        CallApi.command(backend, Json.str(pd, "from"), Json.str(talent, "uid"), data);
    }

    /**
     * Whether an open task (online, type 2, or offline, type 3: what the grab hall shows) whose advance is paid is
     * offered to the user, within its valid minutes: a shown talent of the wished gender, not its publisher.
     */
    private static boolean fits(JsonObject pd, JsonObject user) {
        JsonObject rent = Json.child(user, "rent");
        int wish = (int) Json.num(pd, "gender");
        int type = (int) Json.num(pd, "type");
        return !Json.bool(pd, "pdg") && (type == 2 || type == 3) && InvitationApi.status(pd) == 0
                && Json.num(pd, "order_end") == 0 && Json.num(pd, "paid_status") >= 1 && remaining(pd) > 0
                && !Json.str(user, "uid").equals(Json.str(pd, "from")) && Json.num(rent, "status") == 2 && Json.bool(rent, "show")
                && !Json.bool(user, "have_close_account") && (wish == 0 || wish == 3 || wish == Json.num(user, "gender"));
    }

    /** Pd_Receive: the offer of a task to a talent, grabbed (status 1) or not (0), or no longer open to her (2). */
    private static JsonObject offer(Store store, JsonObject pd, JsonObject talent) {
        String uid = Json.str(talent, "uid");
        JsonObject receive = Json.obj("id", Json.str(pd, "_id") + "-" + uid, "pd", info(store, pd, talent),
                "status", !fits(pd, talent) ? 2 : InvitationApi.has(pd, "grabbers", uid) ? 1 : 0,
                "price_text", "¥" + (int) Json.num(pd, "price"),
                "remain_time_receiver", remaining(pd), "remain_time_sponsor", remaining(pd));
        return Json.obj("distance", Store.distance(Store.point(talent), pd), "pd_receive", receive, "sort_value", Json.str(pd, "_id"));
    }

    /** GraberInfo: a talent's grab of a task as its publisher sees it. */
    private static JsonObject graber(Store store, JsonObject pd, JsonObject talent, JsonObject viewer) {
        return Json.obj("id", Json.str(pd, "_id") + "-" + Json.str(talent, "uid"), "pd", info(store, pd, viewer),
                "user", store.view(talent, viewer, Store.point(viewer)), "status", 1, "price_text", "¥" + (int) Json.num(pd, "price"),
                "remain_time_receiver", remaining(pd), "remain_time_sponsor", remaining(pd));
    }

    /** PDInfo: a task with its publisher, as a talent (or the publisher) sees it. */
    static JsonObject info(Store store, JsonObject pd, JsonObject viewer) {
        return Json.obj("id", Json.str(pd, "_id"), "_id", Json.str(pd, "_id"), "type", (int) Json.num(pd, "type"),
                "from", store.view(store.user(Json.str(pd, "from")), viewer, null), "skill", pd.get("skill"),
                "price", String.valueOf((int) Json.num(pd, "price")), "address", Json.str(pd, "address"),
                "address_lat", Json.num(pd, "address_lat"), "address_lng", Json.num(pd, "address_lng"),
                "dated_at_text", Store.DATE_TEXT.format(Json.time(Json.str(pd, "dated_at"))), "created_at", Json.str(pd, "created_at"),
                "is_anonymous", (int) Json.num(pd, "is_anonymous"), "remain_time", remaining(pd),
                "valid_duration", (int) Json.num(pd, "valid_duration"), "pd_version", Json.str(pd, "pd_version"));
    }

    /** Milliseconds left of the task's valid_duration minutes since it was published (0 when none are left). */
    private static long remaining(JsonObject pd) {
        Instant end = Json.time(Json.str(pd, "created_at")).plus(Duration.ofMinutes((long) Json.num(pd, "valid_duration")));
        return Math.max(0, Duration.between(Instant.now(), end).toMillis());
    }

    /** The caller's own task. */
    private static JsonObject own(Store store, Call call, String id) {
        JsonObject pd = InvitationApi.pd(store, id);
        if (!call.myId().equals(Json.str(pd, "from"))) {
            throw new Backend.Fail(4030, "不是你发布的任务");
        }
        return pd;
    }
}

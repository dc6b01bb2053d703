/*
 * Backend replacement: the server side of the 1-to-1 video call (the media itself goes through Agora's engine).
 * A call is a room {id, room_name, channel_key, from (the sponsor), to, pdreceive_id, status (0 ringing, 1 talking,
 * 2 ended), result ("cancel", "deny", "busy", …), created_at, answered_at, begin_at, online_at, end_at, hidden_by[]}.
 * The callee hears of it through the IM command 19, and each side's answer (accept, refuse, cancel) reaches the
 * other side as the IM command of that code. Ending a call charges the sponsor the price config's coins per
 * settlement unit begun and pays the callee its share; the rooms are also the call records.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class CallApi {
    /** IM codes of RongCloudEventCallBack: an invitation, and the answers it relays. */
    static final int INVITE = 19;
    static final int CANCEL = 100;
    static final int DENY = 101;
    static final int ANSWER = 104;
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("MM-dd HH:mm").withZone(ZoneId.systemDefault());

    private CallApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // VideoCallChannelBean: opens a room with a user who takes video calls now (FastChatApi.ringsNow), or who
        // grabbed the caller's video task (pdreceive_id), for a caller with the coins of one unit; rings the callee.
        backend.route("GET", "/api/channel_key", call -> {
            JsonObject callee = UserApi.existing(store, call.query("uid"));
            if (callee == call.me) {
                throw new Backend.Fail(4000, "不能和自己视频通话");
            }
            if (!Json.bool(callee, "open_qchat") && call.query("pdreceive_id") == null) {
                throw new Backend.Fail(4000, "对方未开通视频速聊");
            }
            if (call.query("pdreceive_id") == null && !FastChatApi.ringsNow(callee)) {
                throw new Backend.Fail(4000, "对方现在不接受视频邀请，请稍后再试");
            }
            if (Json.num(call.me, "mcoin_total") < Json.num(priceConfig(store), "per_unit_cost_mcoin")) {
                throw new Backend.Fail(7003, "么币余额不足");
            }
            String id = "room" + (store.rooms.size() + 1);
            JsonObject room = Json.obj("id", id, "room_name", "kx_" + id, "channel_key", UUID.randomUUID().toString().replace("-", ""),
                    "from", call.myId(), "to", Json.str(callee, "uid"), "pdreceive_id", call.query("pdreceive_id"),
                    "status", 0, "created_at", Store.stamp(Instant.now()), "hidden_by", new JsonArray());
            store.rooms.add(room);
            JsonObject invite = channel(room);
            invite.addProperty("type", INVITE);
            invite.add("sponsor", store.view(call.me, callee, Store.point(callee)));
            command(backend, call.myId(), Json.str(callee, "uid"), invite);
            return Backend.data(channel(room));
        });

        // Raw {"data":{}}: what became of the ringing (the sponsor's "cancel", the callee's "busy").
        backend.route("POST", "/api/room/{roomId}/status", call -> {
            room(store, call, call.param("roomId")).addProperty("result", call.arg("type"));
            return Backend.data(new JsonObject());
        });

        // BaseBean: the sponsor cancels (100), the callee refuses (101) or answers (104); the other side hears it.
        backend.route("POST", "/api/room/{roomId}/user/notify", call -> {
            JsonObject room = room(store, call, call.param("roomId"));
            int type = (int) call.number("type", 0);
            if (type == ANSWER && (Json.num(room, "status") == 2 || room.has("end_at") || "cancel".equals(Json.str(room, "result")))) {
                throw new Backend.Fail(4000, "对方已挂断");
            }
            if (type == ANSWER) {
                room.addProperty("answered_at", Store.stamp(Instant.now()));
            } else if (type == CANCEL || type == DENY) {
                room.addProperty("result", type == CANCEL ? "cancel" : "deny");
            }
            String other = call.myId().equals(Json.str(room, "from")) ? Json.str(room, "to") : Json.str(room, "from");
            command(backend, call.myId(), other, Json.obj("type", type, "rid", Json.str(room, "id"), "uid", call.myId()));
            return Backend.data(new JsonObject());
        });

        // BaseBean: the call's heartbeat.
        backend.route("POST", "/api/room/{roomId}/online", call -> {
            room(store, call, call.param("roomId")).addProperty("online_at", Store.stamp(Instant.now()));
            return Backend.data(new JsonObject());
        });

        // BaseBean: both sides' media are up; the talk time counts from the first report.
        backend.route("POST", "/api/link_mic/begin", call -> {
            JsonObject room = roomNamed(store, call);
            if (!room.has("begin_at")) {
                room.addProperty("begin_at", Store.stamp(Instant.now()));
                room.addProperty("status", 1);
            }
            return Backend.data(new JsonObject());
        });

        // EndCallBean {user_tip, admin_tip}: ends the call once (cancel_by 1 the sponsor, 2 the other side) and settles it.
        backend.route("POST", "/api/link_mic/finish2", call -> {
            JsonObject room = roomNamed(store, call);
            if (!room.has("end_at")) {
                room.addProperty("end_at", Store.stamp(Instant.now()));
                room.addProperty("status", 2);
                room.addProperty("cancel_by", (int) call.number("cancel_by", 0));
                settle(store, room);
            }
            return Backend.data(Json.obj("user_tip", Json.str(room, "user_tip"), "admin_tip", Json.str(room, "admin_tip")));
        });

        // BaseBean: the sponsor rates a call that took place (score, content tags, feeling), once.
        backend.route("POST", "/api/room/{roomId}/comment", call -> {
            JsonObject room = room(store, call, call.param("roomId"));
            if (!room.has("begin_at") || !call.myId().equals(Json.str(room, "from"))) {
                throw new Backend.Fail(4000, "无法评价该通话");
            }
            if (room.has("comment")) {
                throw new Backend.Fail(4000, "已评价过");
            }
            room.add("comment", Json.obj("score", (int) call.number("score", 0), "content", call.json.get("content"),
                    "feeling", call.arg("feeling"), "created_at", Store.stamp(Instant.now())));
            return Backend.data(new JsonObject());
        });

        // VideoChatUsersBean: the caller and the other side of a call, and how far apart they are.
        backend.route("GET", "/api/link_mic_success/info", call -> {
            JsonObject user = UserApi.existing(store, call.query("uid"));
            double[] from = Store.point(call.me);
            return Backend.data(Json.obj("distance", Store.distance(from, user), "login_user", store.view(call.me, call.me, null),
                    "user", store.view(user, call.me, from)));
        });

        // VideoChatRecordBean: the caller's calls, newest first, paged after sort_value (a room id).
        backend.route("GET", "/api/user/rooms", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject room : store.rooms) {
                if (mayUse(room, call.myId()) && !hiddenFor(room, call.myId())) {
                    mine.add(room);
                }
            }
            mine.sort(Comparator.comparing((JsonObject room) -> Json.time(Json.str(room, "created_at"))).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject room : HomeApi.after(mine, "id", call.query("sort_value"), HomeApi.PAGE)) {
                out.add(Json.obj("room", record(store, room, call.me), "sort_value", Json.str(room, "id")));
            }
            return Backend.data(out);
        });

        // BaseBean: removes a call from the caller's records (the other side keeps it).
        backend.route("POST", "/api/user/room/{id}/del", call -> {
            JsonObject room = room(store, call, call.param("id"));
            if (!hiddenFor(room, call.myId())) {
                room.getAsJsonArray("hidden_by").add(call.myId());
            }
            return Backend.data(new JsonObject());
        });
    }

    static JsonObject priceConfig(Store store) {
        return store.data.getAsJsonObject("price_config");
    }

    /** The channel of a room as VideoCallChannelInfo and VideoCallMessage read it. */
    private static JsonObject channel(JsonObject room) {
        return Json.obj("room_id", Json.str(room, "id"), "room_name", Json.str(room, "room_name"),
                "channel_key", Json.str(room, "channel_key"));
    }

    /** Sends an IM command (RongCloud's RC:CmdMsg in the system conversation) whose data is the JSON given. */
    static void command(Backend backend, String from, String to, JsonObject data) {
        backend.im().send(from, to, 4, "RC:CmdMsg", Json.obj("name", "", "data", data.toString()).toString());
    }

    /** A room the caller is in; 4040 for another's or none. */
    private static JsonObject room(Store store, Call call, String id) {
        for (JsonObject room : store.rooms) {
            if (Json.str(room, "id").equals(id) && mayUse(room, call.myId())) {
                return room;
            }
        }
        throw new Backend.Fail(4040, "通话不存在");
    }

    private static JsonObject roomNamed(Store store, Call call) {
        for (JsonObject room : store.rooms) {
            if (Json.str(room, "room_name").equals(call.arg("room_name"))) {
                return room(store, call, Json.str(room, "id"));
            }
        }
        throw new Backend.Fail(4040, "通话不存在");
    }

    private static boolean mayUse(JsonObject room, String uid) {
        return uid.equals(Json.str(room, "from")) || uid.equals(Json.str(room, "to"));
    }

    private static boolean hiddenFor(JsonObject room, String uid) {
        return room.getAsJsonArray("hidden_by").contains(new JsonPrimitive(uid));
    }

    /**
     * Charges the sponsor per_unit_cost_mcoin coins for each settlement_unit minutes begun (as many units as the
     * coins cover) and pays the callee per_unit_get_money yuan for each; a call that never began costs nothing.
     */
    private static void settle(Store store, JsonObject room) {
        JsonObject sponsor = store.user(Json.str(room, "from"));
        JsonObject callee = store.user(Json.str(room, "to"));
        if (!room.has("begin_at")) {
            room.addProperty("admin_tip", "通话未接通，未扣费");
            room.addProperty("user_tip", "通话未接通");
            return;
        }
        JsonObject price = priceConfig(store);
        long seconds = Duration.between(Json.time(Json.str(room, "begin_at")), Json.time(Json.str(room, "end_at"))).getSeconds();
        long minutes = Math.max(1, (seconds + 59) / 60);
        int perUnit = (int) Json.num(price, "per_unit_cost_mcoin");
        long unitMinutes = Math.max(1, (long) Json.num(price, "settlement_unit"));
        int units = (int) Math.min((minutes + unitMinutes - 1) / unitMinutes, perUnit == 0 ? Integer.MAX_VALUE
                : (long) Json.num(sponsor, "mcoin_total") / perUnit);
        double earned = Math.round(units * Json.num(price, "per_unit_get_money") * 100) / 100.0;
        if (units > 0) {
            store.coins(sponsor, -units * perUnit, "qchat", "视频速聊", callee);
            store.money(callee, earned, "qchat", "视频速聊收益", sponsor);
        }
        room.addProperty("minutes", minutes);
        room.addProperty("admin_tip", "本次通话" + minutes + "分钟，消费" + units * perUnit + "么币");
        room.addProperty("user_tip", "本次通话" + minutes + "分钟，收益" + earned + "元");
    }

    /** VideoChatRecordBean.RoomInfo: both users, when, how long, and whether it was answered (status 0: not). */
    private static JsonObject record(Store store, JsonObject room, JsonObject viewer) {
        String time = "";
        if (room.has("begin_at")) {
            long seconds = Duration.between(Json.time(Json.str(room, "begin_at")),
                    room.has("end_at") ? Json.time(Json.str(room, "end_at")) : Instant.now()).getSeconds();
            time = String.format("%02d:%02d", seconds / 60, seconds % 60);
        }
        return Json.obj("id", Json.str(room, "id"), "admin", store.view(store.user(Json.str(room, "from")), viewer, null),
                "user", store.view(store.user(Json.str(room, "to")), viewer, null),
                "created_at_text", DAY_TIME.format(Json.time(Json.str(room, "created_at"))), "time_text", time,
                "status", room.has("begin_at") ? 1 : 0);
    }
}

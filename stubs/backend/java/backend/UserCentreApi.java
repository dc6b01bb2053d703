/*
 * Backend replacement: the lists and checks of the user centre's own screens: the black list (Store.blacks,
 * seeded from "blacks" in data.json: {from, to, created_at}), the users recommended to follow after sign-up (no
 * closed accounts), the greetings received (Store.greetings, one row a sender), whether a face compare is still
 * allowed today, the ID-photo tip, the points-to-coins exchange ("integral_exchange") and the places a user often
 * goes ("userGooToAddress" of the user: LocationBean {_id, user, province, city, simple_address, address,
 * address_lng, address_lat, created_at}), and the examples of a self introduction.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class UserCentreApi {

    /** Face compares a user may try in one day. */
    private static final int COMPARES_A_DAY = 5;

    private UserCentreApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;
        store.greetings.addAll(Json.objects(store.data.get("greetings")));

        // BlacksBean: whom the caller blocked, newest first, paged by sort_value.
        backend.route("GET", "/api/user/blacks", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject black : store.blacks) {
                if (call.myId().equals(Json.str(black, "from")) && store.user(Json.str(black, "to")) != null) {
                    found.add(black);
                }
            }
            found.sort(VideoApi.newest());
            JsonArray out = new JsonArray();
            for (JsonObject black : HomeApi.after(found, "to", call.query("sort_value"), 20)) {
                out.add(Json.obj("black", Json.obj("id", Json.str(black, "from") + ">" + Json.str(black, "to"),
                        "beUser", store.view(store.user(Json.str(black, "to")), call.me, null),
                        "created_at", Json.str(black, "created_at")), "sort_value", Json.str(black, "to")));
            }
            return Backend.data(out);
        });

        // RecommendFollowBean: up to nine shown users the caller does not follow yet, nearest first.
        backend.route("GET", "/api/recommend/users", call -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : store.users.values()) {
                if (!user.equals(call.me) && Json.bool(Json.child(user, "rent"), "show")
                        && !Json.bool(user, "have_close_account")
                        && !store.follows(call.myId(), Json.str(user, "uid"))) {
                    found.add(user);
                }
            }
            found.sort(Store.nearest(Store.point(call)));
            JsonArray out = new JsonArray();
            for (JsonObject user : found.subList(0, Math.min(9, found.size()))) {
                out.add(Json.obj("uid", Json.str(user, "uid"), "avatar", Json.str(user, "avatar")));
            }
            return Backend.data(out);
        });

        // SayHiBean: the greetings the caller received, one row a sender with the unread count and the latest.
        backend.route("GET", "/api/user/say_hi/total", call -> {
            Map<String, JsonObject> bySender = new LinkedHashMap<>();
            List<JsonObject> received = new ArrayList<>();
            for (JsonObject greeting : store.greetings) {
                if (call.myId().equals(Json.str(greeting, "to"))) {
                    received.add(greeting);
                }
            }
            received.sort(VideoApi.newest());
            for (JsonObject greeting : received) {
                String from = Json.str(greeting, "from");
                JsonObject row = bySender.computeIfAbsent(from, uid -> Json.obj("sid", uid,
                        "from", store.view(store.user(uid), call.me, null),
                        "content", greeting.has("content") ? Json.str(greeting, "content")
                                : Json.str(Json.child(store.data, "greeting"), "send_content"),
                        "latest_at_text", VideoApi.ago(Json.time(Json.str(greeting, "created_at"))), "count", 0));
                row.addProperty("count", (int) Json.num(row, "count") + (Json.num(greeting, "read") > 0 ? 0 : 1));
            }
            JsonArray out = new JsonArray();
            for (JsonObject row : HomeApi.after(new ArrayList<>(bySender.values()), "sid", call.query("sort_value"), 20)) {
                out.add(Json.obj("position", out.size(), "sort_value", Json.str(row, "sid"), "say_hi_total", row));
            }
            return Backend.data(out);
        });

        // BaseBean: error 4030 once the caller tried COMPARES_A_DAY face compares today ("face_compared_at").
        backend.route("GET", "/api/user/can_compare_face", call -> {
            LocalDate today = LocalDate.now();
            int tries = 0;
            for (JsonElement at : call.me.has("face_compared_at") ? call.me.getAsJsonArray("face_compared_at") : new JsonArray()) {
                tries += Instant.parse(at.getAsString()).atZone(ZoneId.systemDefault()).toLocalDate().equals(today) ? 1 : 0;
            }
            if (tries >= COMPARES_A_DAY) {
                throw new Backend.Fail(4030, "今日人脸比对次数已用完，请明天再试");
            }
            return Backend.data(new JsonObject());
        });

        // Raw {"data":{"upload_idphoto_tip"}}.
        backend.route("GET", "/user/upload_idphoto_tip", call -> Backend.data(Json.obj(
                "upload_idphoto_tip", Json.str(store.data, "idphoto_tip"))));

        // {"code":200,"msg":"success"}: removes the caller's places of removeList (ids) and adds those of addList.
        backend.route("POST", "/api/userOftenGoAddress", call -> {
            Set<String> removed = new HashSet<>();
            call.json.getAsJsonArray("removeList").forEach(id -> removed.add(id.getAsString()));
            JsonArray places = new JsonArray();
            for (JsonObject place : Json.objects(call.me.get("userGooToAddress"))) {
                if (!removed.contains(Json.str(place, "_id"))) {
                    places.add(place);
                }
            }
            for (JsonObject place : Json.objects(call.json.get("addList"))) {
                JsonObject added = place.deepCopy();
                added.addProperty("_id", UUID.randomUUID().toString());
                added.addProperty("user", call.myId());
                added.addProperty("created_at", Store.stamp(Instant.now()));
                places.add(added);
            }
            call.me.add("userGooToAddress", places);
            return Backend.success(new JsonObject());
        });

        // CreditItemBean: the caller's points and what they buy, at "scale" points a coin.
        backend.route("GET", "/api/integral/exchange", call -> {
            JsonObject rules = Json.child(store.data, "integral_exchange");
            int scale = (int) Json.num(rules, "scale");
            JsonArray list = new JsonArray();
            for (JsonElement points : rules.getAsJsonArray("points")) {
                list.add(Json.obj("mcoin", points.getAsInt() / scale, "integral", points.getAsInt()));
            }
            return Backend.data(Json.obj("scale", scale, "integral", Json.num(call.me, "integral"), "list", list));
        });

        // Raw {"data":{content, avatar, userName}}: an example of a self introduction ("bio_demos"), the next one each
        // time the caller asks; {} with none.
        Map<String, Integer> shown = new HashMap<>();
        backend.route("GET", "/api/bio_demo/getone", call -> Backend.data(nextDemo(store, shown, call.myId(),
                Json.objects(store.data.get("bio_demos")))));
    }

    /**
     * The example after the one the caller was shown last from the list under key (the first at first), with the
     * user who wrote it and the theme it is of, if any: {content, avatar, userName, themeName}; {} for an empty list.
     */
    static JsonObject nextDemo(Store store, Map<String, Integer> shown, String key, List<JsonObject> demos) {
        if (demos.isEmpty()) {
            return new JsonObject();
        }
        JsonObject demo = demos.get((shown.merge(key, 1, Integer::sum) - 1) % demos.size());
        JsonObject writer = store.user(Json.str(demo, "uid"));
        return Json.obj("content", Json.str(demo, "content"), "avatar", Json.str(writer, "avatar"),
                "userName", Json.str(writer, "nickname"), "themeName", Json.str(demo, "skill"));
    }
}

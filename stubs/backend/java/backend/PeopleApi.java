/*
 * Backend replacement: what one user does to another: follow and unfollow (Store.follows), block and unblock
 * (Store.blacks, which the IM server also reads), hide (kept on the caller as "hidden_users"), and report
 * (Store.reports: the reporter, the user, and what the app sent: content, photos, the video or memeda and reply, or
 * the call room).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.Map;

final class PeopleApi {

    private PeopleApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // FollowBean: the caller's follow status to the user after the change.
        for (boolean follow : new boolean[]{true, false}) {
            backend.route("POST", "/api/user/{uid}/" + (follow ? "follow" : "unfollow"), call -> {
                String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
                if (follow) {
                    store.follows.add(call.myId() + ">" + uid);
                } else {
                    store.follows.remove(call.myId() + ">" + uid);
                }
                return Backend.data(Json.obj("follow_status", store.followStatus(call.myId(), uid)));
            });
        }

        // The users recommended after sign-up that the caller chose (JSON uids); answers the uids followed.
        backend.route("POST", "/api/user/batch_follow", call -> {
            JsonArray followed = new JsonArray();
            JsonArray uids = call.json.has("uids") ? call.json.getAsJsonArray("uids") : new JsonArray();
            for (int i = 0; i < uids.size(); i++) {
                String uid = Json.str(UserApi.existing(store, uids.get(i).getAsString()), "uid");
                store.follows.add(call.myId() + ">" + uid);
                followed.add(uid);
            }
            return Backend.data(followed);
        });

        // AddBlackBean: the caller blocks or unblocks the user; a blocked user's messages no longer reach the caller.
        for (boolean add : new boolean[]{true, false}) {
            backend.route("POST", "/api/user/{uid}/black/" + (add ? "add" : "remove"), call -> {
                store.block(call.myId(), Json.str(UserApi.existing(store, call.param("uid")), "uid"), add);
                return Backend.data(new JsonObject());
            });
        }

        // Raw (any answer is success): the caller hides the user (屏蔽TA on a grabber, the delete of a home row); the
        // caller's grabber lists, home lists, greeting batch and category talent lists leave the user out.
        backend.route("POST", "/api/user/{uid}/set_hide", call -> {
            String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
            JsonArray hidden = call.me.has("hidden_users") ? call.me.getAsJsonArray("hidden_users") : new JsonArray();
            if (!hides(call.me, uid)) {
                hidden.add(uid);
            }
            call.me.add("hidden_users", hidden);
            return Backend.data(new JsonObject());
        });

        // AddBlackBean / BaseBean: a report about the user, JSON (content, photos, sid, sk_rid, mid, rid) or form
        // (report_status, content, room).
        backend.route("POST", "/api/user/{uid}/report", call -> {
            JsonObject report = call.json.deepCopy();
            for (Map.Entry<String, String> field : call.form().entrySet()) {
                report.addProperty(field.getKey(), field.getValue());
            }
            report.addProperty("id", "rp" + (store.reports.size() + 1));
            report.addProperty("from", call.myId());
            report.addProperty("to", Json.str(UserApi.existing(store, call.param("uid")), "uid"));
            report.addProperty("created_at", Store.stamp(Instant.now()));
            store.reports.add(report);
            return Backend.data(new JsonObject());
        });
    }

    /** Whether the viewer (or null, a guest) hid the user. */
    static boolean hides(JsonObject viewer, String uid) {
        return viewer != null && viewer.has("hidden_users")
                && viewer.getAsJsonArray("hidden_users").contains(new JsonPrimitive(uid));
    }
}

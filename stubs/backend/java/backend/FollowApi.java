/*
 * Backend replacement: the lists of whom a user follows and who follows them, newest follow first, as the caller
 * sees each user (relation, distance); the caller's own lists can be sorted by level or distance or kept to one
 * gender.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class FollowApi {

    private FollowApi() {
    }

    static void register(Backend backend) {
        Store store = backend.store;

        // FollowListBean of any user, paged by sort_value (the uid of the last item before).
        for (String prefix : new String[]{"/api/user/{uid}/", "/user/{uid}/"}) {
            for (boolean followings : new boolean[]{true, false}) {
                backend.route("GET", prefix + (followings ? "followings" : "followers"), call -> {
                    String uid = Json.str(UserApi.existing(store, call.param("uid")), "uid");
                    return Backend.data(items(store, call, HomeApi.after(users(store, uid, followings), "uid",
                            call.query("sort_value"), HomeApi.PAGE)));
                });
            }
        }

        // FollowListBean of the caller: type default, level, distance, gender_1 or gender_2; paged by sort_value2.
        for (boolean followings : new boolean[]{true, false}) {
            backend.route("GET", "/api/user/" + (followings ? "followings" : "followers"), call -> {
                List<JsonObject> users = users(store, call.myId(), followings);
                String type = String.valueOf(call.query("type"));
                if (type.startsWith("gender_")) {
                    users.removeIf(user -> !type.equals("gender_" + (int) Json.num(user, "gender")));
                } else if (type.equals("level")) {
                    users.sort(Comparator.comparingDouble(user -> -Json.num(user, "level")));
                } else if (type.equals("distance")) {
                    users.sort(Store.nearest(Store.point(call)));
                }
                return Backend.data(items(store, call, HomeApi.after(users, "uid", call.query("sort_value2"), HomeApi.PAGE)));
            });
        }
    }

    /** The users uid follows (or who follow uid), newest follow first. */
    private static List<JsonObject> users(Store store, String uid, boolean followings) {
        List<JsonObject> out = new ArrayList<>();
        for (String pair : store.follows) {
            String[] fromTo = pair.split(">");
            JsonObject other = store.user(followings ? fromTo[1] : fromTo[0]);
            if (uid.equals(followings ? fromTo[0] : fromTo[1]) && other != null && !Json.bool(other, "have_close_account")) {
                out.add(other);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** FollowInfo items: the user as the caller sees them, the caller's relation to them, and the paging keys. */
    private static JsonArray items(Store store, Call call, List<JsonObject> users) {
        double[] from = Store.point(call);
        JsonArray out = new JsonArray();
        for (JsonObject user : users) {
            String uid = Json.str(user, "uid");
            out.add(Json.obj("user", store.view(user, call.me, from), "distance", Store.distance(from, user),
                    "follow_status", call.me == null ? 0 : store.followStatus(call.myId(), uid), "read", 1,
                    "sort_value", uid, "sort_value1", uid, "sort_value2", uid));
        }
        return out;
    }
}
